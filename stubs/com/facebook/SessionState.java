package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 session states.
 */
public enum SessionState {
    CREATED,
    /** A cached token: the session opens without asking the user. */
    CREATED_TOKEN_LOADED,
    OPENING,
    OPENED,
    /** Opened, and new permissions were granted. */
    OPENED_TOKEN_UPDATED,
    CLOSED;

    public boolean isOpened() {
        return this == OPENED || this == OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
