/*
 * Carries a user's profile after a successful Google+ login: an id, a display name and two picture
 * URLs fixed at construction, plus an access token that is attached afterwards through its setter.
 */
package net.renroria.mobile.android.googleplus.events;

public class GooglePlusLoginSuccessEvent {

    private String userId;
    private String displayName;
    private String highResUrl;
    private String iconUrl;
    /**
     * The constructor does not set this, so it stays null until setAccessToken is called, and
     * toString prints null before then.
     */
    private String accessToken;

    /**
     * Takes iconUrl before highResUrl, the reverse of the field order, so check the argument order
     * at call sites.
     */
    public GooglePlusLoginSuccessEvent(String userId, String displayName, String iconUrl, String highResUrl) {
        this.userId = userId;
        this.displayName = displayName;
        this.iconUrl = iconUrl;
        this.highResUrl = highResUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHighResUrl() {
        return highResUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "GooglePlusLoginSuccessEvent{" +
                "userId='" + userId + '\'' +
                ", displayName='" + displayName + '\'' +
                ", highResUrl='" + highResUrl + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}
