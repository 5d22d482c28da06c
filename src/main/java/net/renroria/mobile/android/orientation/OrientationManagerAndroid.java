package net.renroria.mobile.android.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Sets the requested orientation of the activity given to initialize.
 */
public class OrientationManagerAndroid implements OrientationManagerInterface {
    private Activity activity;

    /**
     * Must be called before any other method.
     */
    public void initialize(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void sensor() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    @Override
    public void landscape() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void portrait() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
