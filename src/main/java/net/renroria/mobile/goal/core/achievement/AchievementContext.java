/*
 * Keeps the numeric and id values that achievement checks read, backed by secure preferences so
 * they survive restarts. initialize must run first: it seeds any missing stored value, copies
 * every listed key into an in-memory map, then updates the play streak, plays-per-period, hour and
 * last-play values from the time since the last launch. Getters read only the map and convert
 * whatever object is stored through toString, so loaded strings and later long values both work.
 * putParameter writes to the map at once and persists either inline or on a single background
 * thread, while updateParameter changes only the map.
 */
package net.renroria.mobile.goal.core.achievement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.renroria.mobile.android.common.util.SecurePreferencesInterface;
import net.renroria.mobile.goal.core.Constants;

public class AchievementContext {
  private static final String TAG = "AchievementContext";
  /**
   * Milliseconds in 24 hours, 86,400,000, which fits in an int; the subtraction in
   * updateParameters is long, so the division stays in long range.
   */
  private static final int DAY = 24 * 60 * 60 * 1000;

  public static final String PARAM_LAST_PLAY = "lastPlay";
  public static final String PARAM_SEQUENTAL_DAYS = "sequentalDays";
  public static final String PARAM_TIMES_IN_A_DAY = "timesInADay";
  public static final String PARAM_CURRENT_HOUR = "hour";
  public static final String PARAM_INVITED_FRIEND_COUNT = "invitedFriendCount";
  public static final String PARAM_PASSED_FRIEND_COUNT = "passedFriendCount";
  public static final String PARAM_SESSION_GOAL_COUNT = "sessionGoalCount";
  public static final String PARAM_GOAL_SKILL_POINT = "goalSkillPoint";
  public static final String PARAM_REMAINING_DURATION = "remainingDuration";
  public static final String PARAM_SEQUENTAL_GOAL_COUNT = "sequentalGoalCount";
  public static final String PARAM_TOTAL_STAR_COUNT = "totalStarCount";
  public static final String PARAM_STAR_PROGRESS_COUNT = "starProgressCount";
  public static final String PARAM_STAR_COUNT = "starCount";
  public static final String PARAM_LEAGUE_ID = "leagueId";
  public static final String PARAM_LEAGUE_STAR_COUNT = "leagueStarCount";
  public static final String PARAM_SEXY_GOALKEEPER_STAR_COUNT = "sexyGoalKeeperStarCount";
  public static final String PARAM_NINJA_GOALKEEPER_STAR_COUNT = "ninjaGoalKeeperStarCount";
  public static final String PARAM_GIANT_GOALKEEPER_STAR_COUNT = "giantGoalKeeperStarCount";
  public static final String PARAM_WIZARD_GOALKEEPER_STAR_COUNT = "wizardGoalKeeperStarCount";
  public static final String PARAM_GK_ID = "goalKeeperId";
  public static final String PARAM_BOOSTER_ID = "boosterAchievementId";
  public static final String PARAM_GOALKEEPER_ACHIEVEMENT_ID = "goalKeeperAchievementId";

  /**
   * Holds String values after loadParameters and Long values after putParameter or
   * updateParameter(long), so readers must go through toString and not cast; a key missing from
   * the map makes every getter throw NullPointerException.
   */
  private Map<String, Object> parameterMap;
  /**
   * Keys seeded and loaded at startup; PARAM_TOTAL_STAR_COUNT is not among them, so it has a value
   * only after updateParameter puts one.
   */
  private List<String> parameterNameList;
  /**
   * One worker thread, so background writes reach storage in the order putParameter queued them.
   */
  private ExecutorService achievementContextExecutor = Executors.newSingleThreadExecutor();
  private SecurePreferencesInterface securePreferences;

  public AchievementContext(SecurePreferencesInterface securePreferences){
    this.securePreferences = securePreferences;
  }

  /**
   * The order matters: the map must exist before loading, each key is seeded before loading so no
   * stored value is empty, and loading must finish before updateParameters reads counts through
   * getLong. On a first launch lastPlay is seeded as 0, which getLastPlayTime treats as now,
   * giving diffDays 0, a times-in-a-day count of 1 and a streak of 1.
   */
  public void initialize(){
    parameterMap = new HashMap<String, Object>();
    loadParameterNameList();
    createParametersIfNotExist();
    loadParameters();
    updateParameters();
  }

  private void updateParameters() {
    long lastPlayTime = getLastPlayTime();
    long now = System.currentTimeMillis();
    // Counts whole 24-hour periods, not calendar days: a last play 30 hours ago gives 1 and 50
    // hours ago gives 2, while 23:50 to 00:10 the next day gives 0.
    int diffDays = (int) ((now - lastPlayTime) / DAY);

    // Both updates depend on the old last-play time, so PARAM_LAST_PLAY is overwritten only after
    // them.
    updateSequentalDaysCount(diffDays);
    updateTimesInADayCount(diffDays);
    putParameter(PARAM_CURRENT_HOUR, getHourOfDay());
    putParameter(PARAM_LAST_PLAY, now);
  }

  private long getHourOfDay() {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date());
    // HOUR_OF_DAY is 0 to 23 in the default time zone; the string round trip only widens it to
    // long.
    long hourNow = Long.parseLong("" + calendar.get(Calendar.HOUR_OF_DAY));
    return hourNow;
  }

  private long getLastPlayTime() {
    // Reads storage rather than the map, which hold the same value right after loading; a missing
    // key defaults to now, and a non-numeric value throws NumberFormatException.
    long lastPlayTime = Long.parseLong(securePreferences.getString(PARAM_LAST_PLAY, String.valueOf(System.currentTimeMillis())));
    // The seeded 0 means no earlier play, so it is treated as now instead of producing a gap of
    // thousands of days.
    if (lastPlayTime == 0)
      lastPlayTime = System.currentTimeMillis();
    return lastPlayTime;
  }

  private void updateTimesInADayCount(int diffDays) {
    long currentTimesInADayGamePlayCount = getLong(PARAM_TIMES_IN_A_DAY);

    // A play in the same 24-hour period as the last one adds one, e.g. 2 becomes 3; any later
    // period restarts the count at 1 for this launch.
    if (diffDays == 0)
      putParameter(PARAM_TIMES_IN_A_DAY, ++currentTimesInADayGamePlayCount);
    else
      putParameter(PARAM_TIMES_IN_A_DAY, (long) 1);
  }

  private void updateSequentalDaysCount(int diffDays) {
    long currentSequentalDayGamePlayCount = getLong(PARAM_SEQUENTAL_DAYS);
    // A gap of two or more periods breaks the streak, which restarts at 1 counting this launch.
    if (diffDays > 1)
      putParameter(PARAM_SEQUENTAL_DAYS, (long) 1);
    else{
      // A gap of 0 keeps the streak and a gap of 1 extends it by one, e.g. 3 becomes 4.
      putParameter(PARAM_SEQUENTAL_DAYS, currentSequentalDayGamePlayCount+diffDays);
    }
  }

  private void loadParameterNameList() {
    parameterNameList = new ArrayList<String>();
    parameterNameList.add(PARAM_LAST_PLAY);
    parameterNameList.add(PARAM_SEQUENTAL_DAYS);
    parameterNameList.add(PARAM_TIMES_IN_A_DAY);
    parameterNameList.add(PARAM_CURRENT_HOUR);
    parameterNameList.add(PARAM_INVITED_FRIEND_COUNT);
    parameterNameList.add(PARAM_PASSED_FRIEND_COUNT);
    parameterNameList.add(PARAM_SESSION_GOAL_COUNT);
    parameterNameList.add(PARAM_GOAL_SKILL_POINT);
    parameterNameList.add(PARAM_REMAINING_DURATION);
    parameterNameList.add(PARAM_STAR_COUNT);
    parameterNameList.add(PARAM_SEQUENTAL_GOAL_COUNT);
    parameterNameList.add(PARAM_LEAGUE_STAR_COUNT);
    parameterNameList.add(PARAM_LEAGUE_ID);
    parameterNameList.add(PARAM_SEXY_GOALKEEPER_STAR_COUNT);
    parameterNameList.add(PARAM_NINJA_GOALKEEPER_STAR_COUNT);
    parameterNameList.add(PARAM_GIANT_GOALKEEPER_STAR_COUNT);
    parameterNameList.add(PARAM_WIZARD_GOALKEEPER_STAR_COUNT);
    parameterNameList.add(PARAM_GK_ID);
    parameterNameList.add(PARAM_BOOSTER_ID);
    parameterNameList.add(PARAM_STAR_PROGRESS_COUNT);
    parameterNameList.add(PARAM_GOALKEEPER_ACHIEVEMENT_ID);
  }

  private void createParametersIfNotExist(){
    // The streak is seeded as 1 before the loop, so the loop finds it non-empty and leaves it,
    // while every other key is seeded as 0.
    if(securePreferences.getString(PARAM_SEQUENTAL_DAYS, "").equalsIgnoreCase(""))
      securePreferences.putString(PARAM_SEQUENTAL_DAYS, "1");

    for(String parameterName : parameterNameList){
      if(securePreferences.getString(parameterName, "").equalsIgnoreCase("")){
          securePreferences.putString(parameterName, "0");
      }
    }
  }

  private void loadParameters(){
    for(String parameterName : parameterNameList){
      // Values stay as strings here; createParametersIfNotExist already gave every key a stored
      // value, so the 0 default is only a fallback.
      String parameter = securePreferences.getString(parameterName,"0");
      parameterMap.put(parameterName, parameter);
    }
  }

  public String getString(String name){
    return parameterMap.get(name).toString();
  }

  /**
   * Parses the string form, so it works for a loaded String or a stored Long; a non-numeric value
   * such as an achievement id throws NumberFormatException.
   */
  public Long getLong(String name){
    return Long.parseLong(parameterMap.get(name).toString());
  }

  /**
   * Same as getLong but to int, so a value beyond int range, such as PARAM_LAST_PLAY in
   * milliseconds, throws NumberFormatException.
   */
  public int getInt(String name){
    return Integer.parseInt(parameterMap.get(name).toString());
  }

  /**
   * The map changes on the caller's thread at once, so reads after this call see the new value
   * even while the disk write is still queued.
   */
  private void putParameter(String name, Object value){
    parameterMap.put(name, value);
    // When Constants.IOS is set the value is written on the calling thread; otherwise it goes to
    // the single worker, which keeps writes in call order.
    if(Constants.IOS){
      securePreferences.putString(name, value.toString());
    }else{
      achievementContextExecutor.execute(new DiskSaveRunnable(name, value.toString()));
    }
  }

  /**
   * Changes only the in-memory map; the value is not persisted, so it is lost when initialize
   * reloads from storage.
   */
  public void updateParameter(String name, long value){
    parameterMap.put(name, value);
  }

  /**
   * String overload for id values; like the long version it does not persist.
   */
  public void updateParameter(String name, String value){
    parameterMap.put(name, value);
  }

  /**
   * Carries the key and the value already turned into a string, so later map changes do not alter
   * what gets written.
   */
  private class DiskSaveRunnable implements Runnable{
    private String key;
    private String value;

    public DiskSaveRunnable(String key, String value) {
      this.key = key;
      this.value = value;
    }

    @Override
    public void run() {
      securePreferences.putString(key, value);
    }
  }
}
