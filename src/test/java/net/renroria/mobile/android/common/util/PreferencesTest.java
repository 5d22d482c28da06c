/*
 * Covers three preference stores. AndroidPreferences and AndroidSecurePreferences write to the
 * activity's shared preferences, and each test reopens a store under the same name to show values
 * outlive an instance. DesktopPreferences is checked on its own. @Config uses a plain Application
 * instead of the one the manifest names.
 */
package net.renroria.mobile.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import net.renroria.mobile.android.log.DesktopLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferencesTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
    }

    /**
     * Each call builds a fresh instance on the "settings" file, so a value read through it was
     * written to shared preferences, not held by an earlier instance.
     */
    private AndroidPreferences openPreferences() {
        AndroidPreferences preferences = new AndroidPreferences(new DesktopLogger());
        preferences.initialize(activity, "settings");
        return preferences;
    }

    @Test
    public void preferencesAreKeptAcrossInstances() {
        AndroidPreferences preferences = openPreferences();
        preferences.putString("language", "tr");
        preferences.putInt("level", 7);
        preferences.putLong("time", 1234567890123L);
        preferences.putBoolean("sound", false);
        preferences.putToList("friends", "a");
        preferences.putToList("friends", "b");

        AndroidPreferences reopened = openPreferences();
        assertEquals("tr", reopened.getString("language", "en"));
        assertEquals(7, reopened.getInt("level", 0));
        assertEquals(1234567890123L, reopened.getLong("time", 0));
        assertFalse(reopened.getBoolean("sound", true));
        assertTrue(reopened.existInList("friends", "a"));
        // removeFromList returns true for a present entry; fresh instances then see "a" gone and
        // "b" kept, so the removal is stored.
        assertTrue(reopened.removeFromList("friends", "a"));
        assertFalse(openPreferences().existInList("friends", "a"));
        assertTrue(openPreferences().existInList("friends", "b"));

        assertTrue(reopened.remove("language"));
        // A removed key reads back as the default passed in.
        assertEquals("en", openPreferences().getString("language", "en"));
    }

    @Test
    public void securePreferencesAreKeptEncryptedAcrossInstances() {
        AndroidSecurePreferences secure = new AndroidSecurePreferences(new DesktopLogger());
        secure.initialize(activity, "progress");
        assertTrue(secure.putString("lives", "5"));

        AndroidSecurePreferences reopened = new AndroidSecurePreferences(new DesktopLogger());
        reopened.initialize(activity, "progress");
        assertEquals("5", reopened.getString("lives", "0"));
        // A key never written answers the default here too.
        assertEquals("0", reopened.getString("stars", "0"));

        // Neither the key nor the value is stored as plain text.
        AndroidPreferences plain = new AndroidPreferences(new DesktopLogger());
        plain.initialize(activity, "progress");
        // A plain store on the same file can't find "lives", so the stored key differs from the
        // caller's key.
        assertEquals("none", plain.getString("lives", "none"));
        assertFalse(activity.getSharedPreferences("progress", Activity.MODE_PRIVATE).getAll().containsValue("5"));
    }

    /**
     * Desktop preferences answer defaults until initialized, then keep values and lists in memory.
     */
    @Test
    public void desktopPreferencesKeepValuesAndListsOnceInitialized() {
        DesktopPreferences preferences = new DesktopPreferences(new DesktopLogger());
        // Before initialize, puts return false and store nothing.
        assertFalse(preferences.putString("language", "tr"));
        assertEquals("en", preferences.getString("language", "en"));

        preferences.initialize();
        assertTrue(preferences.putString("language", "tr"));
        assertTrue(preferences.putInt("level", 7));
        // A null value is refused with false instead of being stored.
        assertFalse(preferences.putString("name", null));
        assertEquals("tr", preferences.getString("language", "en"));
        assertEquals(7, preferences.getInt("level", 0));
        preferences.putToList("friends", "a");
        assertTrue(preferences.existInList("friends", "a"));
        assertTrue(preferences.removeFromList("friends", "a"));
        assertFalse(preferences.existInList("friends", "a"));
        assertTrue(preferences.remove("language"));
        // clear wipes every key, so level reads back as its default 0.
        assertTrue(preferences.clear());
        assertEquals(0, preferences.getInt("level", 0));
    }
}
