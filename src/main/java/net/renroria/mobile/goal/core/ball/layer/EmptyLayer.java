/*
 * Layer with no areas, so contains always returns false. getBallAfterCollisionAction returns null,
 * so callers must handle a null action. It only sets a shadow line of 700.
 */
package net.renroria.mobile.goal.core.ball.layer;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.action.BallAction;

public class EmptyLayer extends AbstractBallLayer {

    private static float SHADOW_Y = 700;

    public EmptyLayer(ResolutionHelper resolutionHelper) {
        super(resolutionHelper);
        setShadowY(SHADOW_Y);
    }

    @Override
    public BallAction getBallAfterCollisionAction(BallModel ball) {
        return null;
    }

    @Override
    public BallLayerType getType() {
        return BallLayerType.EMPTY;
    }

}
