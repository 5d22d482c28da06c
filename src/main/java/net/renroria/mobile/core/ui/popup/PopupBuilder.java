package net.renroria.mobile.core.ui.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills a popup's widgets each time it is shown and keeps chosen texts across rebuilds. popup is
 * set by the Popup constructor or by setPopupBuilder and must be set before any update.
 */
public abstract class PopupBuilder {
    /**
     * Saved old values of some actors. After a popup is rebuilt
     * they can be set back with the saved ones.
     */
    private Map<String, String> textValues = new HashMap<String, String>();
    protected Popup popup;

    /**
     * Builds the popup's content. Called each time the popup is shown.
     */
    public abstract void build();

    /**
     * Called after build and after the saved texts are recovered.
     * Does nothing by default.
     */
    public void postBuild() {
    }

    /**
     * This re-applies the saved texts. HashMap order is unspecified, so do not rely on the order
     * of updates.
     */
    public void recoverSavedState() {

        for (String key : textValues.keySet()) {
            String text = textValues.get(key);
            updateText(key, text);
        }
    }

    public void updateText(String key, String text, boolean isNeededToSaveState) {
        boolean isUpdated = updateText(key, text);
        // A text is saved only if the actor was found. Later calls without saving do not remove
        // it, so the saved value wins again on the next show.
        if (isUpdated && isNeededToSaveState)
            textValues.put(key, text);
    }

    public boolean updateText(String key, String text) {
        boolean isUpdated = false;
        if (popup.getVisual() != null) {
            Actor actor = popup.getVisual().findActor(key);
            // TextField is checked before Label. A missing actor or any other type is logged and
            // returns false.
            if (actor instanceof TextField) {
                TextField textField = (TextField) actor;
                textField.setText(text);
                isUpdated = true;
            } else if (actor instanceof Label) {
                Label label = (Label) actor;
                label.setText(text);
                isUpdated = true;
            } else {
                Gdx.app.error("PopupBuilder", "You has tried to update '" + key + "' but couldn't find it");
            }
        }
        return isUpdated;
    }
}
