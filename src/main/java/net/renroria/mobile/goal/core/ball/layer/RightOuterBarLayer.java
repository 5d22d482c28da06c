package net.renroria.mobile.goal.core.ball.layer;

import com.badlogic.gdx.math.Rectangle;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.action.BallAction;

public class RightOuterBarLayer extends AbstractBallLayer {

    private static float        BALL_RADIUS_PIXEL  = 18;
    private static float        SHADOW_Y           = 650;
    private static float        MIN_Y_DIFF         = 200;
    private static final float  SHOOT_DURATION_RATIO = 1.5f;

    private Rectangle            rightOuterBar      = new Rectangle(674, 640, 6, 182);

    private float               minFinalY;

    public RightOuterBarLayer(ResolutionHelper resolutionHelper) {
        super(resolutionHelper);
        setBallRadiusPixel(BALL_RADIUS_PIXEL);
        setShadowY(SHADOW_Y);
        addArea(rightOuterBar);
        // Taken from the raw bar y of 640; at size multiplier 1 this is 440. The raw rectangle,
        // not the normalized area, is also what the bounce uses.
        minFinalY = rightOuterBar.y - MIN_Y_DIFF * resolutionHelper.getSizeMultiplier();
    }

    @Override
    public BallAction getBallAfterCollisionAction(BallModel ball) {
        return getLeftRightOuterBarAction(ball, rightOuterBar, SHOOT_DURATION_RATIO, minFinalY);
    }

    @Override
    public BallLayerType getType() {
        return BallLayerType.OUTER_BAR;
    }
}
