/*
 * Drives the league selection screen: it shows the selected league's goalkeeper buttons with their
 * high scores and stars, a running star total, and back, next and home navigation. show() runs
 * init(), which first applies any pushed leaderboard id to the league model and then builds the
 * background, goalkeeper buttons, star label, navigation buttons and spine animations from the
 * selected league. A mediator supplies asynchronous results, such as high scores and friend-passed
 * data, which come back through updateGoalKeeperDisplays, showWarningOnGoalKeeperUI and
 * showFriendPassedPopup. screenState records which play action was waiting for a life, and
 * lifeCountUpdated reads it to decide where to go once lives change.
 */
package net.renroria.mobile.goal.core.ui.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.SocialConstants;
import net.renroria.mobile.goal.core.animation.base.SpineAnimation;
import net.renroria.mobile.goal.core.model.FriendDataModel;
import net.renroria.mobile.goal.core.model.GoalKeeperDisplayModel;
import net.renroria.mobile.goal.core.model.LeagueModel;
import net.renroria.mobile.goal.core.model.UserModel;
import net.renroria.mobile.goal.core.progress.LifeManager;
import net.renroria.mobile.goal.core.progress.ProgressManager;
import net.renroria.mobile.goal.core.progress.model.HighScoreProgressModel;
import net.renroria.mobile.goal.core.ui.mediator.LeagueScreenMediator;
import net.renroria.mobile.goal.core.ui.mediator.RootMediator;
import net.renroria.mobile.goal.core.ui.widget.SpineAnimationsWidget;

public class LeagueScreen extends RootScreen {

    /**
     * Pixel width for names in the friend-passed popup before scaling by the resolution size
     * multiplier; with a multiplier of 2 a name is trimmed to 340 pixels of the 48pt font.
     */
    private static final int POPUP_NAME_LABEL_WIDTH = 170;
    public static final String SCREEN_PARAM_PUSHED_LEADERBOARD = "pushedLeaderboardId";
    /**
     * Cap on stars counted per goalkeeper; the total label divides by 12 times this, giving 36.
     */
    private static final int MAX_STAR_COUNT = 3;
    private Label fpsLabel;
    private GoalGame game;
    private Popup friendPassedPopup;
    public enum ScreenState {
        IDLE,
        PLAY_FROM_FRIEND_PASSED_POPUP,
        PLAY_FROM_GK_BUTTON
    }
    /**
     * Set just before a play attempt, so that lifeCountUpdated can resume that attempt after a
     * life is bought; IDLE means a gained life only plays the animation.
     */
    private ScreenState screenState = ScreenState.IDLE;
    /**
     * Filled by prepareSpineAnimation with at most one animation per goalkeeper id, and handed to
     * the spine widget after each rebuild.
     */
    private List<SpineAnimation> spineAnimationList = new ArrayList<SpineAnimation>();
    /**
     * Summed across fillInfoIntoGroup calls, so it must be reset to zero before each rebuild of
     * the buttons.
     */
    private int totalStarCount;

    public LeagueScreen(AbstractGame game, RootMediator mediator, Map<String, Object> parameters) {
        super(game, mediator, parameters);
        this.game  = (GoalGame) game;

    }

    @Override
    public void show() {
        super.show();

        // init() must run before the popup wiring below, because it may change the selected league
        // and goalkeeper that the rest of show() reads.
        goalGame.resumeGameImmediately();
        init();

        // The popup instance is kept and reused for every friend-passed display, which is why its
        // stars are reset before each fill.
        friendPassedPopup = this.popupManager.get(this.stage, "popup/FriendPassedPopup.xml", true, false, 0);

        this.friendPassedPopup.setClickListener("playButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();

                removeFriendPassedInfoIfRequired();

                // The state is set before the life check so that, if the no-lives popup leads to a
                // purchase, lifeCountUpdated goes straight to the game screen.
                screenState = ScreenState.PLAY_FROM_FRIEND_PASSED_POPUP;
                if (goalGame.getLifeManager().hasLife()) {
                    game.switchToGameScreen();
                } else {
                    displayNoMoreLivesPopup();
                }
            }
        });

        this.friendPassedPopup.setClickListener("closeButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                removeFriendPassedInfoIfRequired();
                // Returning to IDLE makes a later life gain show the animation instead of starting
                // a game.
                screenState = ScreenState.IDLE;

                popupManager.hide(friendPassedPopup);
            }
        });

        fpsLabel = findLabel("fpsLabel");
        // fpsLabel is only refreshed in render when the build is a debug build, matching this
        // visibility.
        fpsLabel.setVisible(goalGame.getBuildInfo().isDebug());

        LeagueModel league = goalGame.getGoalGameModel().getSelectedLeague();

        // The congratulations popup appears only for leagues after the first that were never
        // played, and not for players holding the golden boot, which unlocks everything anyway.
        if (league.getId() > 1 && !goalGame.hasPlayedThisLeagueBefore(league.getId())
                && !goalGame.getLifeManager().hasGoldenBoot()) {
            // THEN SHOW THE CONGRATULATIONS POPUP
            // BECAUSE USER JUST UNLOCKED THIS LEAGUE.
            displayNextLeagueCongratulationsPopup(league.getId(), false);

        }


        // MARK THE LEAGUE AS PLAYED SO THAT THE CONGRATULATIONS POPUP
        // IS NOT SHOWN AGAIN
        goalGame.leaguePlayed(league.getId());
    }

    /**
     * Clears the stored friend-passed notice for the selected goalkeeper's leaderboard, but only
     * when its score was marked as passed.
     */
    private void removeFriendPassedInfoIfRequired() {
        GoalKeeperDisplayModel selectedGoalKeeper = game.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper();

        if (selectedGoalKeeper.isScorePassed()) {
            this.goalGame.getSocialMessenger().removeFriendPassedInfo(selectedGoalKeeper.getLeaderboardId());
        }
    }

    @Override
    public void onPurchaseSuccess() {
        super.onPurchaseSuccess();
        hideNoMoreLivesPopup();
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // The no-more-lives popup is updated every frame with the frame delta.
        updateNoMoreLifePopup(delta);
        if (goalGame.getBuildInfo().isDebug()) {
            fpsLabel.setText(String.valueOf(Gdx.graphics.getFramesPerSecond()));
        }
    }

    private void init() {

        // find the league of the pushed leaderboardId and set this
        // leaderboardId as the selected goalkeeper
        String pushedLeaderBoardId = this.mediator().getPushedLeaderboardId();
        // A pushed leaderboard id selects both its league and that goalkeeper; if no league
        // achievement matches, the current selection is kept.
        if (pushedLeaderBoardId != null) {

            String leagueAchievementID = SocialConstants.findLeagueAchievementIdByLeaderboardId(pushedLeaderBoardId);
            if (leagueAchievementID != null) {
                LeagueModel league = goalGame.getGoalGameModel().findLeagueByAchievement(leagueAchievementID);

                league.selectGoalKeeper(pushedLeaderBoardId);
                goalGame.getGoalGameModel().setSelectedLeague(league);
            }
        }

        // Reset before prepareGoalkeeperButtons, which adds each unlocked goalkeeper's stars to
        // this total.
        totalStarCount = 0;
        loadBackground();
        prepareGoalkeeperButtons();

        // Every goalkeeper of the league is requested here, locked or not, and only while online.
        List<String> leaderboardIdList = new ArrayList<String>();
        for (GoalKeeperDisplayModel displayModel : goalGame.getGoalGameModel().getSelectedLeague()
                .getGoalKeeperDisplayList()) {
            leaderboardIdList.add(displayModel.getLeaderboardId());
        }

        if (goalGame.getConnectivityManager().isOnline()) {
            mediator().requestMyHighScoreForThisLeague(leaderboardIdList);
        }

        // Example: three unlocked goalkeepers with 3, 2 and 5 stars give 3 + 2 + 3 = 8, shown as
        // "8/36".
        findLabel("starCountLabel").setText(totalStarCount + "/" + 12 * MAX_STAR_COUNT);
        loadBackButton();
        loadNextButton();
        loadHomeButton();

        ((SpineAnimationsWidget) findActor("spineAnimationsWidget")).setSpineAnimationList(spineAnimationList);
    }

    private void loadHomeButton() {
        Button homeButton = findButton("homeButton");
        homeButton.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playButtonSound();
                goalGame.switchScreen(GoalGame.ScreenType.MENU);


            }
        });
    }

    /**
     * League ids start at 1, so the id of the current league is also the list index of the next
     * one: league 2 reads index 2, which holds league 3.
     */
    private void loadNextButton() {
        final LeagueModel selectedLeague = game.getGoalGameModel().getSelectedLeague();
        final int currentLeagueId = selectedLeague.getId();

        int numberOfLeagues = game.getGoalGameModel().getLeagueList().size();

        Button nextButton = findButton("nextButton");
        // IMPORTANT: THIS LEAGUE_ID_COUNTS FROM 1 NOT FROM ZERO
        if (currentLeagueId >= numberOfLeagues) {
            // this is the last league, hide the next page button.
            nextButton.setVisible(false);
        } else {
            // this is not the last league
            final LeagueModel nextLeague = game.getGoalGameModel().getLeagueList().get(currentLeagueId);
            // In this branch currentLeagueId is already below the list size, so
            // shouldShowNextButton returns true and the listener is added.
            if (shouldShowNextButton(nextLeague, currentLeagueId)) {
                nextButton.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        nextButtonClicked(nextLeague);
                    }
                });

            } else {
                nextButton.setVisible(false);
            }
        }
    }

    /**
     * A locked next league with no golden boot opens the golden boot offer for the current
     * league's index (next id minus one); otherwise the model switches leagues and the mediator
     * replaces the screen.
     */
    private void nextButtonClicked(LeagueModel nextLeague) {
        playButtonSound();

        // is this league unlocked? and check if has golden boots
        if (!goalGame.getProgressManager().isAchieved(nextLeague.getAchievementId()) && !goalGame.getLifeManager().hasGoldenBoot()) {
            // if league was not achieved, offer the golden boot
            displayBuyGoldenBootPopup(nextLeague.getId() - 1);
        } else {
            // if it was achieved let her go to the next league.
            game.getGoalGameModel().setSelectedLeague(nextLeague);

            // hide goalkeepers and spine animations
            hideGoalKeepers();

            this.mediator().replaceNextLeague();
        }
    }

    private boolean shouldShowNextButton(LeagueModel nextLeague, int currentLeagueId) {
        return currentLeagueId < game.getGoalGameModel().getLeagueList().size();
    }

    private void hideGoalKeepers() {
        findActor("goalKeeperButtons").setVisible(false);
        ((SpineAnimationsWidget) findActor("spineAnimationsWidget")).setVisible(false);
        findActor("bigStar").setVisible(false);
    }

    private void loadBackButton() {
        Button backButton = findButton("backButton");
        // The first league has no previous league, so the back button is hidden instead of wired.
        if (goalGame.getGoalGameModel().getSelectedLeague().isFirstLeague()) {
            backButton.setVisible(false);
        } else {
            backButton.addListener(new ClickListener(){
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    playButtonSound();

                    // The selected league is changed in the model before replaceNextLeague, which
                    // is also used for the forward direction.
                    LeagueModel previousLeague = goalGame.getGoalGameModel().getPreviousLeague();
                    game.getGoalGameModel().setSelectedLeague(previousLeague);

                    hideGoalKeepers();

                    mediator().replaceNextLeague();

                }
            });
        }
    }

    @Override
    public boolean handleBackButton() {
        // The parent handles the key first; only when it does not is the menu opened, and the key
        // is always reported as consumed.
        if (!super.handleBackButton()) {
            goalGame.switchScreen(GoalGame.ScreenType.MENU);
        }

        return true;
    }

    private void loadBackground() {
        Image backGroundImage = findImage("emptyBack");
        // The league's background color string is parsed with Color.valueOf and tints the plain
        // background image.
        backGroundImage.setColor(Color.valueOf(goalGame.getGoalGameModel().getSelectedLeague().getBackGroundColor()));
    }

    private LeagueScreenMediator mediator() {
        return (LeagueScreenMediator) mediator;
    }

    @Override
    public void onFacebookLoginSuccess() {
        // Acts only when the login was started from this screen, then dismisses the loading widget
        // and moves on to inviting friends.
        if (this.facebookLoginOnThisScreen) {
            goalGame.dismissLoadingWidget();
            goalGame.switchScreen(GoalGame.ScreenType.ASK_FOR_FRIENDS);
        }
    }


    /**
     * Each goalkeeper index i matches a stage group named by its number ("0", "1", ...), which
     * holds an unlocked and a locked subgroup.
     */
    private List<String> prepareGoalkeeperButtons() {
        LeagueModel selectedLeague = goalGame.getGoalGameModel().getSelectedLeague();
        List<GoalKeeperDisplayModel> goalKeeperDisplayList = selectedLeague.getGoalKeeperDisplayList();
        ProgressManager progressManager = goalGame.getProgressManager();

        LifeManager lifeManager = goalGame.getLifeManager();

        List<String> leaderboardIdList = new ArrayList<String>();
        for (int i = 0; i < goalKeeperDisplayList.size(); i++) {
            final GoalKeeperDisplayModel goalKeeperDisplayModel = goalKeeperDisplayList.get(i);
            // The passed flag is cleared for every goalkeeper on each rebuild.
            goalKeeperDisplayModel.setScorePassed(false);

            Group goalKeeperGroup = (Group) findActor("" + i);
            final Group unlockedGroup = (Group) goalKeeperGroup.findActor("unlockedGroup");
            Group lockedGroup = (Group) goalKeeperGroup.findActor("lockedGroup");

            // A goalkeeper stays locked only if its achievement is missing and there is no golden
            // boot; only unlocked ones get info, listeners, stars and animations.
            if (!progressManager.isAchieved(goalKeeperDisplayModel.getAchievementId()) && !lifeManager.hasGoldenBoot()) {
                unlockedGroup.setVisible(false);
                lockedGroup.setVisible(true);
            } else {
                unlockedGroup.setVisible(true);
                lockedGroup.setVisible(false);
                fillInfoIntoGroup(unlockedGroup, goalKeeperDisplayModel);

                leaderboardIdList.add(goalKeeperDisplayList.get(i).getLeaderboardId());
            }

        }
        return leaderboardIdList;
    }

    private void fillInfoIntoGroup(final Group unlockedGroup, final GoalKeeperDisplayModel goalKeeperDisplayModel) {
        ProgressManager progressManager = goalGame.getProgressManager();

        HighScoreProgressModel highScore = progressManager.findHighScore(goalKeeperDisplayModel.getLeaderboardId());
        // Stars beyond MAX_STAR_COUNT are not counted: a high score with 5 stars adds 3.
        totalStarCount += Math.min(MAX_STAR_COUNT, highScore.getStar());
        ((Label) unlockedGroup.findActor("highScoreLabel")).setText(TextUtils.formatChipsWithDot(highScore.getScore()));

        fillStars(unlockedGroup, highScore);

        Actor bgImage = unlockedGroup.findActor("unlockedBack");

        // Centering the origin on the background makes the press scale below shrink the group
        // around its middle instead of its corner.
        unlockedGroup.setOrigin(bgImage.getWidth() * 0.5f, bgImage.getHeight() * 0.5f);

        // Removing old listeners matters because updateGoalKeeperDisplays runs this again on the
        // same groups; otherwise each rebuild would add another pair and one tap would fire
        // several times.
        unlockedGroup.clearListeners();
        unlockedGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                unlockedGroup.setScale(0.95f);
                // Returning true claims the touch, which scene2d requires before it delivers
                // touchUp to restore the scale.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                unlockedGroup.setScale(1.0f);
            }
        });


        unlockedGroup.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                playButtonSound();

                // The tapped goalkeeper becomes the selection first, because the friend-passed
                // popup and the leaderboard screen both read the selected goalkeeper.
                game.getGoalGameModel().getSelectedLeague().setSelectedGoalKeeper(goalKeeperDisplayModel);

                // A goalkeeper whose score a friend has passed opens the friend-passed popup
                // through the mediator; otherwise the leaderboard screen opens directly.
                if (goalKeeperDisplayModel.isScorePassed()) {

                    mediator().showFriendPassedPopup(goalKeeperDisplayModel.getLeaderboardId());

                } else {
                    game.switchScreen(GoalGame.ScreenType.LEADERBOARD);
                }
            }
        });

        prepareSpineAnimation(unlockedGroup, goalKeeperDisplayModel);
    }

    @Override
    public void lifeCountUpdated() {
        // With a life available, the waiting action resumes by screenState: IDLE shows the gain
        // animation, a friend-passed play starts the game, and a goalkeeper-button play opens the
        // leaderboard.
        dismissLoadingWidget();
        if (goalGame.getLifeManager().hasLife()) {
            switch (screenState) {
                case IDLE:
                    showLifeGainedAnimation();
                    break;
                case PLAY_FROM_FRIEND_PASSED_POPUP:
                    goalGame.switchToGameScreen(false);
                    break;
                case PLAY_FROM_GK_BUTTON:
                    // This case has no break, so it falls into default, which only breaks.
                    game.switchScreen(GoalGame.ScreenType.LEADERBOARD);
                default:
                    break;

            }
        } else {
            // Still no lives: the no-more-lives popup is shown again.
            displayNoMoreLivesPopup();

        }
    }

    private void prepareSpineAnimation(final Group unlockedGroup, final GoalKeeperDisplayModel goalKeeperDisplayModel) {

        // An animation is created only once per goalkeeper id, so rebuilds do not add duplicates
        // to the list.
        if (!isSpineAnimationExist(goalKeeperDisplayModel.getId())) {
            SpineAnimation spineAnimation = createSpineAnimation(goalGame.getGoalGameModel().getSelectedLeague().getId(), goalKeeperDisplayModel.getId());
            spineAnimationList.add(spineAnimation);

            Group goalkeeperButton = unlockedGroup.getParent();
            // The skeleton is centered horizontally on the goalkeeper button, the unlocked group's
            // parent.
            spineAnimation.getSkeleton().setX(goalkeeperButton.getX() + goalkeeperButton.getWidth() / 2.0f);
            // The vertical offset is scaled by the resolution size multiplier so that it keeps the
            // same relative place at every screen size.
            spineAnimation.getSkeleton().setY(goalkeeperButton.getY() + (SPINE_ANIM_Y_CORRECTION * game.getResolutionHelper().getSizeMultiplier()));
        }


    }

    /**
     * Linear search by goalkeeper id over the current animations.
     */
    private boolean isSpineAnimationExist(int gkId) {
        for (SpineAnimation spineAnim : spineAnimationList) {
            if (spineAnim.getId() == gkId) {
                return true;
            }
        }

        return false;
    }

    private void fillStars(Group unlockedGroup, HighScoreProgressModel highScore) {
        // Star actors are named star1, star2 and so on; counts above the actors present skip the
        // missing ones through the null check.
        for (int i = 1; i <= highScore.getStar(); ++i) {
            Actor star = unlockedGroup.findActor("star" + i);
            if (star != null) {
                star.setVisible(true);
            }
        }
    }

    @Override
    public void onStageReloaded() {

    }

    @Override
    public void dispose() {
        super.dispose();
    }

    public void showWarningOnGoalKeeperUI(String leaderboardId) {

        GoalKeeperDisplayModel goalKeepersDisplayModel = goalGame.getGoalGameModel().getSelectedLeague().findGoalKeeperByLeaderboardId(leaderboardId);

        // Goalkeeper ids start at 1 and group names at "0", so id 1 maps to group "0".
        Group goalKeeperGroup = (Group) findActor("" + (goalKeepersDisplayModel.getId() - 1));
        Group unlockedGroup = (Group) goalKeeperGroup.findActor("unlockedGroup");

        // The warning look turns on the warning image and swaps the green score background for the
        // red one.
        unlockedGroup.findActor("warningImage").setVisible(true);
        unlockedGroup.findActor("scoreBackRed").setVisible(true);
        unlockedGroup.findActor("scoreBackGreen").setVisible(false);

    }

    /**
     * Hides the popup's stars with this name prefix, left from an earlier fill.
     */
    private void hidePopupStars(String prefix) {
        for (int i = 1; i <= MAX_STAR_COUNT; ++i) {
            Actor star = friendPassedPopup.getActor(prefix + i);
            if (star != null) {
                star.setVisible(false);
            }
        }
    }

    private void fillPopupWithMyData(HighScoreProgressModel myHighScore) {
        UserModel me = goalGame.getUserModel();

        hidePopupStars("myStar");
        // Shows myStar1 up to the player's star count, after all of them were hidden above.
        for (int i = 1; i < myHighScore.getStar() + 1; ++i) {
            friendPassedPopup.getActor("myStar" + i).setVisible(true);
        }

        // LABELS
        BitmapFont font = goalGame.getAssets().getFont("48pt_regular.fnt");
        ((Label) friendPassedPopup.getActor("myName")).setText(
                TextUtils.trim(me.getDisplayName(), POPUP_NAME_LABEL_WIDTH * goalGame.getResolutionHelper().getSizeMultiplier(), font));

        ((Label) friendPassedPopup.getActor("myScore")).setText(TextUtils.formatChipsWithDot(myHighScore.getScore()));

        // PROFILE PICTURE
        Image profileImage = (Image) friendPassedPopup.getActor("myProfil");
        // The picture is requested at the image's current width and delivered under the actor name
        // "myProfil".
        requestFacebookProfilePicture(me.getFacebookID(), "myProfil", (int) profileImage.getWidth());

    }

    /**
     * Fills the friend's half of the popup the same way as the player's half: stars, trimmed name,
     * score and profile picture.
     */
    private void fillPopupWithFriendData(FriendDataModel greatestFriend) {
        hidePopupStars("friendStar");
        for (int i = 1; i < greatestFriend.getLeaderboardData().getStar() + 1; ++i) {
            friendPassedPopup.getActor("friendStar" + i).setVisible(true);
        }

        // LABELS
        BitmapFont font = goalGame.getAssets().getFont("48pt_regular.fnt");
        ((Label) friendPassedPopup.getActor("friendName")).setText(
                TextUtils.trim(greatestFriend.getUserName(), POPUP_NAME_LABEL_WIDTH * goalGame.getResolutionHelper().getSizeMultiplier(), font));

        ((Label) friendPassedPopup.getActor("friendScore")).setText(TextUtils.formatChipsWithDot(greatestFriend.getLeaderboardData().getScore()));

        // PROFILE PICTURE
        Image profileImage = (Image) friendPassedPopup.getActor("friendProfil");
        requestFacebookProfilePicture(greatestFriend.getFacebookId(), "friendProfil", (int) profileImage.getWidth());

    }


    public void showFriendPassedPopup(FriendDataModel friendDataModel) {

        // The popup is shown with priority before its contents are filled from the friend data.
        this.popupManager.showWithPriority(this.friendPassedPopup);

        String selectedLeaderboardId = friendDataModel.getLeaderboardData().getLeaderboardId();
        // The player's own score is looked up with the friend's leaderboard id, so both halves
        // compare the same goalkeeper.
        HighScoreProgressModel myHighScore = goalGame.getProgressManager().findHighScore(selectedLeaderboardId);


        fillPopupWithFriendData(friendDataModel);
        fillPopupWithMyData(myHighScore);

    }


    /**
     * Rebuilds the goalkeeper buttons and the star label, typically once new high scores have
     * arrived; the total is zeroed first so the stars are not added twice.
     */
    public void updateGoalKeeperDisplays() {
        totalStarCount = 0;
        prepareGoalkeeperButtons();

        findLabel("starCountLabel").setText(totalStarCount + "/" + 12 * MAX_STAR_COUNT);

        ((SpineAnimationsWidget) findActor("spineAnimationsWidget")).setSpineAnimationList(spineAnimationList);
    }

}
