/*
 * Describes one league: display texts and images, an id, a minimum level, an achievement id and
 * the goalkeepers that belong to it. Keepers are added to the list, then one is chosen by
 * leaderboard id through selectGoalKeeper, which stores it as the selected keeper.
 * findGoalKeeperByLeaderboardId runs the same search without changing the selection.
 */
package net.renroria.mobile.goal.core.model;

import java.util.ArrayList;
import java.util.List;

public class LeagueModel {
    private String displayName;
    private String badgeImageName;
    private String backGroundColor;

    private int id;

    /**
     * Starts empty so addGoalKeeperDisplayModel works without a setter call;
     * setGoalKeeperDisplayList replaces it with the caller's own list, and later adds go into that
     * list.
     */
    private List<GoalKeeperDisplayModel> goalKeeperDisplayList = new ArrayList<GoalKeeperDisplayModel>();

    private String achievementId;

    /**
     * Null until selectGoalKeeper finds a match or the setter is called.
     */
    private GoalKeeperDisplayModel selectedGoalKeeper;
    private int minLevel;
    private String displayStringID;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<GoalKeeperDisplayModel> getGoalKeeperDisplayList() {
        return goalKeeperDisplayList;
    }

    public void setGoalKeeperDisplayList(List<GoalKeeperDisplayModel> goalKeeperDisplayList) {
        this.goalKeeperDisplayList = goalKeeperDisplayList;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public void setAchievementId(String achievementId) {
        this.achievementId = achievementId;
    }

    public void addGoalKeeperDisplayModel(GoalKeeperDisplayModel goalKeeperDisplayModel) {
        goalKeeperDisplayList.add(goalKeeperDisplayModel);
    }

    public String getBadgeImageName() {
        return badgeImageName;
    }

    public void setBadgeImageName(String badgeImageName) {
        this.badgeImageName = badgeImageName;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public void setMinLevel(int minLevel) {
        this.minLevel = minLevel;
    }

    public String getDisplayStringID() {
        return displayStringID;
    }

    public void setDisplayStringID(String displayStringID) {
        this.displayStringID = displayStringID;
    }

    public GoalKeeperDisplayModel getSelectedGoalKeeper() {
        return selectedGoalKeeper;
    }

    public void setSelectedGoalKeeper(GoalKeeperDisplayModel selectedGoalKeeper) {
        this.selectedGoalKeeper = selectedGoalKeeper;
    }

    public String getBackGroundColor() {
        return backGroundColor;
    }

    public void setBackGroundColor(String backGroundColor) {
        this.backGroundColor = backGroundColor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Scans in list order and returns the first keeper whose leaderboard id equals the argument,
     * or null when none does; every keeper in the list must have a non-null leaderboard id, since
     * equals is called on it.
     */
    public GoalKeeperDisplayModel findGoalKeeperByLeaderboardId(String leaderboardId) {
        for (GoalKeeperDisplayModel goalKeeperDisplayModel : goalKeeperDisplayList) {
            if (goalKeeperDisplayModel.getLeaderboardId().equals(leaderboardId)) {
                return goalKeeperDisplayModel;
            }
        }
        return null;
    }

    /**
     * Same scan as findGoalKeeperByLeaderboardId, but stores the first match; when nothing
     * matches, the previous selection stays as it was.
     */
    public void selectGoalKeeper(String leaderboardId) {
        for (GoalKeeperDisplayModel goalKeeperDisplayModel : goalKeeperDisplayList) {
            if (goalKeeperDisplayModel.getLeaderboardId().equals(leaderboardId)) {
                setSelectedGoalKeeper(goalKeeperDisplayModel);
                break;
            }
        }
    }
    /**
     * True only for id 1; a league left at the default id 0 is not the first.
     */
    public boolean isFirstLeague(){
        return id-1 == 0;
    }

    @Override
    public String toString() {
        return "LeagueModel{" +
                "id=" + id +
                ", displayName='" + displayName + '\'' +
                ", achievementId='" + achievementId + '\'' +
                '}';
    }
}
