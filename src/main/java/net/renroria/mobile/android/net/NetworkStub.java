package net.renroria.mobile.android.net;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.PingInterface;

/**
 * NetworkStub is a stub implementation of NetworkInterface without a real connection.
 * Connect and disconnect only update the state and notify the listener, send only logs
 * the message, and the remaining methods take no operation.
 */
public class NetworkStub implements NetworkInterface {
    private State connectionState = State.INITIAL;
    private NetworkInterfaceListener messageListener;
    private Logger logger;

    @Inject
    public NetworkStub(Logger log) {
        logger = log;
    }

    /**
     * Creates connection automatically. After calling connect method, modules can trigger connected flow as expected.
     */
    @Override
    public void connect(NetworkInterfaceListener socketListener, String serverIp, int serverPort) {
        // CONNECTING is visible only while connected() runs; the state becomes CONNECTED after the
        // listener returns.
        connectionState = State.CONNECTING;
        this.messageListener = socketListener;
        messageListener.connected();
        connectionState = State.CONNECTED;
    }

    /**
     * Triggers disconnect event.
     */
    @Override
    public void disconnect() {
        // Fires disconnected() whatever the state; without an earlier connect(), messageListener
        // is null and this throws NullPointerException.
        messageListener.disconnected();
        connectionState = State.DISCONNECTED;
    }

    @Override
    public void send(String command) {
        // Nothing is transmitted, so no reply ever arrives and messageReceived is never called.
        logger.d("Sending message " + command);
    }

    @Override
    public void pauseReceivingResponses() {
        // NOP
    }

    @Override
    public void resumeReceivingResponses() {
        // NOP
    }

    @Override
    public void setPingInterface(PingInterface pingInterface) {
        // NOP
    }

    @Override
    public void setConnectionTimeout(int connectionTimeoutInMilliSecond) {
        // NOP
    }

    @Override
    public void setReadTimeout(int readTimeoutInMilliSecond) {
        // NOP
    }

    @Override
    public void setKeepAlive(boolean keepAlive) {
        // NOP
    }

    @Override
    public State getState() {
        return connectionState;
    }
}
