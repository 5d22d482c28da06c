/*
 * Both values are fixed by the constructor, since the class has no setters; they are stored
 * exactly as passed, without null checks.
 */
package net.renroria.mobile.goal.core.event;

/**
 * Profile data from a successful Game Center login.
 */
public class GameCenterLoginSuccessEvent {

    private String userId;
    private String displayName;

    public GameCenterLoginSuccessEvent(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
