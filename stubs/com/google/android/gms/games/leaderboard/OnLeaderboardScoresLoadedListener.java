// Stand-in for Google Play games' top scores callback
// (com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener).
package com.google.android.gms.games.leaderboard;

public interface OnLeaderboardScoresLoadedListener {

    void onLeaderboardScoresLoaded(int statusCode, Leaderboard leaderboard, LeaderboardScoreBuffer scores);
}
