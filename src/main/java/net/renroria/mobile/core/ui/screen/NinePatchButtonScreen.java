/*
 * Compares a plain TextButton with two NinePatchButtons built from the same knob texture. One
 * nine-patch button has a single line of text and the other a four-line verse. Each button gets a
 * black caption label at x = 100, at heights 340, 280 and 150 in constructor order. Only the
 * multiline button has a listener, and it prints to standard output on touch down.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.renroria.mobile.core.showcase.PeakShowcase;
import net.renroria.mobile.core.ui.widget.NinePatchButton;

public class NinePatchButtonScreen extends RootScreen {

    /**
     * Field initialisers run before the constructor body, so this texture is loaded before init is
     * called. All three buttons share this one texture.
     */
    private final Texture knobTexture = loadTexture("images/800x480/knob.png");

    public NinePatchButtonScreen(PeakShowcase peakShowcase) {
        headerText = " - NinePatchButton";
        super.init(peakShowcase);
        showcase = peakShowcase;
        addNinePatchButton();
        addNormalButton();
        addNinePatchMultiLineButton();
    }

    private void addNinePatchMultiLineButton() {
        Label ninePatchButtonLabel = new Label("Multiline Nine Patch Button : ", showcase.getSkin());
        ninePatchButtonLabel.setPosition(100, 150);
        ninePatchButtonLabel.setColor(Color.BLACK);

        // Uses the same texture, rectangle, colours, font and 12 as the single-line button. Only
        // the text differs: four lines joined with newline characters.
        NinePatchButton ninePatchButton = new NinePatchButton(
                "Take my eyes, the things I've seen\n" +
                        "In this world coming to an end.\n" +
                        "My reflection fades, I'm weary\n" +
                        "Of these earthly bones and skin.",
                knobTexture,
                new Rectangle(12, 12, 8, 8),
                Color.ORANGE,
                Color.RED,
                showcase.getSkin().getFont("default-font"),
                12);
        ninePatchButton.setPosition(325, 135);
        ninePatchButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                System.out.println("NinePatchMultiLine clicked!!! ...");
                return true;
            }

            // Receives the release of a touch that touchDown accepted; nothing is done with it.
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            }

        });
        // The label is added after the button, so it draws on top where the two overlap.
        stage.addActor(ninePatchButton);
        stage.addActor(ninePatchButtonLabel);


    }

    private void addNormalButton() {
        Label normalButtonLabel = new Label("Normal Button : ", showcase.getSkin());
        normalButtonLabel.setPosition(100, 280);
        normalButtonLabel.setColor(Color.BLACK);

        // One drawable serves as the up, down and checked states, so the plain button looks the
        // same whether pressed or not.
        TextureRegionDrawable textureRegionDrawable = new TextureRegionDrawable(new TextureRegion(knobTexture));
        TextButton normalButton = new TextButton("Cip satin almak icin tiklayiniz!!!",
                new TextButton.TextButtonStyle(textureRegionDrawable, textureRegionDrawable, textureRegionDrawable, showcase.getSkin().getFont("default-font")));
        normalButton.setPosition(260, 275);
        stage.addActor(normalButton);

        stage.addActor(normalButtonLabel);
    }

    private void addNinePatchButton() {
        Label ninePatchButtonLabel = new Label("NinePatch Button : ", showcase.getSkin());
        ninePatchButtonLabel.setPosition(100, 340);
        ninePatchButtonLabel.setColor(Color.BLACK);

        // Rectangle(12, 12, 8, 8), the orange and red colours, the skin's default font and 12 are
        // passed to NinePatchButton as they are.
        NinePatchButton ninePatchButton = new NinePatchButton(
                "Cip satin almak icin tiklayiniz!!!",
                knobTexture,
                new Rectangle(12, 12, 8, 8),
                Color.ORANGE,
                Color.RED,
                showcase.getSkin().getFont("default-font"),
                12);
        ninePatchButton.setPosition(250, 325);
        stage.addActor(ninePatchButton);
        // As with the other rows, the caption is added after its button and so draws above it.
        stage.addActor(ninePatchButtonLabel);
    }

    @Override
    public void render(float dt) {
        super.render(dt);
    }
}
