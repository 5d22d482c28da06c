/*
 * Holds a key-value configuration that update replaces wholesale, and picks the minimum supported
 * version entry for the running platform.
 */
package net.renroria.mobile.goal.core.model;

import com.badlogic.gdx.Gdx;

import java.util.HashMap;
import java.util.Map;

public class ConfigurationModel {

    private static final String IOS_CONF = "-IOS";
    private static final String ANDROID_CONF = "-ANDROID";
    private static final String VERSION = "min-version";

    private Map<String, String> map = new HashMap<String, String>();

    public String getMinVersionSupported() {
        String minVersion;

        // On Android the key read is "min-version-ANDROID", on iOS "min-version-IOS", and on any
        // other platform plain "min-version"; a missing key yields null.
        switch (Gdx.app.getType()) {
        case Android:
            minVersion = map.get(VERSION + ANDROID_CONF);
            break;
        case iOS:
            minVersion = map.get(VERSION + IOS_CONF);
            break;
        default:
            minVersion = map.get(VERSION);
            break;
        }

        return minVersion;
    }

    public void update(Map<String, String> configuration) {
        this.map.clear();
        this.map.putAll(configuration);
    }
}
