/*
 * Tracks which boosters the player has unlocked, which are available in the current round, and
 * which were earned without being reported online. initialize builds the full booster set, marks
 * the unlocked ones as active from ProgressManager, and restores the last activated booster and
 * the offline list from secure preferences. addNewBooster unlocks a booster during play, and
 * syncBoosters merges a list of achievement IDs into the active set. The last activated booster is
 * kept until boosterTutorialShown clears it. Boosters are matched throughout by their achievement
 * ID.
 */
package net.renroria.mobile.goal.core.booster;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.SecurePreferencesInterface;
import net.renroria.mobile.android.connectivity.ConnectivityManagerInterface;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.progress.ProgressManager;
import net.renroria.mobile.goal.core.social.SocialMessenger;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

public class BoosterManager {
    private static final String TAG = BoosterManager.class.getSimpleName();
    /**
     * Preference keys: the first holds one achievement ID, and the second holds the offline IDs
     * joined with commas.
     */
    private static final String LAST_ACTIVATED_BOOSTER_ACHIEVEMENT_ID = "LAST_ACTIVATED_BOOSTER_ACHIEVEMENT_ID";
    private static final String LOCAL_PROGRESS_BOOSTERS = "LOCAL_PROGRESS_BOOSTERS";

    public interface BoosterManagerListener {
        void onNewBoosterAcquired(String boosterAchievementID);
    }

    private SecurePreferencesInterface securePreferences;
    private ConnectivityManagerInterface connectivity;
    private SocialMessenger socialMessenger;
    private ProgressManager progressManager;
    private BoosterManagerListener listener;
    /**
     * Achievement IDs that were unlocked while offline or without a peak user, mirrored in
     * preferences under LOCAL_PROGRESS_BOOSTERS.
     */
    private List<String> localProgressBoosterList = new ArrayList<String>();
    /**
     * allBoosters holds every known booster, activeBoosters holds the unlocked subset, and
     * enabledBoosters is a per-round copy of activeBoosters that disableBooster shrinks.
     */
    private List<Booster> allBoosters = new ArrayList<Booster>();
    private List<Booster> activeBoosters = new ArrayList<Booster>();
    private List<Booster> enabledBoosters = new ArrayList<Booster>();
    private Booster lastActivatedBooster;
    /**
     * False only while syncBoosters is running.
     */
    private boolean syncCompleted = true;

    @Inject
    public BoosterManager(SecurePreferencesInterface securePreferences, ConnectivityManagerInterface connectivity, SocialMessenger socialMessenger, ProgressManager progressManager) {
        this.securePreferences = securePreferences;
        this.connectivity = connectivity;
        this.socialMessenger = socialMessenger;
        this.progressManager = progressManager;
    }

    public void setListener(BoosterManagerListener listener) {
        this.listener = listener;
    }

    /**
     * fillActiveBoosterList needs the lists that initializeBoosterLists builds, so the first two
     * calls must stay in this order.
     */
    public void initialize(GoalGame goalGame) {
        initializeBoosterLists(goalGame);
        fillActiveBoosterList();
        // Looked up among the active boosters, so only after they are all listed.
        loadLastActivatedBooster();
        loadLocalProgressIfExist();
    }

    private void initializeBoosterLists(GoalGame goalGame) {
        allBoosters.clear();
        activeBoosters.clear();
        allBoosters.add(new ShoeBooster(goalGame));
        allBoosters.add(new SmallBallBooster(goalGame));
        allBoosters.add(new TargetBooster(goalGame));
        allBoosters.add(new DoublePointBooster(goalGame));
        allBoosters.add(new ExciteFansBooster(goalGame));
        final FireBallBooster fireBallBooster = new FireBallBooster(goalGame);
        allBoosters.add(fireBallBooster);

        // The fireball booster is active whatever the achievement progress says.
        activeBoosters.add(fireBallBooster);
    }

    /**
     * Refills the round's list from every active booster, which undoes earlier disableBooster
     * calls.
     */
    public void fillEnabledBoosterList() {
        enabledBoosters.clear();
        for (Booster booster : activeBoosters) {
            enabledBoosters.add(booster);
        }
    }

    /**
     * Only the first active booster with a matching ID is taken out of the enabled list; an
     * unknown ID changes nothing.
     */
    public void disableBooster(String achievementID) {
        for (Booster booster : activeBoosters) {
            if (booster.getAchievementID().equals(achievementID)) {
                enabledBoosters.remove(booster);
                break;
            }
        }
    }

    /**
     * Rebuilds the list from the stored string, so the stored value "a,b" gives ["a","b"] and a
     * missing value gives an empty list.
     */
    private void loadLocalProgressIfExist() {
        String localBoosters = securePreferences.getString(LOCAL_PROGRESS_BOOSTERS, "");
        localProgressBoosterList = new ArrayList<String>();
        if (!localBoosters.equals("")) {
            String[] boosterIDs = localBoosters.split(",");
            for (String id : boosterIDs) {
                localProgressBoosterList.add(id);
            }
        }
    }

    /**
     * The fireball booster, active from the start, is not added a second time when its
     * achievement is unlocked.
     */
    private void fillActiveBoosterList() {
        for (Booster booster : allBoosters) {
            if (progressManager.isAchieved(booster.getAchievementID()) && !activeBoosters.contains(booster)) {
                activeBoosters.add(booster);
            }
        }
    }

    public void initializeBoosters(GameScreen gameScreen) {
        for (Booster booster : allBoosters) {
            booster.initialize(gameScreen);
        }
    }

    /**
     * Does nothing when the ID is unknown or already active. setListener must be called first,
     * because the listener is called without a null check.
     */
    public void addNewBooster(String boosterAchievementID) {
        for (Booster booster : allBoosters) {
            if (booster.getAchievementID().equals(boosterAchievementID) && !activeBoostersContains(boosterAchievementID)) {
                saveLastActivatedBooster(booster);
                activeBoosters.add(booster);
                saveLocalProgressIfRequired(boosterAchievementID);
                listener.onNewBoosterAcquired(boosterAchievementID);
                break;
            }
        }
    }

    private void saveLastActivatedBooster(Booster booster) {
        this.lastActivatedBooster = booster;
        securePreferences.putString(LAST_ACTIVATED_BOOSTER_ACHIEVEMENT_ID, booster.getAchievementID());
    }

    /**
     * Only active boosters are searched, so a stored ID that is not active yields null and no
     * tutorial is required.
     */
    private void loadLastActivatedBooster() {
        String id = securePreferences.getString(LAST_ACTIVATED_BOOSTER_ACHIEVEMENT_ID, "");
        this.lastActivatedBooster = findActiveBooster(id);
    }

    /**
     * Clears the stored ID as well as the field, so the tutorial is not requested again after a
     * restart.
     */
    public void boosterTutorialShown() {
        this.lastActivatedBooster = null;
        securePreferences.putString(LAST_ACTIVATED_BOOSTER_ACHIEVEMENT_ID, "");
    }

    public boolean isBoosterTutorialRequired() {
        return lastActivatedBooster != null;
    }

    private Booster findActiveBooster(String achievementID) {
        for (Booster booster : activeBoosters) {
            if (booster.getAchievementID().equals(achievementID)) {
                return booster;
            }
        }
        return null;
    }

    private Booster findBooster(String id) {
        for (Booster booster : allBoosters) {
            if (booster.getAchievementID().equals(id)) {
                return booster;
            }
        }
        return null;
    }

    /**
     * The ID is kept locally when the device is offline or when there is no peak user.
     */
    private void saveLocalProgressIfRequired(String boosterAchievementID) {
        if (!connectivity.isOnline() || !socialMessenger.hasPeakUser()) {
            saveToLocalProgress(boosterAchievementID);
        }
    }

    public void saveToLocalProgress(String boosterAchievementID) {
        localProgressBoosterList.add(boosterAchievementID);
        saveLocalProgress();
    }

    /**
     * Appends a comma after each ID and then strips the last one, so ["a","b"] becomes "a,b". The
     * list is never empty here, because this method only runs right after an add.
     */
    private void saveLocalProgress() {
        String localBoosters = "";
        for (String id : localProgressBoosterList) {
            localBoosters += id + ",";
        }
        localBoosters = localBoosters.substring(0, localBoosters.lastIndexOf(","));
        securePreferences.putString(LOCAL_PROGRESS_BOOSTERS, localBoosters);
    }

    public boolean hasOfflineProgress() {
        return !localProgressBoosterList.isEmpty();
    }

    public Booster getLastActivatedBooster() {
        return lastActivatedBooster;
    }

    public boolean isSyncCompleted() {
        return syncCompleted;
    }

    /**
     * Each ID that is not yet active is unlocked in ProgressManager and, if a booster matches it,
     * activated. Each synced ID is also removed from the offline list. For example, with offline
     * ["a","b"] and input ["a"], the result is ["b"] and the offline list ends up empty.
     */
    public List<String> syncBoosters(List<String> achievementIDs) {
        final List<String> newAcquiredBoosterList = new ArrayList<String>();
        syncCompleted = false;
        for (String achievementID : achievementIDs) {
            if (!activeBoostersContains(achievementID)) {
                final Booster booster = findBooster(achievementID);
                if (booster != null) {
                    activeBoosters.add(booster);
                }
                // An ID with no matching booster is still unlocked as an achievement.
                progressManager.unlockAchievement(achievementID);
            }
            if (localProgressBoosterList.contains(achievementID)) {
                localProgressBoosterList.remove(achievementID);
            }
        }
        // Offline IDs that were missing from the input are returned as newly acquired, and the
        // offline list is then cleared in memory and in preferences.
        if (localProgressBoosterList.isEmpty()) {
            securePreferences.putString(LOCAL_PROGRESS_BOOSTERS, "");
        } else {
            for (String achievementID : localProgressBoosterList) {
                newAcquiredBoosterList.add(achievementID);
            }
            clearLocalProgressBoosterList();
        }
        syncCompleted = true;
        return newAcquiredBoosterList;
    }

    private boolean activeBoostersContains(String achievementID) {
        for (Booster booster : activeBoosters) {
            if (booster.getAchievementID().equals(achievementID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the internal list itself, so any change the caller makes also changes the manager's
     * state.
     */
    public List<Booster> getActiveBoosters() {
        return activeBoosters;
    }

    public List<String> getLocalProgressBoosterList() {
        return localProgressBoosterList;
    }

    public void clearLocalProgressBoosterList() {
        localProgressBoosterList.clear();
        securePreferences.putString(LOCAL_PROGRESS_BOOSTERS, "");
    }

    public List<Booster> getEnabledBoosters() {
        return enabledBoosters;
    }
}
