/*
 * Bundles the result of a bulk leaderboard fetch: the leaderboard entries, the friend list passed
 * along with them, and a success flag. All three are set once in the constructor. The lists are
 * kept as the same references the caller passed, so later changes to those lists show through the
 * getters.
 */
package net.renroria.mobile.goal.core.social.event;

import java.util.List;

import net.renroria.mobile.goal.core.model.FriendDataModel;
import net.renroria.mobile.goal.core.model.LeaderboardDataModel;

public class BulkLeaderBoardDataReceivedEvent {
	private List<LeaderboardDataModel> leaderboardDataList;
	private List<FriendDataModel> passedFriendList;
	private boolean result;

	public BulkLeaderBoardDataReceivedEvent(List<LeaderboardDataModel> leaderboardDataList, List<FriendDataModel> passedFriendList, boolean result) {
		this.leaderboardDataList = leaderboardDataList;
		this.passedFriendList = passedFriendList;
		this.result = result;
	}

	public List<LeaderboardDataModel> getLeaderboardDataList() {
		return leaderboardDataList;
	}

	/**
	 * Returns the constructor's result argument, because the class has no separate success field.
	 */
	public boolean isSuccess() {
		return result;
	}

	public List<FriendDataModel> getPassedFriendList() {
		return passedFriendList;
	}
}
