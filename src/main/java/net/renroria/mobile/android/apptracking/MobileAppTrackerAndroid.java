/*
 * Sends install and action events to the MobileAppTracker SDK, using boolean preference flags so
 * that selected events go out only once per preference store. initialize must run before any
 * tracking call, because it creates the tracker that trackEvent dereferences.
 */
package net.renroria.mobile.android.apptracking;

import android.content.Context;

import com.mobileapptracker.MobileAppTracker;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;

public class MobileAppTrackerAndroid implements MobileAppTrackerInterface {
    private static final String ONE_TIME_EVENT_PREFIX = "mat_one_time_event_";
    private static final String GAME_STARTED_EVENT_SENT_KEY = "game_started_event_sent";
    private MobileAppTracker mobileAppTracker;
    private PreferencesInterface preferencesInterface;
    private Logger log;

    @Inject
    public MobileAppTrackerAndroid(PreferencesInterface prefs, Logger log) {
        this.preferencesInterface = prefs;
        this.log = log;
    }

    @Override
    public void initialize(Context context, String advertiserId, String key) {
        mobileAppTracker = new MobileAppTracker(context, advertiserId, key, false, false);
        // The install is reported on every initialize call; this code adds no once-only guard
        // around it.
        mobileAppTracker.trackInstall();
    }

    @Override
    public void trackEvent(String eventName) {
        mobileAppTracker.trackAction(eventName);
    }

    @Override
    public void trackStartGameEvent() {
        // The flag is set only after trackEvent returns, so if that call throws the flag stays
        // unset and a later call tries again.
        boolean sent = preferencesInterface.getBoolean(GAME_STARTED_EVENT_SENT_KEY, false);
        if (sent) {
            log.d("MobileAppTracker already sentgame_started event, not sending again.");
        } else {
            log.d("MobileAppTracker sending game_started event.");
            trackEvent(GAME_STARTED_EVENT);
            preferencesInterface.putBoolean(GAME_STARTED_EVENT_SENT_KEY, true);
        }
    }

    @Override
    public void trackOneTimeEvent(String eventName) {
        // The key is the prefix plus the event name, so game_started sent here uses a different
        // key from trackStartGameEvent, and each path can send it once.
        String key = ONE_TIME_EVENT_PREFIX + eventName;
        boolean sent = preferencesInterface.getBoolean(key, false);
        if (sent) {
            log.d("MobileAppTracker already sent" + eventName + " event, not sending again.");
        } else {
            log.d("MobileAppTracker sending " + eventName + " event.");
            trackEvent(eventName);
            preferencesInterface.putBoolean(key, true);
        }
    }
}
