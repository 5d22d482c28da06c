/*
 * Describes one goalkeeper slot: its leaderboard and achievement, its position within its league,
 * and whether its score has been passed.
 */
package net.renroria.mobile.goal.core.model;

public class GoalKeeperDisplayModel {
	
	/**
	 * Defaults to false until setScorePassed is called.
	 */
	private boolean scorePassed;
	private String leaderboardId;
	private String achievementId; 
	private int id;
	private int leagueId;
	
	public GoalKeeperDisplayModel (String leaderboardId, String achievementId, int id, int leagueId) {
		this.leaderboardId = leaderboardId;
		this.achievementId = achievementId;
		this.id = id;
		this.leagueId=leagueId;
	}

	public String getLeaderboardId() {
		return leaderboardId;
	}

	public void setLeaderboardId(String leaderboardId) {
		this.leaderboardId = leaderboardId;
	}

	public String getAchievementId() {
		return achievementId;
	}

	public void setAchievementId(String achievementId) {
		this.achievementId = achievementId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
    }

	public boolean isScorePassed() {
		return scorePassed;
	}

	public void setScorePassed(boolean scorePassed) {
		this.scorePassed = scorePassed;
	}

	/**
	 * An id of 12 returns true and 11 returns false; since GoalGameModel numbers each league's
	 * goalkeepers from 1, the twelfth one matches.
	 */
	public boolean isLastGoalKeeperOfTheLeague() {
		return id%12 == 0 ? true : false;
	}

	public int getLeagueId() {
		return leagueId;
	}

	public void setLeagueId(int leagueId) {
		this.leagueId = leagueId;
	} 
	
	
}
