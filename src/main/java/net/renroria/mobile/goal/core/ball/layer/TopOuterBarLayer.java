/*
 * Defines the bar along the top edge of the goal frame as a collision area: a thin bar plus two
 * short pieces hanging under its ends. When the ball lands in any of these areas, it rebounds back
 * down toward the shadow line. The horizontal direction of travel is reversed and the ball grows
 * as it comes back, using a BounceAction timed from the shot's own duration.
 */
package net.renroria.mobile.goal.core.ball.layer;

import com.badlogic.gdx.math.Rectangle;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.action.BallAction;
import net.renroria.mobile.goal.core.ball.action.BounceAction;

public class TopOuterBarLayer extends AbstractBallLayer {

    /**
     * Multiplier on the shot's total time, so the rebound lasts 1.5 times as long as the shot did.
     */
    private static final float SHOOT_DURATION_RATIO = 1.5f;

    private static float BALL_RADIUS_PIXEL = 18f;
    private static float SHADOW_Y = 650f;

    /**
     * The side pieces sit just below the bar (822 + 10 = 832) and end flush with its ends: 664 +
     * 16 = 680 = 88 + 592.
     */
    private Rectangle topBar = new Rectangle(88f, 832f, 592f, 7f);
    private Rectangle topLeftAddition = new Rectangle(88f, 822f, 16f, 10f);
    private Rectangle topRightAddition = new Rectangle(664f, 822f, 16f, 10f);

    public TopOuterBarLayer(ResolutionHelper resolutionHelper) {
        super(resolutionHelper);
        setBallRadiusPixel(BALL_RADIUS_PIXEL);
        setShadowY(SHADOW_Y);

        addArea(topBar);
        addArea(topLeftAddition);
        addArea(topRightAddition);
    }

    @Override
    public BallAction getBallAfterCollisionAction(BallModel ball) {
        // The last-frame X step is negated so the rebound reverses horizontal direction, while the
        // Y step keeps its sign for the slope used below.
        float diffX = -1f * (ball.getBallX() - ball.getBallLastX());
        float diffY = ball.getBallY() - ball.getBallLastY();
        afterCollisionAction = new BounceAction();
        // The target Y ends as far below the shadow line as half the ball's height above it: a
        // ball at 840 with shadow 650 goes to 650 - 95 = 555.
        ball.setBallToY(getShadowY() - (ball.getBallY() - getShadowY()) / 2);
        float diffX2 = (ball.getBallY() - getShadowY()) * diffX / diffY;
        ball.setBallToX(ball.getBallX() - diffX2);
        ball.setScaleTo(ball.getScale() * 3);
        BounceAction bounceAction = (BounceAction) afterCollisionAction;
        // The total time is divided by 1000 and then stretched by 1.5, so 800 gives a 1.2
        // duration.
        bounceAction.setDuration((ball.getTotalTimeToReachTheGoal() / 1000f) * SHOOT_DURATION_RATIO);
        bounceAction.setBounceY(getShadowY());
        bounceAction.setScaling(true);
        // Initialization comes after the ball's new targets and the bounce settings, so the action
        // starts from these values.
        bounceAction.initialize(ball);
        ball.backSpin();

        return afterCollisionAction;
    }

    @Override
    public BallLayerType getType() {
        return BallLayerType.OUTER_BAR;
    }
}
