/*
 * Handles a ball striking the net area, a 560 by 183 rectangle from x 104. The first contact with
 * the net or a bar builds a scaled, reversed-spin bounce away from the screen centre. Any later
 * contact drops the ball onto the shadow line at an x kept inside the net. Both branches replace
 * the stored action with a new BounceAction. The rectangle used for limits is the raw field, while
 * contains uses the normalized copy.
 */
package net.renroria.mobile.goal.core.ball.layer;

import com.badlogic.gdx.math.Rectangle;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.action.BallAction;
import net.renroria.mobile.goal.core.ball.action.BounceAction;
import net.renroria.mobile.goal.core.util.ResolutionUtils;

public class NetLayer extends AbstractBallLayer {
    private static float   SCREEN_CENTER_X = 384;
    private static float   BALL_RADIUS_PIXEL = 17;
    private static float   SHADOW_Y          = 650;
    private static final   int LEFT_RANGE = 104; //x coordinate of the left-most pixel of the net
    private static final   int WIDTH = 560; //width of the net in pixels
    private Rectangle netRect = new Rectangle(LEFT_RANGE, 640, WIDTH, 183);
    private float          screenCenterX;

    public NetLayer(ResolutionHelper resolutionHelper) {
        super(resolutionHelper);
        setBallRadiusPixel(BALL_RADIUS_PIXEL);
        setShadowY(SHADOW_Y);
        addArea(netRect);
        screenCenterX = ResolutionUtils.getNormalizedX(SCREEN_CENTER_X, resolutionHelper);
    }

    @Override
    public BallAction getBallAfterCollisionAction(BallModel ball) {

        // First contact: the ball has not yet been marked as hitting the net or a bar.
        if (ball.getHitLayer() != HitType.NET && ball.getHitLayer() != HitType.BAR) {
            float diffX = -1 * (ball.getBallX() - ball.getBallLastX());
            float yChange = ball.getBallY() - ball.getBallLastY();

            afterCollisionAction = new BounceAction();
            float ballToY = ball.getBallY() - 1.5f * (ball.getBallY() - getShadowY());
            float minY = netRect.y - netRect.height / 3 * 1;
            ballToY = Math.min(ballToY, minY);
            ball.setBallToY(ballToY);
            ball.setScaleTo(ball.getScale() * 3);
            float xChange;
            // Reversed last x step over last y step, times the height above the shadow and times
            // 4. The sign is dropped here and chosen by the centre test below.
            xChange = Math.abs((ball.getBallY() - getShadowY()) * diffX / yChange * 4);
            float ballToX;
            // The split is the scaled screen centre, 384 at scale 1. Balls left of it go further
            // left, the rest go right.
            if (ball.getBallX() < screenCenterX) {
                ballToX = ball.getBallX() - xChange;
            }
            else {
                ballToX = ball.getBallX() + xChange;
            }
            ball.setBallToX(ballToX);

            BounceAction bounceAction = (BounceAction) afterCollisionAction;
            bounceAction.setDuration(ball.getTotalTimeToReachTheGoal() / 1000f * 1.5f);
            bounceAction.setDelay(0.1f);
            bounceAction.setScaling(true);
            // Same example: 700 - 100 = 600, capped at 640 - 122 = 518.
            float bounceY = ball.getBallY() - 2f * (ball.getBallY() - getShadowY());
            float minBounceY = netRect.y - netRect.height / 3 * 2;
            bounceY = Math.min(bounceY, minBounceY);
            bounceAction.setBounceY(bounceY);
            bounceAction.initialize(ball);
            ball.reverseSpin();
            return afterCollisionAction;
        } else {
            // ball already hit the net or a bar: drop down to the shadow line

            float diffX = -1 * (ball.getBallX() - ball.getBallLastX());
            float yChange = ball.getBallY() - ball.getBallLastY();

            afterCollisionAction = new BounceAction();
            ball.setBallToY(ball.getBallY());

            ball.setSpinning(false);
            float xChange;
            // A rising last step scales by height, a falling one gives no shift, and a flat one
            // pushes five scaled ball widths in the reversed step's direction.
            if (yChange > 0){
                xChange = (ball.getBallY() - getShadowY()) * diffX / yChange;
            } else if (yChange < 0){
                xChange = 0;
            } else {
                xChange = 5 * (ball.getBallWidth() * ball.getScale()) *  (diffX < 0 ? -1 : 1);
            }
            // The shift ends up as one sixth of xChange, after dividing by 3 here and by 2 below.
            xChange = xChange / 3;
            float ballToX = ball.getBallX() - xChange/2;

            // Keeps the target 5 units inside the raw net edges, so x 90 becomes 109 and x 670
            // becomes 659.
            if (ballToX <= netRect.x) {
                ballToX = netRect.x + 5;
            } else if (ballToX >= netRect.x + netRect.width) {
                ballToX = netRect.x + netRect.width - 5;
            }

            ball.setBallToX(ballToX);

            BounceAction bounceAction = (BounceAction) afterCollisionAction;
            // Fixed one second, independent of the shot's total time.
            bounceAction.setDuration(1f);

            // Only a net hit delays; a bar hit falls at once.
            if (ball.getHitLayer() == HitType.NET) {
                bounceAction.setDelay(0.1f);
            }

            bounceAction.setBounceY(getShadowY());
            bounceAction.initialize(ball);
            return afterCollisionAction;
        }

    }

    @Override
    public BallLayerType getType() {
        return BallLayerType.NET;
    }

}
