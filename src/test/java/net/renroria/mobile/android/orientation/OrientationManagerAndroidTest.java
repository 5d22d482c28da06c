package net.renroria.mobile.android.orientation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrientationManagerAndroidTest {

    @Test
    public void setsTheRequestedOrientation() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        OrientationManagerAndroid orientation = new OrientationManagerAndroid();
        orientation.initialize(activity);

        orientation.landscape();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        orientation.portrait();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        orientation.sensor();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
    }
}
