/*
 * Drives the friend leaderboard screen. A completed social sync, or a successful Facebook
 * authentication while a peak user exists, calls requestMyFriendScores, which shows the loading
 * widget and asks for friend scores on a leaderboard. When the scores arrive, the handler keeps
 * them only if they match the currently selected goalkeeper's leaderboard. It then adds the
 * player's own local high score, sorts the list and displays it. Showing the screen and inbox
 * updates both refresh the message count.
 */
package net.renroria.mobile.goal.core.ui.mediator;

import com.badlogic.gdx.Screen;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.model.FriendDataModel;
import net.renroria.mobile.goal.core.model.LeaderboardDataModel;
import net.renroria.mobile.goal.core.model.UserModel;
import net.renroria.mobile.goal.core.progress.model.HighScoreProgressModel;
import net.renroria.mobile.goal.core.social.event.FacebookAuthenticationCompletedEvent;
import net.renroria.mobile.goal.core.social.event.FacebookFriendScoresRetrievedEvent;
import net.renroria.mobile.goal.core.social.event.InboxUpdatedEvent;
import net.renroria.mobile.goal.core.social.event.SocialSyncCompletedEvent;
import net.renroria.mobile.goal.core.ui.view.LeaderboardScreen;

public class LeaderboardScreenMediator extends RootMediator {

    /**
     * Holds the most recently accepted friend list. It is replaced, not merged, on each matching
     * reply.
     */
    private List<FriendDataModel> friendDataList = new ArrayList<FriendDataModel>();
    GoalGame game;

    public LeaderboardScreenMediator(GoalGame game) {
        super(game);
        this.game = game;
    }

    @Override
    public Screen createScreen(Map<String, Object> screenParams) {
        screen = game.getScreenFactory().createScreen(GoalGame.ScreenType.LEADERBOARD, game, this, screenParams);
        return screen;
    }

    @Override
    public void onScreenShow() {
        super.onScreenShow();
        leaderboardScreen().updateMessageCount(goalGame.getGoalGameModel().getInboxMessageCount());
    }

    private LeaderboardScreen leaderboardScreen() {
        return (LeaderboardScreen) screen;
    }

    public void loginFacebook() {
        goalGame.getFacebookInterface().login();
    }

    @Subscribe
    public void onSyncCompleted(SocialSyncCompletedEvent syncCompletedEvent) {
        // A sync requests scores for the model's current leaderboard, not for the one passed in
        // any event.
        String currentLeaderboardId = goalGame.getGoalGameModel().getCurrentLeaderboardId();
        requestMyFriendScores(currentLeaderboardId);
    }

    /**
     * Public so the screen can also trigger a refresh. Each call shows the loading widget, which
     * the score handler removes.
     */
    public void requestMyFriendScores(String currentLeaderboardId) {
        goalGame.displayLoadingWidget();
        goalGame.getSocialMessenger()
                .retrieveFacebookFriendScores(currentLeaderboardId, goalGame.getUserModel().getFacebookFriendUIDList());
    }

    @Subscribe
    public void onFacebookFriendScoresRetrieved(FacebookFriendScoresRetrievedEvent facebookFriendScoresRetrieved) {
        String selectedLeaderBoardId = goalGame.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().getLeaderboardId();
        // A reply for a leaderboard other than the selected goalkeeper's, such as one from an
        // earlier request, is dropped, but the loading widget is still removed below.
        if (selectedLeaderBoardId.equals(facebookFriendScoresRetrieved.getLeaderboardId())) {
            friendDataList = facebookFriendScoresRetrieved.getFriendDataList();
            // The player's entry is added before sorting, so the player is ranked among friends by
            // FriendDataModel's own ordering. The event's list is changed in place.
            addMeIntoFriendList(friendDataList);
            Collections.sort(friendDataList);
            leaderboardScreen().showLeaderboardList(friendDataList);
        }
        // Runs whether or not the reply matched, so the loading widget never outlives a reply.
        goalGame.dismissLoadingWidget();
    }

    /**
     * Builds the player's row from the user model's Facebook ID and display name. Score and star
     * count come from the local progress manager for the selected goalkeeper's leaderboard, so the
     * row shows local progress rather than a cloud value.
     */
    private void addMeIntoFriendList(List<FriendDataModel> friendDataList) {
        String leaderboardId = goalGame.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().getLeaderboardId();
        FriendDataModel myData = new FriendDataModel();
        UserModel userModel = goalGame.getUserModel();
        myData.setFacebookId(userModel.getFacebookID());
        myData.setUserName(userModel.getDisplayName());
        HighScoreProgressModel myHighScore = goalGame.getProgressManager().findHighScore(leaderboardId);
        LeaderboardDataModel leaderboardDataModel = new LeaderboardDataModel(myHighScore.getScore(), myHighScore.getStar(), leaderboardId);
        myData.setLeaderboardData(leaderboardDataModel);
        friendDataList.add(myData);
    }

    @Subscribe
    public void onInboxUpdated(InboxUpdatedEvent event) {
        leaderboardScreen().updateMessageCount(goalGame.getGoalGameModel().getInboxMessageCount());
    }

    @Override
    public void onFacebookAuthenticationSuccess(FacebookAuthenticationCompletedEvent successEvent) {
        log.d("LeaderboardScreenMediator onFacebookAuthenticationSuccess");
        // Both a successful result and a peak user are required, so a failed authentication sends
        // no request.
        if (successEvent.isSuccess() && goalGame.getSocialMessenger().hasPeakUser()) {
            requestMyFriendScores(goalGame.getGoalGameModel().getCurrentLeaderboardId());
        }
    }
}
