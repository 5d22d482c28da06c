package net.renroria.mobile.goal.core.ball.layer;

import com.badlogic.gdx.math.Rectangle;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.action.BallAction;

public class LeftOuterBarLayer extends AbstractBallLayer {

    private static float BALL_RADIUS_PIXEL = 18;
    private static float SHADOW_Y          = 650;
    private static float MIN_Y_DIFF          = 200;
    private Rectangle     leftOuterBar       = new Rectangle(88, 640, 6, 182);
    private float         minFinalY;
    private static final float SHOOT_DURATION_RATIO = 1.5f;

    public LeftOuterBarLayer(ResolutionHelper resolutionHelper) {
        super(resolutionHelper);
        setBallRadiusPixel(BALL_RADIUS_PIXEL);
        addArea(leftOuterBar);
        setShadowY(SHADOW_Y);
        // Taken from the raw bar y of 640; at size multiplier 1 this is 440, and the bounce target
        // y is never above it.
        minFinalY = leftOuterBar.y - MIN_Y_DIFF * resolutionHelper.getSizeMultiplier();

    }

    @Override
    public BallAction getBallAfterCollisionAction(BallModel ball) {

        // Passes the raw rectangle, not the normalized copy in areas, so the bounce maths uses y
        // 640.
        return getLeftRightOuterBarAction(ball, leftOuterBar, SHOOT_DURATION_RATIO, minFinalY);
    }

    @Override
    public BallLayerType getType() {
        return BallLayerType.OUTER_BAR;
    }
}
