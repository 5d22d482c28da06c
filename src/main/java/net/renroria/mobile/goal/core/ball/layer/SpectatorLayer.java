package net.renroria.mobile.goal.core.ball.layer;

import com.badlogic.gdx.math.Rectangle;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.action.BallAction;
import net.renroria.mobile.goal.core.ball.action.EmptyAction;

/**
 * Band at y 840 to 1280 across the 768 width. Every hit gets back the same EmptyAction instance.
 */
public class SpectatorLayer extends AbstractBallLayer {

    private static float    BALL_RADIUS_PIXEL = 14;
    private static float    SHADOW_Y          = 700;
    private Rectangle        spectatorArea     = new Rectangle(0, 840, 768, 440);

    public SpectatorLayer(ResolutionHelper resolutionHelper) {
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

    /**
     * Empty override, so the areas keep their normalized placement and xScale and yScale stay at
     * 1.
     */
    @Override
    public void setScale(float scaleX, float scaleY) {
        //Spectator area does not scale.
    }

    @Override
    public BallLayerType getType() {
        return BallLayerType.SPECTATOR;
    }

}
