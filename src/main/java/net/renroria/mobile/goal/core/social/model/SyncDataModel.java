/*
 * Holds a snapshot of synced player data: leaderboard entries, booster ids, life count,
 * configuration and a golden boot flag. It can also write part of that data out as a JSON string.
 * The three-argument constructor leaves configuration null and hasGoldenBoot false, so callers
 * that need those must set them through the setters. toJsonString writes only lifeCount, the
 * leaderboard entries and the booster list; configuration and hasGoldenBoot never reach the JSON.
 */
package net.renroria.mobile.goal.core.social.model;

import java.util.List;
import java.util.Map;

import net.renroria.mobile.goal.core.model.LeaderboardDataModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncDataModel {
	private List<LeaderboardDataModel> leaderboardDataModelList;
	private List<String> boosterDataList;
	private int lifeCount;
	private Map<String, String> configuration;
	private boolean hasGoldenBoot;

	public SyncDataModel(List<LeaderboardDataModel> leaderboardDataModelList, List<String> boosterDataList, Map<String, String> configuration, int lifeCount, boolean hasGoldenBoot) {
		this.leaderboardDataModelList = leaderboardDataModelList;
		this.boosterDataList = boosterDataList;
		this.configuration = configuration;
		this.lifeCount = lifeCount;
		this.hasGoldenBoot = hasGoldenBoot;
	}

	public SyncDataModel(List<LeaderboardDataModel> leaderboardDataModelList, List<String> boosterDataList, int lifeCount) {
		this.leaderboardDataModelList = leaderboardDataModelList;
		this.boosterDataList = boosterDataList;
		this.lifeCount = lifeCount;
	}

	public List<LeaderboardDataModel> getLeaderboardDataModelList() {
		return leaderboardDataModelList;
	}

	public List<String> getBoosterDataList() {
		return boosterDataList;
	}

	public boolean hasGoldenBoot() {
		return hasGoldenBoot;
	}

	public int getLifeCount() {
		return lifeCount;
	}

	public void setLifeCount(int lifeCount) {
		this.lifeCount = lifeCount;
	}

	public void setHasGoldenBoot(boolean hasGoldenBoot) {
		this.hasGoldenBoot = hasGoldenBoot;
	}

	public Map<String, String> getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Map<String, String> configuration) {
		this.configuration = configuration;
	}

	public String toJsonString() {
		JSONObject jsonObject = new JSONObject();
		// This empty string is what the method returns when any step below throws, because the
		// catch swallows every Exception. For example, a null leaderboardDataModelList makes the
		// loop throw, and the caller gets "" instead of an exception.
		String jsonString = "";
		try {
			jsonObject.put("lifeCount", lifeCount);
			JSONArray leaderboardDataModelListJSON = new JSONArray();
			// The array is attached before it is filled. Entries added later still appear in the
			// output because the object holds this same array instance.
			jsonObject.put("leaderboardDataModelList", leaderboardDataModelListJSON);
			for (LeaderboardDataModel leaderboardData : leaderboardDataModelList) {
				JSONObject leaderboardDataJson = new JSONObject();
				// Each entry keeps only score, star and leaderboardId. For example, a model with
				// score 1200, star 3 and id "L1" becomes
				// {"score":1200,"star":3,"leaderboardId":"L1"}.
				leaderboardDataJson.put("score", leaderboardData.getScore());
				leaderboardDataJson.put("star", leaderboardData.getStar());
				leaderboardDataJson.put("leaderboardId", leaderboardData.getLeaderboardId());
				leaderboardDataModelListJSON.put(leaderboardDataJson);
			}
			// The booster id strings keep their list order in the array.
			JSONArray boosterListJSON = new JSONArray(boosterDataList);
			jsonObject.put("boosterDataList", boosterListJSON);
			jsonString = jsonObject.toString();
		} catch (Exception e) {
		}
		return jsonString;

	}

	@Override
	public String toString() {
		// configuration is left out of this text.
		return "SyncDataModel [leaderboardDataModelList=" + leaderboardDataModelList + ", boosterDataList=" + boosterDataList + ", lifeCount=" + lifeCount + ", hasGoldenBoot="
				+ hasGoldenBoot + "]";
	}

}
