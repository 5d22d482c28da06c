package net.renroria.mobile.goal.core.event;

/**
 * @see net.renroria.mobile.goal.core.eventhandler.KissEventHandler
 */
public class KissEvent extends CommonEvent {
}
