package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.badlogic.gdx.scenes.scene2d.Group;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.renroria.libgdx.stagebuilder.core.AbstractScreen;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.goal.core.Constants;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.model.FriendDataModel;
import net.renroria.mobile.goal.core.model.GoalGameModel;
import net.renroria.mobile.goal.core.model.GoalKeeperDisplayModel;
import net.renroria.mobile.goal.core.model.LeaderboardDataModel;
import net.renroria.mobile.goal.core.model.LeagueModel;
import net.renroria.mobile.goal.core.ui.view.GameResultScreen;
import net.renroria.mobile.goal.core.ui.view.GameScreen;
import net.renroria.mobile.goal.core.ui.view.LeagueScreen;
import net.renroria.mobile.goal.core.ui.view.RootScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Opens every screen and popup of the game as it starts and fails on a missing file, atlas region, font or actor: an
 * exception on the GL thread (thrown, or caught and printed), an error in the log, or an actor the code looks up by
 * name missing from the layout.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Each layout file, the screen that builds it (screens in the order a player meets them, each first with its own
     * layout), and the actors the code looks up in it by name.
     */
    private static final String[][] LAYOUTS = {
        {"MenuScreen", "MenuScreen.xml", "addLifeButton editGestureScreen editGoalKeepers leaderBoardConnect leaderBoardGroup"
            + " leaderboardGroupBackButton achievementButton helpButton inboxButton settingsBG settingsPanel settingsButton settingsBack"
            + " soundButton facebookButton twitterButton feedbackButton vibrationButton leagueButtonsContainer playerName playerScore"
            + " playerLevel leaderBoardPosition playerPicture messageCountBack messageCount life_1 life_2 life_3 life_4 life_5 remainingLifeTime"},
        {"MenuScreen", "LeagueButton.xml", "leagueBadge leagueName lockLevel lockGroup comingSoon"},
        {"MenuScreen", "AchievementAlert.xml", "achievementHeader achievementDescription achievementIcon"},
        {"MenuScreen", "FeedbackPopup.xml", "feedBackMailField feedBackTextField feedbackCloseButton sendButton"},
        {"MenuScreen", "popup/ApplicationExitPopup.xml", "exitApplicationButton closePopupButton cancelPopup"},
        {"MenuScreen", "popup/MessagePopup.xml", "closeButton titleLabel descLabel"},
        {"MenuScreen", "popup/BuyPopup.xml", "closeButton buy10 buy30 buy50 restoreGoldenBoot goldenBootGroup goldenBootRestoreGroup"
            + " goldenBootPriceLabel buyGoldenBoot restorePurchases"},
        {"MenuScreen", "popup/BuyGoldenBootPopup.xml", "closeButton title restoreGoldenBoot goldenBootGroup goldenBootRestoreGroup"
            + " goldenBootPriceLabel buyGoldenBoot restorePurchases"},
        {"MenuScreen", "popup/ForceUpdatePopup.xml", "cancelButton okButton"},
        {"MenuScreen", "popup/LivesAddedPopup.xml", "closeButton playNowButton livesAddedTitle livesAddedLabel"},
        {"MenuScreen", "popup/GoldenBonusPopup.xml", "closeButton playNowButton goldenBonusPopupComment"},
        {"MenuScreen", "popup/PurchaseFailurePopup.xml", "closeButton tryAgainButton"},
        {"MenuScreen", "popup/NoMoreLivesPopup.xml", "noMoreLivesTimer closeButton askButton playButton buyButton"},
        {"MenuScreen", "popup/LeagueOpenedPopup.xml", "messageLabel playButton"},
        {"MenuScreen", "popup/RatingPopup.xml", "remindLaterButton cancelButton okButton"},
        {"LeagueScreen", "LeagueScreen.xml", "fpsLabel starCountLabel spineAnimationsWidget homeButton nextButton goalKeeperButtons bigStar"
            + " backButton emptyBack 0 1 2 3 4 5 6 7 8 9 10 11 unlockedGroup lockedGroup highScoreLabel unlockedBack star1 star2 star3"
            + " warningImage scoreBackRed scoreBackGreen"},
        {"LeagueScreen", "popup/FriendPassedPopup.xml", "playButton closeButton myName myScore myProfil friendName friendScore friendProfil"
            + " myStar1 myStar2 myStar3 friendStar1 friendStar2 friendStar3"},
        {"LeaderboardScreen", "LeaderboardScreen.xml", "playButton offlineGroup inboxButton leagueButton messageCountBack messageCount"
            + " highScoreLabel yourFinalScore didntPlayDescription didntPlayGoalKeeperName star1 star2 star3 facebookLoginGroup1"
            + " facebookLoginGroup2 facebookButton spineAnimationsWidget leaderboards"},
        {"LeaderboardScreen", "LeaderboardScreenPlayer.xml", "winnerGroup othersGroup 1 2 3 rank playerName highScoreLabel shareButton"
            + " challengeButton askButton inviteButton profilePicture star1 star2 star3"},
        {"GameScreen", "GameScreen.xml", "pauseGroup pausePanel pauseBG soundButton vibrationButton resumeButton timeGroup pauseExitButton"
            + " resetButton helpButton tutorialBG tutorialSkipButton tutorialContainer tutorialTitle tutorialDescription goalGroup skillGroup"
            + " boosterGroup fpsLabel time lastFive timePlusFive skillPoint extraSkillPoint goalPoint extraGoalPoint speechImage boosterLevel"
            + " defaultBoosterIcon selectedBoosterIcon arrowGroup countDown transparentBgOfLastSecondPopup lastSecondPopup backLight buyButton"
            + " closeButton popupBack needMoreGoals buyButtonDescription additionalTimeLabel skillPointAreaGroup extra30 extra60 extra90"
            + " extra100 redButton redButtonLevel"},
        {"GameScreen", "StarTutorial.xml", "stars_tutorial_group star_tutorial_bg"},
        {"GameScreen", "popup/FailedToBuyLastChancePopup.xml", "closeButton tryAgainButton"},
        {"GameScreen", "popup/TakeYourTimePopup.xml", "takeYourTimeDescription closeButton playButton"},
        {"GameResultScreen", "GameResultScreen.xml", "yourFinalScore highScoreLabel star1 star2 star3 nextButton leaderboards offlineGroup"
            + " leagueButton playButton facebookLoginGroup1 facebookLoginGroup2 facebookButton facebookButtonGroup spineAnimationsWidget"},
        {"GameResultScreen", "popup/NeedMoreStarsPopup.xml", "closeButton needMoreStarsDesc gkBack1Group gkBack1 gk_1 scoreBackGreen1"
            + " highScoreLabel1 star1_1 star1_2 star1_3 gkBack2Group gkBack2 gk_2 scoreBackGreen2 highScoreLabel2 star2_1 star2_2 star2_3"
            + " gkBack3Group gkBack3 gk_3 scoreBackGreen3 highScoreLabel3 star3_1 star3_2 star3_3"},
        {"HelpScreen", "HelpScreen.xml", "HelpPage1 HelpPage2 HelpPage3 HelpPage4 HelpPage5 HelpWidget emptyBack titleBG forward_button"
            + " back_button dot_1 dot_1H dot_2 dot_2H dot_3 dot_3H dot_4 dot_4H dot_5 dot_5H title description titleContainer feedbackPopup"
            + " yesButton noButton yesNoPopup feedBackMailField feedBackTextField sendButton feedbackCloseButton"},
        {"InboxScreen", "InboxScreen.xml", "closeButton buyMoreButton askButton inboxLives inboxListWidget life_1 life_2 life_3 life_4 life_5"
            + " remainingLifeTime"},
        {"InboxScreen", "FriendInboxItem.xml", "messageText sendButton acceptButton"},
        {"AskForFriendsScreen", "AskForFriendsScreen.xml", "friendListWidget searchTextBox closeButton selectAllCheckBox sendButton"
            + " waitForAskLabel"},
        {"AskForFriendsScreen", "FriendCheckBoxItem.xml", "checkBox name"},
        {"EditGestureScreen", "EditGestureScreen.xml", "drawingWidget lastDrawnModelWidget closestWidget container addToGestures saveGestures"
            + " back emptyBack"},
        {"EditGoalKeeperScreen", "EditGoalKeeperScreen.xml", "goal selectPrev selectNext keeperPrev keeperNext sliderX sliderY sliderW"
            + " sliderH increaseCircle decreaseCircle circleCount randomize addNewRectangle removeCurrentSafeZone save reset sendMail back"
            + " starOneInc starOneDec starTwoInc starTwoDec starThreeInc starThreeDec starOneScore starTwoScore starThreeScore emptyBack"
            + " keeperIndex selectedIndex totalCircleCount"},
    };

    /**
     * What the game prints to System.err on the GL thread and this test's: the stack traces of the exceptions it (or
     * libGDX, around posted runnables) catches.
     */
    private final ByteArrayOutputStream stderr = new ByteArrayOutputStream();
    private PrintStream systemErr;

    @Before
    public void catchStderr() {
        systemErr = System.err;
        Thread test = Thread.currentThread();
        System.setErr(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                if (Thread.currentThread() == test || Thread.currentThread().getName().equals("GLThread")) {
                    stderr.write(b);
                } else {
                    systemErr.write(b);
                }
            }
        }, true));
    }

    @After
    public void reset() {
        System.setErr(systemErr);
        systemErr.print(stderr);
    }

    @Test
    public void everyScreenAndPopupOpensWithNothingMissing() {
        // A first run: the splash, then the tutorial match.
        GameDriver driver = GameDriver.start();
        driver.screen(GameScreen.class);
        driver.device.frames(2);
        assertNothingLogged("SplashScreen and the tutorial's GameScreen");
        for (String[] layout : LAYOUTS) {
            if (!layout[0].equals(driver.game.getScreen().getClass().getSimpleName())) {
                driver.onGame(() -> open(driver.game, layout[0]));
                driver.until(() -> driver.game.getScreen().getClass().getSimpleName().equals(layout[0]));
                driver.device.frames(2);
                assertNothingLogged(layout[0]);
            }
            Group[] built = new Group[1];
            driver.onGame(() -> built[0] = build((AbstractScreen) driver.game.getScreen(), layout[1]));
            for (String name : layout[2].split(" ")) {
                assertTrue(layout[1] + " has no " + name, name.equals(built[0].getName()) || built[0].findActor(name) != null);
            }
            if (layout[1].endsWith("Popup.xml")) {
                show(driver, layout[1]);
                driver.device.frames(2);
                Popup shown = driver.popups().getActivePopup();
                assertEquals(layout[1], shown != null ? shown.getFilename() : null);
                driver.onGame(() -> driver.popups().hideAllSuddenly());
                assertNothingLogged(layout[1]);
            }
        }
    }

    private static Group build(AbstractScreen screen, String layout) {
        try {
            return screen.getStageBuilder().buildGroup(layout);
        } catch (Exception e) {
            throw new AssertionError(layout, e);
        }
    }

    /** Opens the screen as the game does: the menu's league button, the league's goalkeeper button, and so on. */
    private static void open(GoalGame game, String screen) {
        GoalGameModel model = game.getGoalGameModel();
        switch (screen) {
            case "LeagueScreen":
                model.setSelectedLeague(model.findLeagueById(1));
                game.switchToLeagueScreen(1);
                break;
            case "LeaderboardScreen":
                // The league's last goalkeeper, so that its result asks for more stars.
                List<GoalKeeperDisplayModel> goalKeepers = model.getSelectedLeague().getGoalKeeperDisplayList();
                model.getSelectedLeague().setSelectedGoalKeeper(goalKeepers.get(goalKeepers.size() - 1));
                game.switchScreen(GoalGame.ScreenType.LEADERBOARD);
                break;
            case "GameScreen":
                game.switchToGameScreen();
                break;
            case "HelpScreen":
                game.switchScreen(GoalGame.ScreenType.HELP, true);
                break;
            default:
                game.switchScreen(GoalGame.ScreenType.valueOf(screen.replace("Screen", "").replaceAll("(.)([A-Z])", "$1_$2").toUpperCase()));
        }
    }

    /** Shows the popup through the code that shows it in the game. */
    private static void show(GameDriver driver, String popup) {
        if (popup.equals("FeedbackPopup.xml")) {
            driver.tap("settingsButton");
            driver.tap(driver.settled("feedbackButton"));
            return;
        }
        if (popup.equals("popup/ApplicationExitPopup.xml")) {
            driver.back();
            return;
        }
        if (popup.equals("popup/BuyPopup.xml")) {
            driver.until(driver.game::isPurchaseServiceInitialized);
        }
        RootScreen screen = (RootScreen) driver.game.getScreen();
        GoalGame game = driver.game;
        driver.onGame(() -> {
            switch (popup) {
                case "popup/MessagePopup.xml":
                    screen.displayMessagePopup(game.getLocalizationManager().getString("feedback_popup_title"),
                        game.getLocalizationManager().getString("feedback_popup_message"));
                    break;
                case "popup/BuyPopup.xml":
                    screen.displayBuyPopup();
                    break;
                case "popup/BuyGoldenBootPopup.xml":
                    screen.displayBuyGoldenBootPopup(1);
                    break;
                case "popup/ForceUpdatePopup.xml":
                    screen.displayForceUpdatePopup();
                    break;
                case "popup/LivesAddedPopup.xml":
                    screen.displayLivesAddedPopup("10");
                    break;
                case "popup/GoldenBonusPopup.xml":
                    screen.displayGoldenBonusPopup(false);
                    break;
                case "popup/PurchaseFailurePopup.xml":
                    screen.displayPurchaseFailurePopup(Constants.SKU_TYPE.LIFE_10);
                    break;
                case "popup/NoMoreLivesPopup.xml":
                    screen.displayNoMoreLivesPopup();
                    break;
                case "popup/LeagueOpenedPopup.xml":
                    screen.displayNextLeagueCongratulationsPopup(2, false);
                    break;
                case "popup/RatingPopup.xml":
                    screen.displayRatingPopup();
                    break;
                case "popup/FriendPassedPopup.xml":
                    String leaderboardId = game.getGoalGameModel().getSelectedLeague().getGoalKeeperDisplayList().get(0).getLeaderboardId();
                    FriendDataModel friend = new FriendDataModel();
                    friend.setUserName("Ayse");
                    friend.setFacebookId("100");
                    friend.setLeaderboardData(new LeaderboardDataModel(1200, 3, leaderboardId));
                    ((LeagueScreen) screen).showFriendPassedPopup(friend);
                    break;
                case "popup/FailedToBuyLastChancePopup.xml":
                    screen.displayPurchaseFailurePopup(Constants.SKU_TYPE.LAST_SECOND);
                    break;
                case "popup/TakeYourTimePopup.xml":
                    screen.onLastSecondBuySuccess();
                    break;
                case "popup/NeedMoreStarsPopup.xml":
                    LeagueModel league = game.getGoalGameModel().getSelectedLeague();
                    ((GameResultScreen) screen).showNeedMoreStarsPopup(league.getGoalKeeperDisplayList().subList(0, 3));
                    break;
                default:
                    throw new IllegalArgumentException(popup);
            }
        });
    }

    private void assertNothingLogged(String where) {
        List<String> errors = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type >= Log.ERROR) {
                errors.add(item.tag + ": " + item.msg + (item.throwable != null ? " " + Log.getStackTraceString(item.throwable) : ""));
            }
        }
        ShadowLog.clear();
        if (stderr.toString().contains("Exception") || stderr.toString().contains("Error")) {
            errors.add(stderr.toString());
        }
        stderr.reset();
        assertEquals("errors on " + where, new ArrayList<String>(), errors);
    }
}
