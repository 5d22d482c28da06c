/*
 * Runs the children of this scene2d group on the frame time that Gdx.graphics reports and ignores
 * the delta passed down by the parent. build reads no attributes.
 */
package net.renroria.mobile.goal.core.ui.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class PauseGroup extends Group implements ICustomWidget {
    @Override
    public void act(float delta) {
        // The parent's delta is dropped, so any time scaling a parent applies does not reach the
        // actions of this group's children.
        super.act(Gdx.graphics.getDeltaTime());
    }

    @Override
    public void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper rh, LocalizationService localizationService) {
    }
}
