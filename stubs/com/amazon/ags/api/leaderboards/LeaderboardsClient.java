// Stand-in for Amazon GameCircle's leaderboards client (com.amazon.ags.api.leaderboards.LeaderboardsClient).
// No GameCircle server here: each leaderboard's best score is kept in memory.
package com.amazon.ags.api.leaderboards;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AGResponseHandle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LeaderboardsClient {

    private static final String TAG = "LeaderboardsClient";

    /** Best score per leaderboard id. */
    private final Map<String, Long> bestScores = new LinkedHashMap<String, Long>();

    public LeaderboardsClient() {
    }

    public AGResponseHandle<SubmitScoreResponse> submitScore(String leaderboardId, long score) {
        final SubmitScoreResponse response;
        if (leaderboardId == null) {
            response = new SubmitScoreResponse("No leaderboard id.");
        } else {
            synchronized (this) {
                Long best = bestScores.get(leaderboardId);
                if (best == null || score > best) {
                    bestScores.put(leaderboardId, score);
                }
            }
            response = new SubmitScoreResponse(null);
        }
        return new AGResponseHandle<SubmitScoreResponse>() {
            @Override
            public void setCallback(final AGResponseCallback<SubmitScoreResponse> callback) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete(response);
                    }
                });
            }
        };
    }

    /**
     * There is no overlay to draw; the kept scores go to the log.
     */
    public synchronized void showLeaderboardsOverlay() {
        Log.d(TAG, "Leaderboards : " + bestScores);
    }
}
