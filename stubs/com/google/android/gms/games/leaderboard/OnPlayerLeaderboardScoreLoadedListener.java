// Stand-in for Google Play games' player score callback
// (com.google.android.gms.games.leaderboard.OnPlayerLeaderboardScoreLoadedListener).
package com.google.android.gms.games.leaderboard;

public interface OnPlayerLeaderboardScoreLoadedListener {

    /**
     * score is null when the player has no score on that leaderboard.
     */
    void onPlayerLeaderboardScoreLoaded(int statusCode, LeaderboardScore score);
}
