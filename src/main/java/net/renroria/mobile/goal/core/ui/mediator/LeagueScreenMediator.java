/*
 * Runs the league screen. It asks the social messenger for the player's own data on a list of
 * leaderboards, and a successful reply is merged into local high scores before the goalkeeper
 * displays refresh. Goalkeepers whose score a friend has passed get a warning. The friend list
 * from the reply is stored so popups can find the friend for a leaderboard. A leaderboard ID
 * pushed in through screen params makes the matching popup appear once after the first successful
 * reply. replaceNextLeague rebuilds the screen for a newly selected league after its assets
 * reload.
 */
package net.renroria.mobile.goal.core.ui.mediator;

import com.badlogic.gdx.Screen;
import com.squareup.otto.Subscribe;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.AssetLoaderListener;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.model.FriendDataModel;
import net.renroria.mobile.goal.core.model.GoalKeeperDisplayModel;
import net.renroria.mobile.goal.core.model.LeaderboardDataModel;
import net.renroria.mobile.goal.core.progress.model.HighScoreProgressModel;
import net.renroria.mobile.goal.core.social.event.BulkLeaderBoardDataReceivedEvent;
import net.renroria.mobile.goal.core.ui.view.LeagueScreen;

public class LeagueScreenMediator extends RootMediator {
    GoalGame game;
    /**
     * Set from the "pushedLeaderboardId" screen param and cleared once its popup has been
     * attempted.
     */
    private String pushedLeaderboardId;
    /**
     * Filled from each successful bulk reply; findPassedFriend searches it.
     */
    private List<FriendDataModel> passedFriendList;

    public LeagueScreenMediator(GoalGame game) {
        super(game);
        this.game = game;
    }

    @Override
    public Screen createScreen(Map<String, Object> screenParams) {
        screen = game.getScreenFactory().createScreen(GoalGame.ScreenType.LEAGUE, game, this, screenParams);

        // Only written when the key is present, so a map without it leaves any earlier value in
        // place.
        if (screenParams.containsKey("pushedLeaderboardId")) {
            pushedLeaderboardId = (String) screenParams.get("pushedLeaderboardId");
        }

        return screen;
    }

    @Override
    public void onScreenShow() {
        super.onScreenShow();
        game.getAudioManager().playLobbyMusic();
    }

    @Override
    public void onScreenHide() {
        super.onScreenHide();
    }

    public void requestMyHighScoreForThisLeague(List<String> leaderboardIdList) {
        // Without a peak user, no request is sent and no bulk event follows from this call.
        if (goalGame.getSocialMessenger().hasPeakUser()) {
            goalGame.getSocialMessenger().retrieveBulkLeaderBoardDataForMe(leaderboardIdList);
        }
    }

    @Subscribe
    public void onBulkLeaderboardDataReceived(final BulkLeaderBoardDataReceivedEvent leaderboardBulkDataEvent) {
        // A failed reply leaves progress, displays and the stored friend list untouched.
        if (!leaderboardBulkDataEvent.isSuccess()) {
            return;
        }
        List<LeaderboardDataModel> playerDataModelList = leaderboardBulkDataEvent.getLeaderboardDataList();
        // Scores are merged and the sync completed before the displays refresh, so the goalkeepers
        // show the merged values.
        goalGame.getProgressManager().syncHighScores(playerDataModelList);
        goalGame.getProgressManager().completeSync();

        leagueScreen().updateGoalKeeperDisplays();

        for (LeaderboardDataModel cloudData : playerDataModelList) {
            // The local record is looked up by the cloud ID, and its own leaderboard ID is used to
            // find the goalkeeper in the selected league.
            HighScoreProgressModel localScoreData = goalGame.getProgressManager().findHighScore(cloudData.getLeaderboardId());
            GoalKeeperDisplayModel foundGoalKeeperByLeaderboardId = goalGame.getGoalGameModel().getSelectedLeague().findGoalKeeperByLeaderboardId(
                    localScoreData.getLeaderboardId());
            // A warning is shown only when the player has a Facebook ID and the cloud record names
            // a passing friend other than the player. For example, a null passer, or the player's
            // own ID, gives no warning.
            if (goalGame.getUserModel().hasFacebookId() && cloudData.getPassedFriendFBId() != null && !cloudData.getPassedFriendFBId().equals(
                    goalGame.getUserModel().getFacebookID())) {
                foundGoalKeeperByLeaderboardId.setScorePassed(true);
                leagueScreen().showWarningOnGoalKeeperUI(cloudData.getLeaderboardId());
            }
        }

        this.passedFriendList = leaderboardBulkDataEvent.getPassedFriendList();

        // Runs after passedFriendList is set so the lookup can succeed. The ID is then cleared so
        // later replies don't show the popup again.
        if (pushedLeaderboardId != null) {
            showFriendPassedPopup(pushedLeaderboardId);
            pushedLeaderboardId = null;
        }
    }

    public void showFriendPassedPopup(String leaderboardId) {
        // Needs a valid Facebook session, and nothing is shown when no stored friend matches the
        // leaderboard.
        if (goalGame.getFacebookInterface().isSessionValid()) {
            FriendDataModel friendData = findPassedFriend(leaderboardId);
            if (friendData != null) {
                leagueScreen().showFriendPassedPopup(friendData);
            }
        }
    }

    /**
     * Returns the first friend whose leaderboard data has the given ID, or null if none does.
     */
    private FriendDataModel findPassedFriend(String leaderboardId) {
        for (FriendDataModel friendDataModel : passedFriendList) {
            if (friendDataModel.getLeaderboardData().getLeaderboardId().equals(leaderboardId)) {
                return friendDataModel;
            }
        }
        return null;
    }

    private LeagueScreen leagueScreen() {
        return (LeagueScreen) screen;
    }

    public String getPushedLeaderboardId() {
        return pushedLeaderboardId;
    }

    // Reloads the league screen assets for the selected league and rebuilds the screen once they are loaded.
    public void replaceNextLeague() {
        // The loading widget is shown before the asynchronous asset load begins.
        goalGame.displayLoadingWidget();
        // Assets are grouped under the LeagueScreen class's simple name. That group is unloaded
        // and re-initialised for the selected league's ID before the reload, so the new screen
        // uses that league's assets.
        game.getAssets().unloadAssets(LeagueScreen.class.getSimpleName());
        int leagueId = game.getGoalGameModel().getSelectedLeague().getId();
        game.getAssetConfig().initializeLeagueScreenAssets(leagueId);
        game.getAssets().loadAssetsAsync(LeagueScreen.class.getSimpleName(), new AssetLoaderListener() {
            @Override
            public void onAssetsLoaded() {

                // The old screen is hidden and disposed before the new one is built with empty
                // params, which leaves pushedLeaderboardId as it was.
                screen.hide();
                screen.dispose();
                screen = game.getScreenFactory().createScreen(GoalGame.ScreenType.LEAGUE, game, LeagueScreenMediator.this,
                        Collections.<String, Object>emptyMap());
                // The screen stack is cleared so the new league screen is the only entry, and then
                // it is shown and made the top screen.
                game.getScreens().clear();
                game.getScreens().push(screen);
                screen.show();
                game.updateTopScreen();
            }
        });
    }
}
