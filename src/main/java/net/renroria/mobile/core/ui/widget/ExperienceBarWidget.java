/*
 * Experience bar built from layout attributes: a button with no text, skinned with a horizontally
 * stretchable nine-patch, whose width shows progress as a fraction of a configured full length.
 * build reads and scales the attributes first, because the nine-patch setup uses the values they
 * store, then positions the group and adds the bar. Callers then set the width from a ratio,
 * either at once or as a one-second eased resize.
 */
package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class ExperienceBarWidget extends WidgetGroup implements ICustomWidget {
	private float progressBarLength;
	private TextButton progressBarNinePatch;
	private int ninePatchLeft;
	private int ninePatchRight;
	private float progressImagePaddingLeft;
	private String progressImageFrame;
	private String atlasName;
	private String fontName;

	@Override
	public void build(Map<String, String> attributeMap, AssetsInterface assetsInterface, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
		float sizeMult = resolutionHelper.getSizeMultiplier();
		float posMult = resolutionHelper.getPositionMultiplier();

		readConfiguration(attributeMap, posMult);
		prepareNinePatch(assetsInterface, sizeMult);

		this.setName(attributeMap.get("name"));
		float x = Float.valueOf(attributeMap.get("x")) * posMult;
		float y = Float.valueOf(attributeMap.get("y")) * posMult;
		setPosition(x, y);

		addActor(progressBarNinePatch);
	}

	private void prepareNinePatch(AssetsInterface assets, float sizeMult) {
		TextureAtlas atlas = assets.getTextureAtlas(atlasName);
		TextureAtlas.AtlasRegion ninePatchTexture = atlas.findRegion(progressImageFrame);
		// If the left and right insets leave no stretchable middle, both are reset to half the
		// region width minus 2, e.g. width 20 with insets 12 and 12 becomes 8 and 8; a width of 3
		// gives 0.
		if (ninePatchLeft + ninePatchRight >= ninePatchTexture.getRegionWidth()) {
			ninePatchLeft = Math.max(ninePatchTexture.getRegionWidth() / 2 - 2, 0);
			ninePatchRight = ninePatchLeft;
		}

		NinePatch ninePatch = new NinePatch(ninePatchTexture, ninePatchLeft, ninePatchRight, 0, 0);
		final NinePatchDrawable drawable = new NinePatchDrawable(ninePatch);
		drawable.setMinWidth(drawable.getMinWidth() * sizeMult);
		drawable.setMinHeight(drawable.getMinHeight() * sizeMult);

		TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(drawable, drawable, drawable, assets.getFont(fontName));
		progressBarNinePatch = new TextButton("", textButtonStyle);
		// Starts at the region's original width until an update method sets the progress width.
		progressBarNinePatch.setWidth(ninePatchTexture.originalWidth);
		progressBarNinePatch.setX(progressImagePaddingLeft);
	}

	private void readConfiguration(Map<String, String> attributeMap, float multiplier) {
		this.atlasName = attributeMap.get("atlas");
		// All lengths and insets here are scaled by the position multiplier; the insets are then
		// truncated to int.
		this.progressBarLength = Float.valueOf(attributeMap.get("progressBarLength")) * multiplier;
		this.progressImageFrame = attributeMap.get("progressImageFrame");
		this.ninePatchLeft = (int) (Float.valueOf(attributeMap.get("ninePatchLeft")) * multiplier);
		this.ninePatchRight = (int) (Float.valueOf(attributeMap.get("ninePatchRight")) * multiplier);
		this.progressImagePaddingLeft = Float.valueOf(attributeMap.get("progressImagePaddingLeft")) * multiplier;
		this.fontName = attributeMap.get("fontName");
	}

	public void updateWidthWithAnimation(float experienceRatio, boolean isAnimationFromStart) {
		if (isAnimationFromStart) {
			// Resets the bar to zero width so the animation runs from empty instead of from the
			// current width.
			progressBarNinePatch.setSize(0, progressBarNinePatch.getHeight());
		}
		// The target width is progressBarLength times the ratio with no clamping, so length 300
		// and ratio 0.5 grow to 150; pow3In starts slow and speeds up over the one second.
		progressBarNinePatch.addAction(Actions.sizeTo(progressBarLength * experienceRatio, progressBarNinePatch.getHeight(), 1.0f, Interpolation.pow3In));
	}

	public void updateWidthWithoutAnimation(float experienceRatio) {
		progressBarNinePatch.setSize(progressBarLength * experienceRatio, progressBarNinePatch.getHeight());
	}
}
