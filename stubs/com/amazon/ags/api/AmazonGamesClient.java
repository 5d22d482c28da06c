// Stand-in for Amazon GameCircle's client (com.amazon.ags.api.AmazonGamesClient): the service is
// local and always ready.
package com.amazon.ags.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.overlay.PopUpLocation;

import java.util.EnumSet;

public final class AmazonGamesClient {

    private static AmazonGamesClient instance;

    private final LeaderboardsClient leaderboardsClient = new LeaderboardsClient();

    private AmazonGamesClient() {
    }

    /**
     * The callback hears {@link AmazonGamesCallback#onServiceReady} on the main looper.
     */
    public static void initialize(Activity activity, final AmazonGamesCallback callback,
                                  EnumSet<AmazonGamesFeature> features) {
        final AmazonGamesClient client;
        synchronized (AmazonGamesClient.class) {
            if (instance == null) {
                instance = new AmazonGamesClient();
            }
            client = instance;
        }
        // Unlike GameCircle, which calls onServiceNotReady when the service can't connect, this
        // stub only ever calls onServiceReady.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onServiceReady(client);
            }
        });
    }

    public static synchronized void release() {
        instance = null;
    }

    /**
     * Empty body: unlike GameCircle, which places its pop-ups here, this stub ignores the
     * location.
     */
    public void setPopUpLocation(PopUpLocation location) {
    }

    public LeaderboardsClient getLeaderboardsClient() {
        return leaderboardsClient;
    }
}
