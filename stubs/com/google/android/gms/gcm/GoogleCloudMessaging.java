// Stand-in for Google Play services' cloud messaging client (com.google.android.gms.gcm.GoogleCloudMessaging):
// registration ids are made on this device, no network.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleCloudMessaging {

    private static final String REGISTRATION_ID = UUID.randomUUID().toString();
    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging(Context context) {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging(context);
        }
        return instance;
    }

    /**
     * Blocking in the real client. Gives one registration id per process.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0) {
            throw new IOException("INVALID_PARAMETERS");
        }
        return REGISTRATION_ID;
    }
}
