package net.renroria.mobile.goal.core.event;

/**
 * @see net.renroria.mobile.goal.core.event.TurnOnTheLightEvent
 */
public class TurnOffTheLightEvent extends CommonEvent {
    
}
