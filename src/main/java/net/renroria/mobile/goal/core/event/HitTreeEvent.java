package net.renroria.mobile.goal.core.event;

/**
 * @see net.renroria.mobile.goal.core.eventhandler.HitTreeEventHandler
 */
public class HitTreeEvent extends CommonEvent {
}
