/*
 * Carries the id of a booster achievement whose save failed. The id is set once in the constructor
 * and after that it is only read.
 */
package net.renroria.mobile.goal.core.social.event;

public class BoosterSaveFailedEvent {

	private String boosterAchievementId;


	public BoosterSaveFailedEvent(String boosterAchievementId) {
		this.boosterAchievementId = boosterAchievementId;
	}

	public String getBoosterAchievementId() {
		return boosterAchievementId;
	}

}
