package net.renroria.mobile.goal.core.ball.layer;

import com.badlogic.gdx.math.Rectangle;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.action.BallAction;
import net.renroria.mobile.goal.core.ball.action.BounceAction;

public class TopInnerBarLayer extends AbstractBallLayer {

    private static final float  BALL_Y_CHANGE_AFTER_BAR  = -170;
    private static final float  SHOOT_DURATION_RATIO     = 1.35f;

    private static float      BALL_RADIUS_PIXEL        = 18;
    private static float      SHADOW_Y                 = 650;
    private Rectangle         topInnerBar            = new Rectangle(104, 822, 560, 10);

    public TopInnerBarLayer(ResolutionHelper resolutionHelper) {
        super(resolutionHelper);
        setBallRadiusPixel(BALL_RADIUS_PIXEL);
        setShadowY(SHADOW_Y);
        addArea(topInnerBar);

    }

    @Override
    public BallAction getBallAfterCollisionAction(BallModel ball) {
        // The only layer that also multiplies by yScale from setScale; multiplier 1 with yScale
        // 0.5 gives -85.
        float ballYChange = BALL_Y_CHANGE_AFTER_BAR * resolutionHelper.getPositionMultiplier() * yScale;
        afterCollisionAction = new BounceAction();

        // The target is the current position, so any movement comes from the bounce height alone.
        ball.setBallToX(ball.getBallX());
        ball.setBallToY(ball.getBallY());

        ball.setSpinning(false);

        BounceAction bounceAction = (BounceAction) afterCollisionAction;
        // For example, a total of 800 gives 800/1000*1.35 = 1.08.
        bounceAction.setDuration(ball.getTotalTimeToReachTheGoal() / 1000f * SHOOT_DURATION_RATIO);
        bounceAction.setBounceY(ball.getBallY() + ballYChange);
        bounceAction.initialize(ball);

        return afterCollisionAction;
    }

    @Override
    public BallLayerType getType() {
        return BallLayerType.INNER_BAR;
    }
}
