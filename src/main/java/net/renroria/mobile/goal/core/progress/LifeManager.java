package net.renroria.mobile.goal.core.progress;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.SecurePreferencesInterface;
import net.renroria.mobile.android.connectivity.ConnectivityManagerInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.goal.core.social.SocialMessenger;

/**
 * Tracks lives. Below MAX_FREE_LIFE_COUNT, one life is added for each wait slot that passes.
 * Counts, the offline delta and the golden boot flag are stored as strings in secure preferences.
 */
public class LifeManager  implements SyncManager.SyncManagerListener {

    public final static int MINUTES_AS_S= 60;
    public final static int MINUTES_AS_MS = 60000;
    public final static int DEFAULT_LIFE_COUNT = 10;
    public final static int DEFAULT_DELTA = 0;
    public final static int MAX_FREE_LIFE_COUNT = 5;
    public final static int GOLDEN_BOOT_LIFE_COUNT = 100;

    static final String WAITING_FOR_TIME = "WAITING_FOR_TIME";
    private static final String LIFE_DELTA = "LIFE_DELTA";
    private static final String HAS_GOLDEN_BOOT = "HAS_GOLDEN_BOOT";
    private static final String LIFE_COUNT = "LIFE_COUNT";
    private static final String EMPTY_STRING = "";

    private float totalWaitTime = 0;
    private float waitTimeToReach = 0;
    /**
     * Wait in seconds before the next life, indexed by the current life count (5 * 60 = 300 s per
     * slot).
     */
    private float[] lifeAddingWaitDurationsArray = {5 * MINUTES_AS_S, 5 * MINUTES_AS_S, 5 * MINUTES_AS_S, 5 * MINUTES_AS_S, 5 * MINUTES_AS_S};
    private LifeManagerListener listener;

    private boolean initialized;
    private int lifeCount;
    private int lifeDelta;
    private boolean hasGoldenBoot;

    private SecurePreferencesInterface securePreferences;
    private ConnectivityManagerInterface connectivity;
    private Logger log;
    private SyncManager syncManager;

    private SocialMessenger socialMessenger;


    public float getTotalWaitTime() {
        return totalWaitTime;
    }

    public float getWaitTimeToReach() {
        return waitTimeToReach;
    }

    @Inject
    public LifeManager(SecurePreferencesInterface securePreferences, ConnectivityManagerInterface connectivity, Logger log, SyncManager syncManager) {
        this.securePreferences = securePreferences;
        this.connectivity = connectivity;
        this.log = log;
        this.syncManager = syncManager;
        // Registered so that syncCompleted can run the initial wait-time processing once sync
        // becomes available.
        this.syncManager.setSyncListener(this);
    }

    /**
     * Updates business related components with given deltaTime.
     *
     * @param deltaTime Time elapsed since last render operation
     */
    public void update(float deltaTime){

        // The clock only runs below the free cap and after initialization. The default of 10 lives
        // is above the cap, so it never ticks.
        if (getLifeCount() >= MAX_FREE_LIFE_COUNT || !isInitialized() ){
            return;
        }

        totalWaitTime += deltaTime;

        if (totalWaitTime >= waitTimeToReach && syncManager.isAvailable()){
            //Pause sync until processing is complete
            syncManager.blockSync();

            // May add several lives if the elapsed time covers more than one slot. The stored
            // timestamp is then refreshed only while still below the cap.
            processLegacyWaitTime();
            resetTotalWaitTime();

            updateWaitingForTime();

            //Resume sync to allow to send delta to the cloud
            syncManager.enableSync();
        }
    }

    private boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns remaining wait time for next life addition as seconds
     * @return  Total wait time left for next life addition as seconds
     */
    public float getRemainingLifeAddTimeAsSeconds() {
        // Can be negative between ticks. The MM:SS formatter clamps it to zero.
        return waitTimeToReach - totalWaitTime;
    }

    /**
     * Returns total remaining wait time for a player to earn a new life as MM:SS format.
     */
    public String getRemainingLifeAddTimeAsMinutesSecondsString() {
        float remainingSeconds = getRemainingLifeAddTimeAsSeconds();
        // Example: 125.7 s gives minutes 2 and seconds 5, shown as "02:05". A negative value shows
        // as "00:00".
        int minutes = Math.max(0, (int) (remainingSeconds / MINUTES_AS_S));
        int seconds = Math.max(0, (int) remainingSeconds - minutes * MINUTES_AS_S);

        return getTwoDigitNumber(minutes) + ":" + getTwoDigitNumber(seconds);
    }

    private String getTwoDigitNumber(int number){
        return (number < 10 ? "0" : EMPTY_STRING) + number;
    }

    /**
     * Set listener to LifeManager that reacts when it increases or decreases LifeCount.
     *
     * @param lifeManagerListener listener
     */
    public void setListener(LifeManagerListener lifeManagerListener) {
        listener = lifeManagerListener;
    }

    /**
     * Resets total wait time if life count is full
     */
    private void resetTotalWaitTime()  {
        if (getLifeCount() == MAX_FREE_LIFE_COUNT) {
            totalWaitTime = 0;
        }
    }


    /**
     * Prepares indicator of waiting for a time to let the next life refill. Value is set with considering to remaining life count
     */
    private void prepareWaitTimeToReachIfRequired() {
        if (getLifeCount() < MAX_FREE_LIFE_COUNT) {
            // The index is clamped, so counts past the array end reuse the last duration.
            int lifeAddingWaitDurationIndex = Math.min(lifeAddingWaitDurationsArray.length - 1, getLifeCount());
            waitTimeToReach = lifeAddingWaitDurationsArray[lifeAddingWaitDurationIndex];
            log.d("waitTimeToReach : " + waitTimeToReach);
        }
    }

    /**
     * Updates game time for last processings of lives
     */
    private void updateWaitingForTime() {
        if (getLifeCount() < MAX_FREE_LIFE_COUNT) {
            // Stored as wall-clock milliseconds in decimal, and read back by
            // updateFreeLifesIfRequired.
            String walkTime = "" + System.currentTimeMillis();
            log.d("updateWaitingForTime : " + walkTime);
            securePreferences.putString(WAITING_FOR_TIME, walkTime);
        }
    }

    /**
     * Checks and updates life count and wait time info
     */
    private void updateFreeLifesIfRequired() {
        log.d("updateFreeLifesIfRequired");

        if (getLifeCount() < MAX_FREE_LIFE_COUNT) {
            // A missing key defaults to now, so the elapsed time is about zero and no life is
            // added.
            long oldWorldTime = Long.parseLong(securePreferences.getString(WAITING_FOR_TIME, "" + System.currentTimeMillis()));
            long currentWorldTime = System.currentTimeMillis();

            long deltaWaitTime = currentWorldTime - oldWorldTime;
            // Milliseconds to seconds. Example: 720000 ms gives 720 s, which is two 300 s slots (2
            // lives) with 120 s carried over.
            float totalWaitTimeAsSeconds = deltaWaitTime / (float)MINUTES_AS_MS * MINUTES_AS_S;

            boolean isLifeAdded = false;
            // Stops at the cap, or when the remaining time falls short of the next slot.
            while (totalWaitTimeAsSeconds > 0 && getLifeCount() < MAX_FREE_LIFE_COUNT) {
                int lifeAddingWaitDurationIndex = Math.min(lifeAddingWaitDurationsArray.length - 1, getLifeCount());
                float waitTimetoReach = lifeAddingWaitDurationsArray[lifeAddingWaitDurationIndex];
                totalWaitTimeAsSeconds -= waitTimetoReach;

                if (totalWaitTimeAsSeconds >= 0) {
                    addLifes(1);
                    isLifeAdded = true;
                } else {
                    waitTimeToReach = waitTimetoReach;
                    // Puts the leftover time into the current slot's progress.
                    totalWaitTime = totalWaitTimeAsSeconds + waitTimetoReach;

                    // After lives were added, the stored timestamp is moved to now minus the
                    // leftover, so the next launch credits only the carry. Example: a 120 s
                    // leftover gives now - 120000.
                    if (isLifeAdded) {
                        // totalWaitTime is in seconds, the stored time in milliseconds
                        long adjustedWaitTime = System.currentTimeMillis() - (long) (totalWaitTime * 1000);
                        securePreferences.putString(WAITING_FOR_TIME, "" + adjustedWaitTime);

                        long updatedWorldTimeForConsole = Long.parseLong(securePreferences.getString(WAITING_FOR_TIME, "" + System.currentTimeMillis()));
                    }
                }
            }
            resetTotalWaitTime();
            log.d("totalWaitTime : " + totalWaitTime);
        }
        log.d("Total wait time : " + totalWaitTime);
        log.d("Wait time to reach : " + waitTimeToReach);
    }

    /**
     * Loads cached life state and processes wait times once sync is available.
     */
    public void initialize(SocialMessenger socialMessenger) {
        log.d("LIFE MANAGER INITIALIZE BEGIN!");
        this.socialMessenger = socialMessenger;
        // Defaults to 10 lives when nothing is stored yet. Written back just below so the defaults
        // persist.
        lifeCount = Integer.parseInt(securePreferences.getString(LIFE_COUNT, "" + DEFAULT_LIFE_COUNT));
        lifeDelta = Integer.parseInt(securePreferences.getString(LIFE_DELTA, "" + DEFAULT_DELTA));
        hasGoldenBoot = Boolean.parseBoolean(securePreferences.getString(HAS_GOLDEN_BOOT, Boolean.FALSE.toString()));

        log.d("Life Count : " + lifeCount);
        log.d("Life Delta : " + lifeDelta);
        log.d("Golden Boot : " + hasGoldenBoot);

        saveLifeCountToCache();

        // Until then, initialized stays false and update() does nothing.
        if (syncManager.isAvailable()) {
            log.d("sync manager is availabe, go ahead!");
            processInitialWaitTimesForFreeLives();
        } else {
            log.d("sync manager is not availabe, but will notify when available");
            syncManager.notifyMeWhenAvailable();
        }

        log.d("LIFE MANAGER INITIALIZE END!");
    }

    private void processInitialWaitTimesForFreeLives() {
        log.d("processInitialWaitTimesForFreeLives");

        syncManager.blockSync();

        updateFreeLifesIfRequired();
        // Zero means no remainder was carried, so the slot is set from the current count.
        if (waitTimeToReach == 0) {
            prepareWaitTimeToReachIfRequired();
        }

        syncManager.enableSync();
        // Set last, so update() ticks only after offline time has been credited.
        initialized = true;
    }

    /**
     * Returns current life count.
     *
     * @return life count
     */
    public int getLifeCount() {
        return lifeCount;
    }

    /**
     * Consumes a life if one is available.
     */
    public void consumeLife() {
        if (hasLife()) {
            lifeCount--;
            saveLifeCountToCache();
            updateLifeDeltaIfRequired(-1);
            prepareWaitTimeToReachIfRequired();
            // Progress toward the next life is kept across consumes, and a slot already covered
            // adds a life at once.
            processLegacyWaitTime();

            // Leaving the cap starts the clock. At lower counts the existing timestamp keeps
            // governing offline credit.
            if (getLifeCount() == (MAX_FREE_LIFE_COUNT - 1)) {
                updateWaitingForTime();
            }

            // Requires setListener to have been called.
            listener.decrementLifeCount();
        }
    }

    /**
     * Updates life delta while offline. To use it when player will need to sync lives.
     *
     * @param newDelta delta change caused by offline mode
     */
    private void updateOfflineLifeDelta(int newDelta) {
        log.d("LifeManager : updateOfflineLifeDelta");
        lifeDelta = lifeDelta + newDelta;
        securePreferences.putString(LIFE_DELTA, "" + (lifeDelta));
        log.d("Life delta : " + lifeDelta);
    }


    private void processLegacyWaitTime() {

        if (getLifeCount() == MAX_FREE_LIFE_COUNT) {
            log.d("Free life thresold reached, no extra lives");
        } else if (waitTimeToReach != 0 && waitTimeToReach <= totalWaitTime) {

            // Copied because addLifes recomputes waitTimeToReach for the new count. The recursion
            // stops at the cap or when the remaining time is short of a slot.
            float localWaitTimeReach = waitTimeToReach;
            addLifes(1);
            totalWaitTime -= localWaitTimeReach;

            processLegacyWaitTime();
        }
    }

    /**
     * Check if life manager has life to play game.
     *
     * @return has life or not
     */
    public boolean hasLife() {
        return lifeCount > 0;
    }

    /**
     * Call this method when the life count is to be increased.
     *
     * @param lifeCountToAdd is a number that add to life count
     */
    public void addLifes(int lifeCountToAdd) {
        addLifes(lifeCountToAdd, true);
    }

    /**
     * Adds lifes, notifying the listener only if notify is set
     */
        public void addLifes(int lifeCountToAdd, boolean notify) {
        // Not capped, so counts can exceed MAX_FREE_LIFE_COUNT.
        lifeCount += lifeCountToAdd;
        saveLifeCountToCache();
        updateLifeDeltaIfRequired(lifeCountToAdd);

        prepareWaitTimeToReachIfRequired();

        if (notify) {
            log.d("Life count will be increased!");
            listener.incremenetLifeCount();
        }
    }

    private void updateLifeDeltaIfRequired(int lifeCountToAdd) {
        // The delta is only accumulated while offline or without a user, and needs initialize to
        // have set socialMessenger.
        if (!connectivity.isOnline() || !socialMessenger.hasPeakUser()) {
            updateOfflineLifeDelta(lifeCountToAdd);
        }
    }

    /**
     * Apply golden boot changes to life manager.
     */
    public void applyGoldenBootChanges() {
        hasGoldenBoot = true;
        securePreferences.putString(HAS_GOLDEN_BOOT, Boolean.TRUE.toString());
    }

    private void saveLifeCountToCache() {
        securePreferences.putString(LIFE_COUNT, "" + lifeCount);
    }

    /**
     * Method is used to sync current life count with server response
     *
     * @param responseLifeCount server response life count
     * @param responseHasGoldenBoot server response golden boot state
     */
    public void sync(int responseLifeCount, boolean responseHasGoldenBoot) {
        log.d("LIFE MANAGER SYNC BEGIN!");
        int currentLifeCount = lifeCount;
        // Server count plus the local offline delta, floored at 0. Example: server 3 and delta -2
        // give 1; delta -5 gives 0.
        lifeCount = lifeDelta + responseLifeCount;
        lifeCount = Math.max(0, lifeCount);

        boolean isSaveRequired = false;
        // Local state differs, so the count is persisted, the now-merged delta cleared and the
        // clock restarted.
        if (lifeDelta != DEFAULT_DELTA || currentLifeCount != responseLifeCount) {
            saveLifeCountToCache();
            clearLifeDelta();
            prepareWaitTimeToReachIfRequired();
            updateWaitingForTime();
            isSaveRequired = true;
        }

        // A local golden boot the server lacks must be saved back.
        if (hasGoldenBoot && !responseHasGoldenBoot) {
            isSaveRequired = true;
        }

        // Sync never turns golden boot off.
        hasGoldenBoot = hasGoldenBoot || responseHasGoldenBoot;
        securePreferences.putString(HAS_GOLDEN_BOOT, String.valueOf(hasGoldenBoot));

        if (isSaveRequired) {
            listener.saveLifeInfo(lifeCount, hasGoldenBoot);
        }
        log.d("LIFE MANAGER SYNC END!");
    }

    /**
     * Clears current delta value
     */
    public void clearLifeDelta() {
        lifeDelta = DEFAULT_DELTA;
        securePreferences.putString(LIFE_DELTA, "" + lifeDelta);
    }

    /**
     * Sets life count and prepares life wait time to reach
     *
     * @param lifeCount
     */
    public void setLifeCount(int lifeCount) {
        this.lifeCount = lifeCount;
        saveLifeCountToCache();
        prepareWaitTimeToReachIfRequired();
    }

    /**
     * Checks if player has golden boot
     *
     * @return hasGoldenBoot
     */
    public boolean hasGoldenBoot() {
        return hasGoldenBoot;
    }

    /**
     * Updates the life delta as much as the life count.
     *
     * @param lifeChange can be + or - to be updated from current delta
     */
    public void updateLifeDelta(int lifeChange) {
        log.d("updating life delta on error case with value : " + lifeChange);
        updateOfflineLifeDelta(lifeChange);
    }

    /**
     * Retrurns remaining time to get full life.
     *
     * @return remaining time to full life as milliseconds
     */
    public long getRemainingTimeToFullLife() {
        // The remaining seconds of the current slot are truncated first. Each further life up to
        // the cap adds a full slot. Example: count 3 with 100 s left gives 100000 + 300000 =
        // 400000 ms.
        long totalRemainingTimeToFullLife = (long) getRemainingLifeAddTimeAsSeconds() * 1000;
        int currentLifeCount = getLifeCount();
        for (int i = currentLifeCount + 1; i < MAX_FREE_LIFE_COUNT; ++i) {
            int lifeAddingWaitDurationIndex = Math.min(lifeAddingWaitDurationsArray.length - 1, i);
            float scondsToReduce = lifeAddingWaitDurationsArray[lifeAddingWaitDurationIndex];

            totalRemainingTimeToFullLife += scondsToReduce * 1000;
        }
        return totalRemainingTimeToFullLife;
    }

    public interface LifeManagerListener {
        public void incremenetLifeCount();
        public void decrementLifeCount();
        public void saveLifeInfo(int lifeCount, boolean hasGoldenBoot);
    }


    @Override
    public void syncCompleted() {
        // Runs the initial processing, crediting time elapsed since the stored timestamp.
        processInitialWaitTimesForFreeLives();
    }
}
