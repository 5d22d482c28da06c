package net.renroria.mobile.android.net;

/**
 * Posted when the server has not answered a ping for SocketImpl.SLOW_CONNECTION_WARNING_PERIOD.
 */
public class SlowConnectionEvent {
}
