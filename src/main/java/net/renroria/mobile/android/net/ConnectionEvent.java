/*
 * Carries one connection state as a small mutable value; Messenger creates one for each connection
 * change, calls one setter and posts it on the event bus.
 */
package net.renroria.mobile.android.net;

public class ConnectionEvent {
    /**
     * Starts at INITIAL, so an event whose setter is never called reports INITIAL; each setter
     * overwrites the value and the last call wins.
     */
    private NetworkInterface.State connectionState = NetworkInterface.State.INITIAL;

    public void setInitial() {
        this.connectionState = NetworkInterface.State.INITIAL;
    }

    public void setConnecting() {
        this.connectionState = NetworkInterface.State.CONNECTING;
    }

    public void setConnected() {
        this.connectionState = NetworkInterface.State.CONNECTED;
    }

    public void setReconnected() {
        this.connectionState = NetworkInterface.State.RECONNECTED;
    }

    public void setDisconnected() {
        connectionState = NetworkInterface.State.DISCONNECTED;
    }

    public NetworkInterface.State getState() {
        return connectionState;
    }

    public void setManualDisconnected() {
        this.connectionState = NetworkInterface.State.MANUAL_DISCONNECTED;
    }
}
