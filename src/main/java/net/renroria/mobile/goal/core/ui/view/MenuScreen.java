/*
 * Builds and drives the main menu: the player card, the sign-in and leaderboard controls, a
 * slide-in settings panel, a feedback popup and a horizontally scrolling row of league buttons.
 * The first show() sets the inited flag and runs init() once, which wires listeners and builds the
 * league row. Each show() then re-runs checkLocks(), refreshPlayer(), the interstitial and the
 * rating check so the screen reflects progress made elsewhere. Most widgets are looked up by name
 * in the stage layout, so those names must match the layout files.
 */
package net.renroria.mobile.goal.core.ui.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.android.util.TextUtils;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.goal.core.Constants;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.model.LeagueModel;
import net.renroria.mobile.goal.core.model.UserModel;
import net.renroria.mobile.goal.core.progress.ProgressManager;
import net.renroria.mobile.goal.core.ui.mediator.MenuScreenMediator;
import net.renroria.mobile.goal.core.ui.mediator.RootMediator;

public class MenuScreen extends RootScreen {
    /**
     * Unscaled vertical position of the feedback popup; init() multiplies it by the resolution
     * position multiplier, so a multiplier of 0.5 places the popup at 450.
     */
    private static final int FEEDBACK_POPUP_Y = 900;
    private Popup feedbackPopup;
    /**
     * Set by the first show() before init() runs, so init() happens once; checkLocks() does
     * nothing until it is true.
     */
    private boolean inited;
    /**
     * League button groups in build order, one per visible slot including the trailing "coming
     * soon" slot; checkLocks() pairs league i with the i-th entry.
     */
    List<Group> leagueButtons;
    ResolutionHelper resolutionHelper;
    private ScrollPane scrollPane;
    /**
     * Same game object as the base class's, held with the GoalGame type; the constructor's cast
     * throws ClassCastException for any other AbstractGame.
     */
    private GoalGame game;

    public MenuScreen(final AbstractGame game, final RootMediator mediator, final Map<String, Object> parameters) {
        super(game, mediator, parameters);
        this.game = (GoalGame) game;
    }

    @Override
    public void render(float delta) {
        // Base rendering runs first, then the remaining-life label is updated with the frame delta
        // on every frame.
        super.render(delta);

        checkRemainingLifeTimeLabel(delta);
    }

    @Override
    public void lifeCountUpdated() {
        // The gain animation plays before the life widgets are refreshed to the new count.
        showLifeGainedAnimation();
        prepareLifeUI();
    }

    /**
     * Runs once, from the first show(). resolutionHelper is set here before the feedback popup is
     * positioned and before the league row and settings panel are built, since all three read it.
     */
    public void init() {
        goalGame.getAchievementManager().checkOnStartAchievements();

        findButton("addLifeButton").addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                displayBuyPopup();
            }
        });
        this.resolutionHelper = game.getResolutionHelper();

        // Debug builds show the two editor shortcuts and wire them to their screens; other builds
        // only hide them and attach no listeners.
        if (goalGame.getBuildInfo().isDebug()) {
            findActor("editGestureScreen").setVisible(true);
            findActor("editGoalKeepers").setVisible(true);

            findActor("editGestureScreen").addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    playButtonSound();
                    goalGame.switchScreen(GoalGame.ScreenType.EDIT_GESTURE);
                }
            });

            findActor("editGoalKeepers").addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    playButtonSound();
                    goalGame.switchScreen(GoalGame.ScreenType.EDIT_GOAL_KEEPER);
                }
            });
        } else {
            findActor("editGestureScreen").setVisible(false);
            findActor("editGoalKeepers").setVisible(false);
        }

        // Popup's Settings
        feedbackPopup = popupManager.get(stage, "FeedbackPopup.xml", true, false, 0);
        // Centred horizontally on the raw screen width, while the height is scaled by the position
        // multiplier.
        feedbackPopup.setPopupPosition(Gdx.graphics.getWidth() / 2, FEEDBACK_POPUP_Y * resolutionHelper.getPositionMultiplier());
        final TextField emailTextField = (TextField) feedbackPopup.getActor("feedBackMailField");
        final TextArea messageTextArea = (TextArea) feedbackPopup.getActor("feedBackTextField");
        feedbackPopup.setClickListener("feedbackCloseButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                popupManager.hide(feedbackPopup);
            }
        });
        feedbackPopup.setClickListener("sendButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The popup closes only when the mediator reports success; on false it stays open
                // with the typed email and message kept for correction.
                if (mediator.sendFeedbackMessage(emailTextField, messageTextArea)) {
                    popupManager.hide(feedbackPopup);
                }
            }
        });

        // Order matters: the settings panel's feedback button opens feedbackPopup, which was
        // created just above.
        initializeButtons();
        initLeagueButtons();
        initializeSettingsPanel();
    }

    /**
     * Writes a fixed set of high-score entries and unlocks a fixed list of achievements through
     * the ProgressManager in one pass.
     */
    private void unlockGoalkeepers() {
        ProgressManager pm = goalGame.getProgressManager();
        pm.updateHighScore("1843", 1000L, 2);
        pm.updateHighScore("1844", 800L, 1);
        pm.updateHighScore("1845", 700L, 0);
        pm.updateHighScore("1846", 600L, 2);
        pm.updateHighScore("1847", 670L, 2);
        pm.updateHighScore("1848", 1000L, 0);
        pm.updateHighScore("1849", 1000L, 1);
        pm.updateHighScore("1850", 1000L, 2);
        pm.updateHighScore("1851", 1000L, 1);
        pm.updateHighScore("1852", 1000L, 0);
        pm.updateHighScore("1853", 1000L, 2);
        pm.updateHighScore("1854", 1000L, 1);

        pm.updateHighScore("2843", 1000L, 3);
        pm.updateHighScore("2844", 1000L, 3);
        pm.updateHighScore("2845", 1000L, 3);
        pm.updateHighScore("2846", 1000L, 3);
        pm.updateHighScore("2847", 1000L, 3);
        pm.updateHighScore("2848", 1000L, 3);
        pm.updateHighScore("2849", 1000L, 3);
        pm.updateHighScore("2850", 1000L, 3);
        pm.updateHighScore("2851", 1000L, 3);
        pm.updateHighScore("2852", 1000L, 3);
        pm.updateHighScore("2853", 1000L, 3);
        pm.updateHighScore("2854", 1000L, 3);
        pm.unlockAchievement("CgkI88OiqOYMEAIQQw");
        pm.unlockAchievement("CgkI88OiqOYMEAIQRA");
        pm.unlockAchievement("CgkI88OiqOYMEAIQRQ");
        pm.unlockAchievement("CgkI88OiqOYMEAIQRg");
        pm.unlockAchievement("CgkI88OiqOYMEAIQRw");
        pm.unlockAchievement("CgkI88OiqOYMEAIQSA");
        pm.unlockAchievement("CgkI88OiqOYMEAIQSQ");
        pm.unlockAchievement("CgkI88OiqOYMEAIQSg");
        pm.unlockAchievement("CgkI88OiqOYMEAIQSw");
        pm.unlockAchievement("CgkI88OiqOYMEAIQTA");
        pm.unlockAchievement("CgkI88OiqOYMEAIQTQ");
        pm.unlockAchievement("CgkI88OiqOYMEAIQTg");
        pm.unlockAchievement("CgkI88OiqOYMEAIQCQ");
        pm.unlockAchievement("CgkI88OiqOYMEAIQUQ");
        pm.unlockAchievement("CgkI88OiqOYMEAIQUg");
        pm.unlockAchievement("CgkI88OiqOYMEAIQUw");
        pm.unlockAchievement("CgkI88OiqOYMEAIQVA");
        pm.unlockAchievement("CgkI88OiqOYMEAIQVQ");
        pm.unlockAchievement("CgkI88OiqOYMEAIQVg");
        pm.unlockAchievement("CgkI88OiqOYMEAIQVw");
        pm.unlockAchievement("CgkI88OiqOYMEAIQWA");
        pm.unlockAchievement("CgkI88OiqOYMEAIQWQ");
        pm.unlockAchievement("CgkI88OiqOYMEAIQWg");
        pm.unlockAchievement("CgkI88OiqOYMEAIQWw");
        pm.unlockAchievement("CgkI88OiqOYMEAIQXA");
    }

    /**
     * Same kind of bulk write as unlockGoalkeepers(), with a smaller set of entries and
     * achievements.
     */
    private void unlockGoalkeepers2() {
        ProgressManager pm = goalGame.getProgressManager();
        pm.updateHighScore("1843", 1000L, 2);
        pm.updateHighScore("1844", 800L, 1);
        pm.updateHighScore("1845", 700L, 0);
        pm.updateHighScore("1846", 600L, 2);
        pm.updateHighScore("1847", 670L, 1);
        pm.updateHighScore("1848", 1000L, 2);
        pm.updateHighScore("1849", 1000L, 2);
        pm.updateHighScore("1850", 1000L, 2);
        pm.updateHighScore("1851", 1000L, 2);
        pm.updateHighScore("1852", 1000L, 1);
        pm.updateHighScore("1853", 1000L, 2);
        pm.unlockAchievement("CgkI88OiqOYMEAIQQw");
        pm.unlockAchievement("CgkI88OiqOYMEAIQRA");
        pm.unlockAchievement("CgkI88OiqOYMEAIQRQ");
        pm.unlockAchievement("CgkI88OiqOYMEAIQRg");
        pm.unlockAchievement("CgkI88OiqOYMEAIQRw");
        pm.unlockAchievement("CgkI88OiqOYMEAIQSA");
        pm.unlockAchievement("CgkI88OiqOYMEAIQSQ");
        pm.unlockAchievement("CgkI88OiqOYMEAIQSg");
        pm.unlockAchievement("CgkI88OiqOYMEAIQSw");
        pm.unlockAchievement("CgkI88OiqOYMEAIQTA");
        pm.unlockAchievement("CgkI88OiqOYMEAIQTQ");
    }

    @Override
    public boolean handleBackButton() {
        // The click sound plays before the base class handles the back press and its result is
        // returned unchanged.
        playButtonSound();
        return super.handleBackButton();
    }

    /**
     * Sets up the account-related buttons. On iOS their visibility is fixed from the sign-in state
     * at this moment; elsewhere the connect button starts a sign-in only when the player is not
     * already signed in.
     */
    private void initializeButtons() {
        if (Constants.IOS) {
            log.d("GAME CENTER STATUS : " + goalGame.getGooglePlus().isSignedIn());
            if (goalGame.getGooglePlus().isSignedIn()) {
                showGooglePlusGroup();
            } else {
                hideAllSecondaryAccountRelatedUI();
            }
        } else {
            findActor("leaderBoardConnect").addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    playButtonSound();
                    if (!goalGame.getGooglePlus().isSignedIn()) {
                        goalGame.getGooglePlus().signIn();
                    }
                }
            });
        }

        // Leader board button
        final Group leaderBoardGroup = (Group) findActor("leaderBoardGroup");
        final Actor leaderBoardBackImage = leaderBoardGroup.findActor("leaderboardGroupBackButton");
        // The origin is placed at the centre of the back image so the press scale below shrinks
        // the group around that centre rather than its corner.
        leaderBoardGroup.setOrigin(leaderBoardBackImage.getWidth() / 2, leaderBoardBackImage.getHeight() / 2);
        leaderBoardGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                leaderBoardGroup.setScale(0.95F);
                // Returning true claims the touch so touchUp is delivered and the scale returns to
                // 1.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                leaderBoardGroup.setScale(1.0F);
            }
        });

        leaderBoardGroup.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                // The leaderboard opens only when signed in; unlike the achievement button, a tap
                // here does not start a sign-in.
                if (goalGame.getGooglePlus().isSignedIn()) {
                    goalGame.getGooglePlus().showLeaderboard("CgkI88OiqOYMEAIQUA");
                }
            }
        });

        findActor("achievementButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();

                if (goalGame.getGooglePlus().isSignedIn()) {
                    goalGame.getGooglePlus().showAchievements();
                } else {
                    goalGame.getGooglePlus().signIn();
                }
            }
        });

        findActor("helpButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                goalGame.switchScreen(GoalGame.ScreenType.HELP, true);
            }
        });

        findButton("inboxButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goalGame.switchScreen(GoalGame.ScreenType.INBOX);
            }
        });

        // The inbox button is only made visible here, when online with a valid session at init
        // time; nothing in this method hides it again.
        if (goalGame.getConnectivityManager().isOnline() &&
                goalGame.getFacebookInterface().isSessionValid()) {
            findButton("inboxButton").setVisible(true);
        }
    }

    /**
     * Stretches the settings background over the whole screen and parks the panel off-screen to
     * the left, so the two buttons slide it in and out.
     */
    private void initializeSettingsPanel() {
        Actor settingsBG = findActor("settingsBG");

        // Half the vertical margin outside the game area. With a 1000 high screen and an 800 high
        // game area, top is 100, so the background spans y from -100 to 900 and covers both bands.
        float top = (resolutionHelper.getScreenHeight() - resolutionHelper.getGameAreaBounds().y)/2;
        settingsBG.setY(-top);
        settingsBG.setHeight(resolutionHelper.getScreenHeight());

        final Actor settingsPanel = findActor("settingsPanel");
        // The layout position is treated as the open position; the panel is then moved left by its
        // own width to start hidden.
        final float openedPanelX = settingsPanel.getX();
        settingsPanel.setX(openedPanelX - settingsPanel.getWidth());

        findActor("settingsButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                playButtonSound();
                // Slides the panel to its open x over 0.25 seconds, keeping whatever y it has when
                // tapped.
                settingsPanel.addAction(Actions.moveTo(openedPanelX, settingsPanel.getY(), 0.25f));
            }
        });

        findActor("settingsBack").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                playButtonSound();
                settingsPanel.addAction(Actions.moveTo(openedPanelX - settingsPanel.getWidth(), settingsPanel.getY(), 0.25f));
            }
        });

        findButton("soundButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();

                // The setting flips and the lobby music stops or starts to match, then the button
                // art is swapped for the new state.
                if (goalGame.getSettingsModel().isSoundOn()) {
                    goalGame.getSettingsModel().setSound(false);
                    goalGame.getAudioManager().stopLobbyMusic();
                } else {
                    goalGame.getSettingsModel().setSound(true);
                    goalGame.getAudioManager().playLobbyMusic();
                }
                resetSoundButton();
            }
        });

        findActor("facebookButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                playButtonSound();
                game.getWebInterface().openFacebookPage("1414986838755887");
                goalGame.getAchievementManager().unlockSpecificAchievement("CgkI88OiqOYMEAIQQQ");
            }
        });
        findActor("twitterButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                playButtonSound();
                game.getTwitterInterface().openTwitterPage();
            }
        });
        findActor("feedbackButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent e, float x, float y) {
                playButtonSound();
                popupManager.show(feedbackPopup);
            }
        });
        // Sets the initial sound button art from the saved setting before any click.
        resetSoundButton();

        findButton("vibrationButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();

                if (goalGame.getSettingsModel().isVibrationOn()) {
                    goalGame.getSettingsModel().setVibration(false);
                } else {
                    // A short vibration confirms the setting only when it is switched on.
                    goalGame.getSettingsModel().setVibration(true);
                    goalGame.vibrate(500);
                }
                resetVibrationButton();
            }
        });
        resetVibrationButton();
    }

    /**
     * Replaces the up and down drawables of the button's style from Common.atlas with the normal
     * or the "closed" pair, depending on the current vibration setting.
     */
    private void resetVibrationButton() {
        if (goalGame.getSettingsModel().isVibrationOn()) {
            findButton("vibrationButton").getStyle().up = new TextureRegionDrawable(game.getAssets().getTextureAtlas("Common.atlas").findRegion("button_vibration"));
            findButton("vibrationButton").getStyle().down = new TextureRegionDrawable(game.getAssets().getTextureAtlas("Common.atlas").findRegion("button_vibration_hover"));
        } else {
            findButton("vibrationButton").getStyle().up = new TextureRegionDrawable(game.getAssets().getTextureAtlas("Common.atlas").findRegion("button_vibration_closed"));
            findButton("vibrationButton").getStyle().down = new TextureRegionDrawable(game.getAssets().getTextureAtlas("Common.atlas").findRegion("button_vibration_closed_hover"));
        }
    }

    /**
     * Same swap as resetVibrationButton(), driven by the sound setting.
     */
    private void resetSoundButton() {
        if (goalGame.getSettingsModel().isSoundOn()) {
            findButton("soundButton").getStyle().up = new TextureRegionDrawable(game.getAssets().getTextureAtlas("Common.atlas").findRegion("button_sound"));
            findButton("soundButton").getStyle().down = new TextureRegionDrawable(game.getAssets().getTextureAtlas("Common.atlas").findRegion("button_sound_hover"));
        } else {
            findButton("soundButton").getStyle().up = new TextureRegionDrawable(game.getAssets().getTextureAtlas("Common.atlas").findRegion("button_sound_closed"));
            findButton("soundButton").getStyle().down = new TextureRegionDrawable(game.getAssets().getTextureAtlas("Common.atlas").findRegion("button_sound_closed_hover"));
        }
    }

    /**
     * Re-evaluates every league's lock on each show. A league stays locked unless its achievement
     * is reached or the player owns the golden boot; locked buttons open the golden boot purchase
     * popup for their index.
     */
    @Override
    public void checkLocks() {
        if (inited) {
            if (leagueButtons == null) {
                // Builds the row if it does not exist yet, so the index lookups below have a list
                // to read.
                initLeagueButtons();
            }

            for (int i = 0; i < goalGame.getGoalGameModel().getLeagueList().size(); i++) {
                LeagueModel model = goalGame.getGoalGameModel().getLeagueList().get(i);
                Group leagueButton = leagueButtons.get(i);

                if (!goalGame.getProgressManager().isAchieved(model.getAchievementId()) && !goalGame.getLifeManager().hasGoldenBoot()) {
                    final int leagueIndex = i;
                    // setLeagueButtonClickListener() clears the old listeners first, so calling
                    // this on every show replaces handlers instead of stacking them.
                    setLeagueButtonClickListener(leagueButton, new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            playButtonSound();
                            displayBuyGoldenBootPopup(leagueIndex);
                        }
                    });
                } else {
                    enableLeagueButton(leagueButton, model);
                }
            }
        }
    }

    /**
     * Builds the scrolling league row inside leagueButtonsContainer, one button per visible slot.
     */
    private void initLeagueButtons() {
        log.d("initializing league buttons.");

        final Group leagueButtonsContainer = (Group) findActor("leagueButtonsContainer");

        float betweenPadding = 8 * resolutionHelper.getPositionMultiplier();
        // Outer padding for the first and last cells. With container x 40, screen width 1280, game
        // area width 1200 and multiplier 1: 40 + 40 - 16 = 64.
        float padding = leagueButtonsContainer.getX() + (resolutionHelper.getScreenWidth() - resolutionHelper.getGameAreaBounds().x) / 2 - 2 * betweenPadding;

        Table leagueButtonsTable = new Table();
        leagueButtonsTable.setSize(resolutionHelper.getScreenWidth(), leagueButtonsContainer.getHeight());
        leagueButtonsTable.align(Align.left);

        scrollPane = new ScrollPane(leagueButtonsTable);
        scrollPane.setSize(resolutionHelper.getScreenWidth(), leagueButtonsContainer.getHeight());

        leagueButtonsContainer.addActor(scrollPane);
        // Shifts the container left by the game area's offset and widens it to the screen, so the
        // scroll pane spans the full screen width.
        leagueButtonsContainer.setX(-resolutionHelper.getGameAreaPosition().x);
        leagueButtonsContainer.setSize(resolutionHelper.getScreenWidth(), leagueButtonsContainer.getHeight());

        leagueButtons = new ArrayList<Group>();
        // one slot past the last league holds the "coming soon" button
        for (int i = 0; i <= goalGame.getGoalGameModel().getLeagueList().size(); i++) {
            LeagueModel leagueModel = null;
            if (i < goalGame.getGoalGameModel().getLeagueList().size()) {
                leagueModel = goalGame.getGoalGameModel().getLeagueList().get(i);
            }
            if (Constants.LEAGUE_VISIBLE[i]) {
                Group mainGroup = null;
                try {
                    mainGroup = getStageBuilder().buildGroup("LeagueButton.xml");
                } catch (Exception e) {
                    // On a build failure the stack trace is printed and mainGroup stays null when
                    // it is passed on below.
                    e.printStackTrace();
                }
                float extraPad = initLeagueButton(mainGroup, leagueModel);
                Cell cell = leagueButtonsTable.add(mainGroup).width(mainGroup.getWidth()).height(mainGroup.getHeight());

                // Cell 0 gets the outer padding on its left and cell 4 on its right; all other
                // cells are padded evenly on both sides, widened by the badge overhang.
                if (i == 0) {
                    cell.pad(0, padding, 0, betweenPadding + extraPad);
                } else if (i == 4) {
                    cell.pad(0, betweenPadding + extraPad, 0, padding);
                } else {
                    cell.pad(0, betweenPadding + extraPad, 0, betweenPadding + extraPad);
                }
                leagueButtons.add(mainGroup);
            }
        }
        // All buttons stay in a single table row.
        leagueButtonsTable.row();
    }

    /**
     * Fills one button from its league, or as the "coming soon" slot when model is null, and
     * returns how far the badge sticks out past each side of the group.
     */
    private float initLeagueButton(final Group mainGroup, final LeagueModel model) {
        Image badge = (Image) mainGroup.findActor("leagueBadge");
        // Drops any listeners the built layout came with before new ones are attached.
        mainGroup.clearListeners();
        if (model != null) {
            badge.setDrawable(new TextureRegionDrawable(new TextureRegion(game.getAssets().getTextureAtlas("MenuScreen.atlas").findRegion(model.getBadgeImageName()))));

            ((Label) mainGroup.findActor("leagueName")).setText(game.getLocalizationManager().getString(model.getDisplayStringID()).replace("\\n", "\n"));

            // The lock label shows the star count the mediator returns for model id minus one.
            final String lockText = "" + mediator.getNumberOfStarsToUnlockLeague(model.getId() - 1);
            ((Label) mainGroup.findActor("lockLevel")).setText(lockText);

            if (!goalGame.getProgressManager().isAchieved(model.getAchievementId()) && !goalGame.getLifeManager().hasGoldenBoot()) {
                mainGroup.findActor("lockGroup").setVisible(true);
                // This first locked handler opens the golden bonus popup; checkLocks() on the same
                // show replaces it with the purchase popup.
                setLeagueButtonClickListener(mainGroup, new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        playButtonSound();
                        displayGoldenBonusPopup(false);
                    }
                });
            } else {
                enableLeagueButton(mainGroup, model);
            }
        } else {
            mainGroup.findActor("comingSoon").setVisible(true);
            mainGroup.findActor("leagueName").setVisible(false);
            mainGroup.findActor("lockGroup").setVisible(false);

            badge.setDrawable(new TextureRegionDrawable(new TextureRegion(game.getAssets().getTextureAtlas("MenuScreen.atlas").findRegion("coming_soon_badge"))));
        }

        // The badge is sized from its region's minimum width times the size multiplier and
        // centred. With a 200 wide badge in a 160 wide group, the return is 20, which widens that
        // cell's side padding; a narrower badge gives a negative value that shrinks it.
        badge.setWidth(badge.getDrawable().getMinWidth() * resolutionHelper.getSizeMultiplier());
        badge.setX((mainGroup.getWidth() - badge.getWidth()) / 2);
        return (badge.getWidth() - mainGroup.getWidth()) / 2;
    }

    /**
     * Hides the lock overlay and makes a tap open the league.
     */
    private void enableLeagueButton(Group leagueButtonGroup, final LeagueModel model) {
        leagueButtonGroup.findActor("lockGroup").setVisible(false);

        setLeagueButtonClickListener(leagueButtonGroup, new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                leagueButtonClicked(model);
            }
        });
    }

    /**
     * Clears every listener on the group, then adds the press-scale listener and the given click
     * listener, so the group ends up with exactly these two. The scale pivots on the badge centre,
     * and the group is made touchable in case the layout left it otherwise.
     */
    public void setLeagueButtonClickListener(final Group leagueButtonGroup, ClickListener listener) {
        leagueButtonGroup.clearListeners();

        final Image badge = (Image) leagueButtonGroup.findActor("leagueBadge");
        leagueButtonGroup.setOrigin(badge.getWidth() * 0.5f, badge.getHeight() * 0.5f);

        leagueButtonGroup.setTouchable(Touchable.enabled);

        leagueButtonGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                leagueButtonGroup.setScale(0.95f);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                leagueButtonGroup.setScale(1f);
            }
        });

        leagueButtonGroup.addListener(listener);
    }

    private void leagueButtonClicked(LeagueModel leageModel) {
        // The selection is stored before switching so the league screen can read it from the
        // model.
        game.getGoalGameModel().setSelectedLeague(leageModel);
        game.switchToLeagueScreen(leageModel.getId());
    }

    @Override
    public void show() {
        super.show();

        // Default achievements are unlocked before init() runs checkOnStartAchievements().
        if (!inited) {
            inited = true;
            goalGame.getProgressManager().unlockDefaultAchievements();
            init();
        }

        // Runs on every show so locks, player data and the popups reflect progress made on other
        // screens.
        checkLocks();

        refreshPlayer();

        game.getChartboostInterface().showInterstitial();

        displayRatingPopupIfNecessary();
    }

    /**
     * Refreshes the player card: name, lives, picture, account controls, score and star total.
     */
    @Override
    public void refreshPlayer() {
        log.d("refreshPlayer");
        UserModel me = goalGame.getUserModel();
        log.d("PlayerName : " + me.getDisplayName());
        final Label playerNameLabel = findLabel("playerName");

        // Players without any social account get the localized default name instead of a display
        // name.
        if (me.hasNoSocialAccount()) {
            playerNameLabel.setText(goalGame.getLocalizationManager().getString("default_player_name"));
        } else {
            playerNameLabel.setText(me.getDisplayName());
        }

        prepareLifeUI();
        prepareProfilePicture(me);


        // Google or Game Center logins show the leaderboard controls and the rank. Otherwise iOS
        // hides all account controls, while other platforms show the connect button.
        if (me.isGoogleLogin() || me.isGameCenterLogin()) {
            log.d("showGooglePlusGroup");
            showGooglePlusGroup();
            prepareRank(me);
        } else {
            log.d("hideGooglePlusGroup");
            if (Constants.IOS) {
                hideAllSecondaryAccountRelatedUI();
            } else {
                hideGooglePlusGroup();
            }
        }

        String playerScoreString = TextUtils.formatChips(me.getGlobalScore()) + " pts.";
        findLabel("playerScore").setText(playerScoreString);
        // The level label shows the total star count.
        findLabel("playerLevel").setText(goalGame.getProgressManager().getTotalStarCount() + "");

        log.d("playerScore : " + playerScoreString);
    }

    private void prepareRank(UserModel me) {
        Label globalPosition = findLabel("leaderBoardPosition");
        // A rank of zero or below is shown as "-"; positive ranks are formatted.
        if (me.getGlobalRank() <= 0) {
            globalPosition.setText("-");
        } else {
            globalPosition.setText(TextUtils.formatChips(me.getGlobalRank()));
        }
    }

    /**
     * Leaves the achievement button's visibility as it is; only the connect button and the
     * leaderboard group swap.
     */
    private void hideGooglePlusGroup() {
        log.d("hideGooglePlusGroup");
        findActor("leaderBoardConnect").setVisible(true);
        findActor("leaderBoardGroup").setVisible(false);
    }

    private void showGooglePlusGroup() {
        log.d("showGooglePlusGroup");
        findActor("leaderBoardConnect").setVisible(false);
        findActor("leaderBoardGroup").setVisible(true);
        findActor("achievementButton").setVisible(true);
    }

    private void hideAllSecondaryAccountRelatedUI() {
        log.d("hideAllSecondaryAccountRelatedUI");
        findActor("leaderBoardConnect").setVisible(false);
        findActor("leaderBoardGroup").setVisible(false);
        findActor("achievementButton").setVisible(false);
    }

    /**
     * Facebook logins request the picture by ID and Google logins request it when an image URI is
     * set, both sized to the current width of the playerPicture actor. A missing or empty URI, or
     * any other login, shows the "userNull" placeholder.
     */
    private void prepareProfilePicture(UserModel me) {

        if (me.isFacebookLogin()) {
            requestFacebookProfilePicture(me.getFacebookID(), "playerPicture", (int)findActor("playerPicture").getWidth());
        } else if (me.isGoogleLogin()) {
            if (me.getGoogleImageUri() == null || me.getGoogleImageUri().length() <= 0) {
                findImage("playerPicture").setDrawable(new TextureRegionDrawable(game.getAssets().getTextureAtlas("Common.atlas").findRegion("userNull")));
            } else {
                requestGooglePlusProfilePicture(me.getGooglePlusID(), "playerPicture", (int)findActor("playerPicture").getWidth());
            }
        } else {
            findImage("playerPicture").setDrawable(new TextureRegionDrawable(game.getAssets().getTextureAtlas("Common.atlas").findRegion("userNull")));
        }
    }

    @Override
    public void onStageReloaded() {
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Shows the inbox badge only when the count is positive and the device is online. A count of 3
     * shows "3"; zero, a negative count or going offline hides the badge and its label.
     */
    public void updateMessageCount(int messageCount) {
        if (messageCount > 0 && goalGame.getConnectivityManager().isOnline()) {
            findImage("messageCountBack").setVisible(true);
            findLabel("messageCount").setVisible(true);
            findLabel("messageCount").setText("" + messageCount);
        } else {
            findImage("messageCountBack").setVisible(false);
            findLabel("messageCount").setVisible(false);
        }
    }

    /**
     * Casts the shared mediator, so it throws ClassCastException if this screen was given another
     * mediator type.
     */
    private MenuScreenMediator menuScreenMediator() {
        return (MenuScreenMediator) mediator;
    }

    private void displayRatingPopupIfNecessary() {
        // The rating helper decides from the player's level whether the popup is due.
        final boolean displayRatingPopup = goalGame.getAppRatingHelper().shouldDisplayRatingPopup(goalGame.getPlayerLevel());
        if (displayRatingPopup) {
            displayRatingPopup();
        }
    }

    @Override
    public void onFacebookLoginSuccess() {
        log.d("Facebook login success on screen, check push notifications");
        // After a Facebook login, the mediator checks push notifications.
        menuScreenMediator().checkPushNotification();
    }
}
