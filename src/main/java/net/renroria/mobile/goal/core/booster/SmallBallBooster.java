/*
 * Implements the small-ball booster behind the Booster interface. enable() and disable() flip the
 * enabled flag and pass a ball scale of SMALL_BALL_SCALE or 1 to GameScreen. Only enabling
 * notifies the listener. The shot hooks do nothing, so the shrink affects every shot made while
 * the flag is set and ends only when disable() runs.
 */
package net.renroria.mobile.goal.core.booster;

import com.badlogic.gdx.math.Vector2;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.layer.HitType;
import net.renroria.mobile.goal.core.ball.layer.World;
import net.renroria.mobile.goal.core.goalkeeper.GoalKeeperModel;
import net.renroria.mobile.goal.core.ui.model.GestureModel;
import net.renroria.mobile.goal.core.ui.view.GameScreen;
import net.renroria.mobile.goal.core.util.GestureHelper;

/**
 * Shrinks the ball to a tennis ball while enabled. The ball is drawn smaller and its target
 * circle, which the goal tests against the safe zones, shrinks with it, so it slips past the
 * goalkeeper more often. The kick plays the tennis ball sound (GameScreen checks the type).
 */
public class SmallBallBooster implements Booster {

    /**
     * Halves the ball: for example, a ball 60 units wide is drawn 30 wide, and its target circle
     * shrinks in the same ratio.
     */
    private static final float SMALL_BALL_SCALE = 0.5f;

    GoalGame goalGame;
    GameScreen gameScreen;
    GestureModel gestureModel;
    private boolean enabled;
    private BoosterListener listener;

    public SmallBallBooster(GoalGame goalGame) {
        this.goalGame = goalGame;
    }

    @Override
    public void enable() {
        // The guard keeps a repeated enable() from notifying the listener twice.
        if (!enabled) {
            enabled = true;
            // Needs the screen stored by initialize(); before that call, gameScreen is still null.
            gameScreen.setBallScale(SMALL_BALL_SCALE);
            if (listener != null) {
                listener.onBoosterEnabled(this);
            }
        }
    }

    @Override
    public void disable() {
        if (enabled) {
            enabled = false;
            // Resets to 1, not to a saved scale, so any other scale set meanwhile is lost.
            gameScreen.setBallScale(1);
        }
    }

    @Override
    public void ballShot(Vector2 pushVector, Vector2 pullVector, Vector2 rotationVector) {

    }

    @Override
    public boolean interceptShoot(World world, BallModel ballModel, HitType hitType, GoalKeeperModel goalKeeperModel) {
        // false leaves the shot to normal play; the smaller target circle alone changes the
        // result.
        return false;
    }

    @Override
    public void ballCollision() {

    }

    @Override
    public String getAchievementID() {
        return "CgkI88OiqOYMEAIQZw";
    }

    @Override
    public String getUsedAchievementID() {
        return "CgkI88OiqOYMEAIQPw";
    }

    @Override
    public void touchEvent(int x, int y) {

    }

    @Override
    public void update() {

    }

    @Override
    public void onSelect() {

    }

    @Override
    public String getBoosterImageName() {
        return "indicator/small_ball_pu";
    }

    @Override
    public String getArrowImageName() {
        return "small_ball";
    }

    @Override
    public BoosterArrow[] getArrows() {
        return null;
    }

    @Override
    public GestureModel getGestureModel() {
        return gestureModel;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int getSkillPoint() {
        // No skill bonus; the advantage is only the easier way past the keeper.
        return 0;
    }

    @Override
    public float getGestureThresholdMultiplier() {
        // 1 keeps the usual gesture threshold.
        return 1;
    }

    /**
     * A circle drawn anticlockwise from the top. Points are between 0 and 1.
     */
    private float[][] arrowPath = {
            {0.5f, 0.9f},
            {0.22f, 0.78f},
            {0.1f, 0.5f},
            {0.22f, 0.22f},
            {0.5f, 0.1f},
            {0.78f, 0.22f},
            {0.9f, 0.5f},
            {0.78f, 0.78f},
            {0.5f, 0.9f}
    };

    @Override
    public float[][] getArrowImagePath() {
        return arrowPath;
    }

    @Override
    public int getType() {
        // The type is the only way callers tell this booster apart, for example to pick the kick
        // sound.
        return TYPE_SMALL_BALL;
    }

    @Override
    public void setBoosterListener(BoosterListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        // The gesture is reloaded on every initialize(), so each screen gets its own model.
        gestureModel = GestureHelper.loadGesture("small_ball");
    }
}
