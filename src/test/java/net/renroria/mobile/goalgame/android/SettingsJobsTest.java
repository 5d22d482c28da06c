/*
 * Starts the game twice with Turkish as the default locale. The first run shows Turkish text and
 * has the sound and vibration toggles tapped off. Before the second run a stored preferred
 * language of en is written, so that run shows English while both toggles stay off. Tapping sound
 * again must then set the bring_it Music asset playing.
 */
package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** G17: the settings panel's toggles and the language, across two starts. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Captured when the test instance is built, before the test changes it, so restoreLocale can
     * put the JVM-wide default back for later tests.
     */
    private final Locale deviceLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(deviceLocale);
    }

    @Test
    public void togglesAreKeptAndTheLanguageComesFromThePreferenceOrTheDevice() {
        // Set before the first start; with no preferred language stored yet, the game shows
        // Turkish, as the Yardim label checks.
        Locale.setDefault(new Locale("tr", "TR"));
        GameDriver driver = GameDriver.startOnMenu();
        assertEquals("Yardim", text(driver, "helpButton"));
        driver.tap("settingsButton");
        driver.tap(driver.settled("soundButton"));
        driver.tap("vibrationButton");
        assertEquals("button_sound_closed", driver.upImage("soundButton"));
        driver.device.finish();

        // Written straight into the goalgame preferences before the second start. commit is
        // synchronous, so the value is stored before the game reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("goalgame", Context.MODE_PRIVATE).edit()
                .putString("PREFERRED_LANGUAGE", "en").commit();
        GameDriver again = GameDriver.startOnMenu();
        assertEquals("Help", text(again, "helpButton"));
        assertEquals("button_sound_closed", again.upImage("soundButton"));
        assertEquals("button_vibration_closed", again.upImage("vibrationButton"));

        again.tap("settingsButton");
        again.tap(again.settled("soundButton"));
        assertTrue(again.game.getAssets().getAssetMAnager().get("audio/sound/bring_it.mp3", Music.class).isPlaying());
    }

    /**
     * Reads a TextButton's text. Any other actor type throws ClassCastException.
     */
    private static String text(GameDriver driver, String name) {
        return ((TextButton) driver.find(name)).getText().toString();
    }

}
