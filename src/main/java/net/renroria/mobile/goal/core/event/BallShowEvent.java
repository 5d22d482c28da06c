package net.renroria.mobile.goal.core.event;

/**
 * @see net.renroria.mobile.goal.core.eventhandler.BallShowEventHandler
 */
public class BallShowEvent extends CommonEvent {
}
