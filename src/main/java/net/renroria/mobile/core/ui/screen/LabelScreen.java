/*
 * Puts six Label variants on the stage, one per helper called from the constructor. They are a
 * skin default, a recoloured custom font, a doubled font scale, a blue custom font, a shadowed
 * label inside a group, and a label driven by a chip-count action. Actors added later draw above
 * earlier ones where they overlap.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import net.renroria.mobile.core.showcase.PeakShowcase;
import net.renroria.mobile.core.ui.widget.ShadowLabel;
import net.renroria.mobile.core.ui.widget.action.ChipLabelAnimation;

public class LabelScreen extends RootScreen {

    public LabelScreen(PeakShowcase peakShowcase) {
        headerText = " - Label";
        super.init(peakShowcase);
        addDefaultLabel();
        addColoredLabel();
        addZoomedLabel();
        addStyledLabel();
        addShadowLabel();
        addAnimatedChipLabel();
    }

    private void addAnimatedChipLabel() {
        // Despite its variable name and text, this is the animated label. The ChipLabelAnimation
        // action attached below receives 0, 10000 and 2, and it runs as the stage acts on the
        // label.
        Label zoomedLabel = new Label("Zoomed Label", this.showcase.getSkin());
        zoomedLabel.setPosition(240, 240);
        zoomedLabel.setColor(Color.BLACK);
        stage.addActor(zoomedLabel);
        zoomedLabel.addAction(new ChipLabelAnimation(0, 10000, 2));
    }

    private void addStyledLabel() {
        Label styledLabel = new Label("Styled Label", new Label.LabelStyle(this.showcase.getHouschkaFont(), Color.BLUE));
        styledLabel.setPosition(540, 570);
        styledLabel.setColor(Color.BLUE);
        stage.addActor(styledLabel);
    }

    private void addShadowLabel() {
        WidgetGroup group = new WidgetGroup();
        // The group is only a 400x400 container. The label's 300,100 is relative to the group, so
        // on the stage the label lands at 500,200.
        group.setSize(400,400);
        ShadowLabel styledLabel = new ShadowLabel("Shadow Label", new Label.LabelStyle(this.showcase.getHouschkaFont(), Color.BLUE),Color.RED);
        styledLabel.setPosition(300, 100);
        group.addActor(styledLabel);
        group.setPosition(200,100);
        stage.addActor(group);
    }


    private void addZoomedLabel() {
        Label zoomedLabel = new Label("Zoomed Label", this.showcase.getSkin());
        zoomedLabel.setPosition(170, 350);
        // A scale of 2 doubles the size of the skin font's glyphs as drawn.
        zoomedLabel.setFontScale(2);
        zoomedLabel.setColor(Color.BLACK);
        stage.addActor(zoomedLabel);
    }

    private void addColoredLabel() {
        Label coloredLabel = new Label("Colored Label", new Label.LabelStyle(this.showcase.getHouschkaFontDemiBold(), Color.BLUE));
        coloredLabel.setPosition(250, 300);
        // Label multiplies the actor colour by the style's font colour. Orange (1, 0.65, 0) times
        // blue (0, 0, 1) gives (0, 0, 0), so this text draws black.
        coloredLabel.setColor(Color.ORANGE);
        stage.addActor(coloredLabel);
    }

    private void addDefaultLabel() {
        Label defaultLabel = new Label("Default Label", this.showcase.getSkin());
        defaultLabel.setPosition(100, 100);
        stage.addActor(defaultLabel);
    }

    @Override
    public void render(float dt) {
        super.render(dt);
    }
}
