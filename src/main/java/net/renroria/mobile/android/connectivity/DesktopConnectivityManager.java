package net.renroria.mobile.android.connectivity;

import java.io.IOException;
import java.net.URL;

public class DesktopConnectivityManager implements ConnectivityManagerInterface {
	public boolean isOnline() {
		try {
			URL url = new URL("http://www.google.com");
			// openConnection only creates the connection object; connect opens the link to the host.
			url.openConnection().connect();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public ConnectionType getConnectionType() {
		// The desktop reports any connection as WIFI.
		return isOnline() ? ConnectionType.WIFI : ConnectionType.NO_CONNECTION;
	}

	public boolean isHighSpeed() {
		return true;
	}
}
