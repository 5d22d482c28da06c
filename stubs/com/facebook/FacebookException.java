package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 error.
 */
public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
