package com.parse;

/**
 * Stand-in for the Parse error: a code and a message.
 */
public class ParseException extends Exception {
    /** No object matches the query. */
    public static final int OBJECT_NOT_FOUND = 101;
    /** A cloud function failed; the message is the function's error. */
    public static final int SCRIPT_ERROR = 141;

    private final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
