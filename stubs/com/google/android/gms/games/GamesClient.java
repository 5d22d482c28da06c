// Stand-in for Google Play services' games client (com.google.android.gms.games.GamesClient).
// No games server here: connect() signs in a local player, and the scores and achievements this
// client is sent are kept in memory, so the loads answer from them.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.leaderboard.OnPlayerLeaderboardScoreLoadedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every call but connect/disconnect/isConnected throws IllegalStateException while not connected.
 * Loads answer on the main looper. The local player is the only player, so their score ranks 1st
 * in every collection and time span.
 */
public class GamesClient {

    public static final int STATUS_OK = 0;

    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Player localPlayer = new Player("local_player", "Local Player", null, null);
    /** Best score per leaderboard id. */
    private final Map<String, Long> bestScores = new LinkedHashMap<String, Long>();
    private final Map<String, Achievement> achievements = new LinkedHashMap<String, Achievement>();
    private boolean connected;

    public GamesClient(Context context) {
    }

    public void connect() {
        // Connects at once with no connection callbacks, while Play services connects
        // asynchronously and reports through its callbacks.
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public Player getCurrentPlayer() {
        checkConnected();
        return localPlayer;
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        checkConnected();
        return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    public Intent getAchievementsIntent() {
        checkConnected();
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }

    /**
     * Kept only when higher than the player's best on that leaderboard.
     */
    public synchronized void submitScore(String leaderboardId, long score) {
        checkConnected();
        Long best = bestScores.get(leaderboardId);
        // A higher score always wins here, while Play services leaderboards can be set so that
        // lower scores rank better.
        if (best == null || score > best) {
            bestScores.put(leaderboardId, score);
        }
    }

    public synchronized void unlockAchievement(String achievementId) {
        checkConnected();
        Achievement old = achievements.get(achievementId);
        int type = old == null ? Achievement.TYPE_STANDARD : old.getType();
        int steps = old == null ? 0 : old.getCurrentSteps();
        achievements.put(achievementId, new Achievement(achievementId, type, Achievement.STATE_UNLOCKED, steps));
    }

    public synchronized void incrementAchievement(String achievementId, int numSteps) {
        checkConnected();
        Achievement old = achievements.get(achievementId);
        int state = old == null ? Achievement.STATE_REVEALED : old.getState();
        // Steps grow without limit and the state never becomes unlocked, whereas Play services
        // unlocks an incremental achievement once it reaches its total steps.
        int steps = (old == null ? 0 : old.getCurrentSteps()) + numSteps;
        achievements.put(achievementId, new Achievement(achievementId, Achievement.TYPE_INCREMENTAL, state, steps));
    }

    public void loadCurrentPlayerLeaderboardScore(final OnPlayerLeaderboardScoreLoadedListener listener,
                                                  String leaderboardId, int span, int leaderboardCollection) {
        checkConnected();
        final LeaderboardScore score = localScore(leaderboardId);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPlayerLeaderboardScoreLoaded(STATUS_OK, score);
            }
        });
    }

    public void loadTopScores(final OnLeaderboardScoresLoadedListener listener, String leaderboardId,
                              int span, int leaderboardCollection, int maxResults) {
        checkConnected();
        LeaderboardScore score = localScore(leaderboardId);
        // The span and collection arguments change nothing here, and the result holds at most one
        // score.
        List<LeaderboardScore> scores = score == null || maxResults < 1
                ? Collections.<LeaderboardScore>emptyList() : Collections.singletonList(score);
        final LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(scores);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLeaderboardScoresLoaded(STATUS_OK, new Leaderboard(), buffer);
            }
        });
    }

    /**
     * Answers with the achievements unlocked or incremented through this client.
     */
    public void loadAchievements(final OnAchievementsLoadedListener listener, boolean forceReload) {
        checkConnected();
        final AchievementBuffer buffer;
        synchronized (this) {
            buffer = new AchievementBuffer(new ArrayList<Achievement>(achievements.values()));
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAchievementsLoaded(STATUS_OK, buffer);
            }
        });
    }

    private synchronized LeaderboardScore localScore(String leaderboardId) {
        Long best = bestScores.get(leaderboardId);
        return best == null ? null : new LeaderboardScore(localPlayer, best, 1);
    }

    private void checkConnected() {
        if (!connected) {
            throw new IllegalStateException("GamesClient is not connected.");
        }
    }
}
