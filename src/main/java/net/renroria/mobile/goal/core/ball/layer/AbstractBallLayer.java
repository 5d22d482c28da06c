/*
 * Base class for screen regions the ball can collide with. Each layer converts its rectangles
 * through ResolutionUtils with the resolution helper, and keeps a shadow line and a ball radius
 * scaled by that helper. It answers point tests against those rectangles and hands back the
 * BallAction to run after a collision. Subclass constructors set the radius, shadow line and
 * areas, then choose an action, often through one of the two shared helpers. setScale rebuilds the
 * live areas from untouched copies, so repeated scaling does not compound.
 */
package net.renroria.mobile.goal.core.ball.layer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.action.BallAction;
import net.renroria.mobile.goal.core.ball.action.BounceAction;
import net.renroria.mobile.goal.core.ball.action.PathAction;
import net.renroria.mobile.goal.core.util.ResolutionUtils;

public abstract class AbstractBallLayer {
    private float shadowY;
    private float ballRadiusPixel;
    /**
     * Index-aligned with initialAreas: both lists must keep the same length and order, and addArea
     * is the only method here that appends to both.
     */
    private List<Rectangle>    areas        = new ArrayList<Rectangle>();
    private List<Rectangle>    initialAreas = new ArrayList<Rectangle>();
    protected float            xScale       = 1;
    protected float            yScale       = 1;
    protected ResolutionHelper resolutionHelper;
    /**
     * Shared action slot. Some subclasses fill it once in the constructor; others replace it on
     * every collision.
     */
    protected BallAction       afterCollisionAction;

    public AbstractBallLayer(ResolutionHelper resolutionHelper) {
        this.resolutionHelper = resolutionHelper;
    }

    public float getShadowY() {
        return shadowY;
    }

    public void setShadowY(float shadowY) {
        // Stores the normalized value, so getShadowY returns screen units rather than the value
        // passed in.
        this.shadowY = ResolutionUtils.getNormalizedY(shadowY, resolutionHelper);
    }

    public float getBallRadiusPixel() {
        return ballRadiusPixel;
    }

    public abstract BallAction getBallAfterCollisionAction(BallModel ball);

    public void setBallRadiusPixel(float ballRadiusPixel) {
        // For example, a radius of 18 with a position multiplier of 2 is stored as 36.
        this.ballRadiusPixel = resolutionHelper.getPositionMultiplier() * ballRadiusPixel;
    }

    public abstract BallLayerType getType();

    /**
     * The bounds checked are those left by the last setScale; with no areas this returns false.
     */
    public boolean contains(float x, float y) {
        for (Rectangle area : areas) {
            if (area.contains(x, y)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The caller's rectangle is not kept. The normalized rectangle goes into areas and a separate
     * copy into initialAreas, so the subclass fields still hold raw values.
     */
    public void addArea(Rectangle area) {
        Rectangle normalizedRect = ResolutionUtils.getNormalizedRect(area, resolutionHelper);
        areas.add(normalizedRect);
        initialAreas.add(new Rectangle(normalizedRect));
    }

    public List<Rectangle> getAreas() {
        return areas;
    }

    /**
     * Mirrors the ball's height above the bar to get a target y, capped at minFinalY. It sends x
     * back along the reversed last step, in proportion to that height. Example: ballY 700, area.y
     * 640, last step +4 x and +10 y, minFinalY 440 gives ballToY 440 and xChange 60*-4/10 = -24.
     * With start y 200 the scale factor is 5*260/500+1 = 3.6.
     */
    protected BallAction getLeftRightOuterBarAction(BallModel ball, Rectangle area, float shootDurationRatio, float minFinalY) {
        float diffX = -1 * (ball.getBallX() - ball.getBallLastX());
        float yChange = ball.getBallY() - ball.getBallLastY();

        BounceAction afterCollisionAction = new BounceAction();
        float ballToY = area.y - (ball.getBallY() - area.y);

        ballToY = Math.min(minFinalY, ballToY);
        ball.setBallToY(ballToY);
        float xChange = (ball.getBallY() - area.y) * diffX / yChange;
        ball.setBallToX(ball.getBallX() + xChange);

        float firstYDiff = ball.getBallY() - ball.getStartPosition().y;
        float newBallScale = 5 * (ball.getBallY() - ballToY) / firstYDiff + 1;
        ball.setScaleTo(ball.getScale() * newBallScale);
        // The local afterCollisionAction hides the field, so this helper leaves the field
        // unchanged.
        BounceAction bounceAction = afterCollisionAction;
        // The total time is divided by 1000 and scaled by the ratio; 800 with ratio 1.5 gives 1.2.
        bounceAction.setDuration(ball.getTotalTimeToReachTheGoal() / 1000f * shootDurationRatio);
        bounceAction.setBounceY(area.y);
        bounceAction.setScaling(true);
        bounceAction.initialize(ball);
        ball.backSpin();
        return afterCollisionAction;
    }

    /**
     * Builds a three-point path for the ball at constant y, shifted by ballXChange with its
     * midpoint at half the shift, and a matching path for the shadow that also moves by
     * shadowYChange. With multiplier 1 and a shift of 50 the ball x goes x, x+25, x+50. The goal
     * time is cut to the total times shootDuration, and the new action is stored in the field.
     */
    protected BallAction getLeftRightInnerBarAction(BallModel ball, float ballXChangeAfterBar, float shadowYChangeAfterBar,
            float shootDuration) {

        float ballXChange = ballXChangeAfterBar * resolutionHelper.getPositionMultiplier();
        float shadowYChange = shadowYChangeAfterBar * resolutionHelper.getPositionMultiplier();

        Vector2 ballPositionZero = new Vector2(ball.getBallX(), ball.getBallY());
        Vector2 ballPositionOne = new Vector2(ball.getBallX() + ballXChange / 2, ball.getBallY());
        Vector2 ballPositionTwo = new Vector2(ball.getBallX() + ballXChange, ball.getBallY());
        Vector2 shadowPositionZero = new Vector2(ball.getShadowX(), ball.getShadowY());
        Vector2 shadowPositionOne = new Vector2(ball.getShadowX() + ballXChange / 2, ball.getShadowY() + shadowYChange / 2);
        Vector2 shadowPositionTwo = new Vector2(ball.getBallX() + ballXChange, ball.getShadowY() + shadowYChange);

        ball.setTimeToReachTheGoal(ball.getTotalTimeToReachTheGoal() * shootDuration);
        afterCollisionAction = new PathAction(ballPositionZero, ballPositionOne, ballPositionTwo, shadowPositionZero,
                shadowPositionOne, shadowPositionTwo);
        afterCollisionAction.initialize(ball);

        return afterCollisionAction;
    }

    public void setScale(float xScale, float yScale) {
        this.xScale = xScale;
        this.yScale = yScale;
        // Update all areas
        for (int i = 0; i < areas.size(); i++) {
            Rectangle area = areas.get(i);
            Rectangle initialArea = initialAreas.get(i);
            // Scales each initial area about the screen centre; the halves use integer division.
            // Example: width 768, x 104, xScale 0.5 gives 384 + (104-384)*0.5 = 244, and a width
            // of 560 becomes 280.
            area.set(Gdx.graphics.getWidth()/2 + (initialArea.getX() - Gdx.graphics.getWidth()/2) * xScale,
                    Gdx.graphics.getHeight()/2 + (initialArea.getY() - Gdx.graphics.getHeight()/2) * yScale,
                    initialArea.getWidth() * xScale, initialArea.getHeight() * yScale);
        }
    }

}
