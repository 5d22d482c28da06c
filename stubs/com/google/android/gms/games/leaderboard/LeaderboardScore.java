// Stand-in for Google Play games' leaderboard entry (com.google.android.gms.games.leaderboard.LeaderboardScore).
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public class LeaderboardScore {

    private final Player scoreHolder;
    private final long rawScore;
    private final long rank;

    public LeaderboardScore(Player scoreHolder, long rawScore, long rank) {
        this.scoreHolder = scoreHolder;
        this.rawScore = rawScore;
        this.rank = rank;
    }

    public Player getScoreHolder() {
        return scoreHolder;
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getDisplayScore() {
        // Plain raw digits here; Play games formats it per the leaderboard.
        return String.valueOf(rawScore);
    }

    /**
     * 1-based.
     */
    public long getRank() {
        return rank;
    }
}
