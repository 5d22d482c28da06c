/*
 * Loads string files for a locale through a test Gdx.files that is swapped in and restored around
 * each test. A locale without its own file falls back to the default strings. getString with
 * arguments fills the placeholders, and an unknown key yields null.
 */
package net.renroria.mobile.android.localization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;

import java.util.Locale;

import net.renroria.mobile.android.TestFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LocalizationManagerImplTest {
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

    @Test
    public void readsTheLanguageFileOrFallsBackToTheDefault() {
        LocalizationManager manager = new LocalizationManagerImpl();
        manager.initialize(new Locale("tr"));
        assertEquals("Oyna", manager.getString("play"));
        // The argument 3 fills the number placeholder of the Turkish "lives" string.
        assertEquals("3 canın var", manager.getString("lives", 3));

        // No German file exists, so re-initializing falls back to the English defaults.
        manager.initialize(Locale.GERMAN);
        assertEquals("Play", manager.getString("play"));
        assertEquals("You have 3 lives", manager.getString("lives", 3));
        assertNull(manager.getString("missing"));
    }
}
