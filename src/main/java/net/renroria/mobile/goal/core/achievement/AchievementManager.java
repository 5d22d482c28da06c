/*
 * Decides which achievements to unlock or advance at game events, using values read from
 * AchievementContext. Each public check queues one prebuilt Runnable on a single worker thread, so
 * checks run off the caller's thread, one at a time, in the order they were requested. Runnables
 * read the context when they run, not when they are queued, so callers need to store the relevant
 * values before asking for a check. Results go to ProgressManager as unlocks or progress updates,
 * BoosterManager receives a booster on some session starts, and LifeManager's golden boot blocks
 * some star rewards.
 */
package net.renroria.mobile.goal.core.achievement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.goal.core.booster.BoosterManager;
import net.renroria.mobile.goal.core.progress.LifeManager;
import net.renroria.mobile.goal.core.progress.ProgressManager;

public class AchievementManager implements AchievementManagerInterface
{
  private ProgressManager progressManager;
  private BoosterManager boosterManager;
  private LifeManager lifeManager;
  private AchievementContext achievementContext;
  /**
   * Single worker shared by every check, so calls from this class into ProgressManager never
   * overlap.
   */
  private ExecutorService achievementExecutor = Executors.newSingleThreadExecutor();

  private Logger logger;

  @Inject
  public AchievementManager(ProgressManager progressManager, AchievementContext achievementContext, BoosterManager boosterManager,
                           LifeManager lifeManager, Logger logger)
  {
    this.progressManager = progressManager;
    this.boosterManager = boosterManager;
    this.lifeManager = lifeManager;
    this.achievementContext = achievementContext;
    this.logger = logger;
  }

  @Override
  public void initialize() {
    logger.d("AchievementManager initialize");
  }

  /**
   * Each Runnable field is built once and reused for every request, holding no per-call state.
   */
  private Runnable checkOnGoalAchievementsRunnable = new Runnable() {
    @Override
    public void run() {
      checkSkillPointAchievements();
      checkRemainingDurationRelatedAchievement();
      checkSequentalGoalCountAchievement();
    }

    private void checkSequentalGoalCountAchievement() {
      // Exact match: only a count of exactly 5 unlocks, so a count that has already moved past 5
      // when this runs unlocks nothing.
      if(achievementContext.getInt(AchievementContext.PARAM_SEQUENTAL_GOAL_COUNT) == 5){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQOw");
      }
    }

    private void checkRemainingDurationRelatedAchievement() {
      int remainingDuration = achievementContext.getInt(AchievementContext.PARAM_REMAINING_DURATION);
      // Unlocks only on exactly 0; the seeded default is also 0, so the real duration has to be
      // set before this check runs.
      if(remainingDuration == 0){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQJw");
      }
    }

    private void checkSkillPointAchievements() {
      int goalSkillPoint = achievementContext.getInt(AchievementContext.PARAM_GOAL_SKILL_POINT);
      // Exact values only: 60 maps to SIXTY, while 45 falls back to ZERO, which has no case and
      // unlocks nothing.
      SkillPoints skillPoint = SkillPoints.valueOf(goalSkillPoint);

      switch (skillPoint) {
        case THIRTY:
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQIw");
          break;
        case SIXTY:
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQJA");
          break;
        case NINETY:
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQJQ");
          break;
        case HUNDRED:
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQJg");
          break;
      }
    }
  };

  private Runnable checkOnSessionStartAchievementsRunnable = new Runnable() {
    @Override
    public void run() {
      String gkId = achievementContext.getString(AchievementContext.PARAM_GK_ID);
      // Each of these goalkeeper ids unlocks one achievement and adds a booster keyed by the same
      // id string; any other id does nothing.
      if(gkId.equals("1844")){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQaA");
        boosterManager.addNewBooster("CgkI88OiqOYMEAIQaA");
      }else if(gkId.equals("1845")){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQZg");
        boosterManager.addNewBooster("CgkI88OiqOYMEAIQZg");
      }else if(gkId.equals("1846")){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQZQ");
        boosterManager.addNewBooster("CgkI88OiqOYMEAIQZQ");
      }else if(gkId.equals("1849")){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQZw");
        boosterManager.addNewBooster("CgkI88OiqOYMEAIQZw");
      }else if(gkId.equals("1851")){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQag");
        boosterManager.addNewBooster("CgkI88OiqOYMEAIQag");
      }
    }
  };

  private Runnable checkOnSessionEndAchievementsRunnable = new Runnable() {
    @Override
    public void run() {
      // Runs in this order on the worker thread, each check reading the context on its own.
      checkPassedFriendAchievements();
      checkStarProgressAchievements();
      checkThreeStarsAchievements();
      checkNextGKAchievement();
      checkTotalStarCountAchievements();
      checkChampionAchievements();
      checkGoalCountAchievements();
    }

    private void checkGoalCountAchievements() {
      int sessionGoalCount = achievementContext.getInt(AchievementContext.PARAM_SESSION_GOAL_COUNT);
      // A zero count skips all five updates; otherwise the same session count goes to each of
      // them.
      if(sessionGoalCount > 0){
        progressManager.updateAchievementProgress("CgkI88OiqOYMEAIQIQ", sessionGoalCount);
        progressManager.updateAchievementProgress("CgkI88OiqOYMEAIQHA", sessionGoalCount);
        progressManager.updateAchievementProgress("CgkI88OiqOYMEAIQHQ", sessionGoalCount);
        progressManager.updateAchievementProgress("CgkI88OiqOYMEAIQHg", sessionGoalCount);
        progressManager.updateAchievementProgress("CgkI88OiqOYMEAIQIg", sessionGoalCount);
      }
    }

    private void checkChampionAchievements() {
      int leagueId = achievementContext.getInt(AchievementContext.PARAM_LEAGUE_ID);
      int leagueStarCount = achievementContext.getInt(AchievementContext.PARAM_LEAGUE_STAR_COUNT);

      // Leagues 1 to 4 each have their own unlock and need exactly 36 stars in that league, so 35
      // or 37 unlocks nothing.
      if(leagueId == 1 && leagueStarCount == 36){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQNw");
      }
      if(leagueId == 2 && leagueStarCount == 36){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQOA");
      }
      if(leagueId == 3 && leagueStarCount == 36){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQOQ");
      }
      if(leagueId == 4 && leagueStarCount == 36){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQOg");
      }
    }

    private void checkTotalStarCountAchievements() {
      // PARAM_TOTAL_STAR_COUNT is not preloaded by the context, so it must have been put through
      // updateParameter before this runs.
      int totalStarCount = achievementContext.getInt(AchievementContext.PARAM_TOTAL_STAR_COUNT);

      // Skipped while the golden boot is held. Tiers are cumulative and each unlocks two
      // achievements: 50 stars unlocks the 24 and 48 pairs.
      if(!lifeManager.hasGoldenBoot()) {
        if (totalStarCount >= 24) {
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQCQ");
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQUQ");
        }
        if (totalStarCount >= 48) {
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQCg");
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQaw");
        }
        if (totalStarCount >= 72) {
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQCw");
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQeA");
        }
      }
    }

    private void checkNextGKAchievement() {
      int starCount = achievementContext.getInt(AchievementContext.PARAM_STAR_COUNT);
      String gkAchievementId = achievementContext.getString(AchievementContext.PARAM_GOALKEEPER_ACHIEVEMENT_ID);
      // The seeded 0 means no goalkeeper achievement is pending; otherwise the stored id itself is
      // unlocked, after at least one star and without the golden boot.
      if(starCount > 0 && !gkAchievementId.equals("0") && !lifeManager.hasGoldenBoot()){
        progressManager.unlockAchievement(gkAchievementId);
      }
    }

    private void checkThreeStarsAchievements() {
      int starCount = achievementContext.getInt(AchievementContext.PARAM_STAR_COUNT);
      String gkId = achievementContext.getString(AchievementContext.PARAM_GK_ID);

      // Only exactly three stars counts, and only for the listed goalkeeper ids.
      if(starCount == 3){
        if(gkId.equals("1845")){
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQMw");
        }else if(gkId.equals("1853")){
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQNA");
        }else if(gkId.equals("1852")){
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQNQ");
        }else if(gkId.equals("2853")){
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQXQ");
        }else if(gkId.equals("2848")){
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQXg");
        }else if(gkId.equals("2850")){
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQXw");
        }else if(gkId.equals("2852")){
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQYA");
        }else if(gkId.equals("3854")){
          progressManager.unlockAchievement("CgkI88OiqOYMEAIQNg");
        }
      }
    }

    private void checkStarProgressAchievements() {
      int starProgressCount = achievementContext.getInt(AchievementContext.PARAM_STAR_PROGRESS_COUNT);

      // A zero count skips the updates; a positive count is passed to all three.
      if(starProgressCount > 0){
        progressManager.updateAchievementProgress("CgkI88OiqOYMEAIQMA", starProgressCount);
        progressManager.updateAchievementProgress("CgkI88OiqOYMEAIQMQ", starProgressCount);
        progressManager.updateAchievementProgress("CgkI88OiqOYMEAIQMg", starProgressCount);
      }
    }

    private void checkPassedFriendAchievements() {
      int passedFriendCount = achievementContext.getInt(AchievementContext.PARAM_PASSED_FRIEND_COUNT);
      // Independent thresholds, so five or more passed friends unlocks both.
      if(passedFriendCount >= 3){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQLg");
      }
      if(passedFriendCount >= 5){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQLw");
      }
    }
  };

  private Runnable checkOnInviteAchievementsRunnable = new Runnable() {
    @Override
    public void run() {
      // Reads no context: each invite unlocks the first achievement again and adds 1 to each of
      // the other three.
      progressManager.unlockAchievement("CgkI88OiqOYMEAIQKg");
      progressManager.updateAchievementProgress("CgkI88OiqOYMEAIQKw", 1);
      progressManager.updateAchievementProgress("CgkI88OiqOYMEAIQLA", 1);
      progressManager.updateAchievementProgress("CgkI88OiqOYMEAIQLQ", 1);
    }
  };

  private Runnable checkOnStartAchievementsRunnable = new Runnable() {
    @Override
    public void run() {
      checkSequentalDaysAchievements();
      checkTimesInADayAchievements();
      checkCurrentHourAchievements();
    }

    private void checkCurrentHourAchievements() {
      int currentHour = achievementContext.getInt(AchievementContext.PARAM_CURRENT_HOUR);
      // The four ranges cover 0 to 23 with no overlap, so exactly one unlock fires: 6 to 9, 10 to
      // 17, 18 to 23, and 0 to 5.
      if(currentHour >= 6 && currentHour < 10){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQFA");
      }else if(currentHour >= 10 && currentHour < 18){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQFQ");
      }else if(currentHour >= 18 && currentHour <= 23){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQFg");
      }else if(currentHour < 6){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQFw");
      }
    }

    private void checkTimesInADayAchievements() {
      int timesInADayCount = achievementContext.getInt(AchievementContext.PARAM_TIMES_IN_A_DAY);
      // Exact counts only, so a fourth or sixth play in the same period unlocks nothing.
      if(timesInADayCount == 2){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQEQ");
      }else if(timesInADayCount == 3){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQEg");
      }else if(timesInADayCount == 5){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQEw");
      }
    }

    private void checkSequentalDaysAchievements() {
      int sequentalDayCount = achievementContext.getInt(AchievementContext.PARAM_SEQUENTAL_DAYS);
      // One unlock for each streak length from 2 to 7; a streak of 1 or above 7 unlocks nothing.
      if(sequentalDayCount == 2){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQDA");
      }else if(sequentalDayCount == 3){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQGA");
      }else if(sequentalDayCount == 4){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQDQ");
      }else if(sequentalDayCount == 5){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQDg");
      }else if(sequentalDayCount == 6){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQDw");
      }else if(sequentalDayCount == 7){
        progressManager.unlockAchievement("CgkI88OiqOYMEAIQEA");
      }
    }
  };

  private Runnable checkOnBoosterUsedAchievementsRunnable = new Runnable() {
    @Override
    public void run() {
      String boosterAchievementId = achievementContext.getString(AchievementContext.PARAM_BOOSTER_ID);
      // The stored id is passed unchanged, with no check for the seeded 0, so a real id must be
      // set before this is queued.
      progressManager.unlockAchievement(boosterAchievementId);
    }
  };

  @Override
  public void checkOnGoalAchievements() {
    achievementExecutor.execute(checkOnGoalAchievementsRunnable);
  }

  @Override
  public void checkOnSessionStartAchievements() {
    achievementExecutor.execute(checkOnSessionStartAchievementsRunnable);
  }

  @Override
  public void checkOnSessionEndAchievements() {
    achievementExecutor.execute(checkOnSessionEndAchievementsRunnable);
  }

  @Override
  public void checkOnInviteAchievements() {
    achievementExecutor.execute(checkOnInviteAchievementsRunnable);
  }

  @Override
  public void checkOnStartAchievements() {
    achievementExecutor.execute(checkOnStartAchievementsRunnable);
  }

  @Override
  public void checkOnBoosterUsedAchievements() {
    achievementExecutor.execute(checkOnBoosterUsedAchievementsRunnable);
  }

  @Override
  public void unlockSpecificAchievement(String achievementId) {
    achievementExecutor.execute(new SpecificAchievementRunnable(achievementId));
  }

  private class SpecificAchievementRunnable implements Runnable{

    private String achievementId;

    public SpecificAchievementRunnable(String achievementId) {
      this.achievementId = achievementId;
    }

    @Override
    public void run() {
      progressManager.unlockAchievement(achievementId);
    }
  }

  /**
   * Skill point levels that carry achievements; only the exact listed values map to a level other
   * than ZERO.
   */
  public enum SkillPoints {
    ZERO(0),
    THIRTY(30),
    SIXTY(60),
    NINETY(90),
    HUNDRED(100);

    int value;

    SkillPoints(int skillPoint) {
      this.value = skillPoint;
    }

    /**
     * Adds an int lookup beside the generated valueOf(String), scanning every constant; any
     * unmatched value, including negatives, returns ZERO instead of throwing.
     */
    public static SkillPoints valueOf(int value) {
      SkillPoints[] skillPointValues = SkillPoints.values();
      for (SkillPoints skillPoint : skillPointValues) {
        if (skillPoint.value == value) {
          return skillPoint;
        }
      }
      return ZERO;
    }
  }
}
