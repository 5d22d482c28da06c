/*
 * Keeps local achievement and leaderboard progress as JSON strings in secure preferences, one
 * entry per achievement or leaderboard id, and merges it with data from a cloud source. initialize
 * must run first: it seeds missing entries, then loads every stored entry into in-memory maps that
 * later lookups, updates and syncs read. Changed models are written back through saveData, and a
 * registered listener is told of progress, unlocks and new high scores. The sync methods keep the
 * higher of local and cloud values and return or report what the cloud lacks.
 */
package net.renroria.mobile.goal.core.progress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.SecurePreferencesInterface;
import net.renroria.mobile.goal.core.SocialConstants;
import net.renroria.mobile.goal.core.model.LeaderboardDataModel;
import net.renroria.mobile.goal.core.progress.model.AchievementProgressModel;
import net.renroria.mobile.goal.core.progress.model.HighScoreProgressModel;

public class ProgressManager {

    /**
     * Default for lookups; the create methods treat a stored value equal to it as no data yet.
     */
    private static final String EMPTY_STRING = "";
    /**
     * Both maps start empty and immutable, so lookups made before initialize return null or false
     * instead of failing. loadData replaces them with HashMaps keyed by the id read back from each
     * stored JSON string.
     */
    private Map<String, AchievementProgressModel> achievementMap = Collections.emptyMap();
    private Map<String, HighScoreProgressModel> highScoreMap = Collections.emptyMap();
    /**
     * Holds the caller's list of standard ids, to which initialize appends the incremental ids, so
     * after setup it lists every achievement to load.
     */
    private List<String> achievementIDs = Collections.emptyList();
    private List<String> leaderBoardIDs = Collections.emptyList();
    private ProgressManagerListener listener;
    /**
     * Read only by unlockAchievement; when false, unlocks are ignored while progress and score
     * updates still apply.
     */
    private boolean enabled = true;
	/**
	 * Cleared when syncHighScores starts and set again only by completeSync; only isSyncCompleted
	 * reads it.
	 */
	private boolean syncCompleted = true;

	private SecurePreferencesInterface securePreferences;

    @Inject
    public ProgressManager(SecurePreferencesInterface securePreferences) {
	    this.securePreferences = securePreferences;
    }

    /**
     * The order matters. Seeding runs while achievementIDs still holds only the standard ids, so
     * incremental achievements are seeded from their own models. If the ids were appended first,
     * createStandartAchievementData would store blank models under those ids, and the incremental
     * seeds, finding data present, would be skipped. Loading runs last so the maps see the seeded
     * data.
     */
    public void initialize(List<String> standartAchievementIDs, List<AchievementProgressModel> incrementalAchievements,
                    List<String> leaderBoardIDs) {
        achievementIDs = standartAchievementIDs;
        this.leaderBoardIDs = leaderBoardIDs;
        createDataIfRequired(incrementalAchievements);
        updateAchievementIdListWithIncrementals(incrementalAchievements);
        loadData();
    }

    private void updateAchievementIdListWithIncrementals(List<AchievementProgressModel> incrementalAchievemens) {
        for (AchievementProgressModel incrementalAchievement : incrementalAchievemens) {
            // This adds to the list passed in as standartAchievementIDs, so the caller's list
            // grows by one entry per incremental achievement.
            achievementIDs.add(incrementalAchievement.getAchievementId());
        }
    }

    /**
     * Passes false, so these unlocks are stored without a listener callback; each is still skipped
     * when disabled, unknown or already unlocked.
     */
    public void unlockDefaultAchievements() {
         unlockAchievement("CgkI88OiqOYMEAIQCA", false);
         unlockAchievement("CgkI88OiqOYMEAIQQw", false);
         unlockAchievement("CgkI88OiqOYMEAIQaQ", false);
    }

    private void createDataIfRequired(List<AchievementProgressModel> incrementalAchievements) {
        createStandartAchievementData();
        createIncrementalAchievementData(incrementalAchievements);
        createLeaderboardData();
    }

    /**
     * Only ids with no stored value get a fresh model, so progress saved earlier is not reset
     * here.
     */
    private void createStandartAchievementData() {
        for (String achievementId : achievementIDs) {
            if(securePreferences.getString(achievementId, EMPTY_STRING).equalsIgnoreCase("")) {
                AchievementProgressModel achievementProgress = new AchievementProgressModel();
                achievementProgress.setAchievementId(achievementId);
                String achievementString = achievementProgress.toJsonString();
                securePreferences.putString(achievementId, achievementString);
            }
        }
    }

    /**
     * Stores the caller's models as given, so whatever the caller set on them becomes the saved
     * starting state, again only where nothing is stored yet.
     */
    private void createIncrementalAchievementData(List<AchievementProgressModel> incrementalAchievemens) {
        for (AchievementProgressModel incrementalAchievement : incrementalAchievemens) {
            String achievementId = incrementalAchievement.getAchievementId();
            if(securePreferences.getString(achievementId, EMPTY_STRING).equalsIgnoreCase("")) {
                String achievementString = incrementalAchievement.toJsonString();
                securePreferences.putString(achievementId, achievementString);
            }
        }
    }

    private void createLeaderboardData() {
        for (String leaderboardId : leaderBoardIDs) {
            if(securePreferences.getString(leaderboardId, EMPTY_STRING).equalsIgnoreCase("")) {
                HighScoreProgressModel highScoreProgressModel = new HighScoreProgressModel();
                highScoreProgressModel.setLeaderboardId(leaderboardId);
                String highscoreString = highScoreProgressModel.toJsonString();
                securePreferences.putString(leaderboardId, highscoreString);
            }
        }
    }

    private void loadData() {
        loadAchievements();
        loadHighScores();
    }

    /**
     * Each stored string is parsed into a new model, and the map key is the id read from that
     * JSON, not the list entry, so the two must agree for lookups by id to work.
     */
    private void loadAchievements() {
        achievementMap = new HashMap<String, AchievementProgressModel>(achievementIDs.size());
        for (int i = 0; i < achievementIDs.size(); i++) {
            String achievementStringData = securePreferences.getString(achievementIDs.get(i), EMPTY_STRING);
            AchievementProgressModel achievementProgress = new AchievementProgressModel();
            achievementProgress.fillFromJson(achievementStringData);
            achievementMap.put(achievementProgress.getAchievementId(), achievementProgress);
        }
    }

    private void loadHighScores() {
        highScoreMap = new HashMap<String, HighScoreProgressModel>(leaderBoardIDs.size());
        for (int i = 0; i < leaderBoardIDs.size(); i++) {
            String highscoreStringData = securePreferences.getString(leaderBoardIDs.get(i), EMPTY_STRING);
            HighScoreProgressModel highscoreProgress = new HighScoreProgressModel();
            highscoreProgress.fillFromJson(highscoreStringData);
            highScoreMap.put(highscoreProgress.getLeaderboardId(), highscoreProgress);
        }
    }

    /**
     * Returns the live model held in the map, not a copy; null for ids that were not loaded.
     */
    public HighScoreProgressModel findHighScore(String leaderboardId) {
        return highScoreMap.containsKey(leaderboardId) ? highScoreMap.get(leaderboardId) : null;
    }

    public AchievementProgressModel findAchievement(String achievement) {
        return achievementMap.containsKey(achievement) ? achievementMap.get(achievement) : null;
    }

    /**
     * Does nothing for unknown or already achieved ids. The step sent to the listener is the
     * difference read back from the model after setProgress, so it reflects what the model
     * actually stored; for example, old progress 3 and step 2 report 2 when the model keeps 5.
     * When this completes the target, the model is unlocked before the single save, so the saved
     * JSON already carries the unlock.
     */
    public void updateAchievementProgress(String achievementId, int newProgressStep) {
        if (achievementMap.containsKey(achievementId)) {
            AchievementProgressModel achievementProgress = achievementMap.get(achievementId);
            if (!achievementProgress.isAchieved()) {
                int oldProgress = achievementProgress.getProgress();
                achievementProgress.setProgress(oldProgress + newProgressStep);
                if (listener != null) {
                    listener.onAchievementProgressed(achievementProgress.getAchievementId(), achievementProgress.getProgress() - oldProgress);
                }

                if (achievementProgress.isProgressCompleted()) {
                    achievementProgress.unlock();
                    if (listener != null) {
                        listener.onAchievementUnlocked(achievementProgress);
                    }
                }

                saveData(achievementId, achievementProgress.toJsonString());
            }
        }
    }

    public void unlockAchievement(String achievementId) {
        unlockAchievement(achievementId, true);
    }

    /**
     * Unknown ids, a disabled manager and already achieved entries leave state untouched and send
     * no callback, so repeated calls are harmless. The unlock is saved before the listener is
     * told.
     */
    public void unlockAchievement(String achievementId, boolean notifyRequired) {
        if (enabled && achievementMap.containsKey(achievementId)) {
            AchievementProgressModel achievementProgress = achievementMap.get(achievementId);

            if (!achievementProgress.isAchieved()) {
                achievementProgress.unlock();
                saveData(achievementId, achievementProgress.toJsonString());

                if (listener != null && notifyRequired) {
                    listener.onAchievementUnlocked(achievementProgress);
                }
            }
        }
    }

    /**
     * An entry changes only when the score is strictly higher or the star count is; each field
     * keeps the larger of old and new. For example, stored 100 with 2 stars and a call with 80 and
     * 3 stars saves 100 with 3 stars. That fires onNewHighScore but not onNewGlobalHighScore,
     * since only a score rise triggers it, and returns true. Unknown ids or no improvement return
     * false without saving.
     */
    public boolean updateHighScore(String leaderboardId, long newScore, int newStar) {
        boolean updated = true;

        if (highScoreMap.containsKey(leaderboardId)) {
            HighScoreProgressModel highScoreProgress = highScoreMap.get(leaderboardId);
            long oldScore = highScoreProgress.getScore();
            int oldStar = highScoreProgress.getStar();
            boolean isScoreIncreased = oldScore < newScore ? true : false;

            if (isScoreIncreased || oldStar < newStar) {
                highScoreProgress.setScore(Math.max(newScore, oldScore));
                highScoreProgress.setStar(Math.max(oldStar, newStar));
                saveData(highScoreProgress.getLeaderboardId(), highScoreProgress.toJsonString());

                if (listener != null) {
                    listener.onNewHighScore(highScoreProgress);
                    if (isScoreIncreased) {
                        listener.onNewGlobalHighScore(calculateGlobalHighScore());
                    }
                }
                return updated;
            }
        }
        return false;
    }

    /**
     * Sums the scores of every loaded leaderboard; 0 before initialize or with no leaderboards.
     */
    public long calculateGlobalHighScore() {
        long globalHighScore = 0;
        for (HighScoreProgressModel highScore : highScoreMap.values()) {
            globalHighScore += highScore.getScore();
        }

        return globalHighScore;
    }

    /**
     * Adds the star counts of all loaded leaderboards, starting from 0.
     */
    public int getTotalStarCount() {
        int totalStarCount = 0;
        for (HighScoreProgressModel highScore : highScoreMap.values()) {
            totalStarCount += highScore.getStar();
        }
        return totalStarCount;
    }

    /**
     * Merges one cloud entry into local data by taking the larger score and the larger star count
     * separately. A result is returned only when local data beats the cloud in either field; for
     * example, local 500 with 1 star against cloud 400 with 2 stars stores 500 with 2 stars and
     * returns that pair. Returns null for unknown ids or when the cloud already holds at least the
     * local values.
     */
    public LeaderboardDataModel syncHighScore(String leaderboardId, long scoreToCheck, int star) {
        LeaderboardDataModel leaderboardData = null;

        if (highScoreMap.containsKey(leaderboardId)) {
            HighScoreProgressModel localHighScore = highScoreMap.get(leaderboardId);
            HighScoreProgressModel resultHighScoreModel = new HighScoreProgressModel();
            resultHighScoreModel.setLeaderboardId(leaderboardId);
            resultHighScoreModel.setScore(Math.max(scoreToCheck, localHighScore.getScore()));
            resultHighScoreModel.setStar(Math.max(star, localHighScore.getStar()));

            if (localHighScore.getScore() > scoreToCheck || localHighScore.getStar() > star) {
                leaderboardData = new LeaderboardDataModel(resultHighScoreModel.getScore(),
                        resultHighScoreModel.getStar(), resultHighScoreModel.getLeaderboardId());
            }

            // The merged values are saved even when nothing changed. Then an unlock is attempted
            // for the achievement mapped to this leaderboard and, when stars are above zero, for
            // the next GoalKeeper achievement.
            localHighScore.setScore(resultHighScoreModel.getScore());
            localHighScore.setStar(resultHighScoreModel.getStar());
            saveData(leaderboardId, localHighScore.toJsonString());
            unlockAchievement(SocialConstants.LEADERBOARD_ACHIEVEMENT_MAP.get(leaderboardId));
            unlockNextGoalKeeperIfRequired(localHighScore.getLeaderboardId(), localHighScore.getStar());
        }

        return leaderboardData;
    }

    /**
     * Returns the entries the cloud needs: those where local data beats the cloud copy, plus local
     * leaderboards with a positive score that the cloud list did not mention. The global total is
     * taken before and after merging, so onNewGlobalHighScore fires only when the merge raised it.
     * syncCompleted stays false until completeSync is called.
     */
    public List<LeaderboardDataModel> syncHighScores(List<LeaderboardDataModel> highScoreListToBeSynced) {
		syncCompleted = false;
        List<String> cloudLeaderboardIdList = new ArrayList<String>();
        List<LeaderboardDataModel> syncRequiredLeaderboardData = new ArrayList<LeaderboardDataModel>();
        long previousGlobalLeaderboardData = calculateGlobalHighScore();

        syncHighScoresExistOnCloud(highScoreListToBeSynced, cloudLeaderboardIdList, syncRequiredLeaderboardData);
        syncHighScoresNotExistOnCloud(cloudLeaderboardIdList, syncRequiredLeaderboardData);

        long currentGlobalLeaderboardData = calculateGlobalHighScore();

        if (currentGlobalLeaderboardData > previousGlobalLeaderboardData) {
            listener.onNewGlobalHighScore(calculateGlobalHighScore());
        }

        return syncRequiredLeaderboardData;
    }

    private void syncHighScoresExistOnCloud(List<LeaderboardDataModel> highScoreListToBeSynced, List<String> cloudLeaderboardIdList, List<LeaderboardDataModel> syncRequiredLeaderboardData) {
        for (LeaderboardDataModel leaderboardDataModel : highScoreListToBeSynced) {
            cloudLeaderboardIdList.add(leaderboardDataModel.getLeaderboardId());
            LeaderboardDataModel syncHighScore = syncHighScore(leaderboardDataModel.getLeaderboardId(), leaderboardDataModel.getScore(), leaderboardDataModel.getStar());
            if (syncHighScore != null) {
                syncRequiredLeaderboardData.add(syncHighScore);
            }
        }
    }

    /**
     * A leaderboard the cloud list omitted is queued with its local score and stars only if its
     * score is positive.
     */
    private void syncHighScoresNotExistOnCloud(List<String> cloudLeaderboardIdList, List<LeaderboardDataModel> syncRequiredLeaderboardData) {
        Set<String> leaderboardIdKeySet = highScoreMap.keySet();

        for (String leaderboardId : leaderboardIdKeySet) {
            if (!cloudLeaderboardIdList.contains(leaderboardId)) {
                HighScoreProgressModel highScoreProgress = highScoreMap.get(leaderboardId);

                if (highScoreProgress.getScore() > 0) {
                    LeaderboardDataModel leaderboardData = new LeaderboardDataModel(highScoreProgress.getScore(), highScoreProgress.getStar(), highScoreProgress.getLeaderboardId());
                    syncRequiredLeaderboardData.add(leaderboardData);
                }
            }
        }
    }

    /**
     * Only a positive star count triggers the lookup; a null next id means nothing is unlocked.
     */
    private void unlockNextGoalKeeperIfRequired(String currentLeaderboardId, int star) {
        if (star > 0) {
            String nextAchievementId = SocialConstants.getNextGoalKeeperAchievementdId(currentLeaderboardId);
            if(nextAchievementId != null) {
                unlockAchievement(nextAchievementId);
            }
        }
    }

    /**
     * Cloud entries are merged first while their ids are collected. Then every local achievement
     * the cloud did not list is reported through the listener: unlocked ones as unlocks, and
     * incremental ones with progress as their full progress, since the cloud holds none of it.
     */
    public void syncAchievements(List<AchievementProgressModel> achievementListToBeSynced) {
        List<String> achievementIdList = new ArrayList<String>();

        syncAchievementsExistOnCloud(achievementListToBeSynced, achievementIdList);
        syncAchievementsNotExistOnCloud(achievementIdList);
    }

    private void syncAchievementsNotExistOnCloud(List<String> achievementIdList) {
        Set<String> achievementIdKeySet = achievementMap.keySet();

        for (String achievementId : achievementIdKeySet) {
            if (!achievementIdList.contains(achievementId)) {
                AchievementProgressModel newAchievement = achievementMap.get(achievementId);

                if (newAchievement.isAchieved()) {
                    listener.onAchievementUnlocked(newAchievement);
                } else if (newAchievement.isIncremental() && newAchievement.getProgress() > 0) {
                    listener.onAchievementProgressed(newAchievement.getAchievementId(), newAchievement.getProgress());
                }
            }
        }
    }

    private void syncAchievementsExistOnCloud(List<AchievementProgressModel> achievementListToBeSynced, List<String> achievementIdList) {
        for (AchievementProgressModel achievementProgess : achievementListToBeSynced) {
            achievementIdList.add(achievementProgess.getAchievementId());
            syncAchievement(achievementProgess);
        }
    }

    /**
     * Ids not loaded locally and entries equal to the local model are ignored. When the cloud has
     * the achievement unlocked, the local copy is marked achieved and saved without a callback.
     * When only the local copy is unlocked, the listener gets the maximum progress for incremental
     * ones and then the unlock. Otherwise the progress values are compared.
     */
    public void syncAchievement(AchievementProgressModel achievementToBeSynced) {
        String achievementId = achievementToBeSynced.getAchievementId();
        if (achievementMap.containsKey(achievementId)) {
            AchievementProgressModel achievementProgress = achievementMap.get(achievementId);
            if (!achievementProgress.equals(achievementToBeSynced)) {
                if (achievementToBeSynced.isAchieved()) {
                    achievementProgress.setAchieved(true);
                    saveData(achievementId, achievementProgress.toJsonString());
                } else if (achievementProgress.isAchieved()) {
                    if (achievementProgress.isIncremental() && listener != null) {
                        listener.onAchievementProgressed(achievementId, achievementProgress.getMaxProgress());
                    }
                    if (listener != null) {
                        listener.onAchievementUnlocked(achievementProgress);
                    }
                } else {
                    compareProgress(achievementToBeSynced, achievementId, achievementProgress);
                }
            }
        }
    }

    /**
     * The higher value wins. A larger cloud value is adopted and saved, while a larger local value
     * is reported as the difference; for example, local 7 against cloud 4 reports a step of 3.
     * Equal values do nothing.
     */
    private void compareProgress(AchievementProgressModel achievementToBeSynced, String achievementId, AchievementProgressModel achievementProgress) {
        if (achievementProgress.getProgress() < achievementToBeSynced.getProgress()) {
            achievementProgress.setProgress(achievementToBeSynced.getProgress());
            saveData(achievementId, achievementProgress.toJsonString());
        } else if (achievementProgress.getProgress() > achievementToBeSynced.getProgress() && listener != null) {
            int progressDiff = achievementProgress.getProgress() - achievementToBeSynced.getProgress();
            listener.onAchievementProgressed(achievementProgress.getAchievementId(),progressDiff);
        }
    }

    private void saveData(String key, String value) {
	    securePreferences.putString(key, value);
    }

    public void setListener(ProgressManagerListener listener) {
        this.listener = listener;
    }

    /**
     * False for unknown ids as well as locked ones.
     */
    public boolean isAchieved(String id) {
        if (achievementMap.containsKey(id)) {
            AchievementProgressModel achievementProgress = achievementMap.get(id);
            if (achievementProgress.isAchieved()) {
                return true;
            }
        }
        return false;
    }

	public void completeSync() {
		syncCompleted = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isSyncCompleted() {
		return syncCompleted;
	}

    /**
     * Starts at 1 and adds one per leaderboard with a positive score; for example, scores 0, 120
     * and 45 give level 3.
     */
    public int getLevel(){
        int level = 1;
        Set<Map.Entry<String, HighScoreProgressModel>> entrySet = highScoreMap.entrySet();
        for (Map.Entry<String, HighScoreProgressModel> entry : entrySet) {
            if(entry.getValue().getScore() > 0){
                level++;
            }
        }
        return level;
    }

    /**
     * Callbacks run on the calling thread inside the update and sync methods. progressStep is a
     * change in progress in most calls, but the full or maximum progress in the sync paths for
     * entries the cloud lacks or that are unlocked only locally.
     */
    public interface ProgressManagerListener {
        void onAchievementProgressed(String achievementId, int progressStep);
        void onAchievementUnlocked(AchievementProgressModel achievement);
        void onNewHighScore(HighScoreProgressModel highScore);
        void onNewGlobalHighScore(long globalHighScore);
    }
}
