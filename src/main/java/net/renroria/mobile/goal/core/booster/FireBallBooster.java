/*
 * Wraps the ball in fire effects while the booster is enabled. enable adds six drawables to the
 * renderer, tints the ball particles warm, shrinks the safe zone to 0.4 and sets the ball
 * spinning. update, once per frame, copies the ball sprite's visibility onto every effect, puts
 * the front and back sprites on the ball, and fades them by how far the ball has shrunk. disable
 * removes the drawables by name and puts back the particle colour and safe-zone scale. initialize
 * must run first: it stores gameScreen, builds the sprites and particle drawables, and loads the
 * gesture that getGestureModel returns.
 */
package net.renroria.mobile.goal.core.booster;

import com.badlogic.gdx.math.Vector2;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.layer.HitType;
import net.renroria.mobile.goal.core.ball.layer.World;
import net.renroria.mobile.goal.core.goalkeeper.GoalKeeperModel;
import net.renroria.mobile.goal.core.render.Layer;
import net.renroria.mobile.goal.core.render.drawable.FireBallFrontParticleDrawable;
import net.renroria.mobile.goal.core.ui.model.AnimatedSprite;
import net.renroria.mobile.goal.core.ui.model.GestureModel;
import net.renroria.mobile.goal.core.ui.view.GameScreen;
import net.renroria.mobile.goal.core.util.GestureHelper;

public class FireBallBooster implements Booster {
    GoalGame goalGame;
    GameScreen gameScreen;
    AnimatedSprite ballAura;
    AnimatedSprite ballCircle;
    AnimatedSprite ballFront;
    AnimatedSprite ballBack;
    /**
     * Both particle drawables come from the same texture and differ only in the last constructor
     * value. update keeps the first fully opaque and fades the second in as the sprites fade out.
     */
    FireBallFrontParticleDrawable frontParticles;
    FireBallFrontParticleDrawable frontParticlesMoving;
    private boolean enabled;
    GestureModel gestureModel;

    /**
     * Ball position at enable time; the circle and aura are placed here once and never moved by
     * update, so they stay where the shot began.
     */
    float startX;
    float startY;

    private Booster.BoosterListener listener;

    public FireBallBooster(GoalGame goalGame) {
        this.goalGame = goalGame;
    }

    @Override
    public void enable() {
        if (!enabled) {
            enabled = true;
            gameScreen.getRenderer().addDrawable(ballCircle);
            gameScreen.getRenderer().addDrawable(ballAura);
            gameScreen.getRenderer().addDrawable(ballBack);
            gameScreen.getRenderer().addDrawable(frontParticles);
            gameScreen.getRenderer().addDrawable(frontParticlesMoving);
            gameScreen.getRenderer().addDrawable(ballFront);
            gameScreen.getBallParticle().setColor(1, 0.5f, 0.3f);
            // A smaller safe zone than the full scale of 1 that disable puts back.
            gameScreen.getGoalModel().setSafeZoneCircleScale(0.4f);
            gameScreen.getBallSprite().unlockFrame();
            gameScreen.getBallSprite().animate();
            goalGame.getGoalGameModel().getBall().setSpinning(true);
            // Ball spin starts from a fixed -90 rotation each time the booster is enabled.
            goalGame.getGoalGameModel().getBall().setRotation(-90);
            BallModel ball = goalGame.getGoalGameModel().getBall();
            startX = ball.getBallX();
            startY = ball.getBallY();
            ballCircle.setPosition(startX, startY);
            ballAura.setPosition(startX, startY);
            // Only the stationary particle drawable is reset here; the moving one keeps its state
            // from earlier use.
            frontParticles.reset();
            if (listener != null) {
                listener.onBoosterEnabled(this);
            }
        }
    }

    @Override
    public void disable() {
        if (enabled) {
            enabled = false;
            gameScreen.getRenderer().removeDrawable(ballCircle.getName());
            gameScreen.getRenderer().removeDrawable(ballAura.getName());
            gameScreen.getRenderer().removeDrawable(ballFront.getName());
            gameScreen.getRenderer().removeDrawable(ballBack.getName());
            gameScreen.getRenderer().removeDrawable(frontParticles.getName());
            gameScreen.getRenderer().removeDrawable(frontParticlesMoving.getName());
            gameScreen.getBallParticle().setColor(1, 1, 1);
            gameScreen.getGoalModel().setSafeZoneCircleScale(1f);
        }
    }

    @Override
    public void onSelect() {

    }

    @Override
    public void update() {
        if (enabled) {
            // Each effect copies the ball sprite's visibility, so hiding the ball hides the whole
            // fire effect too.
            ballCircle.setVisible(gameScreen.getBallSprite().isVisible());
            ballAura.setVisible(gameScreen.getBallSprite().isVisible());
            ballFront.setVisible(gameScreen.getBallSprite().isVisible());
            ballBack.setVisible(gameScreen.getBallSprite().isVisible());
            frontParticles.setVisible(gameScreen.getBallSprite().isVisible());
            frontParticlesMoving.setVisible(gameScreen.getBallSprite().isVisible());
            BallModel ball = goalGame.getGoalGameModel().getBall();
            float alpha = ball.getScale();
            // Progress = (scale - scaleTo)/(1 - scaleTo) is 1 at full ball size and 0 at the
            // target size. Alpha is nonzero only in the first 30% of shrinking. With scaleTo 0.2:
            // scale 1 gives 1, scale 0.92 gives progress 0.9 and alpha 0.667, and scale 0.6 gives
            // progress 0.5 and alpha 0.
            alpha = Math.max(((alpha - ball.getScaleTo()) / (1 - ball.getScaleTo()) - 0.7f) / 0.3f, 0);
            frontParticles.setAlpha(1);
            frontParticles.setScale(1);
            frontParticlesMoving.setScale(1);
            // Complement of the sprite alpha, so the moving particles take over as the sprites
            // fade.
            frontParticlesMoving.setAlpha(1 - alpha);
            ballCircle.setAlpha(alpha);
            ballAura.setAlpha(alpha);
            ballFront.setAlpha(alpha);
            ballFront.setX(ball.getBallX());
            ballFront.setY(ball.getBallY());
            // Front and back sprites follow the ball's current scale times the screen's ball
            // scale; the circle and aura keep their size.
            ballFront.setScale(ball.getScale() * gameScreen.getBallScale());
            ballBack.setAlpha(alpha);
            ballBack.setX(ball.getBallX());
            ballBack.setY(ball.getBallY());
            ballBack.setScale(ball.getScale() * gameScreen.getBallScale());

            // Particle emitters are centred on the ball, with a width equal to the ball's drawn
            // width.
            frontParticles.setGeneratorParams(ball.getBallX(), ball.getBallY(), ball.getScale() * ball.getBallWidth() * gameScreen.getBallScale());
            frontParticlesMoving.setGeneratorParams(ball.getBallX(), ball.getBallY(), ball.getScale() * ball.getBallWidth() * gameScreen.getBallScale());
        }
    }

    @Override
    public void ballShot(Vector2 origin, Vector2 start, Vector2 end) {

    }

    @Override
    public boolean interceptShoot(World ballWorld, BallModel ball, HitType hitLayer, GoalKeeperModel goalKeeperModel) {
        return false;
    }

    @Override
    public String getAchievementID() {
        return "CgkI88OiqOYMEAIQaQ";
    }

    @Override
    public String getUsedAchievementID() {
        return "CgkI88OiqOYMEAIQQg";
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
    public void touchEvent(int x, int y) {
    }

    @Override
    public String getBoosterImageName() {
        return "indicator/fire_pu";
    }

    @Override
    public BoosterArrow[] getArrows() {
        return null;
    }

    @Override
    public int getSkillPoint() {
        return 0;
    }

    @Override
    public void ballCollision() {

    }

    @Override
    public float getGestureThresholdMultiplier() {
        // Shots need 0.8 of the usual gesture threshold while this booster is active.
        return 0.8f;
    }

    @Override
    public String getArrowImageName() {
        return "fire_ball";
    }

    /**
     * Four x,y pairs, each between 0 and 1, served by getArrowImagePath together with the
     * fire_ball image.
     */
    private float[][] arrowPath = {
            {0.5f, 0.9f},
            {0.22f, 0.35f},
            {0.85f, 0.6f},
            {0.55f, 0.05f}
    };

    @Override
    public float[][] getArrowImagePath() {
        return arrowPath;
    }

    @Override
    public void initialize(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        ballFront = new AnimatedSprite(gameScreen.getSpriteHelper());
        ballFront.loadAnimation(23, "f_frnt", goalGame.getAssets().getTextureAtlas("GameScreen.atlas"), 0.6f, true);
        ballFront.animate();
        ballFront.setLayer(Layer.BALL_FRONT);
        // Shifts the pivot down by a quarter of the sprite height; the back sprite gets the same
        // shift, and the circle and aura are shifted upward.
        ballFront.setOrigin(ballFront.getOriginX(), ballFront.getOriginY() - ballFront.getHeight() * 0.25f);
        ballFront.setName("ballFront");

        ballBack = new AnimatedSprite(gameScreen.getSpriteHelper());
        ballBack.loadAnimation(23, "f_bck", goalGame.getAssets().getTextureAtlas("GameScreen.atlas"), 0.6f, true);
        ballBack.animate();
        ballBack.setLayer(Layer.BALL_BACK);
        ballBack.setOrigin(ballBack.getOriginX(), ballBack.getOriginY() - ballBack.getHeight() * 0.25f);
        ballBack.setName("ballBack");

        // Names set here are the keys that disable passes to removeDrawable, so each drawable
        // needs its own name.
        frontParticles = new FireBallFrontParticleDrawable(Layer.BALL_FRONT, goalGame.getAssets().getTextureAtlas("GameScreen.atlas"), "fire_partcl", 4);
        frontParticles.setName("frontParticles");

        frontParticlesMoving = new FireBallFrontParticleDrawable(Layer.BALL_FRONT, goalGame.getAssets().getTextureAtlas("GameScreen.atlas"), "fire_partcl", 100);
        frontParticlesMoving.setName("frontParticlesMoving");

        ballCircle = new AnimatedSprite(gameScreen.getSpriteHelper());
        ballCircle.loadAnimation(23, "f_circle", goalGame.getAssets().getTextureAtlas("GameScreen.atlas"), 1.2f, true);
        ballCircle.animate();
        ballCircle.setLayer(Layer.BALL_BACK);
        ballCircle.setOrigin(ballCircle.getOriginX(), ballCircle.getOriginY() + ballCircle.getHeight() * 0.25f);
        ballCircle.setName("ballCircle");

        ballAura = new AnimatedSprite(gameScreen.getSpriteHelper());
        ballAura.loadAnimation(23, "f_aura", goalGame.getAssets().getTextureAtlas("GameScreen.atlas"), 0.6f, true);
        ballAura.animate();
        ballAura.setLayer(Layer.BALL_BACK);
        ballAura.setOrigin(ballAura.getOriginX(), ballAura.getOriginY() + 0.15f * ballAura.getHeight());
        ballAura.setName("ballAura");

        // Gesture served by getGestureModel; it stays null until initialize runs.
        gestureModel = GestureHelper.loadGesture("thunder");
    }

    @Override
    public int getType() {
        return TYPE_FIREBALL;
    }

    @Override
    public void setBoosterListener(BoosterListener listener) {
        this.listener = listener;
    }
}
