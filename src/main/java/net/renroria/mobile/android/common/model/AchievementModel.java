package net.renroria.mobile.android.common.model;

/**
 * An achievement of a Facebook user: its title, its page URL and its id.
 */
public class AchievementModel {
    private String title;
    private String url;
    private String id;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setID(String id) {
        this.id = id;
    }
}
