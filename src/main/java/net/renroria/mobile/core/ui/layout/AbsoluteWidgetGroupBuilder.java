/*
 * Reads an absolute layout file into widget models. A pull parser walks the file's start tags in
 * order. The first tag is the root, whatever its name, and each later one, at any depth, is handed
 * by name to a single WidgetBuilder. Names other than image, button and label are built as custom
 * widgets.
 */
package net.renroria.mobile.core.ui.layout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.core.ui.Assets;
import net.renroria.mobile.core.ui.layout.table.IWidgetModel;
import net.renroria.mobile.core.ui.layout.util.XmlHelper;

/**
 * Reads an absolute layout: a root element holding image, button and label elements (see
 * WidgetBuilder) and custom widget elements, each placed by its own x and y.
 */
public class AbsoluteWidgetGroupBuilder {

    private Assets assets;
    private WidgetBuilder widgetBuilder;

    public AbsoluteWidgetGroupBuilder(Assets assets, LocalizationManager localizationManager, ResolutionHelper resolutionHelper) {
        this.assets = assets;
        this.widgetBuilder = new WidgetBuilder(assets, localizationManager, resolutionHelper);
    }

    /**
     * The models of the root element's children, in file order.
     */
    public List<IWidgetModel> buildWidgets(String xmlPath) throws Exception {
        XmlPullParser parser = XmlHelper.getXmlParser(xmlPath, assets);
        List<IWidgetModel> widgets = new ArrayList<IWidgetModel>();
        boolean rootRead = false;
        // Only start tags matter; end tags, text and other events are passed over, so the models
        // keep the order their elements have in the file.
        for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            if (eventType != XmlPullParser.START_TAG) {
                continue;
            }
            String elementName = parser.getName();
            if (!rootRead) {
                rootRead = true;
            } else if (elementName.equalsIgnoreCase("image")) {
                widgets.add(widgetBuilder.buildImageModel(parser));
            } else if (elementName.equalsIgnoreCase("button")) {
                widgets.add(widgetBuilder.buildButtonModel(parser));
            } else if (elementName.equalsIgnoreCase("label")) {
                widgets.add(widgetBuilder.buildLabelModel(parser));
            } else {
                // The element name is passed on unchanged, since custom widget class names are
                // matched with case.
                widgets.add(widgetBuilder.buildCustomModel(parser, elementName));
            }
        }
        return widgets;
    }
}
