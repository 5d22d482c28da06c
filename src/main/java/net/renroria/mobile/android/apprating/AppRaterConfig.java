package net.renroria.mobile.android.apprating;

/**
 * Settings of the app rater: the user whose counters are kept, the counter value at which the
 * dialog shows, the rating service url called after rating, and the listener told its result.
 */
public class AppRaterConfig {

    private String userId;
    private int threshold;
    private String url;
    private AppRatingListener listener;

    public AppRaterConfig(String userId, int threshold, String url, AppRatingListener listener) {
        this.userId = userId;
        this.threshold = threshold;
        this.url = url;
        this.listener = listener;
    }

    public String getUserId() {
        return userId;
    }

    public int getThreshold() {
        return threshold;
    }

    public String getUrl() {
        return url;
    }

    public AppRatingListener getListener() {
        return listener;
    }
}
