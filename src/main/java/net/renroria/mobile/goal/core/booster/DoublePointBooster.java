/*
 * Booster that, once enabled, records the goal count and total skill points, and on disable passes
 * the amount gained in between to the game screen's increasePoints. initialize must run before
 * disable, getArrows or getGestureModel, because it sets the screen, loads the "two" gesture and
 * builds the three guide arrows. The shot, collision, touch, update and select hooks do nothing,
 * and interceptShoot always returns false.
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

public class DoublePointBooster implements Booster {

    GameScreen gameScreen;
    GoalGame goalGame;
    GestureModel gestureModel;
    boolean enabled;
    BoosterArrow[] arrows;
    private BoosterListener listener;
    /**
     * Snapshots taken in enable, used as the baseline for the gain that disable reports.
     */
    int initialGoalCount;
    int initialSkillPoint;

    public DoublePointBooster(GoalGame goalGame) {
        this.goalGame = goalGame;
    }

    /**
     * Calling enable again while already enabled changes nothing, so the baseline is taken only
     * once per activation. The listener is notified only if one was set.
     */
    @Override
    public void enable() {
        if(!enabled) {
            enabled = true;
            initialGoalCount = goalGame.getGoalGameModel().getGoalCount();
            initialSkillPoint = goalGame.getGoalGameModel().getTotalSkillPoints();

            if (listener != null) {
                listener.onBoosterEnabled(this);
            }
        }
    }

    /**
     * The arguments are the gains since enable: for example, goals going from 5 to 8 give 3. If
     * the booster is not enabled, no points are passed on.
     */
    @Override
    public void disable() {
        if (enabled) {
            enabled = false;
            gameScreen.increasePoints(goalGame.getGoalGameModel().getGoalCount() - initialGoalCount, goalGame.getGoalGameModel().getTotalSkillPoints() - initialSkillPoint);
        }
    }

    @Override
    public void ballShot(Vector2 pushVector, Vector2 pullVector, Vector2 rotationVector) {

    }

    @Override
    public boolean interceptShoot(World world, BallModel ballModel, HitType hitType, GoalKeeperModel goalKeeperModel) {
        return false;
    }

    @Override
    public void ballCollision() {

    }

    /**
     * BoosterManager matches this value against unlocked achievements and stored IDs.
     */
    @Override
    public String getAchievementID() {
        return "CgkI88OiqOYMEAIQag";
    }

    @Override
    public String getUsedAchievementID() {
        return "CgkI88OiqOYMEAIQTw";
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
        return "indicator/booster_2x";
    }

    @Override
    public BoosterArrow[] getArrows() {
        return arrows;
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
        return 0;
    }

    @Override
    public float getGestureThresholdMultiplier() {
        return 2.5f;
    }

    /**
     * Pairs of coordinates, each between 0 and 1, returned as-is by getArrowImagePath without
     * copying.
     */
    float[][] arrowPath = {
            {0.07411342f, 0.66006714f},
            {0.06756132f, 0.7007837f},
            {0.06756132f, 0.7496437f},
            {0.06756132f, 0.7985036f},
            {0.100321814f, 0.8351486f},
            {0.1592907f, 0.8595785f},
            {0.23136379f, 0.8880801f},
            {0.30998898f, 0.9125101f},
            {0.38206208f, 0.92879677f},
            {0.45413515f, 0.92879677f},
            {0.5327603f, 0.9247251f},
            {0.5982813f, 0.9206534f},
            {0.6572502f, 0.8962235f},
            {0.7031149f, 0.8636502f},
            {0.7489796f, 0.82293355f},
            {0.7948443f, 0.7862886f},
            {0.8276048f, 0.7415003f},
            {0.8341569f, 0.7007837f},
            {0.7882922f, 0.66821045f},
            {0.7227712f, 0.6397088f},
            {0.6572502f, 0.6030639f},
            {0.6113855f, 0.5582756f},
            {0.5524166f, 0.52163064f},
            {0.49344775f, 0.48498568f},
            {0.44103095f, 0.45648405f},
            {0.40827048f, 0.4198391f},
            {0.36895788f, 0.37505084f},
            {0.30998898f, 0.33840588f},
            {0.26412427f, 0.2976893f},
            {0.23791589f, 0.24882933f},
            {0.14618652f, 0.045246284f},
            {0.2182596f, 0.045246284f},
            {0.29688478f, 0.041174624f},
            {0.36240578f, 0.049317945f},
            {0.45413515f, 0.053389605f},
            {0.5458645f, 0.053389605f},
            {0.6244897f, 0.05746127f},
            {0.709667f, 0.049317945f},
            {0.7817401f, 0.045246284f},
            {0.8669174f, 0.041174624f}
    };

    @Override
    public String getArrowImageName() {
        return "double_point";
    }

    @Override
    public float[][] getArrowImagePath() {
        return arrowPath;
    }

    @Override
    public int getType() {
        return TYPE_2X;
    }

    @Override
    public void setBoosterListener(BoosterListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces any earlier gesture and arrows each time it is called. The arrows use the same 0 to
     * 1 coordinate range as arrowPath.
     */
    @Override
    public void initialize(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        gestureModel = GestureHelper.loadGesture("two");
        arrows = new BoosterArrow[3];
        arrows[0] = new BoosterArrow();
        arrows[0].x = 0.0f;
        arrows[0].y = 1.0f;
        arrows[0].angle = -45f;
        arrows[0].length = 1.2f;

        arrows[1] = new BoosterArrow();
        arrows[1].x = 0.8f;
        arrows[1].y = 0.2f;
        arrows[1].angle = -180f;
        arrows[1].length = 0.9f;

        arrows[2] = new BoosterArrow();
        arrows[2].x = 0.1f;
        arrows[2].y = 0.2f;
        arrows[2].angle = 45f;
        arrows[2].length = 1.25f;
    }
}
