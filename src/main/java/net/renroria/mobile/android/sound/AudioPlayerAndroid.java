/*
 * Opens the device's music player by starting an activity for the MUSIC_PLAYER intent action,
 * using the activity supplied through initialize.
 */
package net.renroria.mobile.android.sound;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.log.Logger;

public class AudioPlayerAndroid implements AudioPlayer {

    private final String INTENT_ACTION_MUSIC_PLAYER = "android.intent.action.MUSIC_PLAYER";
    private Logger logger;
	private Activity activity;

    @Inject
    public AudioPlayerAndroid(Logger logger) {
        this.logger = logger;
    }

    @Override
	public void open() {
		// initialize must run before open, since the intent is started from that activity. If no
		// app handles the action, the error and its stack trace are logged rather than thrown.
		try {
			Intent intent = new Intent(INTENT_ACTION_MUSIC_PLAYER);
			activity.startActivity(intent);
            logger.d("Starting audio player");
        } catch (ActivityNotFoundException e) {
            logger.e(e.getMessage());
            logger.e(Utils.getStackTrace(e));
        }
	}

	public void initialize(Activity activity) {
		this.activity = activity;
	}
}
