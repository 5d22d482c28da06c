/*
 * Turns each received GCM push intent into a system notification. Known extras fill a
 * NotificationDisplayInfo. Vibrate and sound are on only when their value is the string "1". All
 * extras, converted to strings, are then passed to NotificationHelper along with that info. If
 * building the info throws, for example when the intent has no extras, nothing is shown and an
 * error is logged.
 */
package net.renroria.mobile.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.notification.NotificationDisplayInfo;
import net.renroria.mobile.android.notification.NotificationHelper;

/**
 * Receive push events and notify the system notification manager 
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Keys of the extras in the push payload.
	 */
	public static final String NOTIF_ID = "notif_id";
	public static final String NOTIF_MESSAGE = "message";
	public static final String NOTIF_TICKER_TEXT = "tickerText";
	public static final String NOTIF_TITLE = "title";
	public static final String NOTIF_SUBTITLE = "subtitle";
	public static final String NOTIF_VIBRATE = "vibrate";
	public static final String NOTIF_SOUND = "sound";

	private static final String TAG = GcmBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		displayNotification(context, intent);
	}

	private void displayNotification(Context context, Intent intent) {
		NotificationDisplayInfo pushInfo = createNotificationInfoFromIntent(intent);

		if(pushInfo == null) {
			Log.e(TAG, "Could not create notification info from intent.");
		} else {
			Map<String, String> extras = getHashMapFromBundle(intent.getExtras());
			NotificationHelper.displayNotification(context, pushInfo, extras);
		}
	}

	private NotificationDisplayInfo createNotificationInfoFromIntent(Intent intent) {
		NotificationDisplayInfo pushData = null;

		try {
			pushData = new NotificationDisplayInfo();

			Bundle bundle = intent.getExtras();

			pushData.setTitle(bundle.getString(NOTIF_TITLE));
			pushData.setSubTitle(bundle.getString(NOTIF_SUBTITLE));
			pushData.setMessage(bundle.getString(NOTIF_MESSAGE));
			pushData.setTicketText(bundle.getString(NOTIF_TICKER_TEXT));
			// Any other value, including a missing key, turns the flag off.
			pushData.setVibrate("1".equals(bundle.getString(NOTIF_VIBRATE)));
			pushData.setSound("1".equals(bundle.getString(NOTIF_SOUND)));

			Log.d(TAG, pushData.toString());
		} catch (Exception e) {
			// Any failure, such as null extras, yields null, so displayNotification logs an error
			// instead of showing a notification.
			pushData = null;
		}

		return pushData;
	}

	/**
	 * Returns null for a null bundle. Otherwise each value is stored as its toString form, for
	 * example an Integer 3 becomes "3".
	 */
	private Map<String, String> getHashMapFromBundle(Bundle bundle) {
		Map<String, String> map = null;

		if (bundle != null) {
			map = new HashMap<String, String>();

			for (String key : bundle.keySet()) {
				map.put(key, bundle.get(key).toString());
			}
		}

		return map;
	}
}
