package net.renroria.mobile.android.localization;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.PreferencesInterface;

/**
 * Language manager provides functionality for setting and getting current language information.
 * You need to initialize this class in Game classes implementation with supported languages.
 * After creation, you need to feed it with supported languages array.
 *
 */
public class LanguageManagerImpl implements LanguageManager {

    private LocalizationManager localizationManager;
    private PreferencesInterface preferences;
    private String[] languageKeys;
    private List<String> availableLanguageNames = new ArrayList<String>();
    private String preferredLanguage;

    @Inject
    public LanguageManagerImpl(LocalizationManager localizationManager, PreferencesInterface preferences) {
        this.localizationManager = localizationManager;
        this.preferences = preferences;
    }

    /**
     * Needs to be called in Game class implementation after creation of language manager instance.
     * languageKeys should be found in strings.xml resource like:
     * {"tr", "en", etc.}
     *
     * @param languageKeys
     */
    public void initialize(String[] languageKeys){
        // The array is kept, not copied. Each display name is looked up using the language key
        // itself as a string resource name.
        this.languageKeys = languageKeys;
        availableLanguageNames.clear();
        for (String languageKey : languageKeys) {
            availableLanguageNames.add(localizationManager.getString(languageKey));
        }
        // Only reads the saved key: it is not checked against languageKeys, and the localization
        // manager is not loaded for it here.
        preferredLanguage = preferences.getString(PREFERRED_LANGUAGE_KEY, DEFAULT_LANGUAGE);
    }

    /**
     * @return the key of the preferred language (i.e. en, tr).
     */
    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    /**
     * Sets preferred language and saves it to user preferences
     *
     * @return true if preferred language is changed, otherwise false.
     */
    public boolean setPreferredLanguage(String language) {
        // An unsupported key throws rather than returning false. initialize must have run first,
        // or languageKeys is null.
        if (getLanguageIndex(language) < 0) {
            throw new RuntimeException("language " + language + " is not supported.");
        }

        // The same key returns false without reloading strings or saving.
        if(preferredLanguage.equals(language))
            return false;

        preferredLanguage = language;
        localizationManager.initialize(new Locale(language));
        preferences.putString(PREFERRED_LANGUAGE_KEY, preferredLanguage);
        return true;
    }

    /**
     * Sets preferred language and saves it to user preferences
     *
     * @param languageIndex Index of availableLanguageNames list is matched with languageKeys array.
     * @return true if preferred language is changed, otherwise false.
     */
    public boolean setPreferredLanguage(int languageIndex) {
        // An index outside 0 to languageKeys.length-1 throws ArrayIndexOutOfBoundsException.
        String newLanguage = languageKeys[languageIndex];
        if(newLanguage.equals(preferredLanguage))
            return false;
        // The same equality check runs again inside, and both paths return false when nothing
        // changes.
        return setPreferredLanguage(newLanguage);
    }

    /**
     * @return the list of available language names
     */
    public List<String> getAvailableLanguageNames() {
        return availableLanguageNames;
    }

    int getLanguageIndex(String language) {
        int languageIndex;
        // Linear search; if keys repeat, the first match wins.
        for (languageIndex = 0; languageIndex < languageKeys.length; languageIndex++) {
            String languageKey = languageKeys[languageIndex];
            if (languageKey.equals(language))
                return languageIndex;
        }
        return -1;
    }

    public int getPreferredLanguageIndex() {
        return getLanguageIndex(preferredLanguage);
    }

    public String getPreferredLanguageName() {
        // Throws when the saved language is not in languageKeys, because the index is then -1.
        return availableLanguageNames.get(getPreferredLanguageIndex());
    }

    String[] getLanguageKeys() {
        // Returns a copy so callers cannot change the keys this manager searches.
        String[] languageKeysCopy = new String[languageKeys.length];
        System.arraycopy(languageKeys, 0, languageKeysCopy, 0, languageKeys.length);
        return languageKeysCopy;
    }

    LocalizationManager getLocalizationManager() {
        return localizationManager;
    }
}
