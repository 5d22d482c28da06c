/*
 * Central mutable game state: shot, goal and skill counters, the league catalogue with its
 * goalkeepers, the selected league, purchase status and life-transfer messages. initialize must
 * run once before league lookups; it builds four leagues and then attaches a goalkeeper display
 * model to the league each leaderboard belongs to. Several getters derive values from the selected
 * league, so it must be set first. Counters change only through their increment, reset and set
 * methods, and only increaseGoalCount moves two of them together.
 */
package net.renroria.mobile.goal.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renroria.mobile.goal.core.Constants;
import net.renroria.mobile.goal.core.SocialConstants;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.goalkeeper.GoalKeeper;
import net.renroria.mobile.goal.core.goalkeeper.GoalKeeperModel;

public class GoalGameModel {
    private GoalKeeperModel goalKeeperModel;

    private BallModel ball;
    private int shootCount;

    private int goalCount;
    private int sequentialGoalCount;
    private int shootOnGoalCount;

    private int numberOfTries;

    private LeagueModel selectedLeague;

    /**
     * Null means no in-app item is chosen, which hasSelectedInAppBillingItem reports.
     */
    private Constants.SKU_TYPE selectedInAppBillingItem = null;
    private boolean purchaseSuccess;
    private int starCount;

    private GoalKeeper goalKeeper;
    private AnimationDataModel animationDataModel = new AnimationDataModel();
    private List<LeagueModel> leagueList = new ArrayList<LeagueModel>();

    private int totalSkillPoints;
    private int currentGoalSkillPoint;

    private GoalModel goalModel;

    /**
     * Starts as an immutable empty list, so the inbox count is 0 until setLifeTransferDataList
     * supplies real data.
     */
    private List<LifeTransferDataModel> lifeTransferDataList = Collections.emptyList();
    private boolean lifeTransferDataReady;

    public GoalGameModel() {
        this.numberOfTries = 1; // default is 1 at the beginning
    }

    public GoalKeeperModel getGoalKeeperModel() {
        return goalKeeperModel;
    }

    public void setGoalKeeperModel(GoalKeeperModel goalKeeper) {
        this.goalKeeperModel = goalKeeper;
    }

    public int getShootCount() {
        return shootCount;
    }

    public void setShootCount(int shootCount) {
        this.shootCount = shootCount;
    }

    /**
     * Counts every shot; shots on goal are tracked separately by increateShootOnGoalCount.
     */
    public void increaseShootCount() {
        shootCount++;
    }

    /**
     * A goal raises both the total and the streak; only resetSequentialGoalCount clears the
     * streak, and setGoalCount leaves it untouched.
     */
    public void increaseGoalCount() {
        goalCount++;
        sequentialGoalCount++;
    }

    public int getGoalCount() {
        return goalCount;
    }

    public void setGoalCount(final int goalCount) {
        this.goalCount = goalCount;
    }

    public GoalKeeper getGoalKeeper() {
        return goalKeeper;
    }

    public void setGoalKeeper(GoalKeeper gk) {
        this.goalKeeper = gk;
    }

    public BallModel getBall() {
        return ball;
    }

    public void setBall(BallModel bm) {
        this.ball = bm;
    }

    public AnimationDataModel getAnimationDataModel() {
        return animationDataModel;
    }

    public void setAnimationDataModel(AnimationDataModel animationDataModel) {
        this.animationDataModel = animationDataModel;
    }

    public void resetSequentialGoalCount() {
        sequentialGoalCount = 0;
    }

    public int getSequentialGoalCount() {
        return sequentialGoalCount;
    }




	public int getShootOnGoalCount() {
		return shootOnGoalCount;
	}

	public List<LeagueModel> getLeagueList() {
        return leagueList;
    }

    /**
     * Replaces the list rather than copying it; findLeagueById and getPreviousLeague assume
     * position i holds the league whose id is i + 1.
     */
    public void setLeagueList(List<LeagueModel> leagueModelList) {
        leagueList = leagueModelList;
    }

    public void addLeague(LeagueModel leagueModel) {
        leagueList.add(leagueModel);
    }

    /**
     * Linear search returning the first league with an equal achievement id, or null when none
     * matches.
     */
    public LeagueModel findLeagueByAchievement(String achievement) {
        for (LeagueModel leagueModel : leagueList) {
            if (leagueModel.getAchievementId().equals(achievement))
                return leagueModel;
        }
        return null;
    }

    /**
     * Leagues must exist before goalkeepers are added, because each goalkeeper is attached by
     * looking up its league; calling this again appends four more leagues.
     */
    public void initialize() {
        addLeagueModels();
        addGoalKeeperDisplayModels();

    }

    private void addLeagueModels() {
        // Leagues get ids 1 to 4 in the same order they are appended, which keeps id and list
        // position in step.
        LeagueModel minorLeague = createLeague(1, "CgkI88OiqOYMEAIQCA", "Minor League",
                Constants.LEAGUE_NAMES[0], Constants.LEAGUE_MIN_LEVEL[0], Constants.LEAGUE_BADGES[0], Constants.LEAGUE_BACKGROUNDS[0]);
        LeagueModel majorLeague = createLeague(2, "CgkI88OiqOYMEAIQCQ", "Major League",
                Constants.LEAGUE_NAMES[1], Constants.LEAGUE_MIN_LEVEL[1], Constants.LEAGUE_BADGES[1], Constants.LEAGUE_BACKGROUNDS[1]);
        LeagueModel premiereLeague = createLeague(3, "CgkI88OiqOYMEAIQCg",
                "Premiere League", Constants.LEAGUE_NAMES[2], Constants.LEAGUE_MIN_LEVEL[2], Constants.LEAGUE_BADGES[2],
                Constants.LEAGUE_BACKGROUNDS[2]);
        LeagueModel championsLeague = createLeague(4, "CgkI88OiqOYMEAIQCw",
                "Champions League", Constants.LEAGUE_NAMES[3], Constants.LEAGUE_MIN_LEVEL[3], Constants.LEAGUE_BADGES[3],
                Constants.LEAGUE_BACKGROUNDS[3]);

        addLeague(minorLeague);
        addLeague(majorLeague);
        addLeague(premiereLeague);
        addLeague(championsLeague);
    }

    private void addGoalKeeperDisplayModels() {
        // Running number across all leagues, starting at 1.
        int goalkeeperId = 1;
        for (String leaderboardID : SocialConstants.LEADERBOARDS) {
            String leagueAchievementID = SocialConstants.findLeagueAchievementIdByLeaderboardId(leaderboardID);
            if(leagueAchievementID != null) {
                LeagueModel leagueModel = findLeagueByAchievement(leagueAchievementID);
                // The per-league id subtracts 12 for each earlier league, so the 14th mapped
                // leaderboard, in league 2, gets 14 - 12 = 2; this numbering relies on
                // leaderboards appearing league by league, twelve to a league.
                GoalKeeperDisplayModel goalKeeperDisplayModel = new GoalKeeperDisplayModel(leaderboardID,
                        SocialConstants.findAchievementIdOfLeaderboard(leaderboardID),
                        goalkeeperId - ((leagueModel.getId() - 1) * 12),
                        leagueModel.getId());

                leagueModel.addGoalKeeperDisplayModel(goalKeeperDisplayModel);
                // Leaderboards without a league achievement are skipped and do not advance the
                // counter.
                goalkeeperId++;
            }
        }
    }

    private LeagueModel createLeague(int id, String achievementId, String displayName, String displayStringID, int minLevel,
            String leagueBadge, String backGround) {
        LeagueModel l = new LeagueModel();
        l.setDisplayName(displayName);
        l.setAchievementId(achievementId);
        l.setMinLevel(minLevel);
        l.setBadgeImageName(leagueBadge);
        l.setDisplayStringID(displayStringID);
        l.setBackGroundColor(backGround);
        l.setId(id);
        return l;
    }

	public void increateShootOnGoalCount() {
		this.shootOnGoalCount++;
	}

	public void setShootOnGoalCount(int shootOnGoalCount) {
		this.shootOnGoalCount = shootOnGoalCount;
	}

    public int getTotalSkillPoints() {
        return totalSkillPoints;
    }

    public void setTotalSkillPoints(int totalSkillPoints) {
        this.totalSkillPoints = totalSkillPoints;
    }

    public void increaseSkillPoint(int val) {
        this.totalSkillPoints += val;
    }

    public int getCurrentGoalSkillPoint() {
        return currentGoalSkillPoint;
    }

    public void setCurrentGoalSkillPoint(int currentShootSkillPoint) {
        this.currentGoalSkillPoint = currentShootSkillPoint;
    }

    public GoalModel getGoalModel() {
        return goalModel;
    }

    public void setGoalModel(GoalModel goalModel) {
        this.goalModel = goalModel;
    }

    public LeagueModel getSelectedLeague() {
        return selectedLeague;
    }

    public void setSelectedLeague(LeagueModel selectedLeague) {
        this.selectedLeague = selectedLeague;
    }

    /**
     * Needs a selected league that has a selected goalkeeper.
     */
    public String getCurrentLeaderboardId() {
        return selectedLeague.getSelectedGoalKeeper().getLeaderboardId();
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }

    public Constants.SKU_TYPE getSelectedInAppBillingItem() {
        return selectedInAppBillingItem;
    }

    /**
     * Choosing an item clears the success flag, so setPurchaseSuccessful must be called after the
     * selection it belongs to.
     */
    public void setSelectedInAppBillingItem(Constants.SKU_TYPE selectedInAppBillingItem) {
        this.selectedInAppBillingItem = selectedInAppBillingItem;
        this.purchaseSuccess = false;
    }

    public void setPurchaseSuccessful() {
        this.purchaseSuccess = true;
    }

    /**
     * True only when a purchase succeeded and the selected item is LAST_SECOND.
     */
    public boolean isLastSecondsSaleSuccessful() {
        return purchaseSuccess && selectedInAppBillingItem == Constants.SKU_TYPE.LAST_SECOND;
    }

    public void incrementNumberOfTries() {
        this.numberOfTries++;
    }

    public int getNumberOfTries() {
        return numberOfTries;
    }

    /**
     * Back to the starting value of 1, not 0.
     */
    public void resetNumberOfTries() {
        this.numberOfTries = 1;
    }

    /**
     * Converts the per-league goalkeeper id into a global level: league 3 with goalkeeper 5 gives
     * 2 * 12 + 5 = 29. Any exception, such as no selected league, leaves the result at 0.
     */
    public int getSelectedGoalkeeperLevel() {
        int goalkeeperLevel = 0;
        try {
            goalkeeperLevel = (selectedLeague.getId() - 1) * 12 + selectedLeague.getSelectedGoalKeeper().getId();
        } catch (Exception ex) {
        } //TO-DO Nullpointer exceptioon might occur
        return goalkeeperLevel;
    }

    public LeagueModel findLeagueById(int leagueId) {
        // League ids start at 1, so id 1 reads index 0; an id outside 1 to the list size throws
        // IndexOutOfBoundsException.
        return leagueList.get(leagueId - 1);
    }

    public LeagueModel getPreviousLeague() {
        int currenLeagueId = selectedLeague.getId();
        // Index id - 2 is the league one below, so league 3 reads index 1, which is league 2.
        // Clamping at 0 makes league 1 return itself.
        return leagueList.get(Math.max(currenLeagueId - 2, 0));
    }

    public List<LifeTransferDataModel> getLifeTransferDataList() {
        return lifeTransferDataList;
    }

    public void setLifeTransferDataList(List<LifeTransferDataModel> lifeTransferDataList) {
        this.lifeTransferDataList = lifeTransferDataList;
    }

    /**
     * The message count is the number of pending life transfers.
     */
    public int getInboxMessageCount() {
        return lifeTransferDataList.size();
    }

    public boolean isLifeTransferDataReady() {
        return lifeTransferDataReady;
    }

    public void setLifeTransferDataReady(boolean lifeTransferDataReady) {
        this.lifeTransferDataReady = lifeTransferDataReady;
    }

    public boolean hasSelectedInAppBillingItem() {
        return selectedInAppBillingItem != null;
    }

}
