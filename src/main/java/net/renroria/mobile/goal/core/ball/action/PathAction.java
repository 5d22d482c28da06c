/*
 * Moves the ball and its shadow along two quadratic Bezier curves that share one cursor, ending
 * when the cursor reaches endingCursorValue (1 by default). The cursor advances at an eased rate
 * that starts at 1.8 times the linear rate and falls by 1.6 times it over the model's total time
 * to goal. Ball scale shrinks toward the target radius in step with the cursor. initialize must
 * run before update or the control-point edit methods, since they read the model. Control points
 * are stored by reference, so edits also change the caller's vectors.
 */
package net.renroria.mobile.goal.core.ball.action;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;

import net.renroria.mobile.goal.core.ball.BallModel;

public class PathAction implements BallAction {

    private float curveCursor;
    private Vector2 tempBallPosition;
    private Vector2 tempShadowPosition;
    /**
     * Scratch vectors reused every frame by Bezier.quadratic, so update allocates no vectors.
     */
    private Vector2 tempVector;
    private BallActionEventListener listener;

    private Vector2 ballPathControlPointZero;
    private Vector2 ballPathControlPointOne;
    private Vector2 ballPathControlPointTwo;

    private BallModel ballModel;
    private Vector2 shadowPathControlPointZero;
    private Vector2 shadowPathControlPointOne;
    private Vector2 shadowPathControlPointTwo;
    private float easeOutCurveInterval;
    private static final float MIN_EASE = .2f;
    private static final float MAX_EASE = 1.8f;
    private float linearCurveInterval;
    private float diffCurveInterval;
    /**
     * Cursor value at which the listener starts being notified.
     */
    private float endingCursorValue = 1.f;

    public PathAction(Vector2 ballPathControlPointZero, Vector2 ballPathControlPointOne, Vector2 ballPathControlPointTwo, Vector2 shadowPathControlPointZero, Vector2 shadowPathControlPointOne, Vector2 shadowPathControlPointTwo) {
        this.tempShadowPosition = new Vector2();
        this.tempBallPosition = new Vector2();
        this.tempVector = new Vector2();
        this.ballPathControlPointZero = ballPathControlPointZero;
        this.ballPathControlPointOne = ballPathControlPointOne;
        this.ballPathControlPointTwo = ballPathControlPointTwo;
        this.shadowPathControlPointZero = shadowPathControlPointZero;
        this.shadowPathControlPointOne = shadowPathControlPointOne;
        this.shadowPathControlPointTwo = shadowPathControlPointTwo;
    }

    @Override
    public void update(float delta) {
        // The step uses the rate before it is lowered. Example: if both time getters give 1000 ms,
        // the linear rate is 1 per second and the rate falls from 1.8 to 0.2 across that second,
        // averaging 1.0, so the cursor reaches about 1 as the time runs out.
        float curveInterval = delta * easeOutCurveInterval;
        easeOutCurveInterval -= delta * 1000f * diffCurveInterval / ballModel.getTotalTimeToReachTheGoal();
        curveCursor += curveInterval;
        Bezier.quadratic(tempBallPosition, curveCursor, ballPathControlPointZero, ballPathControlPointOne , ballPathControlPointTwo, tempVector);
        Bezier.quadratic(tempShadowPosition, curveCursor, shadowPathControlPointZero, shadowPathControlPointOne, shadowPathControlPointTwo, tempVector);
        ballModel.setBallX(tempBallPosition.x);
        ballModel.setBallY(tempBallPosition.y);
        ballModel.setShadowX(tempShadowPosition.x);
        ballModel.setShadowY(tempShadowPosition.y);
        updateBallScale(curveInterval);
        // Counts the model's remaining time down in milliseconds.
        ballModel.reduceTimeToReachTheGoal(delta * 1000f);
        // There is no completed flag, so once the cursor passes the end value the listener is
        // called on each further update.
        if(curveCursor >= endingCursorValue){
            listener.onActionEnd(this);
        }
        ballModel.setBallLastX(ballModel.getBallX());
        ballModel.setBallLastY(ballModel.getBallY());
    }

    private void updateBallScale(float curveInterval) {
        // Each frame removes the share of (1 - target) that the cursor advanced, so a full sweep
        // takes a scale of 1 down to target. For example, radius 15 of default 30 gives 0.5, and a
        // 0.1 step lowers scale by 0.05; the result is floored at target.
        float targetScale = ballModel.getTargetBallRadius() / ballModel.getDefaultBallRadius();
        float toBeReducedScale = 1f - targetScale;
        float scaleChange = toBeReducedScale * curveInterval;
        ballModel.setScale(ballModel.getScale() - scaleChange);
        if (ballModel.getScale() < targetScale) {
            ballModel.setScale(targetScale);
        }
    }

    /**
     * Replaces both curves and restarts the cursor at 0; the eased rate is not reset.
     */
    public void updateControlPoints(Vector2 ballPathControlPointZero, Vector2 ballPathControlPointOne, Vector2 ballPathControlPointTwo, Vector2 shadowPathControlPointZero, Vector2 shadowPathControlPointOne, Vector2 shadowPathControlPointTwo) {
        this.ballPathControlPointZero = ballPathControlPointZero;
        this.ballPathControlPointOne = ballPathControlPointOne;
        this.ballPathControlPointTwo = ballPathControlPointTwo;
        this.shadowPathControlPointZero = shadowPathControlPointZero;
        this.shadowPathControlPointOne = shadowPathControlPointOne;
        this.shadowPathControlPointTwo = shadowPathControlPointTwo;
        curveCursor = 0;
    }

    public float getLinearCurveInterval() {
        return linearCurveInterval;
    }

    /**
     * Changing this after initialize does not alter the eased rates, which were derived from it
     * there.
     */
    public void setLinearCurveInterval(float linearCurveInterval) {
        this.linearCurveInterval = linearCurveInterval;
    }

    @Override
    public void initialize(BallModel ball) {
        this.ballModel = ball;
        // The x1000 matches update, which counts this time down in milliseconds as delta x 1000.
        linearCurveInterval = 1f / ballModel.getTimeToReachTheGoal() * 1000f;
        easeOutCurveInterval = linearCurveInterval * MAX_EASE;
        // Total drop of the rate over the run, from 1.8 to 0.2 times linear.
        diffCurveInterval = easeOutCurveInterval - linearCurveInterval * MIN_EASE;
        curveCursor = 0f;
    }

    @Override
    public void setListener(BallActionEventListener listener) {
        this.listener = listener;
    }

    public void setEndingCursorValue(float endingCursorValue) {
        this.endingCursorValue = endingCursorValue;
    }

    /**
     * Spreads the curve: control point one moves against xChange and point two with it. Both are
     * lifted by yChange and capped at the max shoot Y, and the ball target follows point two; the
     * shadow curve gets only the X part.
     */
    public void applyChangesOnControlPoints(float xChange, float yChange) {
        ballPathControlPointOne.x -= xChange;
        ballPathControlPointOne.y += yChange;
        ballPathControlPointOne.y = Math.min(ballModel.getMaxShootY(), ballPathControlPointOne.y);
        ballPathControlPointTwo.x += xChange;
        ballPathControlPointTwo.y += yChange;
        ballPathControlPointTwo.y = Math.min(ballModel.getMaxShootY(), ballPathControlPointTwo.y);
        ballModel.setBallToX(ballPathControlPointTwo.x);
        ballModel.setBallToY(ballPathControlPointTwo.y);
        shadowPathControlPointTwo.x += xChange;
        shadowPathControlPointOne.x -= xChange;
    }

    public Vector2 getBallPathControlPointZero() {
        return ballPathControlPointZero;
    }

    public Vector2 getBallPathControlPointOne() {
        return ballPathControlPointOne;
    }

    public Vector2 getBallPathControlPointTwo() {
        return ballPathControlPointTwo;
    }

    /**
     * Changes only the shadow curve's end Y; the shadow position follows on the next update.
     */
    public void updateShadowY(float shadowY) {
        shadowPathControlPointTwo.y = shadowY;
    }

    /**
     * Raises the end point by yChange and lowers control point one by the same amount. Only the
     * end point is floored at the min shoot Y, and the ball target follows it.
     */
    public void applyChangeOnLastPoint(float yChange) {
        ballPathControlPointTwo.y += yChange;
        ballPathControlPointOne.y -= yChange;
        ballPathControlPointTwo.y = Math.max(ballModel.getMinShootY(), ballPathControlPointTwo.y);
        ballModel.setBallToX(ballPathControlPointTwo.x);
        ballModel.setBallToY(ballPathControlPointTwo.y);
    }
}
