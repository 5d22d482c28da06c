/*
 * Runs the screen shown after a match. It totals the session score, plays a step-by-step count-up
 * of shots, shots on goal, goals and skill points, and then shows either a Facebook friends
 * leaderboard or a login panel. On show, init compares the session total with the stored high
 * score for the current leaderboard and keeps both as oldScore and newScore. It then wires the
 * buttons and picks a path by Facebook session and connectivity. On the online path the mediator
 * fetches friend scores and calls back into showLeaderboardList, which rebuilds the rows and
 * starts the count-up. Later, showRankingChangeAnimationIfNecessary slides the player's row to its
 * new rank before rebuilding the list again.
 */
package net.renroria.mobile.goal.core.ui.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.goal.core.Constants;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.SocialConstants;
import net.renroria.mobile.goal.core.animation.base.SpineAnimation;
import net.renroria.mobile.goal.core.model.FriendDataModel;
import net.renroria.mobile.goal.core.model.FriendModel;
import net.renroria.mobile.goal.core.model.GoalGameModel;
import net.renroria.mobile.goal.core.model.GoalKeeperChallengeModel;
import net.renroria.mobile.goal.core.model.GoalKeeperDisplayModel;
import net.renroria.mobile.goal.core.model.LeaderboardDataModel;
import net.renroria.mobile.goal.core.model.LifeTransferDataModel;
import net.renroria.mobile.goal.core.model.UserModel;
import net.renroria.mobile.goal.core.progress.ProgressManager;
import net.renroria.mobile.goal.core.progress.model.AchievementProgressModel;
import net.renroria.mobile.goal.core.progress.model.HighScoreProgressModel;
import net.renroria.mobile.goal.core.ui.mediator.GameResultScreenMediator;
import net.renroria.mobile.goal.core.ui.mediator.RootMediator;
import net.renroria.mobile.goal.core.ui.widget.IncrementalLabelAnimation;
import net.renroria.mobile.goal.core.ui.widget.SpineAnimationsWidget;

public class GameResultScreen extends RootScreen {

    /**
     * Running tally that the score animation raises one stage at a time. It starts at 0, and that
     * zero is what lets showScoreAnimations begin. facebookLoginSuccess also puts this value into
     * its share text.
     */
    private int highScore;
    /**
     * Stars stored for the current leaderboard before this session, captured in init so
     * processSessionEndAchievements can measure how many stars this session added.
     */
    private int initialStarCount;
    /**
     * Stored best score before this session. newScore is this session's total, which can be lower
     * than oldScore.
     */
    private long oldScore;
    private long newScore;
    /**
     * Zero-based row index of the player when the leaderboard was last drawn. It is the starting
     * row for the rank-change animation in switchRows.
     */
    private int myOldRankInFriendsList;
    /**
     * Current leaderboard pane. It is null until fillScrollPane first runs and is replaced on
     * every rebuild.
     */
    private ScrollPane scrollPane;

    private boolean globalHighScoreUpdated = false;

    /**
     * Goalkeeper skeleton position in base-resolution units. loadSpineAnimation multiplies it by
     * the resolution size multiplier.
     */
    private static final float GOAL_KEEPER_X = 130;
    private static final float GOAL_KEEPER_Y = 1040;
    private boolean publishScoreToFacebook = false;
	/**
	 * Name of the login group picked at random in loadFacebookLoginPanel. It stays null on the
	 * path where that method never runs, so fillScrollPane checks it before hiding the panel.
	 */
	private String facebookPanelGroupName;
    /**
     * Last friend list drawn or passed in. updatePassedFriendData reads it, and it is null until a
     * list arrives.
     */
    private List<FriendDataModel> friendDataListIncludingMe;
    /**
     * Value of highScore before the latest scoring stage. Each label count-up starts from it.
     */
    private int previousTotaHighScore;
	private Popup needMoreStarsPopup;
    /**
     * Set once a tap on the next button has asked the mediator to move on. It blocks repeat taps
     * until the need-more-stars popup's close button clears it.
     */
    private boolean nextButtonDisabled;

	public GameResultScreen(AbstractGame game, RootMediator mediator, Map<String, Object> parameters) {
		super(game, mediator, parameters);
		this.game = (GoalGame)game;
	}

	@Override
	public void show() {
		super.show();
		init();
	}

	@Override
	public boolean handleBackButton() {
		// If the base class does not consume the back press, this goes to the league screen of the
		// selected league. The method returns true in both cases, so the press never passes beyond
		// this screen.
		if (!super.handleBackButton()) {
			goalGame.switchToLeagueScreen(goalGame.getGoalGameModel().getSelectedLeague().getId());
		}
		return true;
	}
	
	/**
	 * Recomputes the session total from the model counts rather than returning the stored best or
	 * the animated tally in the highScore field.
	 */
	public long getHighScore() {
		return calculateTotalScore();
	}

    private FriendDataModel createFriendData(long score, int star, String name, String fbId) {
        FriendDataModel friendDataModel = new FriendDataModel();
        LeaderboardDataModel leaderboardDataModel = new LeaderboardDataModel(score, star, "");
        friendDataModel.setLeaderboardData(leaderboardDataModel);
        friendDataModel.setUserName(name);
        friendDataModel.setFacebookId(fbId);
        return friendDataModel;
    }

	private void showScoreAnimations() {
        // The guard is on highScore, which the sequence itself raises. A later call after any
        // points have been added does nothing, while a call before the first stage has added
        // anything starts another sequence.
        if (highScore == 0) {
    		final Label descriptionLabel = findLabel("yourFinalScore");
    		final Label highScoreLabel = findLabel("highScoreLabel");
    		float fadeDuration = 0.4f;
    		float delayDuration = 0.5f;

    		// Each stage fades the label out, sets its text, fades it in over 0.4 s, adds that
    		// stage's points with a 0.2 s label count-up, then holds for 0.5 s. For example, 10
    		// shots, 4 on goal, 2 goals and 30 skill points take the tally through 10, 30, 130 and
    		// 160, which matches calculateTotalScore.
    		descriptionLabel.addAction( Actions.sequence(
    			Actions.fadeOut(0), // Invisible
    			Actions.delay(delayDuration),
    			Actions.run(new Runnable() {
    				@Override
    				public void run() {
    					descriptionLabel.setText(goalGame.getLocalizationManager().getString("shoot") + " : " + goalGame.getGoalGameModel().getShootCount());
    				}
    			}),
    			Actions.fadeIn(fadeDuration),
    			Actions.run(new Runnable() {
    				@Override
    				public void run() {
    					goalGame.getAudioManager().playCalculatePoint();
    					previousTotaHighScore = highScore;
    					// Each shot is worth one point.
    					highScore += goalGame.getGoalGameModel().getShootCount();
    					highScoreLabel.addAction(new IncrementalLabelAnimation(previousTotaHighScore, highScore, 0.2f));
    				}
    			}),
    			Actions.delay(delayDuration),
    			Actions.fadeOut(fadeDuration),
    			Actions.run(new Runnable() {
    				@Override
    				public void run() {
    					descriptionLabel.setText(goalGame.getLocalizationManager().getString("shot_on_goal") + " : " + goalGame.getGoalGameModel().getShootOnGoalCount());
    				}
    			}),
    			Actions.fadeIn(fadeDuration),
    			Actions.run(new Runnable() {
    				@Override
    				public void run() {
    					goalGame.getAudioManager().playCalculatePoint();
    					previousTotaHighScore = highScore;
    					// Each shot on goal is worth 5 points.
    					highScore += (goalGame.getGoalGameModel().getShootOnGoalCount() * 5);
    					highScoreLabel.addAction(new IncrementalLabelAnimation(previousTotaHighScore, highScore, 0.2f));
    				}
    			}),
    			Actions.delay(delayDuration),
    			Actions.fadeOut(fadeDuration),
    			Actions.run(new Runnable() {
    				@Override
    				public void run() {
    					descriptionLabel.setText(goalGame.getLocalizationManager().getString("goal") + " : " + goalGame.getGoalGameModel().getGoalCount());
    					// The star pop-in is started together with the goal line, so stars appear
    					// while goals are counted.
    					showStars();
    				}
    			}),
    			Actions.fadeIn(fadeDuration),
    			Actions.run(new Runnable() {
    				@Override
    				public void run() {
    					goalGame.getAudioManager().playCalculatePoint();
    					previousTotaHighScore = highScore;
    					// Each goal is worth 50 points.
    					highScore += (goalGame.getGoalGameModel().getGoalCount() * 50);
    					highScoreLabel.addAction(new IncrementalLabelAnimation(previousTotaHighScore, highScore, 0.2f));
    				}
    			}),
    			Actions.delay(delayDuration),
    			Actions.fadeOut(fadeDuration),
    			Actions.run(new Runnable() {
    				@Override
    				public void run() {
    					descriptionLabel.setText(goalGame.getLocalizationManager().getString("skill_points") + " : " + goalGame.getGoalGameModel().getTotalSkillPoints());
    				}
    			}),
    			Actions.fadeIn(fadeDuration),
    			Actions.run(new Runnable() {
    				@Override
    				public void run() {
    					goalGame.getAudioManager().playCalculatePoint();
    					previousTotaHighScore = highScore;
    					highScore += goalGame.getGoalGameModel().getTotalSkillPoints();
    					highScoreLabel.addAction(new IncrementalLabelAnimation(previousTotaHighScore, highScore, 0.2f));
    				}
    			}),
    			Actions.delay(delayDuration),

    			Actions.fadeOut(fadeDuration),
    			Actions.run(new Runnable() {
    				@Override
    				public void run() {
    					// The last text is only a heading, because highScoreLabel already shows
    					// the final tally.
    					descriptionLabel.setText(goalGame.getLocalizationManager().getString("your_final_score") + " : ");
    				}
    			}),
    			Actions.fadeIn(fadeDuration),
    			Actions.delay(1),
    			Actions.run(new Runnable() {
    				@Override
    				public void run() {
    					// Runs once the count-up is over: the next-goalkeeper button may slide in,
    					// the leaderboard is refreshed when there is a Facebook session and a
    					// connection, and the login button is revealed when there is no session.
    					activateNextGoalKeeperIfNecessary();
    					if (goalGame.getFacebookInterface().isSessionValid() && goalGame.getConnectivityManager().isOnline()) {
	    					gameResultScreenMediator().updateLeaderboard();
    					}
    					if (!goalGame.getFacebookInterface().isSessionValid()) {
							showFacebookLoginButtonIfRequired();
						}
    				}
    			})
    		));
        }
	}

	private void showStars() {
		if (goalGame.getGoalGameModel().getStarCount() > 0) {
			// Stars are numbered from 1, so a star count of 3 shows star1, star2 and star3,
			// popping at delays of 0.5, 1.0 and 1.5 s.
			for (int i=1; i<goalGame.getGoalGameModel().getStarCount()+1; i++) {
				final Image star = findImage("star" + i);
				star.setOrigin(star.getWidth()/2, star.getHeight()/2);
				star.setVisible(true);
				// Scale 0 keeps the now-visible star hidden until its delayed elastic grow begins.
				// The origin set above makes it grow from its centre.
				star.setScale(0);

				star.addAction(Actions.sequence(
					Actions.scaleTo(0, 0),
					Actions.delay((float)i / 2),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							goalGame.getAudioManager().playStars();
						}
					}),
					Actions.scaleTo(1, 1, 1, Interpolation.elasticOut)
				));
			}
		}
	}

    private void activateNextGoalKeeperIfNecessary() {
        final Button nextGKButton = findButton("nextButton");
        String currentLeaderboardId = goalGame.getGoalGameModel().getCurrentLeaderboardId();
        // The button slides in only if the player earned at least one star or just played the
        // league's last goalkeeper, and only if init has not already shown it. It also needs
        // SocialConstants to report a next goalkeeper.
        if ((goalGame.getGoalGameModel().getStarCount() > 0 || goalGame.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().isLastGoalKeeperOfTheLeague()) && !nextGKButton.isVisible()) {
            boolean hasNextGK = SocialConstants.hasNextGK(currentLeaderboardId);
            if(hasNextGK) {
                nextGKButton.setVisible(true);
                nextGKButton.setOrigin(nextGKButton.getWidth() / 2, nextGKButton.getHeight()/2);
                // The first moveTo has no duration, so it jumps the button half a screen width to
                // the right. The second moves it back to its laid-out place over 0.3 s.
                nextGKButton.addAction(Actions.sequence(
                        Actions.moveTo(nextGKButton.getX() + (Gdx.graphics.getWidth())/2, nextGKButton.getY()),
                        Actions.moveTo(nextGKButton.getX(), nextGKButton.getY(), 0.3f, Interpolation.elasticOut)
                ));
            }
        }
    }

    private boolean isNextGKAlreadyUnlocked() {
        boolean isAchieved = false;
        String currentLeaderboardId = goalGame.getGoalGameModel().getCurrentLeaderboardId();
        String nextGoalKeeperAchievementId = SocialConstants.getNextGoalKeeperAchievementdId(currentLeaderboardId);
        // A null achievement id means there is no next goalkeeper for this leaderboard, so the
        // method reports false.
        if (nextGoalKeeperAchievementId != null) {
            ProgressManager progressManager = goalGame.getProgressManager();
            AchievementProgressModel nextGKAchievement = progressManager.findAchievement(nextGoalKeeperAchievementId);
            isAchieved = nextGKAchievement.isAchieved();
        }
        return isAchieved;
    }

    public void processSessionEndAchievements() {
        ProgressManager progressManager = goalGame.getProgressManager();
        HighScoreProgressModel newHighScore = progressManager.findHighScore(goalGame.getGoalGameModel().getCurrentLeaderboardId());
        // Stars gained this session. For example, stored stars of 1 at init and 3 now give a
        // progress of 2. On the offline path in init this runs right after the mediator's
        // updateHighScore, so it reads whatever that call left stored.
        int starProgress = newHighScore.getStar() - initialStarCount;

        goalGame.getAchievementContext().updateParameter("totalStarCount", progressManager.getTotalStarCount());
        goalGame.getAchievementContext().updateParameter("starProgressCount", starProgress);
        // Both parameters are written into the achievement context before the session-end check so
        // the check sees this session's values.
        goalGame.getAchievementManager().checkOnSessionEndAchievements();
    }

    private void fillFriendListWithDummyData() {
        friendDataListIncludingMe = new ArrayList<FriendDataModel>();

        goalGame.getUserModel().setFacebookID("123");
        goalGame.getGoalGameModel().setSelectedLeague(goalGame.getGoalGameModel().getLeagueList().get(0));
        goalGame.getGoalGameModel().getSelectedLeague().setSelectedGoalKeeper(goalGame.getGoalGameModel().getLeagueList().get(0).getGoalKeeperDisplayList().get(0));

        goalGame.getGoalGameModel().setShootCount(10);
        goalGame.getGoalGameModel().setShootOnGoalCount(10);
        goalGame.getGoalGameModel().setGoalCount(10);
        goalGame.getGoalGameModel().setTotalSkillPoints(10);

        List<FriendModel> fb = new ArrayList<FriendModel>();

        FriendModel firstFriend = new FriendModel("982", "Tom", "Tom");
        FriendModel secondFriend = new FriendModel("1231", "Ann", "Ann");

        fb.add(firstFriend);
        fb.add(secondFriend);
        goalGame.getUserModel().setFacebookFriendList(fb);

        FriendDataModel fdm1 = createFriendData(85, 3, "Ben", "123");
        FriendDataModel fdm2 = createFriendData(90, 3, "Cara", "234");
        FriendDataModel fdm3 = createFriendData(80, 3, "Dana", "345");
        FriendDataModel fdm7 = createFriendData(80, 1, "Eli", "456");
        FriendDataModel fdm4 = createFriendData(70, 3, "Fay", "567");
        FriendDataModel fdm5 = createFriendData(60, 2, "Gil", "678");
        FriendDataModel fdm6 = createFriendData(50, 1, "Hana", "789");

        friendDataListIncludingMe.add(fdm2);
        friendDataListIncludingMe.add(fdm1);
        friendDataListIncludingMe.add(fdm6);
        friendDataListIncludingMe.add(fdm7);
        friendDataListIncludingMe.add(fdm4);
        friendDataListIncludingMe.add(fdm3);
        friendDataListIncludingMe.add(fdm5);

        Collections.sort(friendDataListIncludingMe);
    }

    /**
     * Same weights as the animated count-up: shots ×1, shots on goal ×5, goals ×50, plus skill
     * points. For example, 10, 4, 2 and 30 give 10 + 20 + 100 + 30 = 160.
     */
    private long calculateTotalScore() {
        long totalScorePoint = 0;
        GoalGameModel goalGameModel = goalGame.getGoalGameModel();

        totalScorePoint += goalGameModel.getShootCount();
        totalScorePoint += (goalGameModel.getShootOnGoalCount() * 5);
        totalScorePoint += (goalGameModel.getGoalCount() * 50);
        totalScorePoint += goalGameModel.getTotalSkillPoints();
        return totalScorePoint;
    }

	private void init() {
        long totalHighScore = calculateTotalScore();
        GoalGameModel gameModel = goalGame.getGoalGameModel();
        String currentLeaderboardId = gameModel.getCurrentLeaderboardId();
        // The stored record is read before anything on this screen updates it, so it holds the
        // pre-session best and stars.
        HighScoreProgressModel initialHighScore = goalGame.getProgressManager().findHighScore(currentLeaderboardId);
        long currentScore = initialHighScore.getScore();
        initialStarCount  = initialHighScore.getStar();
        if (totalHighScore > currentScore) {
            globalHighScoreUpdated = true;
        }

        // For example, a stored best of 200 and a session total of 160 give oldScore 200 and
        // newScore 160. updatePassedFriendData then finds nobody in the range from 200 up to 160.
        oldScore = currentScore;
        newScore = totalHighScore;

		loadSpineAnimation();
        initializeButtons(currentLeaderboardId);

        // Online with a Facebook session, the score animation and the high score work wait for the
        // friend scores. The mediator is expected to answer through showLeaderboardList, whose
        // fillScrollPane hides the loading widget and starts the count-up.
        if (goalGame.getFacebookInterface().isSessionValid() && goalGame.getConnectivityManager().isOnline()) {
            showLeaderboard();
            gameResultScreenMediator().requestFacebookFriendScores(currentLeaderboardId);
            displayLoadingWidget();
        } else {
	        // Without a session or a connection, the login panel is set up first so
	        // facebookPanelGroupName is filled before the score animation can call
	        // showFacebookLoginButtonIfRequired. The high score is stored before the session-end
	        // achievements read it.
	        loadFacebookLoginPanel();
	        showScoreAnimations();
	        gameResultScreenMediator().updateHighScore(currentLeaderboardId);
            processSessionEndAchievements();
        }

		// This check runs after both branches, so the offline group is shown whenever there is no
		// connection.
		if (!goalGame.getConnectivityManager().isOnline()) {
			showOfflineGroup();
		}
        goalGame.setGameFinished(true);
	}

	private void initializeNeedMoreStarsPopup() {
		// The popup is only built when the player just faced the league's last goalkeeper and the
		// mediator reports too few stars for the next league. fillNeedMoreStarsPopup and the show
		// call that follows work on the needMoreStarsPopup field this sets.
		if (goalGame.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().isLastGoalKeeperOfTheLeague()
                && !gameResultScreenMediator().hasEnoughStarsToPlayNextLeague()) {
			needMoreStarsPopup = popupManager.get(stage, "popup/NeedMoreStarsPopup.xml", true, false, 0);
            needMoreStarsPopup.setClickListener("closeButton", new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    popupManager.hide(needMoreStarsPopup);
                    // Closing the popup lets the next button be tapped again.
                    nextButtonDisabled = false;
                }
            });
		}
	}

	public void fillNeedMoreStarsPopup(List<GoalKeeperDisplayModel> goalkeeperDisplayModelList) {
		TextureAtlas gameResultScreenAtlas = goalGame.getAssets().getTextureAtlas("GameResultScreen.atlas");
        // Popup slots are numbered from 1, so list entry i fills actors such as gkBack(i+1),
        // highScoreLabel(i+1) and star(i+1)_n.
        for (int i=0; i < goalkeeperDisplayModelList.size(); i++) {
            int index = i + 1;
            final GoalKeeperDisplayModel goalKeeper = goalkeeperDisplayModelList.get(i);

			showGoalKeeperGroup(index);
            final HighScoreProgressModel highScore = goalGame.getProgressManager().findHighScore(goalKeeper.getLeaderboardId());
            ((Label) needMoreStarsPopup.getActor("highScoreLabel" + index)).setText(highScore.getScore() + "");
            showGKStars(index, highScore.getStar());

			int currentLeagueId = goalGame.getGoalGameModel().getSelectedLeague().getId();
            String nextLeagueName = goalGame.getLocalizationManager().getString("league_name_" + (currentLeagueId + 1));
            // Stars still missing for the next league. For example, a league minimum of 20 against
            // 14 total stars gives 6. The value and the next league's name do not depend on i, so
            // each pass writes the same text.
            int starDiff = Constants.LEAGUE_MIN_LEVEL[currentLeagueId] - goalGame.getProgressManager().getTotalStarCount();
            ((Label) needMoreStarsPopup.getActor("needMoreStarsDesc")).setText(goalGame.getLocalizationManager().getString("need_more_stars_desc", nextLeagueName, starDiff));

			final Actor gkBack = needMoreStarsPopup.getActor("gkBack" + index + "Group");
			Actor backImage = needMoreStarsPopup.getActor("gkBack" + index);
			// The origin is centred on the back image so the 0.95 press scale shrinks the slot
			// toward its middle.
			gkBack.setOrigin(backImage.getX() + backImage.getWidth() / 2, backImage.getHeight() / 2);
			gkBack.addListener(new InputListener() {

				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					gkBack.setScale(0.95f);
					return true;
				}

				@Override
				public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
					gkBack.setScale(1f);
				}
			});

			gkBack.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    playButtonSound();
                    // Picking a slot makes that goalkeeper and its league the current selection
                    // before the game screen opens, so the next match is played against it.
                    goalGame.getGoalGameModel().setSelectedLeague(goalGame.getGoalGameModel().findLeagueById(goalKeeper.getLeagueId()));
                    goalGame.getGoalGameModel().getSelectedLeague().setSelectedGoalKeeper(goalKeeper);
                    goalGame.switchToGameScreen();
                }
            });

            // Region names join league id, "gk" and goalkeeper id. For example, league 2,
            // goalkeeper 3 looks up "2gk3".
            TextureAtlas.AtlasRegion gkRegion = gameResultScreenAtlas.findRegion(goalKeeper.getLeagueId() + "gk" + goalKeeper.getId());
            Image gkImage = (Image) needMoreStarsPopup.getActor("gk_" + index);
            gkImage.setVisible(true);
            // The image takes the region's pixel size times the size multiplier and is then
            // centred horizontally on the slot's back image.
            gkImage.setWidth(gkRegion.getRegionWidth() * goalGame.getResolutionHelper().getSizeMultiplier());
            gkImage.setHeight(gkRegion.getRegionHeight() * goalGame.getResolutionHelper().getSizeMultiplier());

            float backImageCenterX = backImage.getX() + (backImage.getWidth() / 2);
            gkImage.setX(backImageCenterX - (gkImage.getWidth() / 2));
            gkImage.setDrawable(new TextureRegionDrawable(gkRegion));
        }
	}

    private void showGKStars(int index, int star) {
        // Stars run from 1 to star, so a stored star count of 2 shows star(index)_1 and
        // star(index)_2.
        for (int i = 1; i < star + 1; i++) {
                needMoreStarsPopup.getActor("star" + index + "_" + i).setVisible(true);
        }
    }

    private void showGoalKeeperGroup(int index) {
		needMoreStarsPopup.getActor("gkBack" + index).setVisible(true);
		needMoreStarsPopup.getActor("scoreBackGreen" + index).setVisible(true);
		needMoreStarsPopup.getActor("highScoreLabel" + index).setVisible(true);
	}

	public void showNeedMoreStarsPopup(List<GoalKeeperDisplayModel> goalKeeperDisplayModelList) {
		// The popup must be created before it is filled, and filled before it is shown.
		initializeNeedMoreStarsPopup();
		fillNeedMoreStarsPopup(goalKeeperDisplayModelList);
		popupManager.show(needMoreStarsPopup);
	}

	private void showLeaderboard() {
		// The leaderboard group is shown only with a connection. Otherwise the offline group takes
		// its place.
		if (goalGame.getConnectivityManager().isOnline()) {
			((Group)findActor("leaderboards")).setVisible(true);
		} else {
			showOfflineGroup();
		}
	}

	private void showOfflineGroup() {
		((Group)findActor("offlineGroup")).setVisible(true);
	}

    private void initializeButtons(String currentLeaderboardId) {
        initializePlayButton();
        initializeNextGKButton(currentLeaderboardId);
        initializeLeagueButton();
    }

    private void initializeLeagueButton() {
        Button leagueButton = findButton("leagueButton");
        leagueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                goalGame.switchToLeagueScreen(goalGame.getGoalGameModel().getSelectedLeague().getId());
            }
        });
    }

    private void initializePlayButton() {
        Button playButton = findButton("playButton");
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Starting another match needs a life. Without one, the no-more-lives popup is
                // shown instead.
                if(goalGame.getLifeManager().hasLife()) {
                    goalGame.switchToGameScreen(true);
                } else {
                    displayNoMoreLivesPopup();
                }
            }
        });
    }

    private void initializeNextGKButton(String currentLeaderboardId) {
        Button nextButton = findButton("nextButton");
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Only the first tap while a life is available reaches the mediator. Later taps
                // are ignored until nextButtonDisabled is cleared.
                if (!nextButtonDisabled) {
                    if (goalGame.getLifeManager().hasLife()) {
                        gameResultScreenMediator().tryToGoToNextGoalKeeper();
                        nextButtonDisabled = true;
                    } else {
                        displayNoMoreLivesPopup();
                    }
                }
            }
        });

        // At init the button appears only when a next goalkeeper exists and the player holds a
        // golden boot or has already unlocked it. Otherwise it may appear later through
        // activateNextGoalKeeperIfNecessary.
        if (shouldIShowNextButton(currentLeaderboardId)) {
            nextButton.setVisible(true);
        }
    }

    private boolean shouldIShowNextButton(String currentLeaderboardId) {
        return (goalGame.getLifeManager().hasGoldenBoot() || isNextGKAlreadyUnlocked()) && SocialConstants.hasNextGK(currentLeaderboardId);
    }

	private void loadFacebookLoginPanel() {
		// Each of the two login group layouts is picked with roughly even odds. The chosen name is
		// kept for later show and hide calls.
		facebookPanelGroupName = Math.random() > 0.5? "facebookLoginGroup1" : "facebookLoginGroup2";

		final Group facebookLogin = (Group) findActor(facebookPanelGroupName);
		showFacebookPanel();

        Button facebookLoginButton = (Button) facebookLogin.findActor("facebookButton");
        facebookLoginButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // After a login tap the panel hides and a loading widget shows while the mediator
                // handles the login.
                gameResultScreenMediator().loginFacebook();
                displayLoadingWidget();
                facebookLogin.setVisible(false);
            }
        });
	}

	private void showFacebookPanel() {
		// The chosen login panel appears only with a connection. Otherwise the offline group is
		// shown.
		if (goalGame.getConnectivityManager().isOnline()) {
			((Group) findActor(facebookPanelGroupName)).setVisible(true);
		} else {
			showOfflineGroup();
		}
	}

	private void loadSpineAnimation() {
		int leagueId = goalGame.getGoalGameModel().getSelectedLeague().getId();
		int goalkeeperId = goalGame.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().getId();

		SpineAnimation spineAnimation = createSpineAnimation(leagueId, goalkeeperId);
		SpineAnimationsWidget spineAnimationsWidget = (SpineAnimationsWidget) findActor("spineAnimationsWidget");
		spineAnimationsWidget.addAnimation(spineAnimation);

		// The base position is scaled to the current resolution. For example, a multiplier of 0.5
		// puts the skeleton at 65, 520.
		spineAnimation.getSkeleton().setX(GOAL_KEEPER_X * game.getResolutionHelper().getSizeMultiplier());
		spineAnimation.getSkeleton().setY(GOAL_KEEPER_Y * game.getResolutionHelper().getSizeMultiplier());
	}

	@Override
	public void onStageReloaded() {
	}

	@Override
	public void render(float delta) {
            super.render(delta);
            // The no-more-lives popup is advanced every frame after the stage has rendered.
            updateNoMoreLifePopup(delta);
	}

    private GameResultScreenMediator gameResultScreenMediator() {
        return (GameResultScreenMediator) mediator;
    }

    public void showLeaderboardList(List<FriendDataModel> friendDataListIncludingMe, boolean withEffect) {
        // The list is kept so later calls such as updatePassedFriendData work on the latest data.
        this.friendDataListIncludingMe = friendDataListIncludingMe;
        Group leaderboards = (Group) findActor("leaderboards");
        showLeaderboard();

        // The old pane is detached first so repeated rebuilds do not stack panes inside the
        // leaderboard group.
        if (scrollPane != null) {
            scrollPane.remove();
        }
        fillScrollPane(friendDataListIncludingMe, leaderboards, withEffect);
    }

    private void fillScrollPane(List<FriendDataModel> friendDataListIncludingMe, Group leaderboards, boolean withEffect) {
        dismissLoadingWidget();
        // The count-up starts here on the online path. Its highScore guard keeps later rebuilds
        // from starting a new count-up once points have been added.
        showScoreAnimations();
        UserModel me = goalGame.getUserModel();
        ResolutionHelper resolutionHelper = goalGame.getResolutionHelper();
        StageBuilder stageBuilder = new StageBuilder(goalGame.getAssets(), resolutionHelper, mediator.getLocalizationService());
        if (facebookPanelGroupName != null) {
            ((Group) findActor(facebookPanelGroupName)).setVisible(false);
        }

        Table playersTable = new Table();
        int screenWidth = Gdx.graphics.getWidth();
        playersTable.setWidth(screenWidth);
        // top alignment
        playersTable.align(Align.top);

        scrollPane = new ScrollPane(playersTable);
        // The pane spans the screen width and the leaderboard group's height, and the table inside
        // it scrolls when the rows are taller.
        scrollPane.setSize(resolutionHelper.getScreenWidth(), leaderboards.getHeight());
        leaderboards.addActor(scrollPane);

        if (withEffect) {
            scrollPane.addAction(Actions.sequence(
                Actions.fadeOut(0),
                Actions.fadeIn(1)
            ));
        }

        // The rank is recorded before the rows are built. This is the starting row that
        // showRankingChangeAnimationIfNecessary later compares with the new rank.
        myOldRankInFriendsList = getMyRankFromLeaderboard(friendDataListIncludingMe);
        fillTableWithPlayerFriends(friendDataListIncludingMe, me, stageBuilder, playersTable, screenWidth);
        fillTableWithNonPlayerFriends(friendDataListIncludingMe, me, stageBuilder, playersTable, screenWidth);
    }

    public void showRankingChangeAnimationIfNecessary(final List<FriendDataModel> friendDataList) {
        try {
            this.friendDataListIncludingMe = friendDataList;
            // Row actors are the pane's table children in list order, so child index equals rank.
            // Before fillScrollPane has run, scrollPane is null and the resulting exception ends
            // up in the catch below.
            SnapshotArray<Actor> leaderboardPlayers = ((Table) scrollPane.getChildren().get(0)).getChildren();
            int newRank = getMyRankFromLeaderboard(friendDataList);

            // A larger index is a worse rank, so the player's row slides down and shrinks to 0.9
            // while the rows it falls behind grow to 1.1. An improvement plays the victory sound
            // and does the reverse. An unchanged rank just rebuilds the list without the fade.
            if (newRank > myOldRankInFriendsList) {
                switchRows(friendDataList, leaderboardPlayers, newRank, -1, 0.9f, 1.1f);
            } else if (newRank < myOldRankInFriendsList) {
                goalGame.getAudioManager().playVictoryInFriends();
                switchRows(friendDataList, leaderboardPlayers, newRank, 1, 1.1f, 0.9f);
            } else {
                showLeaderboardList(friendDataList, false);
            }
        } catch(Exception e) {
            // Any failure while animating is only logged, and the list is not rebuilt here.
            log.e("Ranking change animation couldn't be shown!");
        }
    }

    public void updatePassedFriendData() {
        ArrayList<String> passedFacebookFriendIdList = new ArrayList<String>();

        // With no improvement nobody was passed, so the list stays empty.
        boolean scoreImproved = oldScore != newScore;

        if (friendDataListIncludingMe != null) {
            for (FriendDataModel friendDataModel : friendDataListIncludingMe) {
                long friendScore = friendDataModel.getLeaderboardData().getScore();
                // Friends whose score lies between the old and the new best, ends included, count
                // as passed. For example, an old best of 100 and a new best of 180 include friends
                // at 100, 150 and 180.
                if (scoreImproved && friendScore >= oldScore && friendScore <= newScore) {
                    // The player's own entry, matched by Facebook id, is left out.
                    if (!friendDataModel.getFacebookId().equals(goalGame.getUserModel().getFacebookID())) {
                        passedFacebookFriendIdList.add(friendDataModel.getFacebookId());
                    }
                }
            }
            // The mediator is called only when a list exists, and it is called even when the id
            // list is empty.
            gameResultScreenMediator().updateFriendDataWithPassedInfo(passedFacebookFriendIdList);
        }
    }

    private void refreshRankNumber(final Group rowWidget, int newRank) {
        // Ranks are zero-based. Rank 2 shows medal actor "3" in the winner group after hiding all
        // three, while rank 5 shows "6" in the others group.
        if (newRank < 3) {
            rowWidget.findActor("othersGroup").setVisible(false);
            Group winnersGroup = ((Group) rowWidget.findActor("winnerGroup"));
            winnersGroup.setVisible(true);
            for (int j = 1; j < 4; j++) {
                winnersGroup.findActor("" + j).setVisible(false);
            }
            winnersGroup.findActor("" + (newRank + 1)).setVisible(true);
        } else {
            rowWidget.findActor("winnerGroup").setVisible(false);
            Group othersGroup = ((Group) rowWidget.findActor("othersGroup"));
            othersGroup.setVisible(true);
            ((Label) othersGroup.findActor("rank")).setText("" + (newRank + 1));
        }
    }


    private void switchRows(final List<FriendDataModel> friendDataList, SnapshotArray<Actor> leaderboardPlayers, final int newRank, final int upCoefficient, float myScale, float friendScale) {
        // diff is how many rows the player moves. upCoefficient is +1 when moving up and -1 when
        // moving down, and it sets the direction of every tween below.
        final int diff = Math.abs((myOldRankInFriendsList - newRank));
        final Group myRow = (Group) leaderboardPlayers.get(myOldRankInFriendsList);
        // Rows are placed from a top edge equal to the total row height, or the group's height
        // when the rows are fewer, so a short list still starts at the top of the leaderboard.
        float leaderboardsTop = (leaderboardPlayers.size * myRow.getHeight());
        Group leaderboards = (Group) findActor("leaderboards");
        if (leaderboardsTop < leaderboards.getHeight()) {
            leaderboardsTop = leaderboards.getHeight();
        }

        myRow.setOrigin(myRow.getWidth() / 2, myRow.getHeight() / 2);
        // y grows upward, so row r's bottom sits at top − (r + 1) × rowHeight. For example, rank 0
        // sits one row below the top.
        float rowY = leaderboardsTop - (myOldRankInFriendsList + 1) * myRow.getHeight();
        final int friendBeginIndex;
        // The rows that trade places are those between the old and the new rank. Going from 1 to 3
        // moves rows 2 and 3 up, and going from 4 to 1 moves rows 1, 2 and 3 down.
        if (myOldRankInFriendsList < newRank) {
            friendBeginIndex = myOldRankInFriendsList + 1;
        } else {
            friendBeginIndex = newRank;
        }
        // The player's row waits 0.5 s, takes its new rank number, then scales and slides diff
        // rows up or down in parallel. Its score label counts up only when the session beat the
        // stored best.
        myRow.addAction(Actions.sequence(
            Actions.delay(0.5f),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    refreshRankNumber(myRow, newRank);
                }
            }),
            Actions.parallel(
                Actions.scaleTo(myScale, myScale, 0.2f),
                Actions.moveTo(myRow.getX(), rowY + (myRow.getHeight() * diff * upCoefficient), 1.0f, Interpolation.swingOut),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // The tween runs from the stored best. The int casts assume both
                        // scores fit in an int.
                        if (newScore > oldScore) {
                            Label highScoreLabel = ((Label)myRow.findActor("highScoreLabel"));
                            highScoreLabel.addAction(new IncrementalLabelAnimation((int) oldScore, (int) newScore, 0.2f));
                        }
                    }
                })
            ),
            Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.bounceOut),
            Actions.delay(1.5f),
            Actions.run(new Runnable() {
                @Override
                public void run() {
                    // After the tweens settle, the whole list is rebuilt from friendDataList, so
                    // the final layout comes from new rows and not from the moved actors.
                    showLeaderboardList(friendDataList, false);
                }
            })
        ));

        // Each row passed over moves one row the opposite way and takes rank index +
        // upCoefficient, for example row 2 becoming rank 1 when the player drops.
        for (int i = friendBeginIndex; i < friendBeginIndex + diff; i++) {
            final int uIIndex = i;
            final Group leaderboardActorToUp = (Group) leaderboardPlayers.get(i);
            rowY = leaderboardsTop - ((i + 1) * leaderboardActorToUp.getHeight());
            leaderboardActorToUp.setOrigin(leaderboardActorToUp.getWidth() / 2, leaderboardActorToUp.getHeight() / 2);
            leaderboardActorToUp.addAction(Actions.sequence(
                Actions.delay(0.5f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        int friendNewRank = uIIndex + upCoefficient;
                        refreshRankNumber(leaderboardActorToUp, friendNewRank);
                    }
                }),
                Actions.parallel(
                    Actions.scaleTo(friendScale, friendScale, 0.2f),
                    Actions.moveTo(leaderboardActorToUp.getX(), rowY - (leaderboardActorToUp.getHeight() * upCoefficient), 1.0f, Interpolation.swingOut)
                ),
                Actions.scaleTo(1.0f, 1.0f, 0.4f, Interpolation.bounceOut)
            ));
        }
    }

    private int getMyRankFromLeaderboard(List<FriendDataModel> friendDataListIncludingMe) {
        // The first row whose Facebook id matches the player wins. When none matches, the result
        // is 0, the same as first place.
        int i;
        UserModel me = goalGame.getUserModel();
        for (i = 0; i < friendDataListIncludingMe.size(); i++) {
            FriendDataModel leaderBoardRowData = friendDataListIncludingMe.get(i);
            if (leaderBoardRowData.getFacebookId() != null && leaderBoardRowData.getFacebookId().equals(me.getFacebookID())) {
                return i;
            }
        }
        return 0;
    }

    private void fillTableWithPlayerFriends(List<FriendDataModel> friendDataListIncludingMe, UserModel me, StageBuilder stageBuilder, Table playersTable, int screenWidth) {
        goalGame.getProgressManager().findHighScore(goalGame.getGoalGameModel().getCurrentLeaderboardId());
        // myOrder starts at Integer.MAX_VALUE, so rows above the player's own row fall to the
        // ask-for-life branch and only rows after it can offer a challenge.
        int myOrder = Integer.MAX_VALUE;

        for (int i=0; i<friendDataListIncludingMe.size(); i++) {
            // A table row is started before each build, even when building the row fails and
            // nothing is added to it.
            playersTable.row();
            final Group playerRow = buildPlayerRow(stageBuilder, playersTable, screenWidth);
            if (playerRow != null) {
                final FriendDataModel leaderBoardRowData = friendDataListIncludingMe.get(i);
                LeaderboardDataModel leaderBoardSpecificRowData = leaderBoardRowData.getLeaderboardData();
                Group winnerGroup = (Group)playerRow.findActor("winnerGroup");
                Group othersGroup = (Group)playerRow.findActor("othersGroup");

                requestPlayerRowProfilePicture("" + i, playerRow, leaderBoardRowData.getFacebookId());
                prepareRowBackground(i, winnerGroup, othersGroup);
                fillStars(playerRow, leaderBoardSpecificRowData);
                ((Label) playerRow.findActor("playerName")).setText(leaderBoardRowData.getUserName());
                ((Label) playerRow.findActor("highScoreLabel")).setText("" + leaderBoardSpecificRowData.getScore());

                // Only the player's own row can share, and only when its score is above 0. After
                // one share the button hides until the list is rebuilt.
                if (leaderBoardRowData.getFacebookId() != null && leaderBoardRowData.getFacebookId().equals(me.getFacebookID())) {
                    myOrder = i;
                    if (leaderBoardRowData.getLeaderboardData().getScore() > 0) {
                        playerRow.findActor("shareButton").setVisible(true);
                        playerRow.findActor("shareButton").addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                LocalizationService localService = goalGame.getLocalizationService();
                                String currentLeaderboardId = goalGame.getGoalGameModel().getCurrentLeaderboardId();
                                String goalKeeperName = SocialConstants.findGoalkeeperNameByLeaderboardId(goalGame.getGoalGameModel().getCurrentLeaderboardId());
                                String myScore = Long.toString(goalGame.getProgressManager().findHighScore(currentLeaderboardId).getScore());
                                goalGame.getFacebookInterface().publishStory("Goal", "", localService.getString("score_post_text", goalKeeperName, myScore),
                                        Constants.FACEBOOK_SHARE_TARGET_URL, "http://media.example/achievements/achievement.png");
                                mediator.sendShareEvent();
                                playerRow.findActor("shareButton").setVisible(false);
                            }
                        });
                    }
                } else if (i>myOrder) {
                    playerRow.findActor("challengeButton").setVisible(true);
                    playerRow.findActor("challengeButton").addListener(new ClickListener() {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            LocalizationService localService = goalGame.getLocalizationService();
                            GoalKeeperChallengeModel goalKeeperChallengeModel = new GoalKeeperChallengeModel();
                            goalKeeperChallengeModel.setLeague(goalGame.getGoalGameModel().getSelectedLeague().getId());
                            goalKeeperChallengeModel.setLevel(goalGame.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().getId());
                            String goalKeeperName = SocialConstants.findGoalkeeperNameByLeaderboardId(goalGame.getGoalGameModel().getCurrentLeaderboardId());
                            String myScore = Long.toString(goalGame.getProgressManager().findHighScore(goalGame.getGoalGameModel().getCurrentLeaderboardId()).getScore());
                            goalGame.getFacebookInterface().sendRequest(
                                    localService.getString("challenge_text", goalKeeperName, myScore),
                                    leaderBoardRowData.getFacebookId(), new Gson().toJson(goalKeeperChallengeModel, GoalKeeperChallengeModel.class));
                            mediator.sendChallengeRequestEvent();
                        }
                    });
                } else {
                    // Friends ranked above the player get an ask-for-life button, but only when
                    // the life request manager allows a request to that id.
                    if(goalGame.getLifeRequestManager().canISendLifeRequestTo(leaderBoardRowData.getFacebookId())){
                        final Actor askButton = playerRow.findActor("askButton");
                        askButton.setVisible(true);
                        askButton.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {

                                // One timestamp is used for both the sent message and the
                                // manager's record, so both hold the same time.
                                long now = System.currentTimeMillis();
                                LifeTransferDataModel frienData = new LifeTransferDataModel(
                                        goalGame.getUserModel().getDisplayName(),
                                        goalGame.getFacebookInterface().getMe().getUserId(),
                                        leaderBoardRowData.getFacebookId(),
                                        LifeTransferDataModel.LifeTransferType.REQUEST, now
                                );
                                goalGame.getSocialMessenger().sendLifeRequest(frienData);
                                goalGame.getLifeRequestManager().lifeRequestSent(leaderBoardRowData.getFacebookId(), now);
                                askButton.setVisible(false);
                                mediator.sendRequestLifeEvent();
                            }
                        });
                    }
                }
            }
        }
    }

    private void fillStars(Group playerRow, LeaderboardDataModel leaderBoardSpecificRowData) {
        // At most three stars show. For example, a star value of 5 shows star1 to star3, and 0
        // shows none.
        int starCount = Math.min(leaderBoardSpecificRowData.getStar(), 3);
        for (int j = 1; j < starCount + 1; j++) {
            playerRow.findActor("star" + j).setVisible(true);
        }
    }

    private void prepareRowBackground(int index, Group winnerGroup, Group othersGroup) {
        // The top three indices show medal actors "1" to "3". Lower rows show their one-based rank
        // as text, for example index 4 shows "5".
        if (index < 3) {
            winnerGroup.setVisible(true);
            winnerGroup.findActor("" + (index+1)).setVisible(true);
        } else {
            othersGroup.setVisible(true);
            ((Label)othersGroup.findActor("rank")).setText("" +(index+1));
        }
    }

    private Group buildPlayerRow(StageBuilder stageBuilder, Table playersTable, int screenWidth) {
        // Returns null when the row layout cannot be built, and the caller skips that entry.
        Group playerRow = null;
        try {
            playerRow = stageBuilder.buildGroup("LeaderboardScreenPlayer.xml");
            playersTable.add(playerRow).width(screenWidth).padBottom(0).padTop(0);
        } catch (Exception e) {
            log.e("Leaderboard actor couldn't be created");
        }
        return playerRow;
    }

    @Override
    public void dispose() {
        super.dispose();
    }


    public void facebookLoginSuccess() {
        // Posts only when publishScoreToFacebook is set. The flag is cleared first so a later
        // login success does not post again.
        if (publishScoreToFacebook) {
            publishScoreToFacebook = false;
            goalGame.getFacebookInterface().publishStory("Goal", "",
                    goalGame.getLocalizationManager().getString("twitter_high_score", Long.toString(highScore)),
                    Constants.FACEBOOK_SHARE_TARGET_URL,
                    "http://media.example/achievements/achievement.png");
            mediator.sendShareEvent();
        }
    }

    public void showFacebookLoginButtonIfRequired() {
        // Reveals the button group inside the login panel chosen in loadFacebookLoginPanel, and
        // only while there is no valid Facebook session.
        if (!goalGame.getFacebookInterface().isSessionValid()) {
            Group facebookLoginGroup = ((Group) findActor(facebookPanelGroupName));
            ((Group) facebookLoginGroup.findActor("facebookButtonGroup")).setVisible(true);
        }
    }
}
