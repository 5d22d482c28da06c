// Stand-in for Google Play services' AdMob ad request (com.google.android.gms.ads.AdRequest).
package com.google.android.gms.ads;

/**
 * An ad request, made with {@link Builder}. No ad server reads it, so it keeps no test devices.
 */
public final class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
