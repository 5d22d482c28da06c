/*
 * Checks LanguageManagerImpl on the desktop stack. Strings come from files read through a test
 * Gdx.files, and the chosen language is kept in DesktopPreferences. setUp swaps in the global
 * Gdx.files and tearDown puts the previous value back, so other tests see the original.
 */
package net.renroria.mobile.android.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;

import java.util.Arrays;
import java.util.Locale;

import net.renroria.mobile.android.TestFiles;
import net.renroria.mobile.android.common.util.DesktopPreferences;
import net.renroria.mobile.android.log.DesktopLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LanguageManagerImplTest {
    /**
     * The order fixes the indexes: 0 is "en" and 1 is "tr", as used by setPreferredLanguage(int)
     * and getPreferredLanguageIndex.
     */
    private static final String[] LANGUAGES = {"en", "tr"};
    private Files previousFiles;

    @Before
    public void setUp() {
        previousFiles = Gdx.files;
        // Assets are read from src/test/resources/net/renroria/mobile/android/localization.
        Gdx.files = new TestFiles("net/renroria/mobile/android/localization/", null);
    }

    @After
    public void tearDown() {
        Gdx.files = previousFiles;
    }

    /**
     * The chosen language loads its strings and is kept in the preferences for the next start;
     * an unsupported one is refused.
     */
    @Test
    public void chosenLanguageIsLoadedAndKept() {
        LocalizationManager localization = new LocalizationManagerImpl();
        localization.initialize(Locale.ENGLISH);
        DesktopPreferences preferences = new DesktopPreferences(new DesktopLogger());
        preferences.initialize();
        LanguageManager languages = new LanguageManagerImpl(localization, preferences);
        languages.initialize(LANGUAGES);
        assertEquals(Arrays.asList("English", "Türkçe"), languages.getAvailableLanguageNames());
        assertEquals("English", languages.getPreferredLanguageName());
        // English is already preferred, so choosing index 0 again returns false instead of
        // reporting a change.
        assertFalse(languages.setPreferredLanguage(0));

        assertTrue(languages.setPreferredLanguage(1));
        // Switching to Turkish also reloads the shared localization, so "play" now resolves to the
        // Turkish string.
        assertEquals("Oyna", localization.getString("play"));
        // A second manager over the same preferences stands in for a restart and must read "tr"
        // back with index 1.
        LanguageManager restarted = new LanguageManagerImpl(localization, preferences);
        restarted.initialize(LANGUAGES);
        assertEquals("tr", restarted.getPreferredLanguage());
        assertEquals(1, restarted.getPreferredLanguageIndex());
        try {
            restarted.setPreferredLanguage("de");
            throw new AssertionError("de is not supported");
        } catch (RuntimeException expected) {
            assertEquals("tr", restarted.getPreferredLanguage());
        }
    }
}
