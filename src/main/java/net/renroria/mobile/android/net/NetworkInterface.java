package net.renroria.mobile.android.net;

import java.io.IOException;

import net.renroria.mobile.android.net.protocol.PingInterface;

/**
 * A connection to the game server over which string messages are sent and received.
 * Events of the connection go to the NetworkInterfaceListener given to connect.
 */
public interface NetworkInterface {

    enum State {
        INITIAL, CONNECTING, CONNECTED, RECONNECTED, DISCONNECTED, MANUAL_DISCONNECTED
    }

    void connect(NetworkInterfaceListener listener, String ip, int port) throws IOException;

    void disconnect();

    void send(String message);

    State getState();

    void pauseReceivingResponses();

    void resumeReceivingResponses();

    void setPingInterface(PingInterface pingInterface);

    void setConnectionTimeout(int connectionTimeoutInMilliSecond);

    void setReadTimeout(int readTimeoutInMilliSecond);

    void setKeepAlive(boolean keepAlive);
}
