package net.renroria.mobile.goal.core.event;

/**
 * @see net.renroria.mobile.goal.core.event.FlyEvent
 */
public class StopFlyEvent extends CommonEvent {
}
