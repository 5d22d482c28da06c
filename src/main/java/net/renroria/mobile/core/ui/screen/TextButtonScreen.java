/*
 * Adds two text buttons below the shared header: one takes the skin's default style, and the other
 * is styled in code with a loaded image and the skin's default font.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import net.renroria.mobile.core.showcase.PeakShowcase;

public class TextButtonScreen extends RootScreen {

	public TextButtonScreen(PeakShowcase showcase) {
		headerText = " - TextButton";
		super.init(showcase);
		
		//add a TextButton with the default style from the skin
		TextButton defaultTextButton = new TextButton("Default text button", this.showcase.getSkin());
		defaultTextButton.setPosition(350, 350);
		this.stage.addActor(defaultTextButton);
		
		
		//use gdx api to style the TextButton without using the json
		
		TextButton iconedTextButton = new TextButton("MASADAN\nAYRIL", this.showcase.getSkin());
		iconedTextButton.setPosition(350, 300);

		// The image is loaded through loadTexture so the screen disposes it. The same drawable
		// serves as the up, down and checked look, so a press does not change how the button
		// looks.
		TextureRegionDrawable image = new TextureRegionDrawable(new TextureRegion(loadTexture(this.assetsRoot + "btnCross.png")));
		TextButton.TextButtonStyle style = new TextButton.TextButtonStyle(image, image, image, this.showcase.getSkin().getFont("default-font"));
		iconedTextButton.setStyle(style);
		// Sizes the button to the image so the whole icon is shown at its natural size.
		iconedTextButton.setSize(image.getMinWidth(), image.getMinHeight());
		
		this.stage.addActor(iconedTextButton);
	}

	@Override
	public void render(float dt) {
		super.render(dt);
	}
}
