/*
 * Runs the leaderboard screen. Each show wires the inbox, league and play buttons, then picks one
 * of three states: an offline panel when there is no connection, a friend-score request through
 * the mediator when the social session is valid, or a social login panel otherwise.
 * showLeaderboardList takes a friend list and builds a fading-in scroll pane of rows from an XML
 * layout. Each row shows rank, stars and score, and this code turns on at most one action per row:
 * share, challenge or ask for a life. render counts time and shakes the play button once after a
 * delay unless play was already pressed.
 */
package net.renroria.mobile.goal.core.ui.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.goal.core.Constants;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.SocialConstants;
import net.renroria.mobile.goal.core.animation.base.SpineAnimation;
import net.renroria.mobile.goal.core.model.FriendDataModel;
import net.renroria.mobile.goal.core.model.GoalKeeperChallengeModel;
import net.renroria.mobile.goal.core.model.LeaderboardDataModel;
import net.renroria.mobile.goal.core.model.LifeTransferDataModel;
import net.renroria.mobile.goal.core.model.UserModel;
import net.renroria.mobile.goal.core.progress.model.HighScoreProgressModel;
import net.renroria.mobile.goal.core.ui.mediator.LeaderboardScreenMediator;
import net.renroria.mobile.goal.core.ui.mediator.RootMediator;
import net.renroria.mobile.goal.core.ui.widget.SpineAnimationsWidget;

public class LeaderboardScreen extends RootScreen {
    /**
     * Stays null until showFacebookPanel picks one of the two login panels; fillScrollPane hides
     * that panel only when this is set.
     */
    private String facebookPanelGroupName;
    /**
     * Static, so it is shared by every instance; fillMyData writes it, and the challenge click
     * listener reads it to look up the player's high score.
     */
    private static String currentLeaderboardId;
    /**
     * Replaced each time a list is shown; showLeaderboardList removes the previous pane first so
     * panes do not stack inside the leaderboards group.
     */
    private ScrollPane scrollPane;
    /**
     * Goalkeeper skeleton position in base units, multiplied by the resolution size multiplier in
     * loadSpineAnimation.
     */
    private static final float GOAL_KEEPER_X = 130f;
    private static final float GOAL_KEEPER_Y = 1040f;
    /**
     * Seconds of accumulated render time before the play button shakes.
     */
    private static final float PLAY_BUTTON_BUMP_TIME = 4f;
    private float totalTime = 0f;
    /**
     * Once true, render stops counting time; it is set by the shake itself or by a play click that
     * has a life.
     */
    private boolean shakeShown;

    public LeaderboardScreen(AbstractGame game, RootMediator mediator, Map<String, Object> parameters) {
        super(game, mediator, parameters);
        this.game = (GoalGame) game;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Runs every frame, before and after the shake has happened.
        updateNoMoreLifePopup(delta);
        if (!shakeShown) {
            totalTime += delta;
            // The test is strictly greater than 4 seconds, so at 60 fps the shake starts on about
            // frame 241 and is never repeated.
            if (totalTime > PLAY_BUTTON_BUMP_TIME) {
                shakeThePlayButton();
            }
        }
    }

    private void shakeThePlayButton() {
        Button playButton = findButton("playButton");
        // Puts the origin at the centre and resets scale to 1, so the button shakes at its normal
        // size.
        playButton.setOrigin(playButton.getWidth() / 2, playButton.getHeight() / 2);
        playButton.setScale(1f);

        // The shake swings a fifth of the width each way; a 200-wide button at x 100 moves to 140,
        // 60, 140, 60 and back to 100 in five 0.05 s steps, 0.25 s in all. The return x is read
        // before any action runs.
        float rightPos = playButton.getX() + playButton.getWidth() / 5;
        float leftPos = playButton.getX() - playButton.getWidth() / 5;
        playButton.addAction(Actions.sequence(
                Actions.moveTo(rightPos, playButton.getY(), 0.05f),
                Actions.moveTo(leftPos, playButton.getY(), 0.05f),
                Actions.moveTo(rightPos, playButton.getY(), 0.05f),
                Actions.moveTo(leftPos, playButton.getY(), 0.05f),
                Actions.moveTo(playButton.getX(), playButton.getY(), 0.05f)
        ));

        shakeShown = true;
    }

    @Override
    public void show() {
        super.show();
        init();
    }

    @Override
    public void preShow() {
        super.preShow();
    }

    @Override
    public boolean handleBackButton() {
        if (!super.handleBackButton()) {
            // Back goes to the league screen when the base screen doesn't handle it.
            goalGame.switchToLeagueScreen(goalGame.getGoalGameModel().getSelectedLeague().getId());
        }
        // Always reports the back press as handled, whether or not the base screen acted on it.
        return true;
    }

    private void showOfflineGroup() {
        Group offlineGroup = (Group) (findActor("offlineGroup"));
        offlineGroup.setVisible(true);
    }

    private void init() {
        initializeListeners();

        // Connectivity is checked before the session, so an offline player never triggers a score
        // request even with a valid session.
        if (!goalGame.getConnectivityManager().isOnline()) {
            showOfflineGroup();
            hideInboxButton();

        } else if (goalGame.getFacebookInterface().isSessionValid()) {
            // showLeaderboardList is the public entry that renders a friend list for this
            // leaderboard id.
            leaderboardScreenMediator().requestMyFriendScores(goalGame.getGoalGameModel().getCurrentLeaderboardId());
        } else {
            hideInboxButton();
            showFacebookPanel();
        }

        // Runs in all three branches, so the player's own score block is filled even offline.
        fillMyData();
        loadSpineAnimation();
    }

    private void initializeListeners() {
        findButton("inboxButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goalGame.switchScreen(GoalGame.ScreenType.INBOX);
            }
        });

        findButton("leagueButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goalGame.switchToLeagueScreen(goalGame.getGoalGameModel().getSelectedLeague().getId());
            }
        });

        findButton("playButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Setting shakeShown here stops the timer from animating the button after the
                // switch to the game screen.
                if (goalGame.getLifeManager().hasLife()) {
                    shakeShown = true;
                    goalGame.switchToGameScreen(false);
                } else {
                    displayNoMoreLivesPopup();
                }
            }
        });
    }

    private void hideInboxButton() {
        // The message badge and count are hidden with the button, so no count floats without its
        // button.
        findButton("inboxButton").setVisible(false);
        findImage("messageCountBack").setVisible(false);
        findLabel("messageCount").setVisible(false);
    }

    private void showInboxButton() {
        findButton("inboxButton").setVisible(true);
    }

    private void fillMyData() {
        // Stores the id in the static field read later by the challenge listener.
        currentLeaderboardId = goalGame.getGoalGameModel().getCurrentLeaderboardId();
        HighScoreProgressModel highScoreProgress = goalGame.getProgressManager().findHighScore(currentLeaderboardId);

        // Only a record with both score 0 and star 0 counts as not played; score 0 with 1 star
        // still takes the played branch.
        if (highScoreProgress.getScore() == 0 && highScoreProgress.getStar() == 0) {
            findLabel("highScoreLabel").setVisible(false);
            findLabel("yourFinalScore").setVisible(false);
            findLabel("didntPlayDescription").setVisible(true);

            Label goalKeeperName = findLabel("didntPlayGoalKeeperName");
            goalKeeperName.setVisible(true);
            goalKeeperName.setText(getGoalKeeperName());
        } else {
            findLabel("yourFinalScore").setVisible(true);
            fillMyStars(highScoreProgress.getStar());
            findLabel("highScoreLabel").setVisible(true);
            findLabel("highScoreLabel").setText("" + highScoreProgress.getScore());
            findLabel("didntPlayGoalKeeperName").setVisible(false);
            findLabel("didntPlayDescription").setVisible(false);
        }
    }

    private CharSequence getGoalKeeperName() {
        return SocialConstants.findGoalkeeperNameByLeaderboardId(goalGame.getGoalGameModel().getCurrentLeaderboardId());
    }

    private void fillMyStars(int star) {
        // Turns on actors star1 to starN; a count of 0 shows none. This loop has no cap of 3,
        // unlike fillStars, and it never hides stars that are already visible.
        for (int i = 1; i <= star; i++)
            findActor("star" + i).setVisible(true);
    }

    private void showFacebookPanel() {
        // Math.random() > 0.5 splits about evenly between the two login panel variants; the chosen
        // name is kept so fillScrollPane can hide the same panel.
        boolean rand = Math.random() > 0.5f ? true : false;
        facebookPanelGroupName = rand ? "facebookLoginGroup1" : "facebookLoginGroup2";
        final Group facebookLogin = (Group) findActor(facebookPanelGroupName);
        facebookLogin.setVisible(true);

        ((Button) facebookLogin.findActor("facebookButton")).addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The loading widget shown here is dismissed at the end of fillScrollPane once
                // rows are built.
                displayLoadingWidget();
                leaderboardScreenMediator().loginFacebook();
                // The panel hides at once on click; the login result itself is left to the
                // mediator.
                facebookLogin.setVisible(false);
            }
        });
    }

    private LeaderboardScreenMediator leaderboardScreenMediator() {
        return (LeaderboardScreenMediator) mediator;
    }

    @Override
    public void onStageReloaded() {

    }

    private void loadSpineAnimation() {
        int leagueId = goalGame.getGoalGameModel().getSelectedLeague().getId();
        int goalkeeperId = goalGame.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().getId();
        SpineAnimation spineAnimation = createSpineAnimation(leagueId, goalkeeperId);
        ((SpineAnimationsWidget) findActor("spineAnimationsWidget")).addAnimation(spineAnimation);

        // Both coordinates use the same multiplier; with a multiplier of 0.5 the skeleton lands at
        // 65, 520.
        spineAnimation.getSkeleton().setX(GOAL_KEEPER_X * game.getResolutionHelper().getSizeMultiplier());
        spineAnimation.getSkeleton().setY(GOAL_KEEPER_Y * game.getResolutionHelper().getSizeMultiplier());
    }

    public void showLeaderboardList(List<FriendDataModel> friendDataList) {
        Group leaderboards = (Group) findActor("leaderboards");
        showLeaderboard();
        if (scrollPane != null) {
            scrollPane.remove();
        }
        fillScrollPane(friendDataList, leaderboards);
        // Refreshes the player's own score block after the list is in place, which also resets
        // currentLeaderboardId.
        fillMyData();
        showInboxButton();
    }

    private void showLeaderboard() {
        Group leaderBoardListGroup = (Group) findActor("leaderboards");
        leaderBoardListGroup.setVisible(true);
    }

    private void fillScrollPane(List<FriendDataModel> friendDataListIncludingMe, Group leaderboards) {
        UserModel me = goalGame.getUserModel();
        ResolutionHelper resolutionHelper = goalGame.getResolutionHelper();
        StageBuilder stageBuilder = new StageBuilder(goalGame.getAssets(), resolutionHelper, mediator.getLocalizationService());

        // A list arriving after login hides whichever login panel was chosen.
        if (facebookPanelGroupName != null)
            ((Group) findActor(facebookPanelGroupName)).setVisible(false);

        Table playersTable = new Table();
        // The table width comes from Gdx's pixel width, while the pane width comes from the
        // resolution helper; each row is given this same pixel width.
        final int screenWidth = Gdx.graphics.getWidth();
        playersTable.setWidth(screenWidth);
        playersTable.align(Align.top);

        scrollPane = new ScrollPane(playersTable);
        scrollPane.setSize(resolutionHelper.getScreenWidth(), leaderboards.getHeight());
        leaderboards.addActor(scrollPane);
        // fadeOut with duration 0 sets alpha to zero at once, so the pane then fades in from
        // invisible over 1 second.
        scrollPane.addAction(Actions.sequence(Actions.fadeOut(0.0f), Actions.fadeIn(1.0f)));
        fillTableWithPlayerFriends(friendDataListIncludingMe, me, stageBuilder, playersTable, screenWidth);
        fillTableWithNonPlayerFriends(friendDataListIncludingMe, me, stageBuilder, playersTable, screenWidth);

        // Ends the loading state started by the login click; it runs whether or not rows were
        // built.
        dismissLoadingWidget();
    }

    private Group buildPlayerRow(StageBuilder stageBuilder, Table playersTable, int screenWidth) {
        Group playerRow = null;
        try {
            playerRow = stageBuilder.buildGroup("LeaderboardScreenPlayer.xml");
            // The row is added to the table as soon as it is built. If building throws, the table
            // is left with an empty row, and the caller gets null and skips filling it.
            playersTable.add(playerRow).width(screenWidth).padBottom(0).padTop(0);
        } catch (Exception e) {
            log.e("Leaderboard actor couldn't be created");
        }
        return playerRow;
    }

    private void prepareRowBackground(int index, Group winnerGroup, Group othersGroup) {
        // The list index is the rank. Indexes 0 to 2 use the winner group and show its child named
        // "1" to "3"; index 4 uses the others group with rank label "5".
        if (index < 3) { //winner 3
            winnerGroup.setVisible(true);
            winnerGroup.findActor("" + (index + 1)).setVisible(true);
        } else {
            othersGroup.setVisible(true);
            ((Label) othersGroup.findActor("rank")).setText("" + (index + 1));
        }
    }

    private void fillStars(Group playerRow, LeaderboardDataModel leaderBoardSpecificRowData) {
        // Caps the display at three stars; a value of 5 shows star1 to star3, and 0 or less shows
        // none.
        int starCount = Math.min(leaderBoardSpecificRowData.getStar(), 3);
        for (int j = 1; j < starCount + 1; j++) {
            playerRow.findActor("star" + j).setVisible(true);
        }
    }

    private void fillTableWithPlayerFriends(List<FriendDataModel> friendDataListIncludingMe, final UserModel me, final StageBuilder stageBuilder, Table playersTable, int screenWidth) {
        // The returned high score is not used here.
        goalGame.getProgressManager().findHighScore(goalGame.getGoalGameModel().getCurrentLeaderboardId());
        // Stays at MAX_VALUE until the player's own row is found, so no row before it can match i
        // > myOrder. With the player at index 2, rows 3 and later get challenge buttons, while
        // rows 0 and 1 can only get ask buttons.
        int myOrder = Integer.MAX_VALUE;
        for (int i = 0; i < friendDataListIncludingMe.size(); i++) {
            playersTable.row();

            final Group playerRow = buildPlayerRow(stageBuilder, playersTable, screenWidth);

            if (playerRow != null) {
                final FriendDataModel leaderBoardRowData = friendDataListIncludingMe.get(i);
                final LeaderboardDataModel leaderBoardSpecificRowData = leaderBoardRowData.getLeaderboardData();

                Group winnerGroup = (Group) playerRow.findActor("winnerGroup");
                Group othersGroup = (Group) playerRow.findActor("othersGroup");

                // Picture requests are keyed by the row index as a string.
                requestPlayerRowProfilePicture("" + i, playerRow, leaderBoardRowData.getFacebookId());
                prepareRowBackground(i, winnerGroup, othersGroup);
                fillStars(playerRow, leaderBoardSpecificRowData);
                ((Label) playerRow.findActor("playerName")).setText(leaderBoardRowData.getUserName());
                ((Label) playerRow.findActor("highScoreLabel")).setText("" + leaderBoardSpecificRowData.getScore());

                // The null check comes first because equals is called on the row's id; a row with
                // a null id never counts as the player.
                if (leaderBoardRowData.getFacebookId() != null && leaderBoardRowData.getFacebookId().equals(me.getFacebookID())) { //me!
                    myOrder = i;
                    // The share button appears only when the player's row score is above zero.
                    if (leaderBoardRowData.getLeaderboardData().getScore() > 0) {
                        playerRow.findActor("shareButton").setVisible(true);
                        playerRow.findActor("shareButton").addListener(new ClickListener() {

                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                LocalizationService localService = goalGame.getLocalizationService();
                                String currentLeaderboardId = goalGame.getGoalGameModel().getCurrentLeaderboardId();
                                String goalKeeperName = SocialConstants.findGoalkeeperNameByLeaderboardId(goalGame.getGoalGameModel().getCurrentLeaderboardId());
                                // The shared score is the stored local high score, not the score
                                // shown in the row.
                                String myScore = Long.toString(goalGame.getProgressManager().findHighScore(currentLeaderboardId).getScore());

                                goalGame.getFacebookInterface().publishStory("Goal", "",
                                        localService.getString("score_post_text", goalKeeperName, myScore),
                                        Constants.FACEBOOK_SHARE_TARGET_URL,
                                        "http://game.example/achievements/achievement.png");
                                mediator.sendShareEvent();
                                // Hidden after one share; the listener stays attached.
                                playerRow.findActor("shareButton").setVisible(false);
                            }
                        });
                    }
                } else if (i > myOrder) {
                    playerRow.findActor("challengeButton").setVisible(true);
                    playerRow.findActor("challengeButton").addListener(new ClickListener() {

                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            LocalizationService localService = goalGame.getLocalizationService();

                            // Carries the selected league id and goalkeeper id, serialized with
                            // Gson as the request's data payload.
                            GoalKeeperChallengeModel goalKeeperChallengeModel = new GoalKeeperChallengeModel();
                            goalKeeperChallengeModel.setLeague(goalGame.getGoalGameModel().getSelectedLeague().getId());
                            goalKeeperChallengeModel.setLevel(goalGame.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().getId());

                            String goalKeeperName = SocialConstants.findGoalkeeperNameByLeaderboardId(goalGame.getGoalGameModel().getCurrentLeaderboardId());
                            // Reads the static currentLeaderboardId set by fillMyData, while the
                            // goalkeeper name above reads the id from the model directly.
                            String myScore = Long.toString(goalGame.getProgressManager().findHighScore(currentLeaderboardId).getScore());

                            goalGame.getFacebookInterface().sendRequest(localService.getString("challenge_text", goalKeeperName, myScore),
                                    leaderBoardRowData.getFacebookId(), new Gson().toJson(goalKeeperChallengeModel, GoalKeeperChallengeModel.class));

                            mediator.sendChallengeRequestEvent();
                        }
                    });
                } else if (goalGame.getLifeRequestManager().canISendLifeRequestTo(leaderBoardRowData.getFacebookId())) {
                    final Actor askButton = playerRow.findActor("askButton");
                    askButton.setVisible(true);
                    askButton.addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            goalGame.getAudioManager().playMessageSent();

                            // One timestamp is used both for the message and for the record of the
                            // request, so the two agree.
                            long now = System.currentTimeMillis();

                            LifeTransferDataModel frienData = new LifeTransferDataModel(
                                    goalGame.getUserModel().getDisplayName(),
                                    goalGame.getFacebookInterface().getMe().getUserId(),
                                    leaderBoardRowData.getFacebookId(),
                                    LifeTransferDataModel.LifeTransferType.REQUEST,
                                    now
                            );

                            goalGame.getSocialMessenger().sendLifeRequest(frienData);
                            // Records the send for this friend, using the same manager whose
                            // canISendLifeRequestTo chose whether this button is shown.
                            goalGame.getLifeRequestManager().lifeRequestSent(leaderBoardRowData.getFacebookId(), now);
                            askButton.setVisible(false);
                            mediator.sendRequestLifeEvent();
                        }
                    });
                }
            }
        }
    }

    public void updateMessageCount(int messageCount) {
        // The badge is hidden for a count of zero or less, or when offline; a count of 3 while
        // online shows "3".
        if (messageCount <= 0 || !goalGame.getConnectivityManager().isOnline()) {
            findImage("messageCountBack").setVisible(false);
            findLabel("messageCount").setVisible(false);
        } else {
            findImage("messageCountBack").setVisible(true);
            findLabel("messageCount").setVisible(true);
            findLabel("messageCount").setText("" + messageCount);
        }

    }
}
