/*
 * Initializes the Parse SDK when the application process is created, and makes push notifications
 * open GoalGameActivity by default.
 */
package net.renroria.mobile.goalgame.android;

import android.app.Application;

import com.parse.Parse;
import com.parse.PushService;

public class GoalApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");
        PushService.setDefaultPushCallback(this, GoalGameActivity.class);
    }

}
