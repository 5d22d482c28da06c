/*
 * Shows one movable, modal dialog with a textured background and a single button.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.renroria.mobile.core.showcase.PeakShowcase;

public class DialogScreen extends RootScreen {


    public DialogScreen(PeakShowcase showcase) {

        headerText = " - Dialog";

        super.init(showcase);

        this.showcase = showcase;
        Dialog dialog = new Dialog("Dialog", this.showcase.getSkin());
        dialog.setSize(400, 200);
        // A modal window takes touches aimed at actors beneath it, so the rest of the screen does
        // not react while it is open.
        dialog.setModal(true);
        dialog.setPosition(200, 100);
        dialog.setBackground(new TextureRegionDrawable(
                new TextureRegion(loadTexture("images/800x480/popup_base.png"))));
        TextButton btnDehasetRusbeti = new TextButton("Tikla", this.showcase.getSkin());
        // Added with addActor rather than a cell or Dialog.button, so the table neither lays it
        // out nor ties it to a dialog result.
        dialog.getButtonTable().addActor(btnDehasetRusbeti);
        dialog.setMovable(true);
        stage.addActor(dialog);
    }

    @Override
    public void render(float dt) {
        super.render(dt);
    }
}
