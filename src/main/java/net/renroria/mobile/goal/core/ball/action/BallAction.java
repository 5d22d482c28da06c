/*
 * Contract for a timed ball movement, which is bound to a model by initialize, advanced by update
 * and ended through its listener.
 */
package net.renroria.mobile.goal.core.ball.action;

import net.renroria.mobile.goal.core.ball.BallModel;

public interface BallAction {
    void update(float delta);
    void initialize(BallModel ballModel);
    void setListener(BallActionEventListener listener);
}
