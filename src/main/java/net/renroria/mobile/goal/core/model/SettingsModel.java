/*
 * Persists app settings (sound, vibration, language, star goal thresholds, tutorial flags and the
 * first-session flag) through an injected PreferencesInterface, with a HashMap in front of it as a
 * read cache. Each getter first calls a load helper that copies the stored value, or its default,
 * into the map only on a miss, then parses the cached value back from its string form. Each setter
 * goes through a save helper that writes to the preferences and the map together, and skips both
 * writes when the cached value already matches.
 */
package net.renroria.mobile.goal.core.model;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.PreferencesInterface;

public class SettingsModel {

    public static final String MIN_ONE_STAR_GOAL = "PREF_MIN_ONE_STAR_GOAL";
    public static final String MIN_TWO_STAR_GOAL = "PREF_MIN_TWO_STAR_GOAL";
    public static final String MIN_THREE_STAR_GOAL = "PREF_MIN_THREE_STAR_GOAL";

    private static final String SOUND_KEY = "Sound";
    private static final String VIBRATION_KEY =  "Vibration";

    public static final String FIRST_SESSION = "FIRST_SESSION";

    private static final String PREF_IN_GAME_TUTORIAL = "tutorial";
    private static final String LANGUAGE = "en";

    /**
     * Cache keyed by preference key, holding Boolean, Integer or String values. Once a key is
     * loaded it is never reloaded, so a value written to the preferences by other code is not seen
     * through this model.
     */
    private Map<String, Object> settingsMap = new HashMap<String, Object>();
    private PreferencesInterface preferences;

    @Inject
    public SettingsModel(PreferencesInterface preferences) {
        this.preferences = preferences;
    }

    public boolean isSoundOn() {
        loadBoolean(SOUND_KEY, true);
        return Boolean.parseBoolean(settingsMap.get(SOUND_KEY).toString());
    }

    public boolean isVibrationOn() {
        loadBoolean(VIBRATION_KEY, true);
        return Boolean.parseBoolean(settingsMap.get(VIBRATION_KEY).toString());
    }

    public String getLanguage() {
        // The same constant serves as both the preference key and the default, so with nothing
        // stored this returns "en".
        loadString(LANGUAGE, LANGUAGE);
        return String.valueOf(settingsMap.get(LANGUAGE));
    }

    public void setSound(boolean isOn) {
        saveBoolean(SOUND_KEY, isOn);
    }

    public void setVibration(boolean isOn) {
        saveBoolean(VIBRATION_KEY, isOn);
    }

    public int getGoalCountForOneStar() {
        // The defaults 6, 12 and 18 apply only while nothing is stored under the key; a stored
        // value always wins.
        loadInt(MIN_ONE_STAR_GOAL, 6);
        return Integer.parseInt(settingsMap.get(MIN_ONE_STAR_GOAL).toString());
    }

    public int getGoalCountForTwoStar() {
        loadInt(MIN_TWO_STAR_GOAL, 12);
        return Integer.parseInt(settingsMap.get(MIN_TWO_STAR_GOAL).toString());
    }

    public int getGoalCountForThreeStar() {
        loadInt(MIN_THREE_STAR_GOAL, 18);
        return Integer.parseInt(settingsMap.get(MIN_THREE_STAR_GOAL).toString());
    }

    public void setGoalCountForOneStar(int goalCount) {
        saveInt(MIN_ONE_STAR_GOAL, goalCount);
    }

    public void setGoalCountForTwoStar(int goalCount) {
        saveInt(MIN_TWO_STAR_GOAL, goalCount);
    }

    public void setGoalCountForThreeStar(int goalCount) {
        saveInt(MIN_THREE_STAR_GOAL, goalCount);
    }

    public boolean isTutorialGestureShown(String gestureName) {
        // gestureName is used directly as the preference key, so it shares one key space with the
        // fixed keys above; a gesture never recorded reads as false.
        loadBoolean(gestureName, false);
        return Boolean.parseBoolean(settingsMap.get(gestureName).toString());
    }

    public void setTutorialGestureShown(String gestureName, boolean isOn) {
        saveBoolean(gestureName, isOn);
    }

    public boolean isFirstSession() {
        loadBoolean(FIRST_SESSION, true);
        return Boolean.parseBoolean(settingsMap.get(FIRST_SESSION).toString());
    }

    public void clearFirstSession() {
        // Writes unconditionally, unlike saveBoolean, so the preferences receive false even when
        // the cache already holds it.
        preferences.putBoolean(FIRST_SESSION, false);
        settingsMap.put(FIRST_SESSION, false);
    }

    public boolean isTutorialPlayed() {
        loadBoolean(PREF_IN_GAME_TUTORIAL, false);
        return Boolean.parseBoolean(settingsMap.get(PREF_IN_GAME_TUTORIAL).toString());
    }

    public void setTutorialPlayed() {
        saveBoolean(PREF_IN_GAME_TUTORIAL, true);
    }

    private void loadBoolean(String key, boolean defaultVal) {
        if (!settingsMap.containsKey(key)) {
            settingsMap.put(key, preferences.getBoolean(key, defaultVal));
        }
    }

    private void loadString(String key, String defaultVal) {
        if (!settingsMap.containsKey(key)) {
            settingsMap.put(key, preferences.getString(key, defaultVal));
        }
    }

    private void loadInt(String key, int defaultVal) {
        if (!settingsMap.containsKey(key)) {
            settingsMap.put(key, preferences.getInt(key, defaultVal));
        }
    }

    private void saveBoolean(String key, boolean value) {
        // A key not yet cached is always written, because its stored value is unknown here; e.g.
        // setSound(true) on a fresh model writes true even if the preferences already hold true.
        if (settingsMap.containsKey(key)) {
            if (Boolean.parseBoolean(settingsMap.get(key).toString()) != value) {
                updateBoolean(key, value);
            }
        }
        else {
            updateBoolean(key, value);
        }
    }

    private void updateBoolean(String key, boolean value) {
        // The preference is written first, so if that write throws the cache keeps its old value.
        preferences.putBoolean(key, value);
        settingsMap.put(key, value);
    }

    private void saveInt(String key, int value) {
        if (settingsMap.containsKey(key)) {
            // Compares the parsed int; e.g. with 12 cached, saving 12 does nothing, while saving
            // 14 updates both stores.
            if (Integer.parseInt(settingsMap.get(key).toString()) != value) {
                updateInt(key, value);
            }
        }
        else {
            updateInt(key, value);
        }
    }

    private void updateInt(String key, int value) {
        preferences.putInt(key, value);
        settingsMap.put(key, value);
    }

}
