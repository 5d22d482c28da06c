/*
 * Robolectric test: after initialize with an activity, open() starts an activity with the
 * MUSIC_PLAYER action. Robolectric records the started intent instead of launching anything.
 */
package net.renroria.mobile.android.sound;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import net.renroria.mobile.android.log.AndroidLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerAndroidTest {

    @Test
    public void opensTheMusicPlayer() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AudioPlayerAndroid player = new AudioPlayerAndroid(new AndroidLogger());
        player.initialize(activity);

        player.open();

        // The shadow returns the most recent intent the activity started.
        assertEquals("android.intent.action.MUSIC_PLAYER", shadowOf(activity).getNextStartedActivity().getAction());
    }
}
