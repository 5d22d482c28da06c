package net.renroria.mobile.goal.core.event;

/**
 * @see net.renroria.mobile.goal.core.eventhandler.HitCarEventHandler
 */
public class HitCarEvent extends CommonEvent {
}
