/*
 * Otto event subscriber that turns received image bytes into a Pixmap and hands it, with the
 * event's target, to a RootScreen. Any failure, including undecodable or null data, is logged
 * instead of propagating to the event bus.
 */
package net.renroria.mobile.goal.core.util;

import com.badlogic.gdx.graphics.Pixmap;
import com.squareup.otto.Subscribe;

import net.renroria.mobile.android.image.v2.ImageEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.goal.core.ui.view.RootScreen;

public class ProfilePictureListener {

    private RootScreen screen;
    private Logger logger;

    public ProfilePictureListener(RootScreen screen, Logger logger) {
        this.screen = screen;
        this.logger = logger;
    }

    @Subscribe
    public void onProfilePictureReceived(ImageEvent imageEvent) {
        try {
            byte[] bytes = imageEvent.getData();
            // Decodes the whole byte array as an encoded image; bad image data throws here and is
            // caught below.
            Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
            screen.onProfilePictureReceived(imageEvent.getTarget(), pixmap);
        } catch (Exception exc) {
            logger.e("Exception : " + exc, exc);
        }
    }
}
