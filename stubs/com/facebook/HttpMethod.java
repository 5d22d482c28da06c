package com.facebook;

/**
 * Stand-in for the Facebook SDK 3 Graph request method.
 */
public enum HttpMethod {
    GET,
    POST,
    DELETE
}
