package net.renroria.mobile.goal.core.ball.layer;

import com.badlogic.gdx.math.Rectangle;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.action.BallAction;

/**
 * Mirror of LeftInnerBarLayer: post at x 664 to 674 beside the net's right edge. The negative
 * change sends the ball 50 units left.
 */
public class RightInnerBarLayer extends AbstractBallLayer {

    private static final float  BALL_X_CHANGE_AFTER_BAR  = -50;
    private static final float  SHADOW_Y_CHANGE_AFTER_BAR  = 10;
    private static final float  SHOOT_DURATION_RATIO     = 0.25f;

    private static float        BALL_RADIUS_PIXEL        = 18;
    private static float        SHADOW_Y                 = 650;
    private Rectangle            rightInnerBar            = new Rectangle(664, 640, 10, 182);

    public RightInnerBarLayer(ResolutionHelper resolutionHelper) {
        super(resolutionHelper);
        setBallRadiusPixel(BALL_RADIUS_PIXEL);
        setShadowY(SHADOW_Y);
        addArea(rightInnerBar);

    }

    @Override
    public BallAction getBallAfterCollisionAction(BallModel ball) {

        return getLeftRightInnerBarAction(ball, BALL_X_CHANGE_AFTER_BAR, SHADOW_Y_CHANGE_AFTER_BAR, SHOOT_DURATION_RATIO);
    }

    @Override
    public BallLayerType getType() {
        return BallLayerType.INNER_BAR;
    }
}
