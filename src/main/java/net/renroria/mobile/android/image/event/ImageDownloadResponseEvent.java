/*
 * Bus event that carries a downloaded image as a Pixmap together with the target string the
 * request was tagged with. The target can be replaced afterwards.
 */
package net.renroria.mobile.android.image.event;

import com.badlogic.gdx.graphics.Pixmap;

public class ImageDownloadResponseEvent {

    private Pixmap picture;
    private String target;

    public ImageDownloadResponseEvent(String target, Pixmap picture) {
        this.target = target;
        this.picture = picture;
    }

    public Pixmap getProfilePicture() {
        return picture;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
