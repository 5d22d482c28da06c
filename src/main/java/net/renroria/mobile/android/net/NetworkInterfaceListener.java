package net.renroria.mobile.android.net;

/**
 * Network Listener interface. Modules need to implement NetworkInterfaceListener
 * for receiving network events such as on message receive from the connection.
 */
public interface NetworkInterfaceListener {
    /**
     * This event is fired when connection is successfully established
     * with server.
     */
    void connected();

    /**
     * This method fired when disconnection occurs.
     */
    void disconnected();

    /**
     * This method is fired when there is a message available from the server.
     * For multiple part messages, this method is called once with complete message.
     */
    void messageReceived(String message);

    /**
     * This method is fired when server doesn't response to ping message for
     * SocketImpl.SLOW_CONNECTION_WARNING_PERIOD
     */
    void slowConnection();
}
