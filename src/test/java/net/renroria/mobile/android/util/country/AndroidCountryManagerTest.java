/*
 * Runs the country lookup against a local HTTP peer, whose URL reaches the code through the
 * country.service.url system property. Each startManager call builds a fresh manager over the same
 * preferences. This lets the test check that a service answer is stored with an expiry, reused on
 * restart without a request, fetched again once the expiry has passed, and overridden by a SIM
 * country. tearDown clears the property and stops the peer after each test.
 */
package net.renroria.mobile.android.util.country;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import net.renroria.mobile.android.LocalHttpPeer;
import net.renroria.mobile.android.buildinfo.AndroidBuild;
import net.renroria.mobile.android.common.util.AndroidPreferences;
import net.renroria.mobile.android.log.DesktopLogger;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLoggerImpl;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.net.HttpRequestImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The country lookup with its service on this machine (system property country.service.url).
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidCountryManagerTest {
    private final Logger logger = new DesktopLogger();
    private LocalHttpPeer peer;

    @After
    public void tearDown() {
        System.clearProperty("country.service.url");
        peer.stop();
    }

    /**
     * Builds the chain the manager needs: an AndroidBuild initialized from the activity, an
     * initialized HttpRequestHelper, and an HttpRequestImpl with a session logger. The test
     * expects that by the time initialize returns, the manager has either sent its request or
     * taken the stored country.
     */
    private AndroidCountryManager startManager(Activity activity, AndroidPreferences preferences) {
        AndroidBuild build = new AndroidBuild();
        build.initialize(activity);
        HttpRequestHelper helper = new HttpRequestHelper(logger, build);
        helper.initialize();
        AndroidCountryManager manager = new AndroidCountryManager(logger, preferences, new HttpRequestImpl(new SessionLoggerImpl(logger), logger, helper));
        manager.initialize(activity);
        return manager;
    }

    /**
     * Without a SIM country the service is asked, with the app's build in the query; its answer is
     * kept for a week, so the next start asks nothing. A SIM country is used as it is.
     */
    @Test
    public void asksTheServiceOnceThenUsesTheKeptCountry() throws Exception {
        peer = new LocalHttpPeer();
        peer.answer("/where-am-i", 200, "{\"country\":\"TR\"}");
        System.setProperty("country.service.url", peer.url("/where-am-i"));
        LocalHttpPeer.useGdxNet();
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty SIM country makes the manager fall back to asking the service.
        shadowOf(telephony).setSimCountryIso("");
        AndroidPreferences preferences = new AndroidPreferences(logger);
        preferences.initialize(activity, "country");

        startManager(activity, preferences);
        String request = peer.nextRequest();
        assertTrue(request, request.startsWith("GET /where-am-i?"));
        // client_app_version=1 comes from the AndroidBuild initialized on the Robolectric
        // activity.
        assertTrue(request, request.contains("client_os=android") && request.contains("client_app_version=1"));
        // The answer is stored asynchronously, so the loop polls every 25 ms, up to 200 times
        // (about 5 seconds), until the expiry key has been written.
        for (int i = 0; i < 200 && preferences.getLong("COUNTRY_CODE_EXPIRY_DATE", 0) == 0; i++) {
            Thread.sleep(25);
        }

        AndroidCountryManager restarted = startManager(activity, preferences);
        assertTrue(restarted.isUserFromTurkey());
        assertEquals("TR", restarted.getCountryIso());
        // noRequest shows that the restarted manager took "TR" from the preferences and did not
        // ask the peer.
        assertTrue(peer.noRequest());

        // Kept for a week: once expired, the service is asked again.
        preferences.putLong("COUNTRY_CODE_EXPIRY_DATE", System.currentTimeMillis() - 24 * 3600 * 1000L);
        startManager(activity, preferences);
        assertTrue(peer.nextRequest().startsWith("GET /where-am-i?"));

        shadowOf(telephony).setSimCountryIso("de");
        AndroidCountryManager withSim = startManager(activity, preferences);
        // The SIM value "de" is returned as given, in lower case, and the Turkey check is false
        // for it.
        assertFalse(withSim.isUserFromTurkey());
        assertEquals("de", withSim.getCountryIso());
    }
}
