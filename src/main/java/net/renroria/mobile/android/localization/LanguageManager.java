package net.renroria.mobile.android.localization;

import java.util.List;

/**
 * Language manager provides functionality for setting and getting current language information.
 * You need to initialize this class in Game classes implementation with supported languages.
 * After creation, you need to feed it with supported languages array.
 *
 */
public interface LanguageManager {

    /**
     * Used when no preferred language has been saved yet.
     */
    public static final String DEFAULT_LANGUAGE = "en";
    /**
     * Preferences key under which the chosen language key is stored.
     */
    public static final String PREFERRED_LANGUAGE_KEY = "PREFERRED_LANGUAGE";

    /**
     * Needs to be called in Game class implementation after creation of language manager instance.
     * languageKeys should be found in strings.xml resource like:
     * {"tr", "en", etc.}
     */
    void initialize(String[] languageKeys);

    /**
     * @return the key of the preferred language (i.e. en, tr).
     */
    String getPreferredLanguage();

    /**
     * Sets preferred language and saves it to user preferences
     *
     * @param language Language value should be one of supported languages(.i.e en, tr, pt).
     * @return true if preferred language is changed, otherwise false.
     */
    boolean setPreferredLanguage(String language);

    /**
     *
     * @param index Index of availableLanguageNames list is matched with languageKeys array.
     * @return true if preferred language is changed, otherwise false.
     */
    boolean setPreferredLanguage(int index);

    /**
     * @return the list of available language names
     */
    List<String> getAvailableLanguageNames();

    /**
     * Position of the preferred language in languageKeys; in LanguageManagerImpl it is -1 when the
     * language is not one of them.
     */
    int getPreferredLanguageIndex();

    /**
     * Gets the display name of preferred language.
     * @return the display name of the preferred language
     */
    String getPreferredLanguageName();
}
