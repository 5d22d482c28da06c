/*
 * Pairs a friend's Facebook id and name with their leaderboard entry, and orders friends by that
 * entry's score.
 */
package net.renroria.mobile.goal.core.model;

public class FriendDataModel implements Comparable<FriendDataModel>{
    private LeaderboardDataModel leaderboardData;
    private String facebookId;
    private String userName;

    public void setLeaderboardData(LeaderboardDataModel leaderboardData) {
        this.leaderboardData = leaderboardData;
    }

    public void setFacebookId(String fbUserID) {
        this.facebookId = fbUserID;
    }

    public void setUserName(String name) {
        this.userName = name;
    }

    @Override
    public String toString() {
        return "FriendDataModel [leaderboardData=" + leaderboardData + ", facebookId=" + facebookId + ", userName=" + userName + "]";
    }

    public LeaderboardDataModel getLeaderboardData() {
        return leaderboardData;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getUserName() {
        return userName;
    }

	@Override
	public int compareTo(FriendDataModel friendToCompare) {
		// Sorts by score descending: if this friend scored 300 and the other 500, the result is
		// 200, so this friend sorts after. Both friends need leaderboard data set, and the
		// difference is cast to int.
		return (int) (friendToCompare.getLeaderboardData().getScore() - this.getLeaderboardData().getScore());
	}
}
