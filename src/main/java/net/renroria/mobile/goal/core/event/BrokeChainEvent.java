package net.renroria.mobile.goal.core.event;

/**
 * @see net.renroria.mobile.goal.core.eventhandler.BrokeChainEventHandler
 */
public class BrokeChainEvent extends CommonEvent {
}
