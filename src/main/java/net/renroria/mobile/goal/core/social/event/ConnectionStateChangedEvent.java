package net.renroria.mobile.goal.core.social.event;

/**
 * This event is dispatched whenever the connection state of the device is changed. ( Connected / disconnected )
 */
public class ConnectionStateChangedEvent {
}
