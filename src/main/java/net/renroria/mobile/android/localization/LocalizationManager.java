package net.renroria.mobile.android.localization;

import java.util.Locale;

/**
 * Looks up localized strings by key, read from the strings file of a language.
 */
public interface LocalizationManager {

    /**
     * @return the string stored under key, or null when there is none.
     */
    String getString(String key);

    /**
     * @return the string stored under key, formatted with formatArgs, or null when there is none.
     */
    String getString(String key, Object... formatArgs);

    /**
     * Loads the strings of the language of the given locale.
     */
    void initialize(Locale locale);
}
