/*
 * Checks both device-id sources. UUidAndroid reads ANDROID_ID from the context's secure settings,
 * set here through Robolectric. UUidDesktop reads a bundled asset, so it needs HeadlessGdx for
 * Gdx.files.
 */
package net.renroria.mobile.android.common.uuid;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import net.renroria.mobile.android.HeadlessGdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UUidTest {

    /**
     * On Android the device id is the system's ANDROID_ID; on the desktop it comes from the
     * bundled strings/facebookData.json.
     */
    @Test
    public void deviceIdentifierComesFromThePlatform() {
        Application application = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(application.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        UUidAndroid android = new UUidAndroid();
        android.setContext(application);
        assertEquals("a1b2c3", android.getDeviceIdentifier());

        // Gdx.files must exist before UUidDesktop reads its asset from src/main/assets.
        HeadlessGdx.start(320, 470);
        assertEquals("desktop-device", new UUidDesktop().getDeviceIdentifier());
    }
}
