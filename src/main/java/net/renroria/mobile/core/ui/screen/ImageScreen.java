/*
 * Draws one shield texture three ways: at its own size, shrunk and faded, and enlarged, tinted and
 * rotated. It also places two regions taken from the showcase atlas.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import net.renroria.mobile.core.showcase.PeakShowcase;

public class ImageScreen extends RootScreen {

    public ImageScreen(PeakShowcase peakShowcase) {
        headerText = " - Image";
        super.init(peakShowcase);

        Texture imageTexture = loadTexture("images/800x480/shield.png");
        Image imageDefault = new Image(imageTexture);
        // Top-aligned: y is the screen height minus the image height minus a 75-pixel margin. For
        // example, a 480-high screen and a 100-high image give y = 305.
        imageDefault.setPosition(20, peakShowcase.getHeight() - (imageDefault.getHeight() + 75));
        System.out.println(imageDefault.getWidth());
        System.out.println(imageDefault.getHeight());
        stage.addActor(imageDefault);

        Image imageTransparentSmall = new Image(imageTexture);
        imageTransparentSmall.setSize(200f, 200f);
        // The size is set first, so getHeight already returns 200 here, giving y = height - 275.
        imageTransparentSmall.setPosition(250, peakShowcase.getHeight() - (imageTransparentSmall.getHeight() + 75));
        // Keeps the white tint but sets alpha to 0.3, so the texture draws at 30% opacity.
        imageTransparentSmall.setColor(Color.WHITE.r, Color.WHITE.g, Color.WHITE.b, .3f);
        stage.addActor(imageTransparentSmall);

        Image imageRotatedCollored = new Image(imageTexture);
        imageRotatedCollored.setSize(300f, 300f);
        imageRotatedCollored.setPosition(450, peakShowcase.getHeight() - (imageRotatedCollored.getHeight() + 75));
        imageRotatedCollored.setColor(Color.ORANGE);
        // The origin is placed at the centre so the 45-degree turn pivots about the middle instead
        // of the bottom-left corner.
        imageRotatedCollored.setOrigin(imageRotatedCollored.getWidth() / 2, imageRotatedCollored.getHeight() / 2);
        imageRotatedCollored.rotateBy(45);
        stage.addActor(imageRotatedCollored);

        Image table = new Image(showcase.getAtlas().findRegion("table"));
        // No position is set, so the table region sits at the stage origin (0, 0).
        stage.addActor(table);

        Image p3_top = new Image(showcase.getAtlas().findRegion("p3_top"));
        p3_top.setOrigin(p3_top.getWidth() / 2, p3_top.getHeight() / 2);
        p3_top.setPosition(50, 115);
        stage.addActor(p3_top);

    }

    @Override
    public void render(float dt) {
        super.render(dt);
    }
}
