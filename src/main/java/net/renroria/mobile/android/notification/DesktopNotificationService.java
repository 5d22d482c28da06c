/*
 * Implements the notification service with no Android effect: calls are only logged or ignored,
 * nothing is shown or cancelled, and readNotificationPayload returns null, so callers must handle
 * a null payload.
 */
package net.renroria.mobile.android.notification;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

import net.renroria.mobile.android.log.Logger;

public class DesktopNotificationService implements NotificationService {

    private Logger logger;

    public DesktopNotificationService(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void setContext(Context context) {
        logger.d("NotificationHelperDesktop setContext called.");
    }

    @Override
    public void displayNotification(NotificationDisplayInfo notification, Map<String, String> payload) {
        logger.d("NotificationHelperDesktop displayNotification called with payload ");
    }

    @Override
    public Map<String, String> readNotificationPayload(Intent intent) {
        logger.d("NotificationHelperDesktop readNotificationPayload called.");
        // Null is also what the Android helper returns when an intent carries no notification
        // payload.
        return null;
    }

    @Override
    public void cancelNotification(int notificationId) {

    }

    @Override
    public void onResume() {

    }
}
