package net.renroria.mobile.goal.core.event;

/**
 * @see net.renroria.mobile.goal.core.eventhandler.LazerEventHandler
 */
public class LazerEvent extends CommonEvent {
}
