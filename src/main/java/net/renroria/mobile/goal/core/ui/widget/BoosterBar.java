/*
 * Progress bar widget that draws a background image and clips a same-sized fill image to the
 * current fraction with a scissor rectangle. setPercentage() sets a target, and act() moves the
 * shown fraction toward it at two units per second, so changes animate. setVisiblePercentage()
 * jumps straight to a value.
 */
package net.renroria.mobile.goal.core.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class BoosterBar extends WidgetGroup implements ICustomWidget {

	private Image bg;

	private Image bar;

	private float percentage = 0.99f;
	private float visiblePercentage = 0.99f;
	private float fillPaddingLeft;
	private float fillPaddingRight;


	public void setPercentage(float percentage) {
		this.percentage = percentage;

	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The step is twice the frame time. Going from 0.99 to 0.5 at delta 0.016 (step 0.032)
		// takes about 16 frames, and once the value is within one step it snaps to the target.
		float convergenceAnimationDeltaTime = delta * 2;
		if (visiblePercentage < percentage - convergenceAnimationDeltaTime) {
			visiblePercentage += convergenceAnimationDeltaTime;

		} else if (visiblePercentage > percentage + convergenceAnimationDeltaTime) {
			visiblePercentage -= convergenceAnimationDeltaTime;
		} else {
			visiblePercentage = percentage;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		// Drawing in local coordinates lets the clip rectangle below use the widget's own origin.
		applyTransform(batch, computeTransform());
		bg.draw(batch, parentAlpha);

		// Flushing before the scissor is pushed keeps the background from being clipped.
		batch.flush();

		if (visiblePercentage > 0) {
			// bar
			Rectangle scissors = new Rectangle();
			// The fill width is the inner width times the fraction; width 300 with paddings 10 and
			// 20 at 0.5 gives a 135-wide clip from x 10 to 145.
			Rectangle clipBounds = new Rectangle(fillPaddingLeft, 0, (getWidth() - fillPaddingRight - fillPaddingLeft) * visiblePercentage, getHeight());
			ScissorStack.calculateScissors(getStage().getCamera(), 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), batch.getTransformMatrix(), clipBounds, scissors);

			// pushScissors returns false for an empty area, so nothing is drawn then.
			if (ScissorStack.pushScissors(scissors)) {
				bar.draw(batch, parentAlpha);
				// The bar must be flushed while the scissor is still active, or it would be drawn
				// unclipped.
				batch.flush();
				ScissorStack.popScissors();
			}
		}

		resetTransform(batch);
	}

	@Override
	public void build(Map<String, String> attributes, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localizationService) {

		float scale = resolutionHelper.getPositionMultiplier();
		float x = Float.valueOf(attributes.get("x")) * scale ;
		// x accepts a decimal, while y, width, height and both paddings must be whole numbers or
		// parsing throws.
		float y = Integer.valueOf(attributes.get("y")) * scale ;
		float w = Integer.valueOf(attributes.get("width")) * scale;
		float h = Integer.valueOf(attributes.get("height")) * scale;


		this.fillPaddingLeft = Integer.valueOf(attributes.get("fillPaddingLeft")) * scale;
		this.fillPaddingRight = Integer.valueOf(attributes.get("fillPaddingRight")) * scale;

		if(attributes.get("visible") != null){
			this.setVisible(Boolean.valueOf(attributes.get("visible")));
		}

		setBounds(x, y, w, h);

		bg = new Image(assetsInterface.getTextureAtlas(attributes.get("atlas")).findRegion(attributes.get("bgFrame")));
		bg.setBounds(0, 0, w, h);

		bar = new Image(assetsInterface.getTextureAtlas(attributes.get("atlas")).findRegion(attributes.get("fgFrame")));
		bar.setBounds(0, 0, w, h);
	}

    public void setPercentageInstant(int percentageInstant) {
        // Sets only the shown value; act() then animates it back toward the current target.
        this.visiblePercentage = percentageInstant;
    }

	public float getVisiblePercentage() {
		return visiblePercentage;
	}

	public void setVisiblePercentage(float visiblePercentage) {
		this.visiblePercentage = visiblePercentage;
		this.percentage = visiblePercentage;
	}
}
