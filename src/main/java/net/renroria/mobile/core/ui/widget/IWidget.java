/*
 * Contract for widgets built from a layout model, the assets and the resolution helper.
 */
package net.renroria.mobile.core.ui.widget;

import net.renroria.mobile.core.ui.Assets;
import net.renroria.mobile.core.ui.layout.CustomWidgetModel;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;

public interface IWidget {
    public void build(CustomWidgetModel attributeMap, Assets assets, ResolutionHelper resolutionHelper);
}
