/*
 * Callback that an action calls when its movement is done.
 */
package net.renroria.mobile.goal.core.ball.action;

public interface BallActionEventListener {
    void onActionEnd(BallAction ballAction);
}
