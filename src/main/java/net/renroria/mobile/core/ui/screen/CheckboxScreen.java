/*
 * Shows a single check box from the showcase skin.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

import net.renroria.mobile.core.showcase.PeakShowcase;

public class CheckboxScreen extends RootScreen {

    public CheckboxScreen(PeakShowcase showcase) {
        headerText = " - Checkbox";

        super.init(showcase);

        CheckBox checkBox = new CheckBox(" Oldu mu?", this.showcase.getSkin());
        checkBox.setPosition(100,250);
        // This style object comes from the skin and is shared, so the green text also reaches
        // other check boxes using that skin style.
        checkBox.getStyle().fontColor = Color.GREEN;

        stage.addActor(checkBox);

    }

    @Override
    public void render(float dt) {
        super.render(dt);
    }
}
