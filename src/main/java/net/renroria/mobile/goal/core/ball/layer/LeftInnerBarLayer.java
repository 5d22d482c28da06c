package net.renroria.mobile.goal.core.ball.layer;

import com.badlogic.gdx.math.Rectangle;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.action.BallAction;

/**
 * Post at x 94 to 104, ending where the net starts. A hit sends the ball 50 layout units right
 * along a path, moves the shadow Y by +10, and uses a quarter of the shot time.
 */
public class LeftInnerBarLayer extends AbstractBallLayer {

    private static final float  BALL_RADIUS_PIXEL        = 18;
    private static final float  BALL_X_CHANGE_AFTER_BAR  = 50;
    private static final float  SHADOW_Y                 = 650;
    private static final float  SHADOW_Y_CHANGE_AFTER_BAR  = 10;
    private static final float  SHOOT_DURATION_RATIO     = 0.25f;
    private Rectangle            leftInnerBar             = new Rectangle(94, 640, 10, 182);

    public LeftInnerBarLayer(ResolutionHelper resolutionHelper) {
        super(resolutionHelper);
        setBallRadiusPixel(BALL_RADIUS_PIXEL);
        setShadowY(SHADOW_Y);
        addArea(leftInnerBar);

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
