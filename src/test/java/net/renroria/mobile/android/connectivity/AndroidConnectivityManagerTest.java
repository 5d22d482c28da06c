/*
 * Drives AndroidConnectivityManager through Robolectric's shadow ConnectivityManager. The test
 * swaps the active network and checks that isOnline and getConnectionType follow each change, so
 * the answers are read on every call and not fixed at init.
 */
package net.renroria.mobile.android.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AndroidConnectivityManagerTest {

    @Test
    public void followsTheActiveNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        AndroidConnectivityManager manager = new AndroidConnectivityManager();
        manager.init(context);
        ConnectivityManager system = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A connected mobile network is expected to be reported as online with type THREE_G.
        shadowOf(system).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(manager.isOnline());
        assertEquals(ConnectivityManagerInterface.ConnectionType.THREE_G, manager.getConnectionType());

        // Having no active network at all counts as offline with NO_CONNECTION, not as an error.
        shadowOf(system).setActiveNetworkInfo(null);
        assertFalse(manager.isOnline());
        assertEquals(ConnectivityManagerInterface.ConnectionType.NO_CONNECTION, manager.getConnectionType());
    }
}
