package net.renroria.mobile.android.notification;

/**
 * What a notification shows: title, optional sub title, message and ticker text, whether it
 * vibrates or plays the sound, and whether it is removed when the app resumes.
 */
public class NotificationDisplayInfo {
    private String title;
    private String subTitle;
    private String message;
    private String ticketText;
    private boolean vibrate;
    private boolean sound;
    private boolean cancelOnResume;

    @Override
    public String toString() {
        return "NotificationDisplayInfo{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", message='" + message + '\'' +
                ", ticketText='" + ticketText + '\'' +
                ", vibrate=" + vibrate +
                ", sound=" + sound +
                ", cancelOnResume=" + cancelOnResume +
                '}';
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTicketText() {
        return ticketText;
    }

    public void setTicketText(String ticketText) {
        this.ticketText = ticketText;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isCancelOnResume() {
        return cancelOnResume;
    }

    public void setCancelOnResume(boolean cancelOnResume) {
        this.cancelOnResume = cancelOnResume;
    }
}
