/*
 * Implements the shoe booster behind the Booster interface. The whole effect lives in enable() and
 * disable(): they flip the enabled flag and set the safe-circle scale of the goal model held by
 * GameScreen to 0 or back to 1. Only enabling tells the listener. The per-shot hooks do nothing,
 * so the effect lasts exactly as long as the flag stays set.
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
 * A kick the goalkeeper's hands cannot hold: while enabled the safe circles shrink to nothing, so
 * only the safe rectangles and static objects can still stop the ball. initialize() must run
 * first, because it keeps the screen used here.
 */
public class ShoeBooster implements Booster {

    GoalGame goalGame;
    GameScreen gameScreen;
    GestureModel gestureModel;
    /**
     * Guards both transitions, so a repeated enable() neither sets the scale again nor notifies
     * the listener a second time.
     */
    private boolean enabled;
    /**
     * May be null; enable() checks for it before notifying, and disable() never uses it.
     */
    private BoosterListener listener;

    public ShoeBooster(GoalGame goalGame) {
        this.goalGame = goalGame;
    }

    @Override
    public void enable() {
        if (!enabled) {
            enabled = true;
            // disable() later sets the scale to 1, not to a remembered value, so any other scale
            // set in between is overwritten.
            gameScreen.getGoalModel().setSafeZoneCircleScale(0);
            // Called only on the false-to-true change and after the scale is set, so the listener
            // sees the booster already in effect.
            if (listener != null) {
                listener.onBoosterEnabled(this);
            }
        }
    }

    /**
     * Puts the safe circles back to full size.
     */
    @Override
    public void disable() {
        if (enabled) {
            enabled = false;
            gameScreen.getGoalModel().setSafeZoneCircleScale(1);
        }
    }

    @Override
    public void ballShot(Vector2 pushVector, Vector2 pullVector, Vector2 rotationVector) {

    }

    /**
     * Returning false means the booster never decides a shot itself; the zero-size circles set in
     * enable() do the work.
     */
    @Override
    public boolean interceptShoot(World world, BallModel ballModel, HitType hitType, GoalKeeperModel goalKeeperModel) {
        return false;
    }

    @Override
    public void ballCollision() {

    }

    @Override
    public String getAchievementID() {
        return "CgkI88OiqOYMEAIQZQ";
    }

    @Override
    public String getUsedAchievementID() {
        return "CgkI88OiqOYMEAIQPQ";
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
        return "indicator/shoe_pu";
    }

    @Override
    public String getArrowImageName() {
        return "shoe";
    }

    @Override
    public BoosterArrow[] getArrows() {
        // No BoosterArrow objects here; the arrow shape comes from arrowPath instead.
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
        // Shoe goals add no extra skill points, unlike TargetBooster's bull's-eye bonus.
        return 0;
    }

    @Override
    public float getGestureThresholdMultiplier() {
        // A multiplier of 1 leaves the gesture threshold unchanged.
        return 1;
    }

    /**
     * An "L", the outline of a boot: down, then right. Points are between 0 and 1.
     */
    private float[][] arrowPath = {
            {0.3f, 0.9f},
            {0.3f, 0.1f},
            {0.8f, 0.1f}
    };

    @Override
    public float[][] getArrowImagePath() {
        return arrowPath;
    }

    @Override
    public int getType() {
        return TYPE_SHOE;
    }

    @Override
    public void setBoosterListener(BoosterListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        // The gesture is loaded again on each initialize(), so a new GameScreen gets its own copy
        // of the model.
        gestureModel = GestureHelper.loadGesture("shoe");
    }
}
