/*
 * Coordinates the main menu. Each show either opens a force-update popup or runs a fixed sequence
 * of steps. It logs in to Facebook again if the friend list is missing, starts a sync when online
 * after the first show, plays lobby music and fetches the Google high score and the Facebook
 * inbox. It then refreshes the message count and routes to at most one pending destination: a
 * challenge game, the inbox for a life request, or the league for a pushed leaderboard. Route
 * changes are posted with Gdx.app.postRunnable, so they run later on the render thread rather than
 * inside this show. Subscribe handlers refresh locks, the player, profile pictures and the message
 * count.
 */
package net.renroria.mobile.goal.core.ui.mediator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.facebook.events.FacebookProfilePictureResponseEvent;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.SocialConstants;
import net.renroria.mobile.goal.core.event.UserInfoUpdatedEvent;
import net.renroria.mobile.goal.core.model.LeagueModel;
import net.renroria.mobile.goal.core.social.event.InboxUpdatedEvent;
import net.renroria.mobile.goal.core.social.event.SocialSyncCompletedEvent;
import net.renroria.mobile.goal.core.ui.view.MenuScreen;
import net.renroria.mobile.goal.core.ui.view.RootScreen;

public class MenuScreenMediator extends RootMediator {
    /**
     * A typed copy of the screen field, set in createScreen and used by onScreenShow.
     */
    private MenuScreen menuScreen;

    public MenuScreenMediator(GoalGame game) {
        super(game);
    }

    @Override
    public Screen createScreen(Map<String, Object> screenParams) {
        screen = goalGame.getScreenFactory().createScreen(GoalGame.ScreenType.MENU, goalGame, this, screenParams);
        menuScreen = (MenuScreen) screen;
        return screen;
    }

    @Override
    public void onScreenShow() {
        super.onScreenShow();

        // A forced update skips every other step of the show, though the first-show flag is still
        // set at the end.
        if (goalGame.shouldForceUpdate()) {
            menuScreen.displayForceUpdatePopup();
        } else {

            // A valid session without a friend list starts a new login to fill in that list.
            if (goalGame.getFacebookInterface().isSessionValid() && !goalGame.getUserModel().hasFacebookFriendUIDList()) {
                goalGame.loginFacebook();
            }

            // The first-show flag is only set at the end of the first show, so the first menu show
            // never starts a sync from here.
            if (goalGame.getConnectivityManager().isOnline() && goalGame.isFirstMenuScreenShowCompleted()) {
                log.d("MENU MEDIATOR START SYNC!");
                goalGame.getSyncManager().sync();
            }

            goalGame.getAudioManager().playLobbyMusic();
            if (goalGame.getUserModel().isGoogleLogin()) {
                goalGame.getGooglePlus().getMyGlobalHighScore("CgkI88OiqOYMEAIQUA");
            }

            if (goalGame.getUserModel().isFacebookLogin()) {
                goalGame.getSocialMessenger().retrieveMyInboxData(goalGame.getUserModel().getFacebookID());
            }

            ((MenuScreen) screen).updateMessageCount(goalGame.getGoalGameModel().getInboxMessageCount());

            // Checks in priority order: challenge, then life request, then push notification, so
            // only one route runs per show. Each flag is reset before posting so a later show
            // doesn't repeat the switch.
            if (goalGame.getChallengeModel() != null) {
                goalGame.resetChallengeModel();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> nextScreenParams = new HashMap<String, Object>();
                        // Passes "challenged" so the game screen knows it was opened from a
                        // challenge.
                        nextScreenParams.put("challenged", true);
                        goalGame.switchToGameScreen(false, nextScreenParams);
                    }
                });
            } else if (goalGame.isLifeRequestArrived() && goalGame.getFacebookInterface().isSessionValid()) {
                goalGame.setLifeRequestArrived(false);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        goalGame.switchScreen(GoalGame.ScreenType.INBOX);
                    }
                });
            } else {
                checkPushNotification();
            }
        }
        // Set on both branches, including the force-update path.
        goalGame.setFirstMenuScreenShowCompleted(true);
    }

    public void checkPushNotification() {
        log.d("checkPushNotification ==> PushedLeaderboardId : " + goalGame.getPushedLeaderboardId() + " FB sessionValid : " +
                goalGame.getFacebookInterface().isSessionValid());

        // The pushed ID is cleared before the switch is posted, so it is used only once even if
        // the league lookup below fails.
        if (goalGame.getPushedLeaderboardId() != null && goalGame.getFacebookInterface().isSessionValid()) {
            final String pushedLeaderboardId = goalGame.getPushedLeaderboardId();
            goalGame.setPushedLeaderboardId(null);
            log.d("Pushed leaderboard Id : " + pushedLeaderboardId);
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // The pushed leaderboard is mapped to a league achievement and then to a
                    // league. A null at either step ends the runnable without switching screens.
                    String leagueAchievementID = SocialConstants.findLeagueAchievementIdByLeaderboardId(pushedLeaderboardId);
                    log.d("leagueAchievementID : " + leagueAchievementID);
                    if (leagueAchievementID != null) {
                        LeagueModel league = goalGame.getGoalGameModel().findLeagueByAchievement(leagueAchievementID);
                        log.d("league : " + league);
                        if (league != null) {
                            // The goalkeeper and league are selected before the switch, so the
                            // league screen opens on them. The ID is passed under the key that
                            // LeagueScreenMediator.createScreen reads.
                            league.selectGoalKeeper(pushedLeaderboardId);
                            goalGame.getGoalGameModel().setSelectedLeague(league);
                            try {
                                Map<String, Object> leagueScreenParams = new HashMap<String, Object>();
                                leagueScreenParams.put("pushedLeaderboardId", pushedLeaderboardId);
                                log.d("switch to league Screen");
                                goalGame.switchToLeagueScreen(league.getId(), leagueScreenParams);
                            } catch (Exception exc) {
                                log.e("Error occured ", exc);
                            }
                        }
                    }
                }
            });
        }
    }


    @Subscribe
    public void onSyncCompleted(SocialSyncCompletedEvent syncEvent) {
        ((MenuScreen) screen).checkLocks();
    }

    @Override
    public void onScreenHide() {
        super.onScreenHide();
    }


    @Subscribe
    public void onUserInfoUpdated(UserInfoUpdatedEvent event) {
        ((MenuScreen) screen).refreshPlayer();
    }

    @Subscribe
    public void onFacebookProfilePictureReceived(final FacebookProfilePictureResponseEvent facebookProfilePictureResponseEvent) {
        // The event's target is an actor name on the current screen. An Image gets a new drawable,
        // a Button gets it as both its up and down style, and anything else only logs a warning.
        if (facebookProfilePictureResponseEvent.getTarget() != null) {
            Actor actor = ((RootScreen) screen).findActor(facebookProfilePictureResponseEvent.getTarget());
            if (actor != null && actor instanceof Image) {

                Image profilePictureImage = (Image) actor;
                // Builds a new Texture from the event's picture each time a picture event arrives.
                TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(
                        new Texture(facebookProfilePictureResponseEvent.getProfilePicture())));

                profilePictureImage.setDrawable(drawable);

            } else if (actor != null && actor instanceof Button) {

                Button profilePictureImage = (Button) actor;
                TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(
                        new Texture(facebookProfilePictureResponseEvent.getProfilePicture())));

                profilePictureImage.getStyle().up = drawable;
                profilePictureImage.getStyle().down = drawable;

            } else {

                log.w("!!! MenuScreenMediator");
                log.w("!!! Can not find target for facebook profile picture. TARGET : " + facebookProfilePictureResponseEvent.getTarget());

            }
        }

    }

    @Subscribe
    public void onInboxUpdated(InboxUpdatedEvent event) {
        ((MenuScreen) screen).updateMessageCount(goalGame.getGoalGameModel().getInboxMessageCount());
    }
}
