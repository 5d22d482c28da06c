/*
 * Contract for showing, cancelling and reading notifications; the Android implementation needs
 * setContext before it can show or cancel anything.
 */
package net.renroria.mobile.android.notification;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public interface NotificationService {
    void setContext(Context context);
    void displayNotification(NotificationDisplayInfo notification, Map<String, String> payload);
    Map<String, String> readNotificationPayload(Intent intent);

    void cancelNotification(int notificationId);

    void onResume();
}
