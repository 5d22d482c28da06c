/*
 * Defines the contract that every booster implements, so BoosterManager and the game screen can
 * drive any booster the same way. A booster gets its screen through initialize, is switched on and
 * off with enable and disable, and reports activation through its BoosterListener. The other
 * methods feed it shot, collision, touch and per-frame events and return its gesture, arrows,
 * images and achievement IDs.
 */
package net.renroria.mobile.goal.core.booster;

import com.badlogic.gdx.math.Vector2;

import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.layer.HitType;
import net.renroria.mobile.goal.core.ball.layer.World;
import net.renroria.mobile.goal.core.goalkeeper.GoalKeeperModel;
import net.renroria.mobile.goal.core.ui.model.GestureModel;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

public interface Booster {
    /**
     * Integer codes that implementations return from getType to say which kind of booster they
     * are.
     */
    public static final int TYPE_NO_BOOSTER = 0;
    public static final int TYPE_2X = 1;
    public static final int TYPE_FANS = 2;
    public static final int TYPE_FIREBALL = 3;
    public static final int TYPE_SHOE = 4;
    public static final int TYPE_SMALL_BALL = 5;
    public static final int TYPE_BULLS_EYE = 6;

    public interface BoosterListener {
        public void onBoosterEnabled(Booster booster);
    }

    /**
     * Plain mutable holder for one arrow that an implementation fills in and returns through
     * getArrows.
     */
    class BoosterArrow {
        public float x;
        public float y;
        public float angle;
        public float length;
    }

    void setBoosterListener(BoosterListener listener);

    void initialize(GameScreen gameScreen);

    void enable();

    boolean isEnabled();

    void disable();

    void ballShot(Vector2 pushVector, Vector2 pullVector, Vector2 rotationVector);

    boolean interceptShoot(World world, BallModel ballModel, HitType hitType, GoalKeeperModel goalKeeperModel);

    void ballCollision();

    String getAchievementID();

    String getUsedAchievementID();

    void touchEvent(int x, int y);

    void update();

    void onSelect();

    String getBoosterImageName();

    String getArrowImageName();

    BoosterArrow[] getArrows();

    GestureModel getGestureModel();

    int getSkillPoint();

    float getGestureThresholdMultiplier();

    float[][] getArrowImagePath();

    int getType();
}
