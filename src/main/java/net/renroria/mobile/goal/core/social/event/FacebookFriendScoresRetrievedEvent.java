/*
 * Carries the friend scores retrieved for one leaderboard, tagged with that leaderboard's id, plus
 * a success flag. The list is held as the reference the caller passed.
 */
package net.renroria.mobile.goal.core.social.event;

import java.util.List;

import net.renroria.mobile.goal.core.model.FriendDataModel;

public class FacebookFriendScoresRetrievedEvent {
	private List<FriendDataModel> friendDataList;
	private String leaderboardId;
	private boolean result;

	public FacebookFriendScoresRetrievedEvent(List<FriendDataModel> friendDataList, String leaderboardId, boolean result) {
		this.friendDataList = friendDataList;
		this.leaderboardId = leaderboardId;
		this.result = result;
	}

	public List<FriendDataModel> getFriendDataList() {
		return friendDataList;
	}

	public String getLeaderboardId() {
		return leaderboardId;
	}

	/**
	 * Returns the constructor's result argument.
	 */
	public boolean isSuccess() {
		return result;
	}

}
