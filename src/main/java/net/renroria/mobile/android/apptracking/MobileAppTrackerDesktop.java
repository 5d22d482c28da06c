/*
 * Implements the tracking interface with methods that all return at once, so code written against
 * the interface runs while nothing is created, stored or sent.
 */
package net.renroria.mobile.android.apptracking;

import android.content.Context;

public class MobileAppTrackerDesktop implements MobileAppTrackerInterface {
    @Override
    public void initialize(Context context, String advertiserId, String key) {
    }

    @Override
    public void trackEvent(String eventName) {
    }

    @Override
    public void trackStartGameEvent() {
    }

    @Override
    public void trackOneTimeEvent(String eventName) {

    }
}
