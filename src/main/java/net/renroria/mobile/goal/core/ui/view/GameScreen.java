/*
 * Runs one timed penalty-shooting session on a scene2d stage. It builds the scene from the layout,
 * the texture atlases and a goalkeeper definition read from JSON for the current league and level.
 * Each frame it eases the pause time scale, ticks the one-second clock, syncs the ball drawables
 * to the BallModel that the collision World moves, and updates the layered Renderer. A swipe that
 * starts near the ball launches it, and a short correction window follows before the goalkeeper is
 * committed to the hit type chosen by GoalModel; touches elsewhere draw a booster gesture. World
 * and state-machine callbacks update goals, skill points, booster charge, crowd mood and tutorial
 * progress. When the clock runs out, the last cycle's completion computes stars and either offers
 * paid extra time or opens the result screen. The flags shootStarted, goalKeeperStarted,
 * timeEnded, hasLastShoot, boosterInputStarted, pausing and sessionCompleted together decide
 * whether a new shot may start.
 */
package net.renroria.mobile.goal.core.ui.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.google.gson.Gson;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.core.ui.popup.Popup;
import net.renroria.mobile.goal.core.Constants;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.SocialConstants;
import net.renroria.mobile.goal.core.achievement.AchievementContext;
import net.renroria.mobile.goal.core.ball.BallCalculationUtils;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.action.PathAction;
import net.renroria.mobile.goal.core.ball.layer.AbstractBallLayer;
import net.renroria.mobile.goal.core.ball.layer.BallLayerType;
import net.renroria.mobile.goal.core.ball.layer.EmptyLayer;
import net.renroria.mobile.goal.core.ball.layer.GroundLayer;
import net.renroria.mobile.goal.core.ball.layer.HitType;
import net.renroria.mobile.goal.core.ball.layer.LeftInnerBarLayer;
import net.renroria.mobile.goal.core.ball.layer.LeftOuterBarLayer;
import net.renroria.mobile.goal.core.ball.layer.NetLayer;
import net.renroria.mobile.goal.core.ball.layer.RightInnerBarLayer;
import net.renroria.mobile.goal.core.ball.layer.RightOuterBarLayer;
import net.renroria.mobile.goal.core.ball.layer.SpectatorLayer;
import net.renroria.mobile.goal.core.ball.layer.TopInnerBarLayer;
import net.renroria.mobile.goal.core.ball.layer.TopOuterBarLayer;
import net.renroria.mobile.goal.core.ball.layer.World;
import net.renroria.mobile.goal.core.booster.Booster;
import net.renroria.mobile.goal.core.goalkeeper.GoalKeeper;
import net.renroria.mobile.goal.core.goalkeeper.GoalKeeperFactory;
import net.renroria.mobile.goal.core.goalkeeper.GoalKeeperModel;
import net.renroria.mobile.goal.core.input.InputBroadcaster;
import net.renroria.mobile.goal.core.model.AnimationDataModel;
import net.renroria.mobile.goal.core.model.GoalGameModel;
import net.renroria.mobile.goal.core.model.GoalModel;
import net.renroria.mobile.goal.core.model.SafeZoneModel;
import net.renroria.mobile.goal.core.model.SettingsModel;
import net.renroria.mobile.goal.core.model.SkillPointArea;
import net.renroria.mobile.goal.core.progress.model.HighScoreProgressModel;
import net.renroria.mobile.goal.core.render.Layer;
import net.renroria.mobile.goal.core.render.Renderer;
import net.renroria.mobile.goal.core.render.drawable.AdBannerDrawable;
import net.renroria.mobile.goal.core.render.drawable.AnimationDrawable;
import net.renroria.mobile.goal.core.render.drawable.BallEffectDrawable;
import net.renroria.mobile.goal.core.render.drawable.ConfettiParticlesDrawable;
import net.renroria.mobile.goal.core.render.drawable.FansDrawable;
import net.renroria.mobile.goal.core.render.drawable.GoalAnimationDrawable;
import net.renroria.mobile.goal.core.render.drawable.GrassParticlesDrawable;
import net.renroria.mobile.goal.core.render.drawable.NetDrawable;
import net.renroria.mobile.goal.core.render.drawable.RegionDrawable;
import net.renroria.mobile.goal.core.render.drawable.SafeZoneDrawable;
import net.renroria.mobile.goal.core.render.drawable.StageDrawable;
import net.renroria.mobile.goal.core.render.drawable.SwipeDrawable;
import net.renroria.mobile.goal.core.render.drawable.TutorialHandDrawable;
import net.renroria.mobile.goal.core.skillpoint.SkillPointAreaHolder;
import net.renroria.mobile.goal.core.statemachine.CommonState;
import net.renroria.mobile.goal.core.statemachine.GoalStateMachine;
import net.renroria.mobile.goal.core.statemachine.GoalStateType;
import net.renroria.mobile.goal.core.statemachine.UIContext;
import net.renroria.mobile.goal.core.ui.mediator.GameScreenMediator;
import net.renroria.mobile.goal.core.ui.model.AnimatedSprite;
import net.renroria.mobile.goal.core.ui.model.GestureModel;
import net.renroria.mobile.goal.core.ui.model.Sprite;
import net.renroria.mobile.goal.core.ui.widget.BoosterBar;
import net.renroria.mobile.goal.core.ui.widget.ScissorImage;
import net.renroria.mobile.goal.core.util.JsonUtil;
import net.renroria.mobile.goal.core.util.ResolutionUtils;
import net.renroria.mobile.goal.core.util.SpriteHelper;

/**
 * The screen takes raw touches as an InputProcessor, and it receives state changes, ball-world
 * events and goal-animation cues through the three listener interfaces it implements.
 */
public class GameScreen extends RootScreen implements InputProcessor, GoalStateMachine.GoalStateMachineListener, World.WorldListener, GoalAnimationDrawable.GoalAnimationListener {

    /**
     * Parameter keys: the challenged flag arrives with the screen parameters and is copied to the
     * result screen, and the two other keys carry session data to that screen.
     */
    public static final String SCREEN_PARAM_KEY_CHALLENGED = "challenged";
    public static final String SCREEN_PARAM_KEY_NUMBER_OF_USED_BOOSTERS = "numberOfUsedBoosters";
    public static final String SCREEN_PARAM_KEY_OFFER_SHOWN = "offer_shown";

    /**
     * After the FPS sampling settles, an average frame rate below this value turns off the
     * decorative effects in disableSpecialEffects.
     */
    private static final int FPS_PERFORMANCE_THRESHOLD = 45;

    /**
     * The distance, in pixels of the bg_front region, from the top of that image down to the board
     * that carries the banner; loadAdBanner scales it by the drawn height over the region height.
     */
    private static final int HEIGHT_RATIO_OF_AD_BOARD_IN_BG_IMAGE = 152;

    /**
     * checkPerformance needs this many 0.1-second samples, each within 10% of the previous
     * reading, before it makes its single decision. The samples do not have to be consecutive.
     */
    private static final int MIN_STABLE_FPS_CHANGE_COUNT = 30;

    private static final String PREF_SHOOT_TUTORIAL = "shoot";

    /**
     * Seconds after the shot starts during which further dragging still bends the ball path. When
     * it runs out, the goalkeeper is committed either by touchDragged or by render.
     */
    private static final float SHOOT_CORRECTION_DURATION = .25f;

    private Group arrowGroup;

    private Vector2 backgroundPosition;

    private Vector2 backgroundSize;

    private AnimatedSprite ballAnimatedSprite;

    private BallEffectDrawable ballEffect;

    private AnimationDrawable ballHitDrawable;

    private World ballWorld;

    private Batch batch;

    private int boosterAmount;

    private SwipeDrawable boosterInputDrawable;

    private ScissorImage boosterLevel;

    private Popup buySuccessPopup;

    private OrthographicCamera camera;

    /**
     * Front background drawable. loadAdBanner and loadFans read its bounds, so loadBackgrounds
     * must run before both.
     */
    private RegionDrawable cim;

    private TextureAtlas.AtlasRegion cimRegionFront;

    private Sprite cloud1;

    private Sprite cloud2;

    private ConfettiParticlesDrawable confettiParticlesDrawable;

    private Image countDownImage;

    private Booster currentBooster;

    private Image defaultBoosterIcon;

    private BitmapFont defaultFont;

    /**
     * Set while the paid extra-time offer is on screen and cleared when a new countdown starts.
     */
    private boolean displayingLastSecondBuyPopup;

    private Label extraGoalPoint;

    private float extraGoalPointInitialY;

    private Label extraSkillPoint;

    private float extraSkillPointInitialY;

    private Popup failedToBuyPopup;

    private int failedTutorialGestureTryCount;

    private FansDrawable fansDrawable;

    private RegionDrawable fon;

    private Label fpsLabel;

    private TextureAtlas gameScreenAtlas;

    private GoalAnimationDrawable goalAnimation;

    private Sprite goalBackSprite;

    private Sprite goalBarSprite;

    private GoalKeeper goalKeeper;

    private TextureAtlas goalKeeperAtlas;

    /**
     * Horizontal gap, 40 reference units scaled by the size multiplier, that keeps the goalkeeper
     * short of the ball when the shot is not meant to be saved.
     */
    private float goalKeeperMissedPixel;

    private GoalKeeperModel goalKeeperModel;

    private GoalModel goalModel;

    private Label goalPoint;

    private GoalStateMachine goalStateMachine;

    private RegionDrawable golgeCerceve;

    private float golgeCerceveSize;

    private GrassParticlesDrawable grassParticle;

    private TutorialHandDrawable handDrawable;

    /**
     * Normalized, unscaled copies of the goal and net rectangles, taken once in initializeScreen
     * so that setGoalScale always scales from the original size and never compounds earlier
     * scaling.
     */
    private Rectangle initialGoalRectangle;

    private Rectangle initialNetRectangle;

    private float initialPauseX;

    private float initialPenaltyCircleY;

    /**
     * Receives all input once show installs it. loadInputBroadcaster registers this screen and
     * then the stage, and the two swipe drawables are also handed it.
     */
    private InputBroadcaster inputBroadcaster = new InputBroadcaster();

    private boolean isTutorial;

    /**
     * Selected league and goalkeeper ids. They choose the atlas and JSON file names, the start
     * sound and the first-time events.
     */
    private int league = 1, level = 1;

    /**
     * Time in ms, on GoalGame's clock, until which the crowd's excitement does not decay. It can
     * lie in the future because boostFans adds a timeout.
     */
    private long lastBoost;

    private Image lastFive;

    private Group lastSecondBuyPopup;

    private boolean lastSecondBuyPopupShown;

    private long lastTick;

    private Image lightBack;

    private NetDrawable netDrawable;

    /**
     * Net and goal bounds in 768-wide reference coordinates. initializeScreen replaces both with
     * normalized rectangles, and setGoalScale later resizes them in place.
     */
    private Rectangle netRectangle = new Rectangle(104, 640, 560, 183);

    private Rectangle goalRectangle = new Rectangle(88, 640, 592, 199);

    /**
     * pauseMenuOpened means the time-scale ramp is active. pausing is the target: true ramps down
     * to a full pause, false ramps back up to 1.
     */
    private boolean pauseMenuOpened;

    private Group pausePanel;

    private boolean pausing;

    private RegionDrawable penaltyCircle;

    private float penaltyCircleHeight;

    private float penaltyCircleWidth;

    private boolean performanceCheckCompleted;

    private int previousFPS;

    private float previousX;

    private float previousY;

    private ClickListener redButtonListener;

    private Renderer renderer;

    private ResolutionHelper resolutionHelper;

    private boolean restarting;

    private SafeZoneDrawable safeZoneDrawable;

    private Image selectedBoosterIcon;

    private int sequentialNonSkillGoal;

    private boolean sessionCompleted;

    private ShapeRenderer shapeRenderer;

    /**
     * Radius of the circle around the ball's start position where a touch must begin to count as a
     * shot. It is also the upward drag distance that fires the shot.
     */
    private float shootCircleRadius;

    private Label skillPoint;

    private RegionDrawable skyDrawable;

    private Sprite skyEffect;

    private Image speechImage;

    private SpriteHelper spriteHelper;

    private Group starTutorialGroup;

    private SwipeDrawable swipeDrawable;

    private Label time;

    /**
     * Adds up GoalGame's delta only when a drag event arrives after the shot started, so the
     * correction window measures drag activity rather than wall time.
     */
    private float timeAfterShootStarted;

    private Label timePlusFive;

    private float timePlusInitialY;

    private GoalGame goalGame;

    private GameScreenMediator mediator;

    private Sprite topGolge;

    private long touchDownTime, touchUpTime;

    private boolean touchedInShootingCircle;

    private Actor tutorialBG;

    private Label tutorialDescription;

    private Actor tutorialContainer;

    private Button tutorialSkip;

    private Label tutorialTitle;

    /**
     * Upward drag distance in screen pixels since touch-down; screen y grows downward, so a
     * positive value means the finger moved up.
     */
    private float yDragAmount;

    private Bus uIBus;

    private GoalGameModel goalGameModel;

    private SkillPointAreaHolder skillPointAreaHolder;

    private Vector2 touchDownPoint = new Vector2();

    private Vector2 touchUpPoint = new Vector2();

    /**
     * True while a booster gesture that began outside the shooting circle is being drawn; it
     * blocks shooting until touchUp evaluates the gesture.
     */
    private boolean boosterInputStarted = false;

    private boolean countDownEnded = false;

    /**
     * startCountdown sets this to 4 because timeTick decrements before it displays, so the first
     * visible digit is 3.
     */
    private int countDown = 3;

    /**
     * Per-shot and end-of-time flags. hasLastShoot allows one more shot after timeEnded if the
     * clock ran out before the goalkeeper was committed.
     */
    private boolean shootStarted = false, goalKeeperStarted = false, timeEnded = false, hasLastShoot = false;

    /**
     * Remaining seconds. It is reduced to zero by timeTick, raised by 5 through checkScoreBonuses,
     * and set to 25 after a bought extension.
     */
    private int timeLeft = 75;

    /**
     * Extra ball size factor multiplied into every ball-related drawable and into the hit radius
     * in startGoalKeeper; setBallScale changes it.
     */
    private float ballScale = 1.0f;

    /**
     * Crowd excitement, clamped by boostFans and updateUIModel to the range 0.3 to 1 and passed to
     * FansDrawable as the share of standing fans.
     */
    private float fanBoost = .1f;

    private int totalStar = 0;

    private boolean debug = false;

    /**
     * Displayed scores, which climb toward the model's counts a step per frame instead of jumping.
     */
    private int visibleGoalScore = 0, visibleSkillScore = 0;

    private boolean inited = false;

    private int tutorialTry = 0;

    private boolean skillPointEventSent = false;

    private boolean purchaseInProgress = false;

    private boolean gameEnded = false;

    private TutorialState tutorialState = TutorialState.FIRST_SHOOT;

    /**
     * Five hint markers at the net edges. They show skill-point values during the tutorial and
     * reappear after runs of goals without skill points.
     */
    private Sprite[] tutorialSkillPointSprites = new Sprite[5];

    /**
     * Counters used only by checkPerformance: the stable-sample count and the time gathered toward
     * the next 0.1-second sample.
     */
    private int stableFpsChangeCount = 0;

    private float totalTimeForFPSCheck = 0;

    /**
     * Request for render to rebuild the goalkeeper, models and state machine on its next frame.
     */
    private boolean finishedSession = false;

    /**
     * Seconds, on GoalGame's delta, since the current shot started. render uses it to commit the
     * goalkeeper even when no drag events arrive.
     */
    private float ballPositionChangeDuration = 0;

    /**
     * 1 when the last setGoalScale call grew either axis, -1 when it shrank, 0 when the scale was
     * unchanged.
     */
    private int goalExtendStatus = 0;

    private float prevScaleX = 1, prevScaleY = 1;

    /**
     * The Bus uses ThreadEnforcer.ANY, so events may be posted from any thread; it is later handed
     * to the goalkeeper factory.
     */
    public GameScreen(GoalGame game, GameScreenMediator mediator, Map<String, Object> params) {
        super(game, mediator, params);
        this.goalGame = game;
        this.mediator = mediator;
        this.uIBus = new Bus(ThreadEnforcer.ANY);
        this.goalGameModel = game.getGoalGameModel();
        this.skillPointAreaHolder = new SkillPointAreaHolder();
    }

    public float getBallScale() {
        return ballScale;
    }

    @Override
    public void onStageReloaded() {

    }

    /**
     * Samples the frame rate every 0.1 s of delta. A sample counts as stable when it differs from
     * the previous reading by under 10% of the current one; for example 60 against 58 differs by
     * 2, under 6, so it counts. When the count reaches MIN_STABLE_FPS_CHANGE_COUNT, the check
     * completes once, and a frame rate below 45 at that moment disables effects. Sampling
     * continues until then.
     */
    private void checkPerformance(float delta) {
        if (!performanceCheckCompleted) {
            int currentFps = Gdx.graphics.getFramesPerSecond();
            totalTimeForFPSCheck += delta;
            if (totalTimeForFPSCheck >= .1) {
                totalTimeForFPSCheck = 0;
                // The decision is made on the sample after the thirtieth stable one, using that
                // sample's frame rate.
                if (stableFpsChangeCount == MIN_STABLE_FPS_CHANGE_COUNT) {
                    performanceCheckCompleted = true;
                    if (currentFps < FPS_PERFORMANCE_THRESHOLD) {
                        disableSpecialEffects();
                    }
                }

                // The first sample has no reading to compare against, so it only records
                // previousFPS.
                if (previousFPS != 0) {
                    int fpsDiff = Math.abs(currentFps - previousFPS);
                    if (fpsDiff < currentFps * .1) {
                        stableFpsChangeCount++;
                    }
                }
                previousFPS = currentFps;
            }
        }
    }

    /**
     * Drawables are removed by the names given when they were loaded, so those setName calls must
     * stay in step with these removals. The sprites are also hidden, which stops updateUIModel
     * from moving them.
     */
    private void disableSpecialEffects() {
        netDrawable.disableEffect();
        renderer.removeDrawable(ballEffect.getName());
        confettiParticlesDrawable.setVisible(false);
        skyEffect.setVisible(false);
        cloud1.setVisible(false);
        cloud2.setVisible(false);
        renderer.removeDrawable(confettiParticlesDrawable.getName());
        renderer.removeDrawable(skyEffect.getName());
        renderer.removeDrawable(cloud1.getName());
        renderer.removeDrawable(cloud2.getName());
        fansDrawable.disableFlash();
    }

    /**
     * Per-frame driver. It runs the pause ease first, then the tutorial hand, the clock, any
     * pending rebuild, the fallback goalkeeper start, the model and drawable sync, the renderer,
     * debug overlays, the asset loading step and the lives popup.
     */
    @Override
    public void render(float delta) {
        checkPerformance(delta);

        // The ramp uses real frame time, not the scaled time, so it finishes even as the scale
        // nears zero. At a rate of 2 per second, going from 1 to 0 takes about half a second, and
        // only then is the game paused.
        if (pauseMenuOpened) {
            if (pausing) {
                if (!goalGame.isPaused()) {
                    float timeScale = GoalGame.getTimeScale();
                    timeScale -= Gdx.graphics.getDeltaTime() * 2;
                    if (timeScale < 0) {
                        timeScale = 0;
                        goalGame.pauseGame();
                    }
                    GoalGame.setTimeScale(timeScale);
                }
            } else {
                // Resuming the game first lets scaled time flow again. pauseMenuOpened is cleared
                // only once the scale is back at 1, which ends the ramp.
                if (GoalGame.getTimeScale() < 1) {
                    goalGame.resumeGame();
                    float timeScale = GoalGame.getTimeScale();
                    timeScale += Gdx.graphics.getDeltaTime() * 2;
                    if (timeScale > 1) {
                        timeScale = 1;
                        pauseMenuOpened = false;
                    }
                    GoalGame.setTimeScale(timeScale);
                }
            }
        }


        //check if tutorial hand has to be shown.
        checkHandGesture();

        // The clock ticks once per 1000 ms of GoalGame time. The tutorial never ticks, so there
        // countDownEnded stays false and no time limit applies; isShootEnabled lets tutorial shots
        // through anyway.
        if (!isTutorial && GoalGame.getTimeMS() - lastTick > 1000) {
            lastTick = GoalGame.getTimeMS();
            timeTick();
        }
        // The rebuild runs inside render, between frames. Old goalkeeper handlers are rolled back
        // first, then loadGameObjects creates fresh models, the new ball model gets the sprite
        // size, and the state machine restarts.
        if (finishedSession) {
            goalKeeper.rollbackAllEventHandlers();
            loadGameObjects();
            BallModel ball = goalGameModel.getBall();
            ball.setBallWidth(ballAnimatedSprite.getWidth());
            ball.setBallHeight(ballAnimatedSprite.getHeight());
            ball.setShadowY(ball.getShadowY());
            ball.setStartPosition(new Vector2(ResolutionUtils.getNormalizedX(384, resolutionHelper), ResolutionUtils.getNormalizedY(290f, resolutionHelper)));
            goalStateMachine.start();
            finishedSession = false;
        }

        // If the player keeps the finger still after launching, no drag events arrive. This path
        // still commits the goalkeeper once the correction window has passed.
        if (shootStarted) {
            ballPositionChangeDuration += GoalGame.getDeltaTime();
            if (ballPositionChangeDuration > SHOOT_CORRECTION_DURATION && !goalKeeperStarted) {
                startGoalKeeper();
            }
        }

        // The world and the drawables are updated before the renderer, so each frame draws the
        // positions computed for that frame.
        updateUIModel(GoalGame.getDeltaTime());

        renderer.update(GoalGame.getDeltaTime());
        if (debug) {
            drawGameArea();
            drawBallLayer();
            drawSkillPointAreas();
        }
        // Advancing the asset manager each frame lets queued assets keep loading in the background
        // during play.
        game.getAssetsInterface().getAssetMAnager().update();
        updateNoMoreLifePopup(delta);
    }

    /**
     * Debug overlay that outlines every skill-point area in green; it is drawn only while the
     * safe-zone drawable is visible, which happens only in debug.
     */
    private void drawSkillPointAreas() {
        if (safeZoneDrawable.isVisible()) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(Color.GREEN);
            for (SkillPointArea skillPointArea : skillPointAreaHolder.getSkillPointAreaList()) {
                shapeRenderer.rect(skillPointArea.getSkillArea().x, skillPointArea.getSkillArea().y, skillPointArea.getSkillArea().width, skillPointArea.getSkillArea().height);
            }
            shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }

    /**
     * Wires the pause panel. It starts off-screen, shifted left by its own width, and
     * handleBackButton or Resume slides it between that position and initialPauseX.
     */
    private void initializePausePanel() {
        Group pauseGroup = (Group)findActor("pauseGroup");
        pausePanel = (Group) findActor("pausePanel");
        pauseGroup.addActor(pausePanel);
        Actor settingsBG = findActor("pauseBG");
        // Stretches the dim background over the whole screen height, starting half the letterbox
        // below the game area; with a screen height of 1400 and a game area height of 1280 the y
        // is -60.
        settingsBG.setY(-(resolutionHelper.getScreenHeight() - resolutionHelper.getGameAreaBounds().y) / 2f);
        settingsBG.setHeight(resolutionHelper.getScreenHeight());
        initialPauseX = pausePanel.getX();
        pausePanel.setX(initialPauseX - pausePanel.getWidth());

        findButton("soundButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                if (goalGame.getSettingsModel().isSoundOn()) {
                    goalGame.getSettingsModel().setSound(false);
                } else {
                    goalGame.getSettingsModel().setSound(true);
                }
                resetSoundButton();
            }
        });
        findButton("vibrationButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                if (goalGame.getSettingsModel().isVibrationOn()) {
                    goalGame.getSettingsModel().setVibration(false);
                } else {
                    goalGame.getSettingsModel().setVibration(true);
                    // A 500 ms vibration gives instant feedback that vibration is now on.
                    goalGame.vibrate(500);
                }
                resetVibrationButton();
            }
        });
        // Resume only slides the panel out and restores sound. pauseMenuOpened stays true, so
        // render ramps the time scale back up to 1.
        findButton("resumeButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                if (pausing) {
                    pausing = false;
                    pausePanel.clearActions();
                    pausePanel.addAction(Actions.moveTo(initialPauseX - pausePanel.getWidth(), pausePanel.getY(), .5f));
                    goalGame.getAudioManager().playGameNoise();
                    goalGame.getAudioManager().resumeAllSound();
                }
            }
        });
        // The clock area doubles as the pause button.
        findActor("timeGroup").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                handleBackButton();
            }
        });
        findButton("pauseExitButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                // Reports the seconds still left on the clock before leaving for the league
                // screen.
                mediator.sendQuitGameEvent(timeLeft);
                goalGame.switchToLeagueScreen(goalGameModel.getSelectedLeague().getId());

            }
        });
        findButton("resetButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Restarting needs a life. restarting stops unloadAssets from freeing assets the
                // new game screen reuses.
                if (goalGame.getLifeManager().hasLife()) {
                    restarting = true;
                    playButtonSound();
                    goalGame.switchToGameScreen(true);
                } else {
                    displayNoMoreLivesPopup();
                }
            }
        });
        findButton("helpButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                goalGame.switchScreen(GoalGame.ScreenType.HELP, true);
            }
        });
        // Brings both toggle icons in line with the saved settings when the panel is first built.
        resetSoundButton();
        resetVibrationButton();
    }

    /**
     * Replaces the button's up and down drawables with the on or off icons from Common.atlas. The
     * style is shared by both states, so both drawables must be swapped together.
     */
    private void resetVibrationButton() {
        if (goalGame.getSettingsModel().isVibrationOn()) {
            findButton("vibrationButton").getStyle().up = new TextureRegionDrawable(goalGame.getAssets().getTextureAtlas("Common.atlas").findRegion("button_vibration"));
            findButton("vibrationButton").getStyle().down = new TextureRegionDrawable(goalGame.getAssets().getTextureAtlas("Common.atlas").findRegion("button_vibration_hover"));
        } else {
            findButton("vibrationButton").getStyle().up = new TextureRegionDrawable(goalGame.getAssets().getTextureAtlas("Common.atlas").findRegion("button_vibration_closed"));
            findButton("vibrationButton").getStyle().down = new TextureRegionDrawable(goalGame.getAssets().getTextureAtlas("Common.atlas").findRegion("button_vibration_closed_hover"));
        }
    }

    private void resetSoundButton() {
        if (goalGame.getSettingsModel().isSoundOn()) {
            findButton("soundButton").getStyle().up = new TextureRegionDrawable(goalGame.getAssets().getTextureAtlas("Common.atlas").findRegion("button_sound"));
            findButton("soundButton").getStyle().down = new TextureRegionDrawable(goalGame.getAssets().getTextureAtlas("Common.atlas").findRegion("button_sound_hover"));
        } else {
            findButton("soundButton").getStyle().up = new TextureRegionDrawable(goalGame.getAssets().getTextureAtlas("Common.atlas").findRegion("button_sound_closed"));
            findButton("soundButton").getStyle().down = new TextureRegionDrawable(goalGame.getAssets().getTextureAtlas("Common.atlas").findRegion("button_sound_closed_hover"));
        }
    }

    /**
     * When the base class does not handle back, this toggles the pause. Opening a closed menu
     * first forces pausing to false, so the toggle below always starts by pausing: the panel
     * slides in over 0.4 s and sound stops. A second press slides it out and restores sound, and
     * render eases time either way. It returns true in every case, so back never falls through.
     */
    @Override
    public boolean handleBackButton() {
        if (!super.handleBackButton()) {
            if (!pauseMenuOpened)
                pausing = false;
            pauseMenuOpened = true;


            if (pausing) {
                pausing = false;
                pausePanel.clearActions();
                pausePanel.addAction(Actions.moveTo(initialPauseX - pausePanel.getWidth(), pausePanel.getY(), .4f));
                goalGame.getAudioManager().playGameNoise();
                goalGame.getAudioManager().resumeAllSound();
            } else {
                pausing = true;
                pausePanel.clearActions();
                pausePanel.addAction(Actions.moveTo(initialPauseX, pausePanel.getY(), .4f));
                goalGame.getAudioManager().stopGameNoise();
                goalGame.getAudioManager().stopAllSound();
            }
        }
        return true;
    }

    /**
     * The one-time setup runs only on the first show. Later shows, for example returning from
     * Help, only reinstall the input processor and send the show notifications.
     */
    @Override
	public void show() {
		dismissLoadingWidget();
        if (!inited) {
            // Whether this is the tutorial is read before setTutorialPlayed marks it as played, so
            // only the first run ever gets the tutorial.
            isTutorial = !goalGame.getSettingsModel().isTutorialPlayed();
            // Resets the time scale and resumes, because a previous session may have left it at 0
            // in a paused state.
            GoalGame.setTimeScale(1f);
            goalGame.resumeGame();
            inited = true;
            league = goalGame.getGoalGameModel().getSelectedLeague().getId();
            level = goalGame.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().getId();
            resetStats();
            initializeScreen();
            startCountdown();
            goalGame.getSettingsModel().setTutorialPlayed();
            mediator.sendLevelStartEvent(parameters.containsKey(SCREEN_PARAM_KEY_CHALLENGED));
            if (isTutorial) {
                initTutorial();
            } else {
            	// Only real matches cost a life; the tutorial does not.
            	mediator.consumeALife();
                if (league == 1 && level == 2) {
                    goalGame.getAdXInterface().sendFirstTimeEvent("FirstTimeLevel2Start", "", "");
                } else if (league == 2 && level == 1) {
                    goalGame.getAdXInterface().sendFirstTimeEvent("FirstTimeLevel13Start", "", "");
                }
            }
            checkOnStartAchievements();
        }

		// Another screen may have replaced the input processor, so it is restored on every show.
		Gdx.input.setInputProcessor(inputBroadcaster);

        mediator.onScreenShow();
        goalGame.getSessionLogger().append("onScreenShow GameScreen");

        if(isTutorial()) {
        	goalGame.getEventTrackingInterface().onEvent("TutorialStart");
        }

        goalGame.leaguePlayed(league);
	}

    /**
     * Publishes the current leaderboard id as the goalkeeper parameter before session-start
     * achievements are checked.
     */
    private void checkOnStartAchievements() {
        AchievementContext achievementContext = goalGame.getAchievementContext();
        achievementContext.updateParameter("goalKeeperId", goalGameModel.getCurrentLeaderboardId());
        goalGame.getAchievementManager().checkOnSessionStartAchievements();
    }

    /**
     * Shows the tutorial overlay with the first step's texts and hides the HUD groups. It turns
     * the progress manager off until completeTutorial or dispose turns it back on.
     */
    private void initTutorial() {
        tutorialBG = findActor("tutorialBG");
        tutorialBG.setWidth(Gdx.graphics.getWidth());
        tutorialBG.setVisible(true);
        tutorialSkip = findButton("tutorialSkipButton");
        tutorialSkip.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonSound();
                checkTutorialState(true);
            }
        });
        tutorialContainer = findActor("tutorialContainer");
        tutorialContainer.setVisible(true);
        tutorialTitle = findLabel("tutorialTitle");
        tutorialDescription = findLabel("tutorialDescription");
        tutorialTitle.setText(goalGame.getLocalizationManager().getString("help1_title"));
        tutorialDescription.setText(goalGame.getLocalizationManager().getString("help1_description"));

        goalGame.getProgressManager().setEnabled(false);

        findActor("timeGroup").setVisible(false);
        findActor("goalGroup").setVisible(false);
        findActor("skillGroup").setVisible(false);
        findActor("boosterGroup").setVisible(false);
    }

    /**
     * Restarts the 3-2-1 countdown, both at session start and after bought extra time. lastTick is
     * reset so the first digit appears a full second later, and the image starts at scale 0 until
     * timeTick pops it in.
     */
    private void startCountdown() {
        countDown = 4;
        countDownEnded = false;
        displayingLastSecondBuyPopup = false;
        sessionCompleted = false;
        countDownImage.setVisible(true);
        countDownImage.addAction(Actions.scaleTo(0, 0));
		lastTick = GoalGame.getTimeMS();
    }

    /**
     * The build order matters. The atlas must load before SpriteHelper, the Renderer before any
     * addDrawable, and the rectangles must be normalized before the safe zones and goal drawables.
     * loadGameObjects must run before loadBallAnimation, which reads the ball model, and the ball
     * size set there must exist before shootCircleRadius is computed.
     */
    private void initializeScreen() {
        gameScreenAtlas = game.getAssetsInterface().getTextureAtlas("GameScreen.atlas");

        goalGame.getBoosterManager().fillEnabledBoosterList();

        // The goalkeeper atlas is picked by ids; league 2, level 3 loads "spine/2_3.atlas".
        String fileName = "spine/" + league + "_" + level + ".atlas";
        goalKeeperAtlas = goalGame.getAssetsInterface().getTextureAtlas(fileName);
        loadHelpers();
        setCamera();
        loadRenderers();

        loadLastSecondBuyPopup();
        loadLastSecondBuyResultPopups();
        fpsLabel = findLabel("fpsLabel");
        fpsLabel.setVisible(goalGame.getBuildInfo().isDebug());
        this.time = findLabel("time");
        this.lastFive = findImage("lastFive");
        this.lastFive.setOrigin(lastFive.getWidth() / 2, lastFive.getHeight() * .6f);
        this.timePlusFive = findLabel("timePlusFive");
        this.timePlusFive.addAction(Actions.alpha(0));
        this.timePlusFive.setOrigin(timePlusFive.getWidth() / 2, timePlusFive.getHeight() / 2);
        this.timePlusInitialY = timePlusFive.getY();
        this.skillPoint = findLabel("skillPoint");
        this.extraSkillPoint = findLabel("extraSkillPoint");
        this.extraSkillPoint.addAction(Actions.alpha(0));
        this.extraSkillPointInitialY = extraSkillPoint.getY();
        this.goalPoint = findLabel("goalPoint");
        this.extraGoalPoint = findLabel("extraGoalPoint");
        this.extraGoalPoint.addAction(Actions.alpha(0));
        this.extraGoalPointInitialY = extraGoalPoint.getY();
        this.speechImage = findImage("speechImage");
        this.speechImage.setOrigin(speechImage.getWidth() * .2f, 0);
        this.speechImage.setScale(0);
        this.boosterLevel = (ScissorImage) findActor("boosterLevel");
        this.defaultBoosterIcon = findImage("defaultBoosterIcon");
        this.selectedBoosterIcon = findImage("selectedBoosterIcon");
        this.selectedBoosterIcon.setOrigin(selectedBoosterIcon.getWidth() / 2, selectedBoosterIcon.getHeight() / 2);
        this.selectedBoosterIcon.addAction(Actions.scaleTo(0, 0));

        this.arrowGroup = (Group) findActor("arrowGroup");
        this.arrowGroup.setOrigin(arrowGroup.getWidth() / 2, arrowGroup.getHeight() / 2);

        this.countDownImage = findImage("countDown");
        this.countDownImage.setOrigin(countDownImage.getWidth() / 2, countDownImage.getHeight() / 2);

        // Converts both reference rectangles to screen space and keeps unscaled copies for
        // setGoalScale.
        netRectangle = ResolutionUtils.getNormalizedRect(netRectangle, resolutionHelper);
        initialNetRectangle = new Rectangle(netRectangle);
        goalRectangle = ResolutionUtils.getNormalizedRect(goalRectangle, resolutionHelper);
        initialGoalRectangle = new Rectangle(goalRectangle);

        initSkillPointScoreSprites();

        loadSafeZoneDrawable(shapeRenderer, netRectangle, goalRectangle);
        loadGoalDrawables();
        loadGameObjects();
        goalStateMachine.start();

        defaultFont = game.getAssetsInterface().getFont("26pt_green.fnt");
        loadBallAnimation();

        goalKeeperMissedPixel = 40f * resolutionHelper.getSizeMultiplier();

        loadSwipeControl();
        loadParticleEffect();
        loadInputBroadcaster();
        loadBoosters();
        // Fits an 800x1280 reference background to the screen; loadBackgrounds scales every
        // background layer from this size.
        backgroundSize = resolutionHelper.calculateBackgroundSize(800, 1280);
        backgroundPosition = resolutionHelper.calculateBackgroundPosition(800, 1280);
        loadBackgrounds(backgroundSize, backgroundPosition);

        loadAdBanner();
        loadFans();

        // With a ball width of 100 the shooting circle radius is 150.
        this.shootCircleRadius = goalGameModel.getBall().getBallWidth() * 1.5f;

        loadSkillPointAreas();

        handDrawable = new TutorialHandDrawable(goalGame.getAssetsInterface().getTextureAtlas("Common.atlas"), goalGame.getResolutionHelper());
        renderer.addDrawable(handDrawable);
        // Wraps the scene2d stage in a drawable, so the HUD is drawn in the Renderer's layer order
        // alongside the game sprites.
        renderer.addDrawable(new StageDrawable(stage));
        goalAnimation = new GoalAnimationDrawable(Layer.STAGE_BELOW);
        goalAnimation.loadGoalAnimation(resolutionHelper);
        goalAnimation.setListener(this);
        renderer.addDrawable(goalAnimation);
        initializePausePanel();
    }

    private void loadAdBanner() {
        // The banner's y is the top of cim minus 152 region pixels scaled to drawn size, and its
        // scale is cim height over region height. For a drawn height of 600 from a 400-pixel
        // region, that is 1.5, so the banner sits 228 below the top.
        AdBannerDrawable adBanner = new AdBannerDrawable(Layer.AD_BANNER, gameScreenAtlas.findRegion("peak_logo"), 10, cim.getY() + cim.getHeight() - ((HEIGHT_RATIO_OF_AD_BOARD_IN_BG_IMAGE * cim.getHeight()) / cimRegionFront.getRegionHeight()), cim.getHeight() / cimRegionFront.getRegionHeight());
        renderer.addDrawable(adBanner);
    }

    /**
     * Giving up after a failed purchase closes every popup and ends the session on the result
     * screen.
     */
    private void closeFailedToBuyPopup() {
        popupManager.hideAll();
        switchToGameResultScreen();
    }

    /**
     * Try again hides only the failure popup and starts a new purchase flow for the same item.
     */
    private void tryAgainButtonClicked() {
        popupManager.hide(failedToBuyPopup);
        startPurchaseFlow(Constants.SKU_TYPE.LAST_SECOND);
    }

    /**
     * After a successful purchase, the player gets 25 more seconds. handleBackButton runs the same
     * pause toggle as the back key, and a new countdown starts; timeTick clears timeEnded when
     * that countdown finishes.
     */
    private void playButtonClicked() {
        popupManager.hideAll();
        timeLeft = 25;
        time.setText("" + timeLeft);
        handleBackButton();
        startCountdown();
    }

    /**
     * Builds the two purchase-result popups. The success text is formatted with the same 25
     * seconds that playButtonClicked grants.
     */
    private void loadLastSecondBuyResultPopups() {
        failedToBuyPopup = popupManager.get(stage, "popup/FailedToBuyLastChancePopup.xml", true, false, 0);
        failedToBuyPopup.setClickListener("closeButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                closeFailedToBuyPopup();
            }
        });
        failedToBuyPopup.setClickListener("tryAgainButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                tryAgainButtonClicked();
            }
        });

        buySuccessPopup = popupManager.get(stage, "popup/TakeYourTimePopup.xml", true, false, 0);
        Label buySuccessPopupLabel = (Label) buySuccessPopup.getActor("takeYourTimeDescription");
        buySuccessPopupLabel.setText(goalGame.getLocalizationManager().getString("takeYourTimeDescription", 25));
        buySuccessPopup.setClickListener("closeButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonClicked();
            }
        });
        buySuccessPopup.setClickListener("playButton", new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                playButtonClicked();
            }
        });

        // Stretches the dim layer to the full window and shifts it back by the game area offset,
        // so it also covers the letterbox margins.
        Image transparentBgOfLastSecondPopup = findImage("transparentBgOfLastSecondPopup");
        transparentBgOfLastSecondPopup.setWidth(goalGame.getWidth());
        transparentBgOfLastSecondPopup.setHeight(goalGame.getHeight());
        transparentBgOfLastSecondPopup.setX(-goalGame.getResolutionHelper().getGameAreaPosition().x);
        transparentBgOfLastSecondPopup.setY(-goalGame.getResolutionHelper().getGameAreaPosition().y);
    }

    /**
     * Looks up the extra-time offer group, shows the store price when the item is known, and wires
     * buy and close.
     */
    private void loadLastSecondBuyPopup() {
        lastSecondBuyPopup = (Group) findActor("lastSecondPopup");
        lightBack = (Image) lastSecondBuyPopup.findActor("backLight");
        lightBack.setOrigin(lightBack.getWidth() / 2, lightBack.getHeight() / 2);
        IabItem iabItem = (IabItem) goalGame.getPurchaseItems().get(Constants.SKU_TYPE.LAST_SECOND.getSku());
        TextButton buyButton = (TextButton) lastSecondBuyPopup.findActor("buyButton");
        if (iabItem != null) {
            buyButton.setText(iabItem.getPrice());
        }
        buyButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                buyLastSecondChance();
                mediator.sendOfferPopupAcceptedEvent();
            }
        });

        lastSecondBuyPopup.findActor("closeButton").addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Closing is ignored while a purchase is in progress, so the result screen cannot
                // open before the purchase outcome arrives.
                if (purchaseInProgress) {
                    log.d("Waiting for purchase flow to finish");
                } else {
                    closeLastSecondChancePopup();
                    switchToGameResultScreen();
                    mediator.sendOfferPopupCanceledEvent();
                }

            }
        });

        // Each pass turns the glow by delta/6 of a full turn backwards, one full turn every 6
        // seconds. act returns true to finish the pass, and forever starts it again.
        lastSecondBuyPopup.findActor("backLight").addAction(Actions.forever(new Action() {
            @Override
            public boolean act(float delta) {
                lightBack.rotateBy((delta / 6f) * -360);
                return true;
            }
        }));
    }

    /**
     * Marks the offer as shown for this session; isLastSecondBuyPopupShown reports that flag to
     * endTime and the result screen. The popup scales in from 0 about its back image's centre, and
     * the text names the goals still needed and the star they would earn.
     */
    private void showLastSecondBuyPopup() {
        displayingLastSecondBuyPopup = true;
        lastSecondBuyPopupShown = true;
        findImage("transparentBgOfLastSecondPopup").setVisible(true);
        Actor popupBackImage = lastSecondBuyPopup.findActor("popupBack");
        lastSecondBuyPopup.setScale(0);
        lastSecondBuyPopup.setOrigin(popupBackImage.getWidth() / 2, popupBackImage.getHeight() / 2);
        lastSecondBuyPopup.setVisible(true);
        Label needMoreGoalsLabel = (Label) lastSecondBuyPopup.findActor("needMoreGoals");
        needMoreGoalsLabel.setText(goalGame.getLocalizationManager().getString("needMoreGoals", getRequiredGoalCount(), getToBeGainedStarCount()));
        Label buyButtonDescriptionLabel = (Label) lastSecondBuyPopup.findActor("buyButtonDescription");
        buyButtonDescriptionLabel.setText(goalGame.getLocalizationManager().getString("buyButtonDescription", 25));
        ((Label) lastSecondBuyPopup.findActor("additionalTimeLabel")).setText("25");
        lastSecondBuyPopup.addAction(Actions.scaleTo(1, 1, 1.5f, Interpolation.elasticOut));
    }

    /**
     * purchaseInProgress is cleared only after the 0.6 s shrink ends, so close stays blocked until
     * the popup is gone.
     */
    private void closeLastSecondChancePopup() {
        findImage("transparentBgOfLastSecondPopup").setVisible(false);
        lastSecondBuyPopup.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.6f, Interpolation.swingIn), Actions.run(new Runnable() {
            @Override
            public void run() {
                purchaseInProgress = false;

            }
        })));

    }

    /**
     * The flag is set before the flow starts, so the close button is already locked if the store
     * answers quickly.
     */
    private void buyLastSecondChance() {
        purchaseInProgress = true;
        startPurchaseFlow(Constants.SKU_TYPE.LAST_SECOND);
    }

    @Override
    public void onLastSecondBuySuccess() {
        // Clearing gameEnded lets the final whistle play again when the extended time runs out.
        gameEnded = false;
        closeLastSecondChancePopup();
        popupManager.showWithPriority(buySuccessPopup);
    }

    @Override
    public void displayPurchaseFailurePopup(Constants.SKU_TYPE skuType) {
        log.d("Display golden bonus popup");
        // The failure popup opens with priority and unlocks the offer's close button again.
        dismissLoadingWidget();
        popupManager.showWithPriority(failedToBuyPopup);
        purchaseInProgress = false;
    }

    /**
     * Every child of skillPointAreaGroup in the layout must be a SkillPointArea actor; the cast
     * fails for any other actor.
     */
    private void loadSkillPointAreas() {
        Group skillPointAreaGroup = (Group) findActor("skillPointAreaGroup");
        for (Actor skillPointAreaActor : skillPointAreaGroup.getChildren()) {
            SkillPointArea skillPointArea = (SkillPointArea) skillPointAreaActor;
            skillPointAreaHolder.addSkillPointArea(skillPointArea);
        }
    }

    /**
     * Starts with no booster selected; with boosterAmount at 0, updateBooster only resets the
     * booster icons and arrows.
     */
    private void loadBoosters() {
        goalGame.getBoosterManager().initializeBoosters(this);
        currentBooster = null;
        updateBooster();
    }

    /**
     * Scales every background region by the fitted height over the 1280 reference height. The sky
     * and the back layer are aligned to the top and the front layer to the bottom; for a height of
     * 1920, a 600-pixel sky becomes 900 high with y = position.y + 1020.
     */
    private void loadBackgrounds(Vector2 backgroundSize, Vector2 backgroundPosition) {
        TextureAtlas.AtlasRegion sky = gameScreenAtlas.findRegion("gokyuzu_mavi");
        float backgroundScale = backgroundSize.y / 1280;
        float height = (backgroundSize.y * sky.getRegionHeight()) / 1280;

        skyDrawable = new RegionDrawable(Layer.ENVIRONMENT, sky, backgroundPosition.x, (-height + backgroundSize.y) + backgroundPosition.y, backgroundSize.x, height);
        renderer.addDrawable(skyDrawable);

        skyEffect = new Sprite(gameScreenAtlas.findRegion("isik_arka"));
        skyEffect.setSize(skyEffect.getWidth(), skyEffect.getHeight());
        skyEffect.setOrigin(skyEffect.getWidth() / 2, skyEffect.getHeight() / 2);
        skyEffect.setLayer(Layer.ENVIRONMENT);
        skyEffect.setPosition(skyDrawable.getX() + skyDrawable.getWidth() / 2, skyDrawable.getY() + skyDrawable.getHeight() / 2);
        skyEffect.setName("SkyEffect");
        renderer.addDrawable(skyEffect);
        cloud1 = new Sprite(gameScreenAtlas.findRegion("bulut_a"));
        cloud1.setSize(cloud1.getWidth() * backgroundScale, cloud1.getHeight() * backgroundScale);
        cloud1.setLayer(Layer.ENVIRONMENT);
        // Each cloud starts at a random height in the upper half of the sky; updateUIModel picks a
        // new one whenever a cloud wraps around.
        cloud1.setPosition(skyDrawable.getX(), (float)(skyDrawable.getY() + skyDrawable.getHeight() * (0.5 + Math.random() * .5)));
        cloud1.setName("Cloud1");
        renderer.addDrawable(cloud1);
        cloud2 = new Sprite(gameScreenAtlas.findRegion("bulut_b"));
        cloud2.setSize(cloud2.getWidth() * backgroundScale, cloud2.getHeight() * backgroundScale);
        cloud2.setLayer(Layer.ENVIRONMENT);

        cloud2.setPosition(skyDrawable.getX() + skyDrawable.getWidth() / 2, (float)(skyDrawable.getY() + skyDrawable.getHeight() * (0.5 + Math.random() * .5)));
        cloud2.setName("Cloud2");
        renderer.addDrawable(cloud2);

        TextureAtlas.AtlasRegion regionBack = gameScreenAtlas.findRegion("bg_back");
        cimRegionFront = gameScreenAtlas.findRegion("bg_front");

        height = (backgroundSize.y * regionBack.getRegionHeight()) / 1280;
        fon = new RegionDrawable(Layer.ENVIRONMENT, regionBack, backgroundPosition.x, (-height + backgroundSize.y) + backgroundPosition.y, backgroundSize.x, height);
        cim = new RegionDrawable(Layer.ENVIRONMENT_FRONT, cimRegionFront, backgroundPosition.x, backgroundPosition.y, backgroundSize.x, (backgroundSize.y * cimRegionFront.getRegionHeight()) / 1280);
        renderer.addDrawable(fon);
        renderer.addDrawable(cim);
    }

    /**
     * Registers this screen and the stage with the broadcaster, this screen first.
     */
    private void loadInputBroadcaster() {
        inputBroadcaster.addProcessor(this);
        inputBroadcaster.addProcessor(stage);
    }

    private void loadParticleEffect() {
        ballEffect = new BallEffectDrawable(Layer.PARTICLE, "ball_back", gameScreenAtlas);
        ballEffect.setLayer(Layer.PARTICLE);
        ballEffect.setName("BallParticleFile");
        renderer.addDrawable(ballEffect);
        ballHitDrawable = new AnimationDrawable(Layer.BALL_BACK, gameScreenAtlas, "ball_hit", resolutionHelper.getSizeMultiplier());
        renderer.addDrawable(ballHitDrawable);
    }

    /**
     * The safe-zone overlay starts with no zones until loadGameObjects supplies them, and it stays
     * hidden outside debug. The debug draw methods check its visibility too.
     */
    private void loadSafeZoneDrawable(ShapeRenderer shapeRenderer, Rectangle netRectangle, Rectangle goalRectangle) {
        safeZoneDrawable = new SafeZoneDrawable(shapeRenderer, netRectangle, goalRectangle);
        safeZoneDrawable.setLayer(Layer.STAGE);
        safeZoneDrawable.updateSafeZones(Collections.<SafeZoneModel>emptyList());
        if (!debug) {
            safeZoneDrawable.setVisible(false);
        }
        renderer.addDrawable(safeZoneDrawable);

    }

    /**
     * The batch is the stage's own, so the Renderer and the stage share one batch.
     */
    private void loadRenderers() {
        batch = stage.getBatch();
        shapeRenderer = new ShapeRenderer();
        renderer = new Renderer(batch);
    }

    private void loadHelpers() {
        resolutionHelper = goalGame.getResolutionHelper();
        spriteHelper = new SpriteHelper(resolutionHelper, gameScreenAtlas);
    }

    /**
     * Creates fresh models for a session: a goalkeeper model from the bundled JSON, a goalkeeper
     * drawable, a state machine, a GoalModel and a ball world. It then publishes them on the
     * shared GoalGameModel and resets the goal counters.
     */
    private void loadGameObjects() {
        AnimationDataModel animationDataModel = new AnimationDataModel();
        BallModel ballModel = new BallModel();

        float defaultBallRadius = ResolutionUtils.getNormalizedSize(94f, resolutionHelper);
        ballModel.setDefaultBallRadius(defaultBallRadius);

        // League 1, level 2 reads "data/League1_Level2_GK.json".
        goalKeeperModel = GoalKeeperModel.buildGoalKeeper(JsonUtil.fileToJsonObject("data/" + getGoalKeeperFileName(league, level)),  resolutionHelper);
        goalKeeperModel.refreshStaticObjects(netRectangle);

        // A non-empty file at the same path in external storage replaces the goalkeeper's safe
        // zones; Gson reads it as an array of SafeZoneModel.
        FileHandle updatedSafeListFile = Gdx.files.external("data/" + getGoalKeeperFileName(league, level));
        if (updatedSafeListFile.exists()) {
            String updatedSafeListFileString = updatedSafeListFile.readString();
            if (updatedSafeListFileString.length() > 0) {
                goalKeeperModel.setSafeZoneList(new ArrayList<SafeZoneModel>(Arrays.asList((new Gson()).fromJson(updatedSafeListFileString, SafeZoneModel[].class))));
            }
        }
        goalKeeper = GoalKeeperFactory.createGoalKeeper(this, goalGame, goalKeeperModel, batch, resolutionHelper, animationDataModel, uIBus, stage, renderer, goalGame.getImagePath(), goalKeeperAtlas);
        goalKeeper.setLayer(Layer.GOAL_KEEPER);
        goalKeeper.refreshStaticDrawables();
        renderer.addDrawable(goalKeeper);

        goalStateMachine = new GoalStateMachine();
        generateGoalStateMachine(goalKeeperModel, goalStateMachine);

        // GoalModel is built after any external override, so the safe rectangles and circles use
        // the final zone list.
        goalModel = new GoalModel(resolutionHelper, goalKeeperModel.getSafeZoneList(), goalRectangle, netRectangle);
        goalModel.generateSafeRectangles();
        goalModel.generateSafeZoneCircles();

        safeZoneDrawable.updateSafeZones(goalModel.getSafeZoneList());
        safeZoneDrawable.updateSafeRectangles(goalModel.getSafeZoneRectangleList());

        UIContext uIContext = new UIContext(batch, stage, renderer, resolutionHelper);

        loadBallWorld(ballModel);
        fillBallModel(ballModel);
        goalGameModel.setGoalKeeper(goalKeeper);
        goalGameModel.setGoalKeeperModel(goalKeeperModel);
        goalGameModel.setBall(ballModel);
        goalGameModel.setGoalModel(goalModel);
        goalGameModel.setGoalCount(0);
        goalGameModel.resetSequentialGoalCount();
        goalGameModel.setAnimationDataModel(animationDataModel);

        // The state machine gets the UI context and the model last, after the GoalGameModel
        // setters above, so its states see the new ball and goalkeeper.
        fillGoalStateMachine(uIContext, goalGameModel);
    }

    /**
     * Puts the ball at the reference spot (384, 290) in normalized coordinates. Its shadow starts
     * half the ball height lower.
     */
    private void fillBallModel(BallModel ballModel) {
        Vector2 startPosition = new Vector2(ResolutionUtils.getNormalizedX(384, resolutionHelper), ResolutionUtils.getNormalizedY(290f, resolutionHelper));
        ballModel.setStartPosition(startPosition);
        ballModel.setBallX(startPosition.x);
        ballModel.setBallY(startPosition.y);
        ballModel.setShadowX(startPosition.x);
        ballModel.setShadowY(startPosition.y - ballModel.getBallHeight() / 2);
    }

    /**
     * The World gets the ball model and an empty layer up front, plus layers for the net, the six
     * bar edges, the spectators and the ground. This screen listens for its goal, miss, collision
     * and stop events.
     */
    private void loadBallWorld(BallModel ballModel) {
        ballWorld = new World(ballModel, new EmptyLayer(resolutionHelper), resolutionHelper);
        ballWorld.addLayer(new NetLayer(resolutionHelper));
        ballWorld.addLayer(new LeftInnerBarLayer(resolutionHelper));
        ballWorld.addLayer(new LeftOuterBarLayer(resolutionHelper));
        ballWorld.addLayer(new RightInnerBarLayer(resolutionHelper));
        ballWorld.addLayer(new RightOuterBarLayer(resolutionHelper));
        ballWorld.addLayer(new TopInnerBarLayer(resolutionHelper));
        ballWorld.addLayer(new TopOuterBarLayer(resolutionHelper));
        ballWorld.addLayer(new SpectatorLayer(resolutionHelper));
        ballWorld.addLayer(new GroundLayer(resolutionHelper));
        ballWorld.setListener(this);
    }

    /**
     * Builds states by reflection. Each key of the goalkeeper's state map must be a class name in
     * the statemachine package with a public constructor taking a GoalStateType, and each value
     * must be a name of that enum. A state that cannot be built is logged and left out; the rest
     * still load.
     */
    private void generateGoalStateMachine(GoalKeeperModel goalKeeperModel, GoalStateMachine goalStateMachine) {
        Set<String> stateMapKeySet = goalKeeperModel.getStateMap().keySet();

        for (String key : stateMapKeySet) {
            try {
                Class<?> klass = Class.forName("net.renroria.mobile.goal.core.statemachine." + key);
                Constructor<?> constructor = klass.getConstructor(GoalStateType.class);
                Object state = constructor.newInstance(GoalStateType.valueOf(goalKeeperModel.getStateMap().get(key)));
                goalStateMachine.addState((CommonState) state);
            }
            catch (Exception e) {
                log.e("StateMachine couldn't be created", e);
            }
        }
        goalStateMachine.setBeginningStateType(goalKeeperModel.getStartState());
    }

    private void fillGoalStateMachine(UIContext uIContext, GoalGameModel goalGameModel) {
        goalStateMachine.setuIContext(uIContext);
        goalStateMachine.setGoalGameModel(goalGameModel);
        goalStateMachine.setListener(this);
    }

    /**
     * The fans are scaled by the front background's width over the 800 reference width and placed
     * on the back layer's baseline.
     */
    private void loadFans() {
        fansDrawable = new FansDrawable(Layer.SPECTATOR, gameScreenAtlas, cim.getWidth() / 800);
        fansDrawable.setName("FansDrawable");
        fansDrawable.setY(fon.getY());
        renderer.addDrawable(fansDrawable);
    }

    /**
     * Builds the ball's penalty circle, its shadow, the animated ball, its frame and two particle
     * drawables. The circle is centred on the ball using 95% of its width. Finally it copies the
     * sprite size into the BallModel, which the shooting circle and hit tests read.
     */
    private void loadBallAnimation() {
        TextureAtlas.AtlasRegion penaltyCircleTexture = gameScreenAtlas.findRegion("cim_oyuk");
        penaltyCircleWidth = ResolutionUtils.getNormalizedSize(penaltyCircleTexture.getRegionWidth(), resolutionHelper);
        penaltyCircleHeight = ResolutionUtils.getNormalizedSize(penaltyCircleTexture.getRegionHeight(), resolutionHelper);
        penaltyCircle = new RegionDrawable(Layer.GOAL, penaltyCircleTexture, goalGameModel.getBall().getBallX() - (penaltyCircleWidth * 0.95f) / 2, ResolutionUtils.getNormalizedY(215.0f, resolutionHelper),
                penaltyCircleWidth, penaltyCircleHeight);
        initialPenaltyCircleY = penaltyCircle.getY();
        renderer.addDrawable(penaltyCircle);
        topGolge = spriteHelper.createCentralSprite("top_golge", gameScreenAtlas);
        topGolge.setLayer(Layer.BALL);
        topGolge.setName("TopGolge");
        renderer.addDrawable(topGolge);
        ballAnimatedSprite = new AnimatedSprite(spriteHelper, "indicator/top", gameScreenAtlas);
        // Loads the 11-frame ball animation from "Ball/ball", looping; resetBallSprite loads the
        // same values.
        ballAnimatedSprite.loadAnimation(11, "Ball/ball", gameScreenAtlas, .4f, true);
        ballAnimatedSprite.setPosition(goalGameModel.getBall().getBallX(), goalGameModel.getBall().getBallY());
        ballAnimatedSprite.setLayer(Layer.BALL);
        ballAnimatedSprite.setName("BallDrawable");
        renderer.addDrawable(ballAnimatedSprite);
        grassParticle = new GrassParticlesDrawable(Layer.BALL_BACK, gameScreenAtlas);
        renderer.addDrawable(grassParticle);
        confettiParticlesDrawable = new ConfettiParticlesDrawable(Layer.BALL_BACK, gameScreenAtlas);
        confettiParticlesDrawable.setName("ConfettiDrawable");
        renderer.addDrawable(confettiParticlesDrawable);
        TextureAtlas.AtlasRegion golgeCerceveRegion = gameScreenAtlas.findRegion("Ball/ball_cerceve");
        golgeCerceveSize = ResolutionUtils.getNormalizedSize(golgeCerceveRegion.getRegionWidth(), resolutionHelper);
        golgeCerceve = new RegionDrawable(Layer.BALL_CIRCLE, golgeCerceveRegion, goalGameModel.getBall().getBallX() - ballAnimatedSprite.getWidth() / 2,
                goalGameModel.getBall().getBallY() - ballAnimatedSprite.getHeight() / 2, golgeCerceveSize, golgeCerceveSize);
        golgeCerceve.setName("TopCerceve");
        renderer.addDrawable(golgeCerceve);
        BallModel ball = goalGameModel.getBall();
        ball.setBallWidth(ballAnimatedSprite.getWidth());
        ball.setBallHeight(ballAnimatedSprite.getHeight());
        ball.setShadowY(ball.getShadowY());
        ball.setStartPosition(new Vector2(ResolutionUtils.getNormalizedX(384, resolutionHelper), ResolutionUtils.getNormalizedY(290f, resolutionHelper)));
    }

    /**
     * The net is placed and sized halfway between the net and goal rectangles. Using the reference
     * sizes 183 and 199, it sits 8 above the net's y and is 191 high.
     */
    private void loadGoalDrawables() {
        goalBarSprite = spriteHelper.createGoalBarSprite();
        goalBarSprite.setX(resolutionHelper.getScreenWidth() / 2);
        goalBarSprite.setY(goalRectangle.y);
        goalBackSprite = spriteHelper.createGoalBackSprite();
        goalBackSprite.setX(resolutionHelper.getScreenWidth() / 2);
        goalBackSprite.setY(goalRectangle.y);
        netDrawable = new NetDrawable(Layer.GOAL, gameScreenAtlas);
        netDrawable.setX(Gdx.graphics.getWidth() / 2);
        netDrawable.setY(netRectangle.y + (goalRectangle.height - netRectangle.height) / 2);
        netDrawable.setSize(netRectangle.width + (goalRectangle.width - netRectangle.width) / 2, netRectangle.height + (goalRectangle.height - netRectangle.height) / 2);
        renderer.addDrawable(netDrawable);
        renderer.addDrawable(goalBackSprite);
        renderer.addDrawable(goalBarSprite);
    }

    private void setCamera() {
        camera = (OrthographicCamera) stage.getCamera();
    }

    /**
     * Debug overlay: the ball's target circle and, once known, the goal-line crossing point in
     * orange.
     */
    private void drawBallLayer() {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        if (safeZoneDrawable.isVisible()) {
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(Color.RED);
            shapeRenderer.setColor(Color.BLUE);
            BallModel ball = goalGameModel.getBall();
            shapeRenderer.circle(ball.getBallToX(), ball.getBallToY(), ball.getTargetBallRadius() / 2);
            Vector2 ballGoalLinePosition = ball.getBallGoalLinePosition();
            if (ballGoalLinePosition != null) {
                shapeRenderer.setColor(Color.ORANGE);
                shapeRenderer.circle(ballGoalLinePosition.x, ballGoalLinePosition.y, 4);
            }
            shapeRenderer.end();
        }
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    /**
     * Two trail drawables share the broadcaster: a hidden shot trail whose path is read at launch,
     * and a yellow one shown only while a booster gesture is drawn.
     */
    private void loadSwipeControl() {
        Texture texture = goalGame.getAssetsInterface().getTexture("gradient.png");
        swipeDrawable = new SwipeDrawable(50, texture, camera);
        swipeDrawable.setLayer(Layer.BALL);
        swipeDrawable.setVisible(false);
        swipeDrawable.setInputMultiplexer(inputBroadcaster);
        renderer.addDrawable(swipeDrawable);

        boosterInputDrawable = new SwipeDrawable(100, texture, camera);
        boosterInputDrawable.setLayer(Layer.BALL_FRONT);
        boosterInputDrawable.setInputMultiplexer(inputBroadcaster);
        boosterInputDrawable.setColor(Color.YELLOW);
        boosterInputDrawable.setVisible(false);
        renderer.addDrawable(boosterInputDrawable);
    }

    @Override
    public void resize(int width, int height) {
    }

    /**
     * Per-frame sync. It steps the HUD counters, advances the ball world, copies ball position,
     * scale and rotation to the ball, shadow, frame and particles, and animates the crowd, sky and
     * clouds.
     */
    private void updateUIModel(float delta) {
        if(!isTutorial){
            if(visibleGoalScore < goalGameModel.getGoalCount()) {
                // Math.ceil makes each frame add at least 1 to the shown count: a delta of 0.0167
                // gives ceil(0.33) = 1 and a delta of 0.1 gives 2. The value is then clamped to
                // the real count.
                visibleGoalScore += Math.ceil(delta * 20); // 20 units in one sec
                if(visibleGoalScore > goalGameModel.getGoalCount()) {
                    visibleGoalScore = goalGameModel.getGoalCount();
                }
                goalPoint.setText(Integer.toString(visibleGoalScore));
            }
            if(visibleSkillScore < goalGameModel.getTotalSkillPoints()) {
                visibleSkillScore += Math.ceil(delta * 20); // 20 units in one sec
                if(visibleSkillScore > goalGameModel.getTotalSkillPoints()) {
                    visibleSkillScore = goalGameModel.getTotalSkillPoints();
                }
                skillPoint.setText(Integer.toString(visibleSkillScore));
            }
        }
        // The world moves the ball model first, and the drawables below copy its result for this
        // frame.
        ballWorld.update(delta);
        BallModel ball = goalGameModel.getBall();
        ballAnimatedSprite.setX(ball.getBallX());
        ballAnimatedSprite.setY(ball.getBallY());
        ballAnimatedSprite.setScale(ball.getScale() * ballScale);
        ballAnimatedSprite.setRotation(ball.getRotation());
        // When the ball is not spinning, the animation is held on its current frame.
        if (!ball.isSpinning()) {
            ballAnimatedSprite.lockFrame();
        }
        // A smaller ball keeps its base at the same spot: the penalty circle and shadow rise by
        // half of the height lost. A height of 100 at ballScale 0.5 raises them by 25.
        penaltyCircle.setY(initialPenaltyCircleY + ball.getBallHeight() * (1 - ballScale) / 2);
        topGolge.setX(ball.getShadowX());
        topGolge.setY(ball.getShadowY() + ball.getBallHeight() * (1 - ballScale) * ball.getScale() / 2);
        topGolge.setScale(ball.getScale() * ballScale);
        golgeCerceve.setWidth(ball.getBallWidth() * ball.getScale() * ballScale);
        golgeCerceve.setHeight(ball.getBallHeight() * ball.getScale() * ballScale);
        golgeCerceve.setX(ball.getBallX() - golgeCerceve.getWidth() / 2);
        golgeCerceve.setY(ball.getBallY() - golgeCerceve.getHeight() / 2);
        ballEffect.setBallProperties(ball.getBallX(), ball.getBallY(), ball.getScale() * goalGame.getResolutionHelper().getPositionMultiplier(), ballAnimatedSprite.isVisible());
        if (goalGame.getBuildInfo().isDebug())
            fpsLabel.setText(String.valueOf(Gdx.graphics.getFramesPerSecond()));
        if (currentBooster != null) {
            currentBooster.update();
        }
        safeZoneDrawable.setCircleScale(goalModel.getSafeZoneCircleScale());
        // Once lastBoost has passed, excitement decays by 1/15 per second and never falls below
        // 0.3.
        if (GoalGame.getTimeMS() - lastBoost > 0) {
            fanBoost -= delta / 15;
        }
        if (fanBoost < .3f) {
            fanBoost = .3f;
        }
        fansDrawable.setStandingFanPercent(fanBoost);
        // The sky glow turns 5 degrees per second.
        if (skyEffect.isVisible()) {
            float skyRotation = skyEffect.getRotation() - delta * 5;
            if (skyRotation>360) {
                skyRotation -= 360;
            }
            skyEffect.setRotation(skyRotation);
        }
        // Clouds drift right at 8 and 5 units per second. Once a cloud's x minus its width reaches
        // the sky's right edge, it restarts at the left edge at a new random height.
        if (cloud1.isVisible()) {
            cloud1.setX(cloud1.getX() + delta * 8);
            if (cloud1.getX() - cloud1.getWidth() >= skyDrawable.getWidth() + skyDrawable.getX()) {
                cloud1.setX(skyDrawable.getX());
                cloud1.setY((float)(skyDrawable.getY() + skyDrawable.getHeight() * (0.5 + Math.random() * .5)));
            }
        }

        if (cloud2.isVisible()) {
            cloud2.setX(cloud2.getX() + delta * 5);
            if (cloud2.getX() - cloud2.getWidth() >= skyDrawable.getWidth() + skyDrawable.getX()) {
                cloud2.setX(skyDrawable.getX());
                cloud2.setY((float)(skyDrawable.getY() + skyDrawable.getHeight() * (0.5 + Math.random() * .5)));
            }
        }
        ballEffect.setScale(ballScale);
    }

    /**
     * Debug overlay: the game area in red and the shooting circle in cyan around the ball's start
     * position.
     */
    private void drawGameArea() {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        if (safeZoneDrawable.isVisible()) {
            shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(Color.RED);
            shapeRenderer.rect(resolutionHelper.getGameAreaPosition().x, resolutionHelper.getGameAreaPosition().y, resolutionHelper.getGameAreaBounds().x, resolutionHelper.getGameAreaBounds().y);
            shapeRenderer.setColor(Color.CYAN);

            BallModel ball = goalGameModel.getBall();
            shapeRenderer.circle(ball.getStartPosition().x, ball.getStartPosition().y, shootCircleRadius);
            shapeRenderer.end();
        }
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    @Override
	public void pause() {
	}

    /**
     * Coming back from the background opens the pause menu unless the game is already paused, so
     * play does not resume without the player.
     */
    @Override
	public void resume() {
        if (!goalGame.isPaused())
            handleBackButton();
	}

    /**
     * Switches the progress manager back on in case the tutorial turned it off and never
     * completed.
     */
    @Override
	public void dispose() {
		batch.dispose();
        shapeRenderer.dispose();
        ballEffect.dispose();
        netDrawable.dispose();
        goalAnimation.dispose();
        goalGame.getProgressManager().setEnabled(true);
	}

	/**
	 * Keys, mouse movement and scrolling are not handled here and return false.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

    @Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

    /**
     * Only the first pointer is handled. A touch within shootCircleRadius of the ball's start,
     * after unprojecting to world space, arms a shot. For example, an offset of (100, 80) is 128
     * away, inside a radius of 150. A touch elsewhere starts a booster gesture if the selected
     * booster has a gesture model and is not yet enabled.
     */
    @Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (pointer > 0)
            return false;
        touchedInShootingCircle = false;
        if (!isShootEnabled()) {
            return true;
        }
        touchDownPoint.set(screenX, screenY);
        touchDownTime = GoalGame.getTimeMS();
        Vector3 touchPos = new Vector3();
        touchPos.set(screenX, screenY, 0);
        camera.unproject(touchPos);
        BallModel ball = goalGameModel.getBall();
        float originX = touchPos.x - ball.getStartPosition().x;
        float originY = touchPos.y - ball.getStartPosition().y;
        if (Math.sqrt((originX * originX + originY * originY)) < shootCircleRadius) {
            touchedInShootingCircle = true;
        } else if (currentBooster != null && currentBooster.getGestureModel() != null && !currentBooster.isEnabled()) {
            boosterInputStarted = true;
            boosterInputDrawable.setVisible(true);
        }
        // The booster receives touches outside the circle with y flipped, since screen y grows
        // down and the booster expects it to grow up.
        if (!touchedInShootingCircle && currentBooster != null) {
            currentBooster.touchEvent(screenX, Gdx.graphics.getHeight() - screenY);
        }
        hideHandDrawable();
        return true;
    }

	/**
	 * Drags either go to an enabled booster or drive the shot. Once the finger has moved up by
	 * more than shootCircleRadius, the shot launches from the trail path. For the next
	 * SHOOT_CORRECTION_DURATION, further drag movement bends the ball's control points.
	 */
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
        if (pointer > 0)
            return false;
        hideHandDrawable();
		if (!isShootEnabled()) {
			return true;
		}
        if (!touchedInShootingCircle && currentBooster != null && currentBooster.isEnabled()) {
            currentBooster.touchEvent(x, Gdx.graphics.getHeight() - y);
        } else if (touchedInShootingCircle) {
            // During the tutorial's booster step, the shot is held until the booster has been
            // activated.
            if (isTutorial && tutorialState == TutorialState.BOOSTER && currentBooster != null && !currentBooster.isEnabled()) {
                return true;
            }
            yDragAmount = touchDownPoint.y - y;
			if (yDragAmount > shootCircleRadius && !shootStarted) {
                shootStarted = true;
                touchUpPoint.set(x, y);
                touchUpTime = GoalGame.getTimeMS();
                float dragAreaY = touchDownPoint.y - touchUpPoint.y;
                long touchTime = touchUpTime - touchDownTime;
                goalGameModel.getBall().setSpinning(true);
                ballAnimatedSprite.unlockFrame();
                ballAnimatedSprite.animate();
                // The trail's first element, its last element and the element a quarter of the way
                // along are copied and passed to World.start and the booster in the order shown.
                Array<Vector2> swipePath = swipeDrawable.getPath();
                Vector2 lastPoint = swipePath.first().cpy();
                Vector2 firstPoint = swipePath.get(swipePath.size - 1).cpy();
                Vector2 middlePoint = swipePath.get(swipePath.size / 4).cpy();
                ballWorld.start(dragAreaY, touchTime, firstPoint, middlePoint, lastPoint);
                if (currentBooster != null && currentBooster.isEnabled()) {
                    currentBooster.ballShot(firstPoint, middlePoint, lastPoint);
                }
                grassParticle.reset(ballAnimatedSprite.getX() + ballAnimatedSprite.getWidth() * ballAnimatedSprite.getScaleX() * .5f, ballAnimatedSprite.getY() + ballAnimatedSprite.getHeight() * ballAnimatedSprite.getScaleX() * .5f, ballAnimatedSprite.getScaleX(),
                        (float) Math.atan2(middlePoint.y - firstPoint.y, middlePoint.x - firstPoint.x));
                goalGame.getSettingsModel().setTutorialGestureShown(PREF_SHOOT_TUTORIAL, true);
                for (Sprite sprite : tutorialSkillPointSprites) {
                    sprite.setVisible(false);
                }
                playBallKickSound();
            } else if (shootStarted) {
                timeAfterShootStarted += GoalGame.getDeltaTime();
                if (timeAfterShootStarted < SHOOT_CORRECTION_DURATION) {
                    float xChange = x - previousX;
                    float yChange = previousY - y;
                    ballWorld.applyChangeOnControlPoints(xChange * .66f, yChange * .5f);
                } else if (!goalKeeperStarted) {
                    startGoalKeeper();
                }
            }
            previousX = x;
            previousY = y;
        }
		return true;
	}

    /**
     * Enabled fireball and small-ball boosters have their own kick sounds; every other case plays
     * the normal kick.
     */
    private void playBallKickSound() {
        if (currentBooster != null && currentBooster.isEnabled()) {
            if (currentBooster.getType() == Booster.TYPE_FIREBALL) {
                goalGame.getAudioManager().playShotBallWithFireballBooster();
            } else if (currentBooster.getType() == Booster.TYPE_SMALL_BALL) {
                goalGame.getAudioManager().playShotTennisBallBooster();
            } else {
                goalGame.getAudioManager().playShotBall();
            }
        } else {
            goalGame.getAudioManager().playShotBall();
        }
    }

    public void hideHandDrawable() {
        // The hand stays visible only in the tutorial's booster step while the booster is still
        // inactive and the touch began on the ball; in every other case it is hidden.
        if (!(isTutorial && tutorialState == TutorialState.BOOSTER) || !(isTutorial && currentBooster != null && !currentBooster.isEnabled() && touchedInShootingCircle)) {
            handDrawable.setVisible(false);
        }
    }

    /**
     * Commits the shot's outcome. It computes where the path crosses the goal line from the three
     * control points, moves the shadow to the target layer and asks GoalModel for the hit type
     * using the target radius times ballScale. An enabled booster may take over the result;
     * otherwise the ball, world and goalkeeper target are set from the hit type. Then the state
     * machine advances.
     */
    private void startGoalKeeper() {
        BallModel ball = goalGameModel.getBall();
        swipeDrawable.setVisible(false);
        PathAction currentBallAction = (PathAction) ballWorld.getCurrentBallAction();
        ball.setBallGoalLinePosition(BallCalculationUtils.calculateBallGoalLinePosition(currentBallAction.getBallPathControlPointZero(), currentBallAction.getBallPathControlPointOne(), currentBallAction.getBallPathControlPointTwo()));
        goalKeeperStarted = true;
        AbstractBallLayer targetBallLayer = ballWorld.findBallLayer(ball.getBallToX(), ball.getBallToY());
        ballWorld.updateShadowPositionOfBall(targetBallLayer);
        HitType hitLayer = goalModel.getHitLayer(ball.getBallToX(), ball.getBallToY(), ball.getTargetBallRadius() * ballScale / 2);
        // In the tutorial, shots the goalkeeper would stop count as goals.
        if (isTutorial && hitLayer == HitType.GOAL_KEEPER) {
            hitLayer = HitType.NET;
        }
        if (currentBooster == null || !currentBooster.isEnabled() || !currentBooster.interceptShoot(ballWorld, ball, hitLayer, goalKeeperModel)) {
            ball.setGoal(hitLayer == HitType.NET);
            ball.setHitLayer(hitLayer);
            ballWorld.updateEndingCursorValue(hitLayer);
            decideToGoalkeeperPosition(hitLayer);
        }
        goalStateMachine.applyNext();
        ballAnimatedSprite.setRotation(goalGameModel.getBall().getRotation());
        // Committing a shot after time ran out uses up the last shot.
        if (timeEnded) {
            hasLastShoot = false;
        }

    }

    /**
     * A finished booster gesture is tested when the finger lifts, and the per-touch shot state is
     * cleared.
     */
    @Override
	public boolean touchUp(int x, int y, int pointer, int button) {
        if (boosterInputStarted) {
            boosterInputDrawable.setVisible(false);
            boosterInputStarted = false;
            Array<Vector2> gesture = boosterInputDrawable.getPath();
            testGesture(gesture);
        }
        resetTouchScreenParameters();

		return true;
	}

    private void resetTouchScreenParameters() {
        timeAfterShootStarted = 0;
        yDragAmount = 0;
        swipeDrawable.setVisible(false);
        touchedInShootingCircle = false;
    }

    /**
     * The goalkeeper starts from the screen centre. On a save he goes to the ball's goal-line
     * point. Otherwise he stops goalKeeperMissedPixel short of the ball, toward the centre, but no
     * farther out than 1/8 of the goal width from a post. With the reference goal (x 88, width
     * 592), centre 384 and a gap of 40, a ball at x 150 gives max(190, 162) = 190, or 578 when
     * mirrored.
     */
    private void decideToGoalkeeperPosition(HitType hitLayer) {
        GoalKeeperModel goalKeeperModel = goalGameModel.getGoalKeeperModel();
        int screenCenterX = Gdx.graphics.getWidth() / 2;
        goalKeeperModel.setGoalKeeperX(screenCenterX);
        goalKeeperModel.setGoalKeeperY(Gdx.graphics.getHeight() / 2);

        float ballX = goalGameModel.getBall().getBallGoalLinePosition().x;

        if (hitLayer == HitType.GOAL_KEEPER) {
            goalKeeperModel.setGoalKeeperToX(ballX);
            goalKeeperModel.setGoalKeeperToY(goalGameModel.getBall().getBallGoalLinePosition().y);
        } else {
            float goalWidthPassiveAreaWidth = goalGameModel.getGoalModel().getGoalRectangle().width / 8;
            if (ballX < screenCenterX) {
                goalKeeperModel.setGoalKeeperToX(Math.max(goalKeeperMissedPixel + ballX, goalGameModel.getGoalModel().getGoalRectangle().x + goalWidthPassiveAreaWidth));
            } else {
                goalKeeperModel.setGoalKeeperToX(Math.min(ballX - goalKeeperMissedPixel, goalGameModel.getGoalModel().getGoalRectangle().x + goalGameModel.getGoalModel().getGoalRectangle().width - goalWidthPassiveAreaWidth));
            }
            // In 30% of misses the target is mirrored across the centre, so the goalkeeper dives
            // the wrong way.
            if (Math.random() < .3f) {
                goalKeeperModel.setGoalKeeperToX(screenCenterX + (screenCenterX - goalKeeperModel.getGoalKeeperToX()));
            }
            // The target height is capped at the goal's top edge.
            goalKeeperModel.setGoalKeeperToY(Math.min(goalGameModel.getBall().getBallGoalLinePosition().y, goalRectangle.y + goalRectangle.height));
        }
    }

    /**
     * Runs when a shot's full cycle ends. It shows the hint markers again after three goals
     * without skill points, advances the tutorial, refreshes the booster, goalkeeper objects and
     * safe zones, counts the shot and resets the ball world. If time has ended, it finishes the
     * session.
     */
    @Override
    public void onCycleCompleted() {
        resetTouchScreenParameters();

        if (sequentialNonSkillGoal >= 3 && !timeEnded ) {
            sequentialNonSkillGoal = 0;
            for (Sprite sprite : tutorialSkillPointSprites) {
                sprite.setVisible(true);
            }
        }

        checkTutorialState(false);

        updateBooster();

        goalKeeperModel.refreshStaticObjects(netRectangle);
        goalModel.generateSafeRectangles();
        goalModel.generateSafeZoneCircles();
        safeZoneDrawable.updateSafeZones(goalModel.getSafeZoneList());
        safeZoneDrawable.updateSafeRectangles(goalModel.getSafeZoneRectangleList());
        goalKeeper.refreshStaticDrawables();
        goalGameModel.increaseShootCount();
        resetBallLayers();
        ballAnimatedSprite.stop();
        ballWorld.resetTheWorld();
        ballEffect.fullClear();
        ballEffect.stop();
        if (timeEnded) {
            endTime();
        }
    }

    private void checkTutorialState(boolean skipped) {
        //moves the tutorial to its next step once the current one is accomplished or skipped
        if (isTutorial) {
            // The first step advances once any goal is scored or Skip is pressed, and it reveals
            // the skill-point markers.
            if (tutorialState == TutorialState.FIRST_SHOOT) {
                if (goalGame.getGoalGameModel().getGoalCount() > 0 || skipped) {
                    for (Sprite s : tutorialSkillPointSprites) {
                        s.setVisible(true);
                    }
                    tutorialState = TutorialState.SKILL_POINT;
                    tutorialTitle.addAction(Actions.sequence(Actions.alpha(0, .1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            tutorialTitle.setText(goalGame.getLocalizationManager().getString("help2_title"));

                        }
                    }), Actions.alpha(1, .2f)));
                    tutorialDescription.addAction(Actions.sequence(Actions.alpha(0, .1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            tutorialDescription.setText(goalGame.getLocalizationManager().getString("help2_description"));

                        }
                    }), Actions.alpha(1, .2f)));
                    goalGame.getEventTrackingInterface().onEvent("PointTutorialStart");
                }
            } else if (tutorialState == TutorialState.SKILL_POINT) {
                // A tutorial goal without skill points counts as a failed try. The counter is
                // already 1 after the first failure, so Skip appears then and the markers show
                // again.
                if (goalGame.getGoalGameModel().getTotalSkillPoints() <= 0 && !skipped) {
                    tutorialTry++;
                    if (tutorialTry >= 1) {
                        tutorialSkip.setVisible(true);
                    }
                    for (Sprite s : tutorialSkillPointSprites) {
                        s.setVisible(true);
                    }
                } else {
                    // The booster step fills the bar straight to 100, since addBoost ignores the
                    // tutorial. updateBooster then selects the first active booster.
                    tutorialState = TutorialState.BOOSTER;
                    boosterAmount = 100;
                    boosterLevel.setPercentage(1);
                    tutorialTitle.addAction(Actions.sequence(Actions.alpha(0, .1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            tutorialTitle.setText(goalGame.getLocalizationManager().getString("help3_title"));

                        }
                    }), Actions.alpha(1, .2f)));
                    findActor("boosterGroup").setVisible(true);
                    tutorialDescription.addAction(Actions.sequence(Actions.alpha(0, .1f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            tutorialDescription.setText(goalGame.getLocalizationManager().getString("help3_description"));

                        }
                    }), Actions.alpha(1, .2f)));
                    updateBooster();
                    tutorialTry = 0;
                    tutorialSkip.setVisible(false);
                    goalGame.getEventTrackingInterface().onEvent("BoosterTutorialStart");
                }
            } else if (tutorialState == TutorialState.BOOSTER) {
                if (currentBooster.isEnabled() || skipped) {
                	goalGame.getEventTrackingInterface().onEvent("StarTutorial");
                    displayStarsTutorial();
                }
            } else if (tutorialState == TutorialState.STARS) {
                findActor("stars_tutorial_group").remove();
                completeTutorial();
            }
        }
    }

    /**
     * Builds the stars explanation from StarTutorial.xml, placed right after the pause panel and
     * pinned to the top of the screen. A build failure is only logged, and the tutorial continues.
     * The booster is switched off and its bar emptied.
     */
    private void displayStarsTutorial() {
        tutorialState = TutorialState.STARS;
        try {
            starTutorialGroup = getStageBuilder().buildGroup("StarTutorial.xml");
            addToStageAfterActor(pausePanel, starTutorialGroup);
            starTutorialGroup.setY(Gdx.graphics.getHeight() - starTutorialGroup.getHeight() - getStageBuilder().getResolutionHelper().getGameAreaPosition().y);
            Actor bg = findActor("star_tutorial_bg");
            if (bg != null) {
                bg.setWidth(Gdx.graphics.getWidth());
                bg.setX(-1 * getStageBuilder().getResolutionHelper().getGameAreaPosition().x);
            }
        } catch (Exception e) {
            log.d("Failed to build star tutorial group.");
        }
        findActor("tutorialBG").setVisible(false);
        findActor("tutorialContainer").setVisible(false);
        TextButton skipButton = (TextButton) findActor("tutorialSkipButton");
        skipButton.setVisible(true);
        skipButton.setText(goalGame.getLocalizationManager().getString("ok"));
        arrowGroup.setVisible(false);
        ballEffect.fullClear();
        if (currentBooster != null) {
            currentBooster.disable();
        }
        boosterLevel.setPercentage(0);
    }

    /**
     * Switches to real play. Tutorial scores are cleared and the HUD groups shown. The hint flags
     * for the shot and for the first enabled booster are reset, so both hands appear again during
     * the match.
     */
    private void completeTutorial() {
        isTutorial = false;
        resetStats();

        boosterAmount = 0;
        boosterLevel.setPercentage(0);

        goalGame.getProgressManager().setEnabled(true);

        tutorialBG.setVisible(false);
        tutorialContainer.setVisible(false);

        findActor("timeGroup").setVisible(true);
        findActor("goalGroup").setVisible(true);
        findActor("skillGroup").setVisible(true);
        findActor("boosterGroup").setVisible(true);


        tutorialSkip.setVisible(false);

        arrowGroup.setVisible(false);
        ballEffect.fullClear();
        updateBooster();

        if (starTutorialGroup != null) {
            starTutorialGroup.remove();
        }

        goalGame.getSettingsModel().setTutorialGestureShown(PREF_SHOOT_TUTORIAL, false);
        goalGame.getSettingsModel().setTutorialGestureShown("BOOSTER_" + goalGame.getBoosterManager().getEnabledBoosters().get(0).getClass().getName(), false);
        goalGame.getEventTrackingInterface().onEvent("TutorialEnd");
    }

    /**
     * Places five markers around the net: 60 at the left and right edges at mid-height, 30 at the
     * top centre and 90 at both top corners. All start hidden, and the skill total is zeroed.
     */
    private void initSkillPointScoreSprites() {
        Sprite sprite = spriteHelper.createCentralSprite("indicator/extrapoint_sixty", gameScreenAtlas);
        sprite.setPosition(netRectangle.getX(), netRectangle.getY() + netRectangle.getHeight() / 2);
        sprite.setLayer(Layer.STAGE);
        renderer.addDrawable(sprite);
        sprite.setName("tutorialScore0");
        tutorialSkillPointSprites[0] = sprite;

        sprite = spriteHelper.createCentralSprite("indicator/extrapoint_sixty", gameScreenAtlas);
        sprite.setPosition(netRectangle.getX() + netRectangle.getWidth(), netRectangle.getY() + netRectangle.getHeight() / 2);
        sprite.setLayer(Layer.STAGE);
        renderer.addDrawable(sprite);
        sprite.setName("tutorialScore1");
        tutorialSkillPointSprites[1] = sprite;

        sprite = spriteHelper.createCentralSprite("indicator/extrapoint_thirty", gameScreenAtlas);
        sprite.setPosition(netRectangle.getX() + netRectangle.getWidth() / 2, netRectangle.getY() + netRectangle.getHeight());
        sprite.setLayer(Layer.STAGE);
        renderer.addDrawable(sprite);
        sprite.setName("tutorialScore2");
        tutorialSkillPointSprites[2] = sprite;

        sprite = spriteHelper.createCentralSprite("indicator/extrapoint_ninety", gameScreenAtlas);
        sprite.setPosition(netRectangle.getX(), netRectangle.getY() + netRectangle.getHeight());
        sprite.setLayer(Layer.STAGE);
        renderer.addDrawable(sprite);
        sprite.setName("tutorialScore3");
        tutorialSkillPointSprites[3] = sprite;

        sprite = spriteHelper.createCentralSprite("indicator/extrapoint_ninety", gameScreenAtlas);
        sprite.setPosition(netRectangle.getX() + netRectangle.getWidth(), netRectangle.getY() + netRectangle.getHeight());
        sprite.setLayer(Layer.STAGE);
        renderer.addDrawable(sprite);
        sprite.setName("tutorialScore4");
        tutorialSkillPointSprites[4] = sprite;

        goalGame.getGoalGameModel().setTotalSkillPoints(0);

        for (Sprite s : tutorialSkillPointSprites) {
            s.setVisible(false);
        }

    }

    private void goToNextGoalkeeper() {
        goalGame.getAdmob().showInterstitial();
        renderer.removeDrawable("goalKeeper");
        finishedSession = true;
        resetStats();
        totalStar = 0;
        goalPoint.setText(Integer.toString(goalGameModel.getGoalCount()));
        skillPoint.setText(Integer.toString(goalGameModel.getTotalSkillPoints()));
        addBoost(-100);
        updateBooster();

    }

    /**
     * Zeros every per-session counter on the shared GoalGameModel.
     */
    private void resetStats() {
        goalGameModel.setShootCount(0);
        goalGameModel.setGoalCount(0);
        goalGameModel.resetSequentialGoalCount();
        goalGameModel.setShootOnGoalCount(0);
        goalGameModel.setTotalSkillPoints(0);
    }

    @Override
    public void onStateCompleted(GoalStateType state) {

    }

    /**
     * The ball reappears whenever the state machine becomes ready for a shot.
     */
    @Override
    public void onStateStarted(GoalStateType state) {
        if (state == GoalStateType.READY_TO_SHOOT) {
            showTheBall();
        }
    }

    /**
     * Called when the ball comes to rest. If time is up, the final whistle plays. An enabled
     * booster is spent: achievements are checked, the bar emptied and the booster deselected. A
     * ball that stopped off-target is hidden until the next shot, and the goal-streak bonus is
     * checked.
     */
    @Override
    public void onStopTheWorld(BallLayerType stoppedLayer) {
        if (timeLeft <= 0) {
            onGameEnded();
        }
        if (currentBooster != null && currentBooster.isEnabled()) {
            goalGame.getAchievementContext().updateParameter("boosterAchievementId", currentBooster.getUsedAchievementID());
            goalGame.getAchievementManager().checkOnBoosterUsedAchievements();
            addBoost(-100);
            updateBooster();
        }
        ballPositionChangeDuration = 0;
        shootStarted = false;
        goalKeeperStarted = false;
        ballAnimatedSprite.stop();
        if (stoppedLayer == BallLayerType.EMPTY || stoppedLayer == BallLayerType.SPECTATOR) {
            resetBallLayers();
            hideTheBall();
        }
        checkScoreBonuses();
    }

    /**
     * gameEnded makes the final whistle play only once per ending.
     */
    private void onGameEnded() {
        if (!gameEnded) {
            gameEnded = true;
            goalGame.getAudioManager().playFinalWhistle();
            goalGame.getAudioManager().stopGameNoise();
        }
    }

    /**
     * Every five goals in a row add 5 seconds while time remains, with a "+5" label that rises 50
     * units and fades. The streak resets even when no time can be added.
     */
    private void checkScoreBonuses() {
        if (goalGameModel.getSequentialGoalCount() >= 5) {
            goalGameModel.resetSequentialGoalCount();
            if (timeLeft > 0) {
                timeLeft += 5;
                timePlusFive.addAction(Actions.sequence(Actions.moveTo(timePlusFive.getX(), timePlusInitialY - resolutionHelper.getPositionMultiplier() * 50),
                        Actions.parallel(Actions.moveBy(0, resolutionHelper.getPositionMultiplier() * 50, 1.5f, Interpolation.elasticOut), Actions.alpha(1, 1.5f, Interpolation.elasticOut)), Actions.delay(.1f),
                        Actions.alpha(0, .1f)));
            }
        }
    }

    /**
     * Puts the ball, frame, shadow and particles back on their normal layers after a goal moved
     * them onto the net. The safe-zone circles are regenerated.
     */
    private void resetBallLayers() {
        ballAnimatedSprite.setLayer(Layer.BALL);
        golgeCerceve.setLayer(Layer.BALL_CIRCLE);
        topGolge.setLayer(Layer.BALL_SHADOW);
        ballEffect.setLayer(Layer.PARTICLE);
        renderer.sortDrawables();
        goalModel.generateSafeZoneCircles();
        safeZoneDrawable.updateSafeZones(goalModel.getSafeZoneList());
    }

    public void showTheBall() {
        ballAnimatedSprite.setVisible(true);
        ballEffect.start();
        golgeCerceve.setVisible(true);
        topGolge.setVisible(true);
        ballEffect.fullClear();
    }

    private void hideTheBall() {
        ballAnimatedSprite.setVisible(false);
        golgeCerceve.setVisible(false);
        topGolge.setVisible(false);
    }

    /**
     * On a goal: booster +30, plus another 30 if skill points were earned, a fan boost, the net
     * bump, and the ball drawn on the net layer. Skill points are found by testing a 1x1 rectangle
     * at the ball centre against the areas. The current goal's skill value is reset afterwards,
     * ready for the next goal.
     */
    @Override
    public void onGoalScored() {
        ballEffect.startClear();
        goalAnimation.showGoalAnimation();
        addBoost(30);
        boostFans(.3f);
        goalGame.getAudioManager().playGoalNetSound();
        netDrawable.setBump(ballAnimatedSprite.getX() + ballAnimatedSprite.getOriginX(), ballAnimatedSprite.getY() + ballAnimatedSprite.getOriginY());

        ballAnimatedSprite.setLayer(Layer.BALL_ON_THE_NET);
        golgeCerceve.setLayer(Layer.BALL_ON_THE_NET);
        topGolge.setLayer(Layer.BALL_ON_THE_NET);
        ballEffect.setLayer(Layer.BALL_ON_THE_NET);
        renderer.sortDrawables();
        goalGameModel.increaseGoalCount();
        goalGameModel.increateShootOnGoalCount();
        BallModel ball = goalGameModel.getBall();
        Rectangle ballPointRect = new Rectangle(ball.getBallX(), ball.getBallY(), 1, 1);
        SkillPointArea hitSkillPointArea = skillPointAreaHolder.checkHit(ballPointRect);
        checkSkillPoints(hitSkillPointArea);
        if (goalGameModel.getCurrentGoalSkillPoint() > 0) {
            if(isTutorial && !skillPointEventSent) {
                mediator.sendFirstGoalWithSkillPointsInTutorialEvent();
                skillPointEventSent = true;
            }
            addBoost(30);
        } else if (!isTutorial) {
            sequentialNonSkillGoal++;
        }
        updateAchievementContextOnGoalScored();
        goalGame.getAchievementManager().checkOnGoalAchievements();
        goalGameModel.setCurrentGoalSkillPoint(0);
        mediator.sendBoosterNotTriedEventIfNecessary(currentBooster);
        if (goalGameModel.getGoalCount() == 1 && isTutorial) {
            mediator.sendFirstGoalInTutorialEvent();
        }
        goalGame.getAudioManager().playGoal();
    }

    /**
     * Awards skill points for one goal; the tutorial's first-shot step gives none. An enabled
     * booster's points are shown first, and an area's points are stacked above that label. The
     * goal's recorded value is the larger of the two. With booster 100 and area 60, the total
     * grows by 160 and the goal records 100.
     */
    private int checkSkillPoints(SkillPointArea hitSkillPointArea) {
        int skillPoint = 0;
        if (isTutorial && tutorialState == TutorialState.FIRST_SHOOT) {
        } else {
            if (!hitSkillPointArea.equals(SkillPointAreaHolder.NULL_SKILL_POINT_AREA) && goalGameModel.getCurrentGoalSkillPoint() == 0) {
                skillPoint = hitSkillPointArea.getSkillPoint();
            }
            float shiftBy = 0;
            int boosterSkillPoint = 0;
            if (currentBooster != null && currentBooster.isEnabled()) {
                if (currentBooster.getSkillPoint() > 0) {
                    boosterSkillPoint = currentBooster.getSkillPoint();
                    goalGameModel.setCurrentGoalSkillPoint(currentBooster.getSkillPoint());
                    goalGameModel.increaseSkillPoint(currentBooster.getSkillPoint());
                    shiftBy += showSkillPoint(currentBooster.getSkillPoint(), 0).getHeight();
                }
            }
            if (skillPoint > 0) {
                if (skillPoint > boosterSkillPoint) {
                    goalGameModel.setCurrentGoalSkillPoint(skillPoint);
                }
                goalGameModel.increaseSkillPoint(skillPoint);
                showSkillPoint(skillPoint, shiftBy);
            }
        }
        return skillPoint;
    }

    /**
     * Only 30, 60, 90 and 100 have images. The image is placed at the ball, converted to stage
     * space by subtracting the game area offset, and blinks three times over 1.2 s before hiding.
     */
    private Actor showSkillPoint(int skillPoint, float shiftBy) {
        Actor skillPointImage = null;
        if (skillPoint == 30) {
            skillPointImage = findActor("extra30");
        } else if (skillPoint == 60) {
            skillPointImage = findActor("extra60");
        } else if (skillPoint == 90) {
            skillPointImage = findActor("extra90");
        } else if (skillPoint == 100) {
            skillPointImage = findActor("extra100");
        }
        if (skillPointImage != null) {
            skillPointImage.setPosition(goalGameModel.getBall().getBallX() - skillPointImage.getWidth() / 2 - resolutionHelper.getGameAreaPosition().x, goalGameModel.getBall().getBallY() - resolutionHelper.getGameAreaPosition().y
                    + shiftBy);
            skillPointImage.addAction(Actions.sequence(Actions.show(), Actions.fadeIn(0), Actions.delay(.2f), Actions.fadeOut(0), Actions.delay(.2f), Actions.fadeIn(0), Actions.delay(.2f), Actions.fadeOut(0), Actions.delay(.2f), Actions.fadeIn(0),
                    Actions.delay(.2f), Actions.fadeOut(0), Actions.hide()));
        }
        return skillPointImage;
    }

    /**
     * Hands the just-scored goal's skill value, the remaining seconds and the goal streak to the
     * achievement checks that follow.
     */
    private void updateAchievementContextOnGoalScored() {
        AchievementContext achievementContext = goalGame.getAchievementContext();
        achievementContext.updateParameter("goalSkillPoint", goalGameModel.getCurrentGoalSkillPoint());
        achievementContext.updateParameter("remainingDuration", timeLeft);
        achievementContext.updateParameter("sequentalGoalCount", goalGameModel.getSequentialGoalCount());
    }

    /**
     * League 3, level 4 gives "League3_Level4_GK.json".
     */
    private static String getGoalKeeperFileName(int league, int level) {
        return "League" + league + "_Level" + level + "_GK.json";
    }

    /**
     * A miss drains 10 from the booster bar only when no booster is selected. It also calms the
     * crowd by 0.2 and breaks both goal streaks.
     */
    @Override
    public void onGoalMissed() {
        ballEffect.startClear();
        if (currentBooster == null) {
            addBoost(-10);
        }
        boostFans(-.2f);
        goalGameModel.resetSequentialGoalCount();
        sequentialNonSkillGoal = 0;
        mediator.sendBoosterNotTriedEventIfNecessary(currentBooster);
    }

    @Override
    public void onBallOut() {
        goalGame.getAudioManager().playHoot();
    }

    /**
     * Keeps the charge between 0 and 100 and mirrors it on the bar as a fraction. It does nothing
     * during the tutorial.
     */
    private void addBoost(int boost) {
        if (!isTutorial) {
            boosterAmount += boost;
            if (boosterAmount < 0) {
                boosterAmount = 0;
            } else if (boosterAmount >= 100) {
                boosterAmount = 100;
            }
            boosterLevel.setPercentage(boosterAmount / 100f);
        }
    }

    /**
     * At full charge with nothing selected, it picks a booster: the last activated one when its
     * tutorial is due, otherwise a random active one, and during the tutorial always the first. It
     * then pops in the booster icon and its gesture guide. Below full charge it disables any
     * selected booster and restores the default icon.
     */
    private void updateBooster() {
        if (boosterAmount >= 100) {
            boosterAmount = 100;
            if (currentBooster == null) {
                goalGame.getAudioManager().playBoosterReady();
                List<Booster> activeBoosters = goalGame.getBoosterManager().getActiveBoosters();
                if (goalGame.getBoosterManager().isBoosterTutorialRequired()) {
                    currentBooster = goalGame.getBoosterManager().getLastActivatedBooster();
                    goalGame.getBoosterManager().boosterTutorialShown();
                } else {
                    currentBooster = activeBoosters.get(new Random().nextInt(activeBoosters.size()));
                }

                if (isTutorial) {
                    currentBooster = activeBoosters.get(0);
                }
                currentBooster.onSelect();
                selectedBoosterIcon.setDrawable(new TextureRegionDrawable(gameScreenAtlas.findRegion(currentBooster.getBoosterImageName())));
                defaultBoosterIcon.addAction(Actions.scaleTo(0, 0, .1f));
                selectedBoosterIcon.addAction(Actions.scaleTo(1, 1, 1f, Interpolation.elasticOut));
                arrowGroup.setVisible(false);
                if (currentBooster.getArrowImageName() != null) {
                    arrowGroup.clearChildren();
                    arrowGroup.setVisible(true);
                    // The guide image is fitted to the arrow group by its longer side and centred.
                    // A 200x100 image in a 300x300 group becomes 300x150 at y = 75.
                    Image image = new Image(gameScreenAtlas.findRegion(currentBooster.getArrowImageName() + "_gesture"));
                    float aspect = image.getWidth() / image.getHeight();
                    if (image.getHeight() > image.getWidth()) {
                        image.setHeight(arrowGroup.getHeight());
                        image.setWidth(image.getHeight() * aspect);
                    } else {
                        image.setWidth(arrowGroup.getWidth());
                        image.setHeight(image.getWidth() / aspect);
                    }
                    image.setX((arrowGroup.getWidth() - image.getWidth()) / 2);
                    image.setY((arrowGroup.getHeight() - image.getHeight()) / 2);
                    arrowGroup.addActor(image);
                } else if (currentBooster.getArrows().length > 0) {
                    arrowGroup.clearChildren();
                    arrowGroup.setVisible(true);
                    // Arrow coordinates and length are fractions of the group size, and the angle
                    // is in degrees. Each arrow turns about a point 10 size units from its start.
                    for (Booster.BoosterArrow arrow : currentBooster.getArrows()) {
                        Image image = new Image(gameScreenAtlas.findRegion("white_arrow"));
                        image.setX(arrow.x * arrowGroup.getWidth());
                        image.setY(arrow.y * arrowGroup.getHeight());
                        image.setWidth(arrow.length * arrowGroup.getWidth());
                        image.setHeight(image.getHeight() * resolutionHelper.getSizeMultiplier());
                        image.setOrigin(10 * resolutionHelper.getSizeMultiplier(), image.getHeight() / 2);
                        image.setRotation(arrow.angle);
                        arrowGroup.addActor(image);
                    }
                }
                if (arrowGroup.isVisible()) {
                    arrowGroup.clearActions();
                    arrowGroup.addAction(Actions.sequence(Actions.alpha(0), Actions.scaleTo(0, 0),
                            Actions.parallel(Actions.alpha(1, .2f), Actions.scaleTo(1, 1, 1, Interpolation.elasticOut))));
                }
            }
        } else {
            if (boosterAmount < 0) {
                boosterAmount = 0;
            }
            if (currentBooster != null) {
                currentBooster.disable();
                defaultBoosterIcon.addAction(Actions.scaleTo(1, 1, .2f));
                selectedBoosterIcon.addAction(Actions.scaleTo(0, 0, .2f));
            }
            currentBooster = null;
            arrowGroup.setVisible(false);

        }
    }

    @Override
    public void onHitTheBarBeforeGoal() {
        goalGame.getAchievementManager().unlockSpecificAchievement("CgkI88OiqOYMEAIQGQ");
    }

    @Override
    public void onBallCollision(AbstractBallLayer layer) {
        boolean show = false;
        BallLayerType layerType = layer.getType();
        // && binds tighter than ||: any bar hit gives the effect, but a net hit does so only when
        // the shot was decided as a static-object hit.
        if (layerType == BallLayerType.INNER_BAR || layerType == BallLayerType.OUTER_BAR || layerType == BallLayerType.NET && goalGameModel.getBall().getHitLayer() == HitType.STATIC_OBJECT) {
            show = true;
            goalGame.vibrate(500);
            goalGame.getAudioManager().playGoalBarHitSound();
        } else if (layerType == BallLayerType.NET && goalGameModel.getBall().getHitLayer() == HitType.GOAL_KEEPER) {
            show = true;
            goalGame.getAudioManager().playKeepBall();
        } else if (layerType == BallLayerType.SPECTATOR) {
            Vector2 speechPos = fansDrawable.getFanPosition(goalGameModel.getBall().getBallX(), goalGameModel.getBall().getBallY());
            if (speechPos != null) {
                speechImage.setPosition(speechPos.x - resolutionHelper.getGameAreaPosition().x - speechImage.getOriginX() - 5 * resolutionHelper.getPositionMultiplier(), speechPos.y - resolutionHelper.getGameAreaPosition().y - speechImage.getOriginY() + 10 * resolutionHelper.getPositionMultiplier());
                speechImage.addAction(Actions.sequence(Actions.scaleTo(1, 1, 1, Interpolation.elasticOut), Actions.delay(.5f), Actions.scaleTo(0, 0, .2f)));
                show = true;
                goalGame.vibrate(500);
            }
        }
        if (show) {
            ballHitDrawable.setPosition(goalGameModel.getBall().getBallX(), goalGameModel.getBall().getBallY());
            ballHitDrawable.setAngle((float) (Math.random() * 360));
            ballHitDrawable.start();
        }
        if (currentBooster != null && currentBooster.isEnabled()) {
            currentBooster.ballCollision();
        }
    }

    /**
     * Before play, each tick steps the countdown from 4. Step 3 starts the counter sound, steps 3
     * to 1 show their digit images, and step 0 hides the image, clears the end-of-time flags and
     * plays the start sound for the current league and level. During play, each tick removes a
     * second. At zero it sets timeEnded, grants a last shot if no goalkeeper is committed, and
     * shows "--".
     */
    public void timeTick() {
        if (!countDownEnded) {
            if (countDown > 0) {
                countDown--;
                countDownImage.clearActions();
                if (countDown == 3) {
                    goalGame.getAudioManager().playCounter();
                }
                if (countDown != 0) {
                    countDownImage.setDrawable(new TextureRegionDrawable(gameScreenAtlas.findRegion("indicator/start_" + countDown + "t")));
                    countDownImage.addAction(Actions.sequence(Actions.scaleTo(2.5f, 2.5f), Actions.scaleTo(1, 1, 1, Interpolation.elasticOut)));
                } else {
                    countDownImage.addAction(Actions.scaleTo(0, 0, .1f));
                    countDownEnded = true;
                    countDownImage.setVisible(false);
                    timeEnded = false;
                    hasLastShoot = false;
                    if (league == 3 && level == 4) {
                        goalGame.getAudioManager().playNBAGameStart();
                    } else if (league == 2 && level == 3) {
                        goalGame.getAudioManager().playScratch();
                    } else if (league == 1 && level == 3) {
                    } else {
                        goalGame.getAudioManager().playStartWhistle();
                    }
                    goalGame.getAudioManager().playGameNoise();
                }
            }
        } else {
            if (timeLeft > 0) {
                timeLeft--;
                if (timeLeft == 0) {
                    timeLeft = 0;
                    timeEnded = true;
                    if (!goalKeeperStarted) {
                        hasLastShoot = true;
                    }
                    updateTime(-1);

                } else {
                    updateTime(timeLeft);
                }
            }
        }
    }

    /**
     * Shows a hint when the hand is free. A selected, inactive booster whose gesture was never
     * learned gets its tutorial image or an arrow path. Otherwise, until the first shot, the hand
     * swipes up from the ball.
     */
    private void checkHandGesture() {
        if (isTutorialHandAvailable()) {
            if (currentBooster != null && !goalGame.getSettingsModel().isTutorialGestureShown("BOOSTER_" + currentBooster.getClass().getName())
                    && (currentBooster.getArrowImageName() != null || currentBooster.getArrows().length > 0) && !currentBooster.isEnabled()) {
                // The hint box is a square 40% of the screen width wide, starting at 30% of the
                // width, centred vertically and raised by 40 position units, in stage coordinates.
                float x = Gdx.graphics.getWidth() * .3f - goalGame.getResolutionHelper().getGameAreaPosition().x;
                float width = Gdx.graphics.getWidth() * .4f;
                float y = Gdx.graphics.getHeight() / 2 - width / 2 - goalGame.getResolutionHelper().getGameAreaPosition().y - 40 * goalGame.getResolutionHelper().getPositionMultiplier();
                float height = width;
                if (currentBooster.getArrowImageName() != null) {

                    TextureAtlas.AtlasRegion region = gameScreenAtlas.findRegion(currentBooster.getArrowImageName() + "_tutorial");
                    float aspect = region.getRegionWidth() * 1f / region.getRegionHeight();
                    Rectangle rectangle = new Rectangle();
                    if (region.getRegionHeight() > region.getRegionWidth()) {
                        rectangle.setHeight(height);
                        rectangle.setWidth(height * aspect);
                    } else {
                        rectangle.setWidth(width);
                        rectangle.setHeight(width / aspect);
                    }
                    rectangle.x = (width - rectangle.width) / 2 + x;
                    rectangle.y = (height - rectangle.height) / 2 + y;
                    handDrawable.show(gameScreenAtlas.findRegion(currentBooster.getArrowImageName() + "_tutorial"), currentBooster.getArrowImagePath(), rectangle, 1.5f);
                } else {
                    List<Vector2> path = new ArrayList<Vector2>();
                    for (Booster.BoosterArrow arrow : currentBooster.getArrows()) {
                        path.add(new Vector2(arrow.x * width + x, arrow.y * height + y));
                    }
                    Booster.BoosterArrow arrow = currentBooster.getArrows()[currentBooster.getArrows().length - 1];
                    // The path ends at 90% of the last arrow's length along its angle, scaled like
                    // the arrow group.
                    path.add(new Vector2((arrow.x + (float) Math.cos(arrow.angle * Math.PI / 180) * arrow.length * .9f) * width * arrowGroup.getScaleX() + x, (arrow.y + (float) Math.sin(arrow.angle * Math.PI / 180) * arrow.length * .9f)
                            * height * arrowGroup.getScaleY() + y));
                    handDrawable.show(path, 2.f, true);
                }
            } else if (!goalGame.getSettingsModel().isTutorialGestureShown(PREF_SHOOT_TUTORIAL)) {
                List<Vector2> path = new ArrayList<Vector2>();
                path.add(new Vector2(goalGameModel.getBall().getBallX(), goalGameModel.getBall().getBallY()));
                path.add(new Vector2(goalGameModel.getBall().getBallX() + 70 * resolutionHelper.getPositionMultiplier(), goalGameModel.getBall().getBallY() + 200 * resolutionHelper.getPositionMultiplier()));
                handDrawable.show(path, 1, true);
            }
        }
    }

    public TutorialHandDrawable getTutorialHand() {
        return handDrawable;
    }

    /**
     * The hand may reappear once it is hidden, more than 2 units of GoalGame.getTime have passed
     * since it was last shown, and a shot is currently allowed.
     */
    public boolean isTutorialHandAvailable() {
        return !handDrawable.isVisible() && GoalGame.getTime() - handDrawable.getLastShown() > 2 && isShootEnabled();
    }

    /**
     * A negative value shows "--". Values up to 5 swap the label for a digit image that pops from
     * scale 2 and fades from a red tint to white over one unit of GoalGame.getTime. The fade
     * action measures elapsed time from GoalGame.getTime rather than its own delta.
     */
    private void updateTime(int timeLeft) {
        if (timeLeft < 0) {
            time.setText("--");
            lastFive.setVisible(false);
            time.setVisible(true);
        } else {

            time.setText(Integer.toString(timeLeft));
            if (timeLeft <= 5) {
                lastFive.setVisible(true);
                time.setVisible(false);

                lastFive.setDrawable(new TextureRegionDrawable(gameScreenAtlas.findRegion("cnt_" + timeLeft + "t")));
                lastFive.clearActions();
                lastFive.setColor(new Color(1, .5f, .5f, 1));
                final float startTime = GoalGame.getTime();
                lastFive.addAction(Actions.sequence(Actions.scaleTo(2, 2), Actions.parallel(new Action() {

                    @Override
                    public boolean act(float delta) {
                        delta = GoalGame.getTime() - startTime;
                        if (delta > 1) {
                            lastFive.setColor(Color.WHITE);
                            return true;
                        } else {
                            delta = Interpolation.bounceOut.apply(delta);
                            lastFive.setColor(new Color(1, .5f + .5f * delta, .5f + .5f * delta, 1));
                        }
                        return false;
                    }
                }, Actions.scaleTo(1, 1, 1, Interpolation.bounceOut))));
            } else {
                lastFive.setVisible(false);
                time.setVisible(true);
            }
        }
    }

    /**
     * Finishes the session after the clock ran out. It computes stars, fills the achievement
     * parameters, and shows the extra-time offer once per session when it applies and the purchase
     * service is ready. Otherwise it goes to the results.
     */
    private void endTime() {
        updateTime(-1);

        calculateTotalStar();
        goalGame.getGoalGameModel().setStarCount(totalStar);

        String currentLeaderboardId = goalGame.getGoalGameModel().getCurrentLeaderboardId();
        String nextGoalKeeperAchievementId = SocialConstants.getNextGoalKeeperAchievementdId(currentLeaderboardId);
        if (nextGoalKeeperAchievementId != null) {
            goalGame.getAchievementContext().updateParameter("goalKeeperAchievementId", nextGoalKeeperAchievementId);
        }
        if (goalGame.getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().isLastGoalKeeperOfTheLeague()) {
            // For the league's last goalkeeper, "0" replaces any next-goalkeeper achievement id
            // set above.
            goalGame.getAchievementContext().updateParameter("goalKeeperAchievementId", "0");
        }
        goalGame.getAchievementContext().updateParameter("starCount", totalStar);
        goalGame.getAchievementContext().updateParameter("sessionGoalCount", goalGame.getGoalGameModel().getGoalCount());

        IabItem item = (IabItem) goalGame.getPurchaseItems().get(Constants.SKU_TYPE.LAST_SECOND.getSku());
        sessionCompleted = true;
        if (isLastSecondPopupRequired() && !isLastSecondBuyPopupShown()) {
            if (goalGame.isPurchaseServiceInitialized()) {
                showLastSecondBuyPopup();
            } else {
                completeTheGame();
            }
        } else {
            completeTheGame();
        }
    }

    private void completeTheGame() {
        onGameEnded();
        switchToGameResultScreen();
    }

    /**
     * The offer applies only when one goal would complete the next block of six, fewer than 3
     * stars were earned, the stars at least match the saved best, and at least 5 goals were
     * scored. At 11 goals, 6 - 11 % 6 = 1, so it qualifies.
     */
    private boolean isLastSecondPopupRequired() {
        HighScoreProgressModel myProgress = goalGame.getProgressManager().findHighScore(goalGame.getGoalGameModel().getCurrentLeaderboardId());
        return getRequiredGoalCount() == 1 && totalStar < 3 && totalStar >= myProgress.getStar() && goalGame.getGoalGameModel().getGoalCount() >= 5;
    }

    /**
     * Goals still needed to reach the next multiple of six: 8 goals give 4, 12 give 6.
     */
    private int getRequiredGoalCount() {
        return 6 - (goalGame.getGoalGameModel().getGoalCount() % 6);
    }

    /**
     * The star the next block of six would earn: 11 goals give 11 / 6 + 1 = 2.
     */
    private int getToBeGainedStarCount() {
        return (goalGame.getGoalGameModel().getGoalCount()) / 6 + 1;
    }

    /**
     * Stars come from the settings thresholds. Below the one-star threshold, totalStar keeps its
     * previous value.
     */
    private void calculateTotalStar() {
        SettingsModel settingsModel = goalGame.getSettingsModel();
        if (goalGame.getGoalGameModel().getGoalCount() >= settingsModel.getGoalCountForThreeStar()) {
            totalStar = 3;
        } else if (goalGame.getGoalGameModel().getGoalCount() >= settingsModel.getGoalCountForTwoStar()) {
            totalStar = 2;
        } else if (goalGame.getGoalGameModel().getGoalCount() >= settingsModel.getGoalCountForOneStar()) {
            totalStar = 1;
        }
    }

    @Override
    public void onGoalKeeperSaved() {
        goalGameModel.increateShootOnGoalCount();
        goalGame.getAudioManager().playHoot();
    }

    /**
     * A gesture is judged only with at least 5 points, the ball ready, and time left or a last
     * shot pending. A distance under 30 times the booster's multiplier activates the booster and
     * marks its hint as learned. In the tutorial, five misses bring up Skip.
     */
    public void testGesture(Array<Vector2> points) {
        if (points.size >= 5 && goalStateMachine.getState() == GoalStateType.READY_TO_SHOOT && (!timeEnded || hasLastShoot)) {
            GestureModel drawnModel = GestureModel.createFromPointList(Arrays.asList(points.toArray()));
            float distance = currentBooster.getGestureModel().compareTo(drawnModel);
            if (distance < 30 * currentBooster.getGestureThresholdMultiplier()) {
                goalGame.getSettingsModel().setTutorialGestureShown("BOOSTER_" + currentBooster.getClass().getName(), true);
                boostFans(.5f);
                currentBooster.enable();
                arrowGroup.setVisible(false);
                ballEffect.fullClear();
                mediator.sendBoosterTriedEvent(currentBooster.getType(), true);
            } else {
                mediator.sendBoosterTriedEvent(currentBooster.getType(), false);
                if (isTutorial) {
                    failedTutorialGestureTryCount++;
                    if (failedTutorialGestureTryCount >= 5) {
                        tutorialSkip.setVisible(true);

                    }
                }
            }
        }
    }

    public float getFanBoost() {
        return fanBoost;
    }

    /**
     * Setting the value directly also restarts decay, because lastBoost becomes now.
     */
    public void setFanBoost(float fanBoost) {
        this.fanBoost = fanBoost;
        lastBoost = GoalGame.getTimeMS();
    }

    /**
     * Adds to the excitement and clamps it between 0.3 and 1; 0.8 + 0.5 gives 1. A positive boost
     * also holds off decay for timeout ms.
     */
    public void boostFans(float t, int timeout) {
        fanBoost += t;
        if (fanBoost > 1) {
            fanBoost = 1;
        } else if (fanBoost < .3f) {
            fanBoost = .3f;
        }

        if (t > 0) {
            lastBoost = GoalGame.getTimeMS() + timeout;
        }
    }

    public void boostFans(float t) {
        boostFans(t, 1000);
    }

    public SpriteHelper getSpriteHelper() {
        return spriteHelper;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    /**
     * Returns the live goal rectangle, which setGoalScale resizes.
     */
    public Rectangle getNetBounds() {
        return goalRectangle;
    }

    public void setBallScale(float ballScale) {
        this.ballScale = ballScale;
    }

    public AnimatedSprite getBallSprite() {
        return ballAnimatedSprite;
    }

    public GoalModel getGoalModel() {
        return goalModel;
    }

    public BallEffectDrawable getBallParticle() {
        return ballEffect;
    }

    public Actor getRedButton() {
        return findActor("redButton");
    }

    public BoosterBar getRedButtonBar() {
        return (BoosterBar) findActor("redButtonLevel");
    }

    /**
     * Any previously set listener is removed first, so the red button never runs two handlers.
     */
    public void setRedButtonListener(ClickListener redButtonListener) {
        if (this.redButtonListener != null) {
            getRedButton().removeListener(this.redButtonListener);
        }
        this.redButtonListener = redButtonListener;
        getRedButton().addListener(redButtonListener);
    }

    /**
     * Restores the default ball, animation and frame regions from GameScreen.atlas and recomputes
     * the frame size.
     */
    public void resetBallSprite() {
        ballAnimatedSprite.getStaticSprite().setRegion(goalGame.getAssets().getTextureAtlas("GameScreen.atlas").findRegion("indicator/top"));
        ballAnimatedSprite.loadAnimation(11, "Ball/ball", gameScreenAtlas, .4f, true);
        ballAnimatedSprite.unlockFrame();
        golgeCerceve.setDrawable(goalGame.getAssets().getTextureAtlas("GameScreen.atlas").findRegion("Ball/ball_cerceve"));
        golgeCerceveSize = ResolutionUtils.getNormalizedSize(golgeCerceve.getDrawable().getRegionWidth(), resolutionHelper);
    }

    /**
     * Swaps the ball's static, animated and frame regions to the named entries of
     * GameScreen.atlas.
     */
    public void setBallTextures(String ballStatic, String ballAnim, String ballFrame) {
        ballAnimatedSprite.getStaticSprite().setRegion(goalGame.getAssets().getTextureAtlas("GameScreen.atlas").findRegion(ballStatic));
        ballAnimatedSprite.loadAnimation(11, ballAnim, goalGame.getAssets().getTextureAtlas("GameScreen.atlas"), .4f, true);
        golgeCerceve.setDrawable(goalGame.getAssets().getTextureAtlas("GameScreen.atlas").findRegion(ballFrame));
        golgeCerceveSize = ResolutionUtils.getNormalizedSize(golgeCerceve.getDrawable().getRegionWidth(), resolutionHelper);

    }

    public GoalStateType getGoalState() {
        return goalStateMachine.getState();
    }

    public float getGoalKeeperHeadY() {
        // With a head y of 400 and a multiplier of 1, this gives 465.
        return goalKeeper.getHeadY() * 1.1f + 25 * resolutionHelper.getPositionMultiplier();
    }

    /**
     * Shows floating "+n" labels and adds the points. Goals are added one at a time through
     * increaseGoalCount, and then the five-goal time bonus is checked.
     */
    public void increasePoints(int goal, int skill) {
        if (goal > 0) {
            extraGoalPoint.setText("+" + goal);
            extraGoalPoint.addAction(Actions.sequence(Actions.moveTo(extraGoalPoint.getX(), extraGoalPointInitialY - resolutionHelper.getPositionMultiplier() * 20), Actions.parallel(
                    Actions.moveBy(0, resolutionHelper.getPositionMultiplier() * 20, 1.5f, Interpolation.elasticOut), Actions.alpha(1, 1.5f, Interpolation.elasticOut)), Actions.delay(.1f), Actions.alpha(0, .1f)));
        }
        if (skill > 0) {
            extraSkillPoint.setText("+" + skill);
            extraSkillPoint.addAction(Actions.sequence(Actions.moveTo(extraSkillPoint.getX(), extraSkillPointInitialY - resolutionHelper.getPositionMultiplier() * 20), Actions.parallel(Actions.moveBy(0,
                    resolutionHelper.getPositionMultiplier() * 20, 1.5f, Interpolation.elasticOut), Actions.alpha(1, 1.5f, Interpolation.elasticOut)), Actions.delay(.1f), Actions.alpha(0, .1f)));
        }
        while (goal-- > 0) {
            goalGameModel.increaseGoalCount();
        }
        goalGameModel.increaseSkillPoint(skill);
        checkScoreBonuses();
    }

    public boolean isShootEnabled() {
        // A shot needs the countdown finished (or the tutorial), time left or a last shot pending,
        // no goalkeeper committed, no booster gesture in progress, the ready state, no pause and
        // an unfinished session.
        return (isTutorial || countDownEnded) && (!timeEnded || hasLastShoot)  && !goalKeeperStarted && !boosterInputStarted && goalStateMachine.getState() == GoalStateType.READY_TO_SHOOT && !pausing && !sessionCompleted;
    }

    @Override
    public void onConfettiRequired() {
        // Confetti is skipped once checkPerformance has hidden it.
        if (confettiParticlesDrawable.isVisible()) {
            confettiParticlesDrawable.reset(goalAnimation.getX(), goalAnimation.getY(), resolutionHelper.getSizeMultiplier());
        }
    }

    public Stage getStage() {
        return stage;
    }

    @Override
    public void unloadAssets() {
        // On a restart, the assets stay loaded for the new game screen.
        if (!restarting)
            goalGame.getAssets().unloadAssets(GameScreen.class.getSimpleName(), doNotUnloadAssetSet);
    }

    public World getBallWorld() {
        return ballWorld;
    }

    public int getGoalExtendStatus() {
        return goalExtendStatus;
    }

    /**
     * Scales the goal from the initial rectangles, centred horizontally with the bottom fixed. It
     * updates the net, sprites, skill areas, world layers and safe zones. A width of 592 at scale
     * 1.2 becomes 710.4 with x moving from 88 to 28.8. goalExtendStatus records the direction
     * compared with the previous call.
     */
    public void setGoalScale(float scaleX, float scaleY) {
        netDrawable.setY(initialNetRectangle.y + (initialGoalRectangle.height - initialNetRectangle.height) * scaleY / 2);
        netDrawable.setSize((initialNetRectangle.width + (initialGoalRectangle.width - initialNetRectangle.width) / 2) * scaleX, (initialNetRectangle.height + (initialGoalRectangle.height - initialNetRectangle.height) / 2)
                * scaleY);
        goalBarSprite.setScale(scaleX, scaleY);
        goalBackSprite.setScale(scaleX, scaleY);
        for (Iterator<SkillPointArea> skillPointIterator = skillPointAreaHolder.getSkillPointAreaList().iterator(); skillPointIterator.hasNext(); ) {
            SkillPointArea area = skillPointIterator.next();
            area.setSkillPointAreaScale(scaleX, scaleY);
        }
        netRectangle.setSize(initialNetRectangle.getWidth() * scaleX, initialNetRectangle.getHeight() * scaleY);
        netRectangle.setPosition(initialNetRectangle.getX() + (initialNetRectangle.getWidth() - netRectangle.getWidth()) / 2, initialNetRectangle.getY());
        goalRectangle.setSize(initialGoalRectangle.getWidth() * scaleX, initialGoalRectangle.getHeight() * scaleY);
        goalRectangle.setPosition(initialGoalRectangle.getX() + (initialGoalRectangle.getWidth() - goalRectangle.getWidth()) / 2, initialGoalRectangle.getY());

        for (Iterator<AbstractBallLayer> layerIterator = ballWorld.getLayerList().iterator(); layerIterator.hasNext(); ) {
            AbstractBallLayer layer = layerIterator.next();
            layer.setScale(scaleX, scaleY);
        }
        goalModel.generateSafeRectangles();
        goalModel.generateSafeZoneCircles();
        if (scaleX == prevScaleX && scaleY == prevScaleY) {
            goalExtendStatus = 0;
        } else if (scaleX > prevScaleX || scaleY > prevScaleY){
            goalExtendStatus = 1;
        } else {
            goalExtendStatus = -1;
        }
        prevScaleX = scaleX;
        prevScaleY = scaleY;
    }

    public boolean isLastSecondBuyPopupShown() {
        return lastSecondBuyPopupShown;
    }

    /**
     * Passes the challenged flag, whether the offer was shown and the boosters used to the result
     * screen.
     */
    public void switchToGameResultScreen() {
        Map<String, Object> gameResultScreenParameters = new HashMap<String, Object>();
        if (parameters.containsKey(SCREEN_PARAM_KEY_CHALLENGED)) {
            gameResultScreenParameters.put(SCREEN_PARAM_KEY_CHALLENGED, parameters.get(SCREEN_PARAM_KEY_CHALLENGED));
        }
        gameResultScreenParameters.put(SCREEN_PARAM_KEY_OFFER_SHOWN, isLastSecondBuyPopupShown());
        gameResultScreenParameters.put(SCREEN_PARAM_KEY_NUMBER_OF_USED_BOOSTERS, mediator.getNumberOfUsedBoosters());
        goalGame.switchScreen(GoalGame.ScreenType.GAME_RESULT, gameResultScreenParameters);
    }

    public boolean isTutorial() {
        return isTutorial;
    }

    public boolean isShootStarted() {
        return shootStarted;
    }

    public GoalStateMachine getGoalStateMachine() {
        return goalStateMachine;
    }

    /**
     * Tutorial steps in the order checkTutorialState moves through them.
     */
    private enum TutorialState {
        FIRST_SHOOT, SKILL_POINT, BOOSTER, STARS
    }

}
