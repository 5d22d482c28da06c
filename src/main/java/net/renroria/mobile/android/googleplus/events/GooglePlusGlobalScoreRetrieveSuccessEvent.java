package net.renroria.mobile.android.googleplus.events;

/**
 * The player's all-time score and rank on a leaderboard's global collection. A negative rank means
 * the player has no rank there.
 */
public class GooglePlusGlobalScoreRetrieveSuccessEvent {

    private final long score;
    private final long rank;

    public GooglePlusGlobalScoreRetrieveSuccessEvent(long score, long rank) {
        this.score = score;
        this.rank = rank;
    }

    public long getScore() {
        return score;
    }

    public long getRank() {
        return rank;
    }
}
