/*
 * Declares the achievement checks callers trigger at game events, plus a direct unlock by id and
 * an initialize hook.
 */
package net.renroria.mobile.goal.core.achievement;

public interface AchievementManagerInterface {
  void initialize();
  void checkOnGoalAchievements();

  void checkOnSessionStartAchievements();

  void checkOnSessionEndAchievements();

  void checkOnInviteAchievements();

  void checkOnStartAchievements();

  void checkOnBoosterUsedAchievements();

  void unlockSpecificAchievement(String specificAchievementId);
}
