package net.renroria.mobile.goal.core.social.event;

/**
 * Posted when a cloud sync request has ended, whether or not it succeeded. Unlike
 * SocialSyncCompletedEvent it is also posted when no data came back.
 */
public class SyncCompletedEvent {

    private boolean success;

    public SyncCompletedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
