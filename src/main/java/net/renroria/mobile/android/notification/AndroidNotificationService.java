/*
 * Shows, cancels and reads app notifications by handing each call to the static NotificationHelper
 * along with the stored context. setContext must run before displayNotification or
 * cancelNotification; without a context the helper logs and shows nothing. Ids of notifications
 * marked cancel-on-resume are remembered, and onResume cancels and forgets them.
 */
package net.renroria.mobile.android.notification;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.renroria.mobile.android.log.Logger;

public class AndroidNotificationService implements NotificationService {
    private Context context;
    private Logger logger;
    /**
     * Used as a set, with each key mapped to itself. The concurrent map lets onResume remove keys
     * while it iterates over the key set without a ConcurrentModificationException.
     */
    private Map<Integer, Integer> notificationIds = new ConcurrentHashMap<Integer, Integer>();

    public AndroidNotificationService(Logger logger) {
        this.logger = logger;
    }


    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void displayNotification(NotificationDisplayInfo notificationInfo, Map<String, String> payload) {
        logger.d("Sending notification with payload : " + payload);
        // The helper returns the id of the shown notification, or -1 when it could not show one.
        int notificationId = NotificationHelper.displayNotification(context, notificationInfo, payload);
        if (notificationInfo.isCancelOnResume()) {
            logger.d("Notification service displaying cancelable notification  " + notificationId);
            notificationIds.put(notificationId, notificationId);
        }
    }

    @Override
    public Map<String, String> readNotificationPayload(Intent intent) {
        return NotificationHelper.readNotificationPayload(intent);
    }

    @Override
    public void cancelNotification(int notificationId) {
        logger.d("Notification service canceling notification " + notificationId);
        NotificationHelper.cancelNotification(context, notificationId);
    }

    @Override
    public void onResume() {
        logger.d("Notification service onResume()");
        for (int nid : notificationIds.keySet()) {
            notificationIds.remove(nid);
            cancelNotification(nid);
        }
        // Removing each id as it is cancelled means each remembered id is cancelled once, not again
        // on the next resume, and an id added during the loop is kept for the next one.
    }
}
