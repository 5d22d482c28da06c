package com.facebook;

/**
 * Stand-in for the error of a Facebook SDK 3 Graph request.
 */
public class FacebookRequestError {

    public enum Category {
        /** The session is not open: the user must sign in again. */
        AUTHENTICATION_REOPEN_SESSION,
        /** The session lacks a permission the request needs. */
        PERMISSION,
        OTHER
    }

    private final Category category;
    private final String errorMessage;

    FacebookRequestError(Category category, String errorMessage) {
        this.category = category;
        this.errorMessage = errorMessage;
    }

    /** True when the user can act on the error (sign in or grant a permission). */
    public boolean shouldNotifyUser() {
        return category != Category.OTHER;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** No message resource exists here. */
    public int getUserActionMessageId() {
        return 0;
    }

    public Category getCategory() {
        return category;
    }

    @Override
    public String toString() {
        return "FacebookRequestError{" + category + ", " + errorMessage + "}";
    }
}
