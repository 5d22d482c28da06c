/*
 * Reports completion on every update without moving the ball; initialize has nothing to set up.
 */
package net.renroria.mobile.goal.core.ball.action;

import net.renroria.mobile.goal.core.ball.BallModel;

public class EmptyAction implements BallAction {
    private BallActionEventListener listener;
    @Override
    public void update(float delta) {
        // setListener must have been called before the first update.
        listener.onActionEnd(this);
    }

    @Override
    public void initialize(BallModel ballModel) {

    }

    @Override
    public void setListener(BallActionEventListener listener) {
        this.listener = listener;
    }
}
