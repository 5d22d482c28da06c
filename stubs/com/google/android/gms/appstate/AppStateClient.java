// Stand-in for Google Play services' app state client (com.google.android.gms.appstate.AppStateClient):
// it connects locally and holds no state.
package com.google.android.gms.appstate;

import android.content.Context;

public class AppStateClient {

    private boolean connected;

    public AppStateClient(Context context) {
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
