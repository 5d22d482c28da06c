package net.renroria.libgdx.stagebuilder.core;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

/**
 * Contract for widgets built from xml. The attributes map is shared: whatever is left in it after
 * build is applied as actor properties, so keys a widget reads should be removed.
 */
public interface ICustomWidget {

    /**
     * Creates a custom Actor using given attributes. Attributes come from xml file.
     * Used variables SHOULD be removed. Remaining variables will be used as actor properties.
     *
     * @param attributes          AttributeSet <attribute name, attribute value>
     * @param assets              instance of assets/resource interface.
     * @param resolutionHelper    Resolution helper that provide convenience methods to support multiple resolution.
     * @param localizationService localization service for translated texts.
     */
    public void build(Map<String,String> attributes, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService);

}
