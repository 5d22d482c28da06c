// Stand-in for Google Play games' leaderboard entry list
// (com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer).
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LeaderboardScoreBuffer implements Iterable<LeaderboardScore> {

    private final List<LeaderboardScore> scores;

    public LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
        // Likewise a copied list, where Play games' buffer holds service data.
        this.scores = new ArrayList<LeaderboardScore>(scores);
    }

    @Override
    public Iterator<LeaderboardScore> iterator() {
        return scores.iterator();
    }
}
