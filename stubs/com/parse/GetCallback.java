package com.parse;

/**
 * Stand-in for the Parse query callback; called on the main looper.
 */
public interface GetCallback<T extends ParseObject> {
    void done(T object, ParseException e);
}
