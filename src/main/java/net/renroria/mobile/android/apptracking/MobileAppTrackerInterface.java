/*
 * Contract for app-install and action tracking, met by the SDK-backed Android class and the empty
 * desktop class; GAME_STARTED_EVENT names the start event.
 */
package net.renroria.mobile.android.apptracking;

import android.content.Context;

public interface MobileAppTrackerInterface {

    static final String GAME_STARTED_EVENT = "game_started";

    public void initialize(Context context, String advertiserId, String key);

    public void trackEvent(String eventName);

    public void trackStartGameEvent();

    public void trackOneTimeEvent(String eventName);
}
