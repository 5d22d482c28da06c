/*
 * Keeps the supported language keys, their display names and the preferred language, and switches
 * the LocalizationManager locale and persists the choice when the preference changes. initialize
 * must run before any other method, since the index lookups read languageKeys. Names are looked up
 * once per initialize call, in key order, so position i in the name list always matches key i.
 */
package net.renroria.mobile.goal.core.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.localization.LocalizationManager;

public class LanguageManager {

    public static final String DEFAULT_LANGUAGE = "en";
    public static final String PREFERRED_LANGUAGE_KEY = "PREFERRED_LANGUAGE";
    public final static String[] DEFAULT_LANGUAGE_KEYS = new String[]{"en", "tr" };
    private String[] languageKeys;
    private String preferredLanguage;
    /**
     * Display names resolved through the localization manager during initialize; they keep that
     * text until initialize runs again.
     */
    private List<String> availableLanguageNames = new ArrayList<String>();
    private LocalizationManager localizationManager;
    private PreferencesInterface preferences;

    @Inject
    public LanguageManager(LocalizationManager localizationManager, PreferencesInterface preferences) {
        this.localizationManager = localizationManager;
        this.preferences = preferences;
    }

    /**
     * Clears the old names first so a repeated call does not append duplicates; the preferred key
     * comes from stored preferences, falling back to "en".
     */
    public void initialize(String[] supportedLanguageKeys) {
        this.languageKeys = supportedLanguageKeys;
        availableLanguageNames.clear();
        for (String key : supportedLanguageKeys) {
            availableLanguageNames.add(localizationManager.getString(key));
        }
        preferredLanguage = preferences.getString(PREFERRED_LANGUAGE_KEY, DEFAULT_LANGUAGE);
    }

    public void initialize() {
        initialize(DEFAULT_LANGUAGE_KEYS);
    }

    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    /**
     * @param language language name
     * @return true if a new language is applied, false if it is not changed
     */
    public boolean setPreferedLanguage(String language) {
        if (getLanguageIndex(language) < 0)
            throw new RuntimeException("language " + language + " is not supported.");
        if (preferredLanguage.equals(language)) {
            return false;
        } else {
            preferredLanguage = language;
            localizationManager.initialize(new Locale(language));
            preferences.putString(PREFERRED_LANGUAGE_KEY, preferredLanguage);
            return true;
        }
    }

    /**
     * @param languageIndex Index is language index in supported list
     * @return true if a new language is applied, false if it is not changed
     */
    public boolean setPreferredLanguage(int languageIndex) {
        String newLanguage = languageKeys[languageIndex];
        if (newLanguage.equals(preferredLanguage)) {
            return false;
        } else {
            return setPreferedLanguage(newLanguage);
        }
    }

    /**
     * Returns the live list, so callers see and can alter the manager's own names.
     */
    public List<String> getAvailableLanguageNames() {
        return availableLanguageNames;
    }

    /**
     * Linear search returning the first matching position, or -1 when the key is absent.
     */
    public int getLanguageIndex(String language) {
        for (int i = 0; i < languageKeys.length; ++i) {
            if (languageKeys[i].equals(language)) {
                return i;
            }
        }
        return -1;
    }

    public int getPreferedLanguageIndex() {
        return getLanguageIndex(preferredLanguage);
    }

    /**
     * A stored preference that is not among the supported keys gives index -1, and the list lookup
     * then throws.
     */
    public String getPreferedLanguageName() {
        return availableLanguageNames.get(getPreferedLanguageIndex());
    }

    /**
     * Returns a copy so callers cannot change the supported keys held here.
     */
    public String[] getLanguageKeys() {
        String[] result = new String[languageKeys.length];
        System.arraycopy(languageKeys, 0, result, 0, languageKeys.length);
        return result;
    }

    /*package*/ LocalizationManager getLocalizationManager() {
        return localizationManager;
    }
}
