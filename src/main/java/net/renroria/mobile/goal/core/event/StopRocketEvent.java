package net.renroria.mobile.goal.core.event;

/**
 * @see net.renroria.mobile.goal.core.event.RocketEvent
 */
public class StopRocketEvent extends CommonEvent {
}
