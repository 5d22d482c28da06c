package com.parse;

import android.content.Context;

import standin.social.SocialServer;

/**
 * Stand-in for the Parse SDK entry point. The game server behind it is the in-memory standin.social.SocialServer;
 * the keys are not checked.
 */
public class Parse {

    public static void initialize(Context context, String applicationId, String clientKey) {
        SocialServer.get();
    }
}
