/*
 * Queries for online state, link kind and link speed, implemented once per platform.
 */
package net.renroria.mobile.android.connectivity;

public interface ConnectivityManagerInterface {

    public boolean isOnline();

    public ConnectionType getConnectionType();

    public boolean isHighSpeed();

    public enum ConnectionType {
        THREE_G, WIFI, OTHER, NO_CONNECTION
    }
}
