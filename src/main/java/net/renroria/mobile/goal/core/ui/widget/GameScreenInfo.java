/*
 * Reads the goal's left, bottom, width and height from layout attributes and converts each with
 * ResolutionUtils.getNormalizedSize, keeping the results in private fields.
 */
package net.renroria.mobile.goal.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.goal.core.util.ResolutionUtils;

public class GameScreenInfo extends Widget implements ICustomWidget {

    private float goalLeft;
    private float goalBottom;
    private float goalWidth;
    private float goalHeight;
    private Map<String, String> attributes;

    @Override
	public void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService l) {
		this.attributes = attributes;

        // All four attributes must be present and numeric: a missing one reaches Float.parseFloat
        // as null and throws, and a malformed one throws NumberFormatException.
        goalWidth = ResolutionUtils.getNormalizedSize(getFloat("goalWidth"), resolutionHelper);
        goalHeight = ResolutionUtils.getNormalizedSize(getFloat("goalHeight"), resolutionHelper);
        goalLeft = ResolutionUtils.getNormalizedSize(getFloat("goalLeft"), resolutionHelper);
        goalBottom = ResolutionUtils.getNormalizedSize(getFloat("goalBottom"), resolutionHelper);
	}

    /**
     * Reads from the map stored by build, so it only works after build has set attributes.
     */
    private Float getFloat(String s) {
        return Float.parseFloat(attributes.get(s));
    }
}
