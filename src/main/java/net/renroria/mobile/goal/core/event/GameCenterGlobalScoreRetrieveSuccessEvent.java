/*
 * Holds a score and a rank as longs, both fixed at construction because no setters exist.
 */
package net.renroria.mobile.goal.core.event;

public class GameCenterGlobalScoreRetrieveSuccessEvent {

    private long score;
    private long rank;

    public GameCenterGlobalScoreRetrieveSuccessEvent(long score, long rank) {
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
