/*
 * Drives the post-match result screen. When the screen is shown, it builds a LevelData record from
 * the game model, the stored high score and the screen's parameters, and reports level end to
 * event tracking. Otto events then chain the Facebook flow: authentication sets a flag, a finished
 * social sync becomes a successful score submit, which asks once for friend scores, and the
 * matching scores are merged with the player's own entry, sorted and shown. It also decides where
 * "next goalkeeper" leads: the next keeper, the next league, a congratulations popup, or a popup
 * of low-star keepers to replay.
 */
package net.renroria.mobile.goal.core.ui.mediator;

import com.badlogic.gdx.Screen;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.renroria.mobile.android.facebook.events.FacebookLoginSuccessEvent;
import net.renroria.mobile.goal.core.Constants;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.SocialConstants;
import net.renroria.mobile.goal.core.eventtracking.LevelData;
import net.renroria.mobile.goal.core.model.FriendDataModel;
import net.renroria.mobile.goal.core.model.GoalGameModel;
import net.renroria.mobile.goal.core.model.GoalKeeperDisplayModel;
import net.renroria.mobile.goal.core.model.LeaderboardDataModel;
import net.renroria.mobile.goal.core.model.LeagueModel;
import net.renroria.mobile.goal.core.model.UserModel;
import net.renroria.mobile.goal.core.progress.model.HighScoreProgressModel;
import net.renroria.mobile.goal.core.social.event.FacebookAuthenticationCompletedEvent;
import net.renroria.mobile.goal.core.social.event.FacebookFriendScoresRetrievedEvent;
import net.renroria.mobile.goal.core.social.event.ScoreSubmitCompletedEvent;
import net.renroria.mobile.goal.core.social.event.SocialSyncCompletedEvent;
import net.renroria.mobile.goal.core.ui.view.GameResultScreen;

public class GameResultScreenMediator extends RootMediator {

    /**
     * Set only by a successful Facebook authentication and never cleared in this class; it chooses
     * between the two branches in the score-submit and friend-score handlers.
     */
    private boolean isAuthenticatedOnResultScreen;
    private boolean isFacebookFriendDataRequested;
    /**
     * Friend entries for the selected leaderboard, replaced when matching friend scores arrive;
     * empty until then.
     */
    private List<FriendDataModel> friendDataList = new ArrayList<>();
    private boolean newHighScoreSubmitted;

    public GameResultScreenMediator(GoalGame goalGame) {
        super(goalGame);
    }

    @Override
    public Screen createScreen(Map<String, Object> parameter) {
        screen = goalGame.getScreenFactory().createScreen(GoalGame.ScreenType.GAME_RESULT, goalGame, this, parameter);
        return screen;
    }

    @Override
    public void onScreenShow() {
        super.onScreenShow();
        log.d("GameResult Screen show");

        LevelData levelData = createLevelData();
        goalGame.getEventTrackingInterface().onLevelEnd(levelData);
        goalGame.getEventTrackingInterface().onBoosterEvent();
    }

    /**
     * Assembles the tracking record from three places: goals, shots and stars from the game model,
     * previous score and stars from the stored best on the current leaderboard, and start reason,
     * offer and booster count from the screen's parameters.
     */
    private LevelData createLevelData() {
        LevelData levelData = new LevelData();

        levelData.setScore((int) gameResultScreen().getHighScore());

        GoalGameModel gameModel = goalGame.getGoalGameModel();

        levelData.setGoals(gameModel.getGoalCount());
        levelData.setShoots(gameModel.getShootCount());
        levelData.setStars(gameModel.getStarCount());

        String currentLeaderboardId = gameModel.getCurrentLeaderboardId();
        // Read at show time, so whatever best the progress manager holds at that moment is
        // reported as the previous score and stars.
        HighScoreProgressModel initialHighScore = goalGame.getProgressManager().findHighScore(currentLeaderboardId);

        levelData.setPreviousScore((int) initialHighScore.getScore());
        levelData.setPreviousStars(initialHighScore.getStar());
        levelData.setNumberOfTries(gameModel.getNumberOfTries());

        // A true challenged parameter marks a challenge start; when it is absent or false, the
        // fallback false makes this an organic start.
        if (gameResultScreen().getBooleanParameter("challenged", false)) {
            levelData.setLevelStartReason(LevelData.LevelStartReason.CHALLENGE);
        } else {
            levelData.setLevelStartReason(LevelData.LevelStartReason.ORGANIC);
        }

        levelData.setOfferShown(gameResultScreen().getBooleanParameter("offer_shown", false));

        // offerBought is set only when the last-seconds sale succeeded; otherwise LevelData keeps
        // its own default.
        if (gameModel.isLastSecondsSaleSuccessful()) {
            levelData.setOfferBought(true);
        }

        levelData.setNumberOfBoostersUsed(gameResultScreen().getIntParameter("numberOfUsedBoosters", 0));

        return levelData;
    }

    private GameResultScreen gameResultScreen() {
        return (GameResultScreen) screen;
    }

    public void loginFacebook() {
        goalGame.loginFacebook();
    }

    @Override
    public void onFacebookLoginSuccess(FacebookLoginSuccessEvent event) {
        gameResultScreen().facebookLoginSuccess();
    }

    /**
     * Only a successful authentication sets the flag, so a failed one leaves the earlier value in
     * place.
     */
    @Override
    public void onFacebookAuthenticationSuccess(FacebookAuthenticationCompletedEvent event) {
        log.d("onAuthenticationSuccess");
        if(event.isSuccess()){
            log.d("onAuthenticationSuccess : isSuccess");
            isAuthenticatedOnResultScreen = true;
        }
    }

    /**
     * Builds a successful ScoreSubmitCompletedEvent and calls the handler directly, so a finished
     * sync follows the same path as a real score submit.
     */
    private void continueAsHighScoreSubmitted(){
        log.d("onAuthenticationSuccess : continueAsHighScoreSubmitted");
        ScoreSubmitCompletedEvent highScoreSubmitEvent = new ScoreSubmitCompletedEvent(true);
        onHighScoreSubmitCompleted(highScoreSubmitEvent);
    }

    @Subscribe
    public void onSyncCompleted(SocialSyncCompletedEvent syncCompletedEvent){
        log.d("onSyncCompleted");
        continueAsHighScoreSubmitted();
    }

    /**
     * Refreshes the player's own entry. It removes the entry carrying the player's Facebook id,
     * adds a fresh one built from the current stored high score, and sorts the list before the
     * view animates rank changes. Before any friend scores arrive, the list holds only the player.
     */
    public void updateLeaderboard() {
        log.d("updateLeaderboard");
        removeMeFromFriendList();
        addMeIntoFriendList(friendDataList);
        Collections.sort(friendDataList);
        gameResultScreen().showRankingChangeAnimationIfNecessary(friendDataList);
    }

    @Subscribe
    public void onHighScoreSubmitCompleted(ScoreSubmitCompletedEvent highScoreSubmitEvent) {
        log.d("onHighScoreSubmitCompleted");
        // A failed submit changes nothing. A successful one marks the new high score and asks for
        // friend scores on the current leaderboard, but only if authentication succeeded on this
        // screen.
        if(highScoreSubmitEvent.isSuccess()){
            setNewHighScoreSubmitted(true);
            if(isAuthenticatedOnResultScreen){
                log.d("isAuthenticatedOnResultScreen : true");
                this.requestFacebookFriendScores(goalGame.getGoalGameModel().getCurrentLeaderboardId());
            }
        }
    }

    public void requestFacebookFriendScores(String leaderboardId) {
        log.d("requestFacebookFriendScores");
        // Only with a valid session, and the friend leaderboard is requested only once.
        if (goalGame.getFacebookInterface().isSessionValid() && !isFacebookFriendDataRequested) {
            log.d("retrieveFacebookFriendScores");
            goalGame.getSocialMessenger().retrieveFacebookFriendScores(leaderboardId, goalGame.getUserModel().getFacebookFriendUIDList());
            isFacebookFriendDataRequested = true;
        }
    }

    /**
     * Scores for a leaderboard other than the selected goalkeeper's are ignored, so a response
     * meant for another keeper cannot replace the list.
     */
    @Subscribe
    public void onFacebookFriendScoresRetrieved(FacebookFriendScoresRetrievedEvent facebookFriendScoresRetrieved) {
        log.d("onFacebookFriendScoresRetrieved");
        String selectedLeaderBoardId = goalGame.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().getLeaderboardId();
        if (selectedLeaderBoardId.equals(facebookFriendScoresRetrieved.getLeaderboardId())) {
            friendDataList = facebookFriendScoresRetrieved.getFriendDataList();
            addMeIntoFriendList(friendDataList);
            Collections.sort(friendDataList);
            gameResultScreen().showLeaderboardList(friendDataList, true);
            // If the player authenticated on this screen, only the passed-friend data is
            // refreshed. Otherwise the stored high score and global score are updated and
            // session-end achievements processed before that refresh.
            if(isAuthenticatedOnResultScreen){
                gameResultScreen().updatePassedFriendData();
            }else{
                updateHighScore(selectedLeaderBoardId);
                gameResultScreen().processSessionEndAchievements();
                gameResultScreen().updatePassedFriendData();
            }
        }
    }

    /**
     * Writes this round's score from the screen and the model's star count under the leaderboard.
     * It then recomputes the global score from all stored high scores, which must come after the
     * write so the new value is counted.
     */
    public void updateHighScore(String leaderboardId){
        log.d("updateHighScore");
        goalGame.getProgressManager().updateHighScore(
                leaderboardId,
                gameResultScreen().getHighScore(),
                goalGame.getGoalGameModel().getStarCount());

        goalGame.getUserModel().setGlobalScore(goalGame.getProgressManager().calculateGlobalHighScore());
    }

    /**
     * Builds the player's entry from the stored best on the selected goalkeeper's leaderboard, not
     * from this round's score. The entry is appended unsorted, so callers sort afterwards.
     */
    private void addMeIntoFriendList(List<FriendDataModel> friendDataList) {
        log.d("addMeIntoFriendList");
        String leaderboardId = goalGame.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().getLeaderboardId();
        FriendDataModel myData = new FriendDataModel();
        UserModel userModel = goalGame.getUserModel();

        myData.setFacebookId(userModel.getFacebookID());
        myData.setUserName(userModel.getDisplayName());

        HighScoreProgressModel myHighScore = goalGame.getProgressManager().findHighScore(leaderboardId);
        log.d("addMeIntoFriendList : " + myHighScore);
        LeaderboardDataModel leaderboardDataModel = new LeaderboardDataModel(myHighScore.getScore(), myHighScore.getStar(), leaderboardId);
        myData.setLeaderboardData(leaderboardDataModel);
        friendDataList.add(myData);
    }

    /**
     * Removes at most one entry, the first whose Facebook id equals the player's. The removal is
     * done after the loop so the list is not modified while it is being iterated.
     */
    private void removeMeFromFriendList() {
        FriendDataModel toBeRemovedModel = null;
        for (FriendDataModel friendData : friendDataList) {
            if (friendData.getFacebookId().equals(goalGame.getUserModel().getFacebookID())) {
                toBeRemovedModel = friendData;
                break;
            }
        }
        if (toBeRemovedModel != null) {
            friendDataList.remove(toBeRemovedModel);
        }
    }

    public boolean isNewHighScoreSubmitted() {
        return newHighScoreSubmitted;
    }

    public void setNewHighScoreSubmitted(boolean newHighScoreSubmitted) {
        this.newHighScoreSubmitted = newHighScoreSubmitted;
    }

    public void updateFriendDataWithPassedInfo(ArrayList<String> passedFacebookFriendIdList){
        goalGame.getSocialMessenger().updateFriendPassedInfo(passedFacebookFriendIdList,
                goalGame.getGoalGameModel().getCurrentLeaderboardId(),
                goalGame.getUserModel().getDisplayName());
    }

    /**
     * The last goalkeeper of a league goes through the next-league checks. Any other goalkeeper
     * selects the next leaderboard in the same league, shows an interstitial and restarts the game
     * screen.
     */
    public void tryToGoToNextGoalKeeper() {
        final LeagueModel currentLeague = goalGame.getGoalGameModel().getSelectedLeague();
        final GoalKeeperDisplayModel currentGoalkeeper = currentLeague.getSelectedGoalKeeper();
        final String currentLeaderboardId = goalGame.getGoalGameModel().getCurrentLeaderboardId();
        String nextLeaderboardId = SocialConstants.getNextGoalKeeperLeaderboardId(currentLeaderboardId);

        if (currentGoalkeeper.isLastGoalKeeperOfTheLeague()) {
            processLastGKOfTheLeagueForNextGK(currentLeague, nextLeaderboardId);
        } else {
            // With no next leaderboard, the current one is selected again, so the same goalkeeper
            // is replayed.
            if (nextLeaderboardId.equals("NO_LEADERBOARDS")) {
                nextLeaderboardId = currentLeaderboardId;
            }
            log.d("Current leaderboardId : " + currentLeaderboardId);
            log.d("Next leaderboardId : " + nextLeaderboardId);
            currentLeague.selectGoalKeeper(nextLeaderboardId);
            // Between goalkeepers an AdMob interstitial shows, if one has loaded.
            goalGame.getAdmob().showInterstitial();
            goalGame.switchToGameScreen(false);
        }
    }

    private void processLastGKOfTheLeagueForNextGK(LeagueModel currentLeague, String nextLeaderboardId) {
        // Either enough total stars or a golden boot unlocks the next league; with neither, the
        // need-more-stars popup is shown.
        if (hasEnoughStarsToPlayNextLeague() || goalGame.getLifeManager().hasGoldenBoot()) {
            enoughStarsToPlayNextLeague(nextLeaderboardId, currentLeague.getId());
        } else {
            notEnoughStarsToPlayNextLeague();
        }
    }

    /**
     * Compares the lifetime star total with the minimum stored for the current league's id. For
     * example, a limit of 30 with 30 stars gives true, and with 29 stars gives false. The id must
     * be a valid index into LEAGUE_MIN_LEVEL.
     */
    public boolean hasEnoughStarsToPlayNextLeague() {
        final int currentLeagueId = goalGame.getGoalGameModel().getSelectedLeague().getId();
        int starLimit = Constants.LEAGUE_MIN_LEVEL[currentLeagueId];
        return starLimit <= goalGame.getProgressManager().getTotalStarCount();
    }

    /**
     * Picks up to three goalkeepers to replay, lowest stars first, scanning the current league for
     * 0-star keepers, then 1-star, then 2-star. For example, with stars 2, 0, 1, 0, the second and
     * fourth keepers are taken in pass 0 and the third in pass 1, which fills the list. Keepers
     * with three or more stars are never chosen.
     */
    private void notEnoughStarsToPlayNextLeague() {
        final String currentLeagueAchievementId = goalGame.getGoalGameModel().getSelectedLeague().getAchievementId();
        List<GoalKeeperDisplayModel> goalKeeperDisplayModelList = new ArrayList<>();
        LeagueModel selectedLeague = goalGame.getGoalGameModel().getSelectedLeague();
        List<String> leaderboardIdsOfCurrentLeague = SocialConstants.LEADERBOARDS_OF_LEAGUES_MAP.get(currentLeagueAchievementId);
        for (int i = 0; i < 3; i++) {
            for (String leaderboardId : leaderboardIdsOfCurrentLeague) {
                HighScoreProgressModel highScoreProgress = goalGame.getProgressManager().findHighScore(leaderboardId);
                if (highScoreProgress.getStar() == i) {
                    GoalKeeperDisplayModel goalKeeperModel = selectedLeague.findGoalKeeperByLeaderboardId(leaderboardId);
                    goalKeeperDisplayModelList.add(goalKeeperModel);
                    if (goalKeeperDisplayModelList.size() == 3) {
                        gameResultScreen().showNeedMoreStarsPopup(goalKeeperDisplayModelList);
                        return;
                    }
                }
            }
        }

        // If the current league yields fewer than three keepers, each other league is scanned the
        // same way, one league at a time in list order, adding to the same list.
        for (LeagueModel leagueModel : goalGame.getGoalGameModel().getLeagueList()) {
            if (!leagueModel.getAchievementId().equals(currentLeagueAchievementId)) {
                List<GoalKeeperDisplayModel> newGoalKeeperDisplayModelList = leagueModel.getGoalKeeperDisplayList();
                for (int i = 0; i < 3; i++) {
                    for (GoalKeeperDisplayModel goalKeeperModel : newGoalKeeperDisplayModelList) {
                        HighScoreProgressModel highScoreProgress = goalGame.getProgressManager().findHighScore(goalKeeperModel.getLeaderboardId());
                        if (highScoreProgress.getStar() == i) {
                            goalKeeperDisplayModelList.add(goalKeeperModel);
                            if (goalKeeperDisplayModelList.size() == 3) {
                                gameResultScreen().showNeedMoreStarsPopup(goalKeeperDisplayModelList);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached with fewer than three candidates, possibly none; the popup gets whatever was
        // found.
        gameResultScreen().showNeedMoreStarsPopup(goalKeeperDisplayModelList);
    }

    /**
     * A golden boot, or an earlier visit to the league with id current + 1, goes straight to it; a
     * first visit shows the congratulations popup instead.
     */
    private void enoughStarsToPlayNextLeague(String nextLeaderboardId, int currentLeagueId) {
        if (goalGame.getLifeManager().hasGoldenBoot() || goalGame.hasPlayedThisLeagueBefore(currentLeagueId + 1)) {
            goToNextGKOfNextLeagueDirectly(nextLeaderboardId, currentLeagueId);
        } else {
            goToNextGKViaShowingCongratulationsPopup(currentLeagueId + 1);
        }
    }

    private void goToNextGKViaShowingCongratulationsPopup(int nextLeagueId) {
        gameResultScreen().displayNextLeagueCongratulationsPopup(nextLeagueId, true);
    }

    private void goToNextGKOfNextLeagueDirectly(String nextLeaderboardId, int currentLeagueId) {
        // Takes the league list entry at position currentLeagueId, selects the next leaderboard in
        // it, makes that league the selected one and restarts the game screen.
        LeagueModel nextLeagueModel = goalGame.getGoalGameModel().getLeagueList().get(currentLeagueId);
        nextLeagueModel.selectGoalKeeper(nextLeaderboardId);
        goalGame.getGoalGameModel().setSelectedLeague(nextLeagueModel);
        goalGame.switchToGameScreen(false);
    }
}
