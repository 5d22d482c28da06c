package net.renroria.mobile.goal.core.event;

/**
 * @see net.renroria.mobile.goal.core.eventhandler.BallHideEventHandler
 */
public class BallHideEvent extends CommonEvent {
}
