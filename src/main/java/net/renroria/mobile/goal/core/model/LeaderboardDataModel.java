/*
 * Holds one leaderboard result for a player: the score, the star count and the leaderboard it
 * belongs to, plus the name and id of a friend whose result was passed, when there is one. All
 * fields are plain values set through the constructor or the setters, with no checks.
 */
package net.renroria.mobile.goal.core.model;

public class LeaderboardDataModel {

    private long score;

    private int star;

    private String leaderboardId;

    /**
     * if there is no passed friend, it will be null
     */
    private String passedFriendFBId;
    private String passedFriendName;

    /**
     * Leaves both passed-friend fields null, so callers add them with the setters only when a
     * friend was passed.
     */
    public LeaderboardDataModel(long score, int star, String leaderboardId) {
        this.score = score;
        this.star = star;
        this.leaderboardId = leaderboardId;
    }

    public LeaderboardDataModel() {
    }

    public long getScore() {
        return score;
    }

    public int getStar() {
        return star;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public void setLeaderboardId(String leaderboardId) {
        this.leaderboardId = leaderboardId;
    }

    public String getPassedFriendFBId() {
        return passedFriendFBId;
    }

    public void setPassedFriendFBId(String passedFriendFBId) {
        this.passedFriendFBId = passedFriendFBId;
    }

    public String getPassedFriendName() {
        return passedFriendName;
    }

    public void setPassedFriendName(String passedFriendName) {
        this.passedFriendName = passedFriendName;
    }

    /**
     * Prints every field, including the two passed-friend fields, which show as null when unset.
     */
    @Override
    public String toString() {
        return "LeaderboardDataModel [score=" + score + ", star=" + star
                + ", leaderboardId=" + leaderboardId + ", passedFriendFBId="
                + passedFriendFBId + ", passedFriendName=" + passedFriendName
                + "]";
    }

}
