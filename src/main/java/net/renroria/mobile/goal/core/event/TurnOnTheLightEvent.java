package net.renroria.mobile.goal.core.event;

/**
 * @see net.renroria.mobile.goal.core.event.TurnOffTheLightEvent
 */
public class TurnOnTheLightEvent extends CommonEvent {
}
