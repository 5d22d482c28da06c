/*
 * Plain mutable state for one shot of the ball: current, target and last positions, shadow
 * position, size and scale, flight timing, hit layer, goal result, spin rotation and shot-height
 * bounds. Most members are simple accessors. A few setters keep related fields in step, such as
 * setTimeToReachTheGoal with the total time and setStartPosition with the shadow start. The two
 * spin methods change rotation using fixed limits.
 */
package net.renroria.mobile.goal.core.ball;

import com.badlogic.gdx.math.Vector2;

import net.renroria.mobile.goal.core.ball.layer.HitType;

public class BallModel {
    /**
     * Used only by backSpin, as an absolute rotation.
     */
    private static final int BACK_SPIN = 180;
    /**
     * The magnitude that reverseSpin mirrors rotation around.
     */
    private static final int SPIN_LIMIT = 90;
    private float defaultBallRadius;
    private float targetBallRadius;
    private float ballWidth;
    private float ballHeight;
    private float ballX;
    private float ballY;
    /**
     * The remaining time, which counts down through reduceTimeToReachTheGoal;
     * totalTimeToReachTheGoal keeps the starting value.
     */
    private float timeToReachTheGoal;
    private float totalTimeToReachTheGoal;
    private float shadowX;
    private float shadowY;
    private float ballLastX;
    private float ballLastY;
    private float shadowToX;
    private float shadowToY;
    /**
     * Starts at 1, so the ball is drawn unscaled until setScale is called.
     */
    private float scale = 1f;
    private float scaleTo;
    private float ballToX;
    private float ballToY;
    private HitType hitLayer;
    private float rotation;

    private Vector2 ballGoalLinePosition;
    private Vector2 startPosition;
    private Vector2 shadowStartPosition;

    private boolean goal;
    private boolean spinning;
    private float maxShootY;
    private float minShootY;

    public float getBallX() {
        return ballX;
    }

    public void setBallX(float ballX) {
        this.ballX = ballX;
    }

    public float getBallY() {
        return ballY;
    }

    public void setBallY(float ballY) {
        this.ballY = ballY;
    }

    public float getTimeToReachTheGoal() {
        return timeToReachTheGoal;
    }

    /**
     * Resets both the remaining and the total time together, so their ratio starts at 1.
     */
    public void setTimeToReachTheGoal(float time) {
        this.timeToReachTheGoal = time;
        this.totalTimeToReachTheGoal = time;
    }

    public float getShadowX() {
        return shadowX;
    }

    public void setShadowX(float shadowX) {
        this.shadowX = shadowX;
    }

    public float getShadowY() {
        return shadowY;
    }

    public void setShadowY(float shadowY) {
        this.shadowY = shadowY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Nothing clamps the result at zero; it becomes negative once delta exceeds what is left.
     */
    public void reduceTimeToReachTheGoal(float delta) {
        this.timeToReachTheGoal -= delta;
    }

    public float getBallToY() {
        return ballToY;
    }

    public void setBallToY(float ballToY) {
        this.ballToY = ballToY;
    }

    public float getBallToX() {
        return ballToX;
    }

    public void setBallToX(float ballToX) {
        this.ballToX = ballToX;
    }

    public float getTotalTimeToReachTheGoal() {
        return totalTimeToReachTheGoal;
    }

    public float getBallWidth() {
        return ballWidth;
    }

    public void setBallWidth(float ballWidth) {
        this.ballWidth = ballWidth;
    }

    public float getBallHeight() {
        return ballHeight;
    }

    public void setBallHeight(float ballHeight) {
        this.ballHeight = ballHeight;
    }

    public float getDefaultBallRadius() {
        return defaultBallRadius;
    }

    public void setDefaultBallRadius(float defaultBallRadius) {
        this.defaultBallRadius = defaultBallRadius;
    }

    public float getTargetBallRadius() {
        return targetBallRadius;
    }

    public void setTargetBallRadius(float targetBallRadius) {
        this.targetBallRadius = targetBallRadius;
    }

    public float getScaleTo() {
        return scaleTo;
    }

    public void setScaleTo(float scaleTo) {
        this.scaleTo = scaleTo;
    }

    public Vector2 getStartPosition() {
        return startPosition;
    }

    /**
     * The ball height must be set before this call, because the shadow is offset by half of it.
     * For example, a start of (100,200) with height 40 puts the shadow at (100,180). The passed
     * vector is stored by reference, so later changes to it move startPosition too. A null
     * argument throws on the next line.
     */
    public void setStartPosition(Vector2 ballStartPosition) {
        this.startPosition = ballStartPosition;
        // This also moves the current shadow position, through setShadowX and setShadowY, to the
        // new shadow start.
        setShadowStartPosition(new Vector2(startPosition.x, startPosition.y - getBallHeight() / 2f));
        setShadowX(getShadowStartPosition().x);
        setShadowY(getShadowStartPosition().y);
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public Vector2 getShadowStartPosition() {
        return shadowStartPosition;
    }

    public void setShadowStartPosition(Vector2 shadowStartPosition) {
        this.shadowStartPosition = shadowStartPosition;
    }

    public Vector2 getBallGoalLinePosition() {
        return ballGoalLinePosition;
    }

    public void setBallGoalLinePosition(Vector2 ballGoalLinePosition) {
        this.ballGoalLinePosition = ballGoalLinePosition;
    }

    public boolean isGoal() {
        return goal;
    }

    public void setGoal(boolean goal) {
        this.goal = goal;
    }

    public float getBallLastX() {
        return ballLastX;
    }

    public void setBallLastX(float ballLastX) {
        this.ballLastX = ballLastX;
    }

    public float getBallLastY() {
        return ballLastY;
    }

    public void setBallLastY(float ballLastY) {
        this.ballLastY = ballLastY;
    }

    public float getShadowToX() {
        return shadowToX;
    }

    public void setShadowToX(float shadowToX) {
        this.shadowToX = shadowToX;
    }

    public float getShadowToY() {
        return shadowToY;
    }

    public void setShadowToY(float shadowToY) {
        this.shadowToY = shadowToY;
    }

    public HitType getHitLayer() {
        return hitLayer;
    }

    public void setHitLayer(HitType hitLayer) {
        this.hitLayer = hitLayer;
    }

    /*
    Spin degree is normalized in [-SPIN_LIMIT, +SPIN_LIMIT].
    Reverse spin degree magnitude is in [SPIN_LIMIT, BACK_SPIN], keeping the sign.
     */
    public void reverseSpin() {
        // Reflects rotation across ±SPIN_LIMIT while keeping its sign. For example, 30 becomes
        // 150, -30 becomes -150, and 90 stays 90. A rotation of 0 stays 0, because signum(0) is 0.
        this.rotation +=  (SPIN_LIMIT - Math.abs(rotation)) * 2f * Math.signum(rotation);
    }

    /*
    Spin degree is normalized in [-SPIN_LIMIT, +SPIN_LIMIT] and back spin is +BACK_SPIN.
     */
    public void backSpin() {
        // Overwrites any current rotation, including a negative one, with a positive value.
        this.rotation =  BACK_SPIN;
    }

    public float getMaxShootY() {
        return maxShootY;
    }

    public void setMaxShootY(float maxShootY) {
        this.maxShootY = maxShootY;
    }

    public float getMinShootY() {
        return minShootY;
    }

    public void setMinShootY(float minShootY) {
        this.minShootY = minShootY;
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void setSpinning(boolean spinning) {
        this.spinning = spinning;
    }
}
