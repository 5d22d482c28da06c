package net.renroria.mobile.goal.core.event;

/**
 * @see net.renroria.mobile.goal.core.eventhandler.FlyEventHandler
 */
public class FlyEvent extends CommonEvent {
}
