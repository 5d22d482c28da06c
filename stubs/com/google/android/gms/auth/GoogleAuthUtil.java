// Stand-in for Google Play services' token helper (com.google.android.gms.auth.GoogleAuthUtil):
// tokens are made on this device, no network.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GoogleAuthUtil {

    private static final Map<String, String> TOKENS = new ConcurrentHashMap<String, String>();

    private GoogleAuthUtil() {
    }

    /**
     * Gives the same token for the same account and scope for as long as the process lives.
     */
    public static String getToken(Context context, String accountName, String scope) throws IOException {
        if (accountName == null || scope == null) {
            throw new IOException("Account name and scope are required.");
        }
        String key = accountName + " " + scope;
        String token = TOKENS.get(key);
        if (token == null) {
            token = UUID.randomUUID().toString();
            TOKENS.put(key, token);
        }
        return token;
    }
}
