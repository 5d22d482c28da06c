package net.renroria.mobile.goal.core.ball.layer;

import com.badlogic.gdx.math.Rectangle;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.action.BallAction;
import net.renroria.mobile.goal.core.ball.action.EmptyAction;

/**
 * Covers y 0 to 640 across the full 768 width. Every hit gets back the same EmptyAction instance.
 */
public class GroundLayer extends AbstractBallLayer {

    private static float    BALL_RADIUS_PIXEL = 14;
    private static float    SHADOW_Y          = 700;
    private Rectangle        spectatorArea     = new Rectangle(0, 0, 768, 640);

    public GroundLayer(ResolutionHelper resolutionHelper) {
        super(resolutionHelper);
        setBallRadiusPixel(BALL_RADIUS_PIXEL);
        setShadowY(SHADOW_Y);

        addArea(spectatorArea);
        afterCollisionAction = new EmptyAction();
    }

    @Override
    public BallAction getBallAfterCollisionAction(BallModel ball) {

        return afterCollisionAction;
    }

    @Override
    public BallLayerType getType() {
        return BallLayerType.GROUND;
    }

}
