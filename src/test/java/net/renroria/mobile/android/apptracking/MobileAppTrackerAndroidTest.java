/*
 * Checks MobileAppTrackerAndroid's event rules by reading its log lines under the MobileAppTracker
 * tag. Two trackers share one preferences instance, the second acting as a restart. Per the
 * expected list, each tracker logs one install, game_started appears once although
 * trackStartGameEvent runs three times, and tutorial_done appears once across both trackers.
 * match_won, sent with trackEvent, is logged.
 */
package net.renroria.mobile.android.apptracking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.renroria.mobile.android.common.util.AndroidPreferences;
import net.renroria.mobile.android.log.DesktopLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MobileAppTrackerAndroidTest {

    /**
     * The install is tracked on each start; one-time events are sent once, also across starts.
     */
    @Test
    public void oneTimeEventsAreSentOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AndroidPreferences preferences = new AndroidPreferences(new DesktopLogger());
        preferences.initialize(activity, "tracking");
        MobileAppTrackerAndroid tracker = new MobileAppTrackerAndroid(preferences, new DesktopLogger());
        tracker.initialize(activity, "advertiser", "key");
        tracker.trackStartGameEvent();
        tracker.trackStartGameEvent();
        tracker.trackOneTimeEvent("tutorial_done");
        tracker.trackOneTimeEvent("tutorial_done");
        tracker.trackEvent("match_won");

        // Same preferences instance, so what the first tracker stored about sent events is visible
        // to this one.
        MobileAppTrackerAndroid restarted = new MobileAppTrackerAndroid(preferences, new DesktopLogger());
        restarted.initialize(activity, "advertiser", "key");
        restarted.trackStartGameEvent();
        restarted.trackOneTimeEvent("tutorial_done");

        List<String> sent = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobileAppTracker")) {
            sent.add(item.msg);
        }
        assertEquals(Arrays.asList("install, advertiser advertiser", "action game_started, advertiser advertiser",
                "action tutorial_done, advertiser advertiser", "action match_won, advertiser advertiser",
                "install, advertiser advertiser"), sent);
    }
}
