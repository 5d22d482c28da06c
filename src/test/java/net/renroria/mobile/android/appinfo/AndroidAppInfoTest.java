/*
 * Checks AndroidAppInfo against Robolectric's package manager. The running test app is reported
 * installed with its version code, version name and label from the app_name string. The Facebook
 * package is reported missing, and its label falls back to the package name.
 */
package net.renroria.mobile.android.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import net.renroria.mobile.android.log.AndroidLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidAppInfoTest {

    @Test
    public void tellsInstalledAppsFromMissingOnes() {
        Context context = RuntimeEnvironment.getApplication();
        AndroidAppInfo appInfo = new AndroidAppInfo(new AndroidLogger());
        appInfo.init(context.getPackageManager());

        AppInfo game = appInfo.getApplicationInfo(context.getPackageName());
        assertTrue(game.isInstalled());
        assertEquals(1, game.getVersionCode());
        assertEquals("1.0", game.getVersionName());
        assertEquals(context.getString(net.renroria.mobile.goalgame.android.R.string.app_name), game.getLabelName());

        AppInfo facebook = appInfo.getFacebookApplicationInfo();
        assertFalse(facebook.isInstalled());
        assertEquals("com.facebook.katana", facebook.getLabelName());
    }
}
