package net.renroria.mobile.goal.core.event;

/**
 * @see net.renroria.mobile.goal.core.event.StopRocketEvent
 */
public class RocketEvent extends CommonEvent {
}
