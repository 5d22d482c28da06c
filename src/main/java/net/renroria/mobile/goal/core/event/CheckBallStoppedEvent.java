package net.renroria.mobile.goal.core.event;

/**
 * @see net.renroria.mobile.goal.core.eventhandler.CheckBallStoppedEventHandler
 */
public class CheckBallStoppedEvent extends CommonEvent {
}
