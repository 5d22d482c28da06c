/*
 * Holds the three values NotificationHelper reads from the application's manifest meta-data: the
 * small icon resource id, the notification sound resource id and the name of the activity that a
 * tapped notification opens. The constants are the meta-data keys, and toString feeds the helper's
 * debug log.
 */
package net.renroria.mobile.android.notification;

public class NotificationMetaData {
    public static final String PEAK_GAME_ICON = "PEAK_GAME_ICON";
    public static final String PEAK_GAME_NOTIFICATION_SOUND = "PEAK_GAME_NOTIFICATION_SOUND";
    public static final String PEAK_GAME_ACTIVITY_CLASS = "PEAK_GAME_ACTIVITY_CLASS";

    /**
     * Each resource id stays 0 when the manifest omits its key, and the class name stays null when
     * its key is missing.
     */
    private int iconResourceId;
    private int soundResourceId;
    private String activityClassName;

    @Override
    public String toString() {
        return "NotificationMetaData{" +
                "iconResourceId=" + iconResourceId +
                ", soundResourceId=" + soundResourceId +
                ", activityClassName='" + activityClassName + '\'' +
                '}';
    }

    public int getSoundResourceId() {
        return soundResourceId;
    }

    public void setSoundResourceId(int soundResourceId) {
        this.soundResourceId = soundResourceId;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public void setActivityClassName(String activityClassName) {
        this.activityClassName = activityClassName;
    }

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }
}
