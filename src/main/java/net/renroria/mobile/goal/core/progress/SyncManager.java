/*
 * Gates requests for sync data from the social messenger with a small state machine, so requests
 * made while blocked are deferred. sync starts a fetch when AVAILABLE and marks a BLOCKED manager
 * POSTPONED, and enableSync then starts the deferred fetch. completeSync returns to AVAILABLE and
 * tells the listener once per notifyMeWhenAvailable.
 */
package net.renroria.mobile.goal.core.progress;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.goal.core.social.SocialMessenger;

public class SyncManager {

    private SyncManagerListener syncListener;
    /**
     * startSync sets IN_PROGRESS, blockSync sets BLOCKED from any state, and sync moves BLOCKED to
     * POSTPONED.
     */
    private SyncState state = SyncState.AVAILABLE;
    private boolean notifyRequired = false;
    private SocialMessenger socialMessenger;
    private Logger log;

    @Inject
    public SyncManager(SocialMessenger socialMessenger,
                       Logger log) {

        this.socialMessenger = socialMessenger;
        this.log = log;
    }

    public void blockSync() {
        log.d("BLOCK SYNC");
        this.state = SyncState.BLOCKED;
    }

    /**
     * A postponed request starts at once, leaving the state IN_PROGRESS; any other state,
     * including IN_PROGRESS, becomes AVAILABLE.
     */
    public void enableSync() {
        log.d("ENABLE SYNC");
        if (this.state == SyncState.POSTPONED) {
            log.d("Start sync from POSTPONED");
            startSync();
        } else {
            this.state = SyncState.AVAILABLE;
        }
    }

    /**
     * IN_PROGRESS and POSTPONED match no case, so calls in those states are dropped; a postponed
     * call already waits for enableSync.
     */
    public void sync() {
        log.d("SYNC state : " + state);
        switch (this.state) {
            case AVAILABLE:
                log.d("SYNC-AVAILABLE");
                startSync();
                break;

            case BLOCKED:
                log.d("SYNC-BLOCKED");
                this.state = SyncState.POSTPONED;
                log.d("NEW STATE-POSTPONED");
                break;
        }
    }

    private void startSync() {
        log.d("START SYNC");
        socialMessenger.getSyncData();
        this.state = SyncState.IN_PROGRESS;
    }

    public boolean isAvailable() {
        return state == SyncState.AVAILABLE;
    }

    /**
     * The listener fires at most once per notifyMeWhenAvailable call, since the flag is cleared
     * after notifying.
     */
    public void completeSync() {
        log.d("COMPLETE_SYNC");
        this.state = SyncState.AVAILABLE;
        if(notifyRequired) {
            syncListener.syncCompleted();
            notifyRequired = false;
        }
    }

    public void setSyncListener(SyncManagerListener syncListener) {
        this.syncListener = syncListener;
    }

    public void notifyMeWhenAvailable() {
        this.notifyRequired = true;
    }

    public static interface SyncManagerListener {
        public void syncCompleted();
    }

    public static enum SyncState {
        AVAILABLE,
        BLOCKED,
        IN_PROGRESS,
        POSTPONED
    }

}
