/*
 * Pairs a user id with a decoded profile Pixmap, plus a mutable target string used to route the
 * picture.
 */
package net.renroria.mobile.android.googleplus.events;

import com.badlogic.gdx.graphics.Pixmap;

public class GooglePlusProfilePictureResponseEvent {

    String userId;
    Pixmap picture;

    public GooglePlusProfilePictureResponseEvent(String userId, Pixmap picture) {
        this.userId = userId;
        this.picture = picture;
    }

    public Pixmap getProfilePicture() {
        return picture;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The constructor does not set this, so it is null until setTarget is called.
     */
    private String target;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
