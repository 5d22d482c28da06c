package com.parse;

/**
 * Stand-in for the Parse cloud function callback; called on the main looper.
 */
public interface FunctionCallback<T> {
    void done(T result, ParseException e);
}
