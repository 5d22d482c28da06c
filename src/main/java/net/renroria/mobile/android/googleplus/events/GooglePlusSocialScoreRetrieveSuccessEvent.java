package net.renroria.mobile.android.googleplus.events;

/**
 * The player's all-time score and rank on a leaderboard's social collection. A negative rank means
 * the player has no rank there.
 */
public class GooglePlusSocialScoreRetrieveSuccessEvent {

    private final long score;
    private final long rank;

    public GooglePlusSocialScoreRetrieveSuccessEvent(long score, long rank) {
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
