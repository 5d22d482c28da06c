package net.renroria.mobile.goal.core.progress.model;

/**
 * Best score and stars on one goalkeeper leaderboard, stored as JSON under the leaderboard id.
 */
public class HighScoreProgressModel extends JsonModel {

    private String leaderboardId = "";
    private long score;
    private int star;

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public void setLeaderboardId(String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
