package net.renroria.mobile.goal.core.booster;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.layer.HitType;
import net.renroria.mobile.goal.core.ball.layer.World;
import net.renroria.mobile.goal.core.goalkeeper.GoalKeeperModel;
import net.renroria.mobile.goal.core.render.Layer;
import net.renroria.mobile.goal.core.render.drawable.RegionDrawable;
import net.renroria.mobile.goal.core.ui.model.GestureModel;
import net.renroria.mobile.goal.core.ui.view.GameScreen;
import net.renroria.mobile.goal.core.util.GestureHelper;

/**
 * Shows a bull's-eye at a random spot in the goal while enabled. A goal whose target point lies
 * inside it earns BULLS_EYE_SKILL_POINT skill points and the bull's-eye sound. initialize() must run
 * first, because it creates the target drawable.
 */
public class TargetBooster implements Booster {

    private static final int BULLS_EYE_SKILL_POINT = 100;

    GoalGame goalGame;
    GameScreen gameScreen;
    GestureModel gestureModel;
    RegionDrawable target;
    private boolean enabled;
    private boolean targetHit;
    private boolean hitSoundPlayed;
    private BoosterListener listener;
    private Random random = new Random();

    public TargetBooster(GoalGame goalGame) {
        this.goalGame = goalGame;
    }

    /**
     * Places the target with its centre in the middle three fifths of the goal's width and the
     * middle half of its height.
     */
    @Override
    public void enable() {
        if (!enabled) {
            enabled = true;
            targetHit = false;
            hitSoundPlayed = false;
            Rectangle goal = gameScreen.getGoalModel().getGoalRectangle();
            float centerX = goal.x + goal.width * (0.2f + 0.6f * random.nextFloat());
            float centerY = goal.y + goal.height * (0.25f + 0.5f * random.nextFloat());
            target.setX(centerX - target.getWidth() / 2);
            target.setY(centerY - target.getHeight() / 2);
            gameScreen.getRenderer().addDrawable(target);
            if (listener != null) {
                listener.onBoosterEnabled(this);
            }
        }
    }

    @Override
    public void disable() {
        if (enabled) {
            enabled = false;
            gameScreen.getRenderer().removeDrawable(target.getName());
        }
    }

    @Override
    public void ballShot(Vector2 pushVector, Vector2 pullVector, Vector2 rotationVector) {

    }

    /**
     * Only records whether a goal lands in the target; the outcome is left to normal play, so the
     * goalkeeper can still save it.
     */
    @Override
    public boolean interceptShoot(World world, BallModel ballModel, HitType hitType, GoalKeeperModel goalKeeperModel) {
        float radius = target.getWidth() / 2;
        float dx = ballModel.getBallToX() - (target.getX() + radius);
        float dy = ballModel.getBallToY() - (target.getY() + target.getHeight() / 2);
        targetHit = hitType == HitType.NET && dx * dx + dy * dy <= radius * radius;
        return false;
    }

    /**
     * The ball's first contact after a bull's-eye plays the hit sound once.
     */
    @Override
    public void ballCollision() {
        if (targetHit && !hitSoundPlayed) {
            hitSoundPlayed = true;
            goalGame.getAudioManager().playBullsEyeBoosterHit();
        }
    }

    /**
     * BoosterManager matches boosters by this id and stores it in preferences, so changing it
     * orphans saved progress.
     */
    @Override
    public String getAchievementID() {
        return "CgkI88OiqOYMEAIQZg";
    }

    @Override
    public String getUsedAchievementID() {
        return "CgkI88OiqOYMEAIQPg";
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
        return "indicator/target_pu";
    }

    @Override
    public String getArrowImageName() {
        return "target";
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

    /**
     * Read when a goal is scored, after interceptShoot has judged the shot.
     */
    @Override
    public int getSkillPoint() {
        return targetHit ? BULLS_EYE_SKILL_POINT : 0;
    }

    @Override
    public float getGestureThresholdMultiplier() {
        return 1;
    }

    /**
     * A "V", pointing down at the target. Points are between 0 and 1.
     */
    private float[][] arrowPath = {
            {0.1f, 0.9f},
            {0.5f, 0.1f},
            {0.9f, 0.9f}
    };

    @Override
    public float[][] getArrowImagePath() {
        return arrowPath;
    }

    @Override
    public int getType() {
        return TYPE_BULLS_EYE;
    }

    @Override
    public void setBoosterListener(BoosterListener listener) {
        this.listener = listener;
    }

    @Override
    public void initialize(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        gestureModel = GestureHelper.loadGesture("target");
        TextureRegion region = goalGame.getAssets().getTextureAtlas("GameScreen.atlas").findRegion("bulls_eye");
        float scale = goalGame.getResolutionHelper().getSizeMultiplier();
        target = new RegionDrawable(Layer.GOAL, region, 0, 0, region.getRegionWidth() * scale, region.getRegionHeight() * scale);
        target.setName("bullsEye");
    }
}
