package net.renroria.mobile.goal.core.event;

/**
 * @see net.renroria.mobile.goal.core.eventhandler.LazerSeriesEventHandler
 */
public class LazerSeriesEvent extends CommonEvent {
}
