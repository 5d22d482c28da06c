/*
 * Turns a layout XML file into a TableModel tree by walking XmlPullParser events in one pass. Each
 * table start creates a model, each tr appends a row to the current table, each td appends a
 * column to that table's last row, and each widget element goes into the last column of the last
 * row. A nested table is attached the same way and filled by a recursive call that shares the same
 * parser cursor and returns at that table's closing tag. The document order therefore has to be
 * table, then tr, then td, then content.
 */
package net.renroria.mobile.core.ui.layout.table;

import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.core.ui.Assets;
import net.renroria.mobile.core.ui.layout.CustomWidgetModel;
import net.renroria.mobile.core.ui.layout.WidgetBuilder;
import net.renroria.mobile.core.ui.layout.util.XmlHelper;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;

import org.xmlpull.v1.XmlPullParser;

public class TableModelBuilder {

    private WidgetBuilder widgetBuilder;
    private Assets assets;

    public TableModelBuilder(Assets assets, LocalizationManager localizationManager, ResolutionHelper resolutionHelper) {
        this.assets = assets;
        widgetBuilder = new WidgetBuilder(assets, localizationManager, resolutionHelper);
    }

    /**
     * Public entry point; the null parent makes the first table element become the root that is
     * returned.
     */
    public TableModel buildTableModel(String xmlPath) throws Exception {
        XmlPullParser xmlParser = XmlHelper.getXmlParser(xmlPath, assets);
        return buildTableModel(xmlParser, null);
    }

    /**
     * Returns the table passed in, or the new root when none was given; if the document has no
     * table element before its end, null is returned.
     */
    private TableModel buildTableModel(XmlPullParser xmlParser, TableModel parent) throws Exception {
        int eventType = xmlParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String elementName = xmlParser.getName();
                    if (elementName.equalsIgnoreCase("table")) {
                        // The first table tag seen with no parent becomes the root, and later tags
                        // in this same call fill it.
                        if (parent == null) {
                            parent = new TableModel();
                            fillTableProperties(xmlParser, parent);
                        } else {
                            TableModel table = new TableModel();
                            fillTableProperties(xmlParser, table);

                            // The nested table goes into the enclosing table's last column, so a
                            // td must already be open.
                            parent.getLastRow().getLastColumn().addWidget(table);
                            // Moving past the start tag is required; otherwise the recursive call
                            // would see the same table tag, treat it as yet another nested table
                            // and recurse without end.
                            xmlParser.next();
                            // The return value is ignored because the table is already attached;
                            // on return the shared parser sits at the nested table's closing tag,
                            // and the next() below moves past it.
                            buildTableModel(xmlParser, table);
                        }
                    } else if (elementName.equalsIgnoreCase("tr")) {
                        RowModel currentRow = new RowModel();
                        parent.addRow(currentRow);

                    } else if (elementName.equalsIgnoreCase("td")) {
                        // A td before any tr fails with IndexOutOfBoundsException from getLastRow.
                        parent.getLastRow().addColumn(buildColumnModel(xmlParser));
                    } else if (elementName.equalsIgnoreCase("image")) {
                        parent.getLastRow().getLastColumn().addWidget(widgetBuilder.buildImageModel(xmlParser));

                    } else if (elementName.equalsIgnoreCase("button")) {
                        parent.getLastRow().getLastColumn().addWidget(widgetBuilder.buildButtonModel(xmlParser));

                    } else if (elementName.equalsIgnoreCase("label")) {
                        parent.getLastRow().getLastColumn().addWidget(widgetBuilder.buildLabelModel(xmlParser));

                    } else if (!elementName.equalsIgnoreCase("stage")) {
                        CustomWidgetModel customWidget = widgetBuilder.buildCustomModel(xmlParser, elementName);
                        parent.getLastRow().getLastColumn().addWidget(customWidget);

                    }
                    break;

                case XmlPullParser.END_TAG:
                    // A closing table tag ends only the current call: a nested call returns to its
                    // caller, while the root call stops even if the document has more content.
                    if (xmlParser.getName().equalsIgnoreCase("table")) {
                        eventType = XmlPullParser.END_DOCUMENT;
                    }
                    break;
            }
            // Skipped after a closing table so the parser stays on that tag for the caller.
            if (eventType != XmlPullParser.END_DOCUMENT) {
                eventType = xmlParser.next();
            }
        }
        return parent;
    }


    private void fillTableProperties(XmlPullParser xmlParser, TableModel table) {
        table.setBackground(readStringAttribute(xmlParser, "background"));
        table.setAtlas(readStringAttribute(xmlParser, "atlas"));
    }

    private String readStringAttribute(XmlPullParser parser, String name) {
        // Reads without a namespace; XmlPullParser returns null for an absent attribute, so unset
        // properties stay null.
        return parser.getAttributeValue(null, name);
    }

    /**
     * Column attributes are stored as raw strings without parsing, e.g. colspan="2" is kept as "2"
     * and a missing width is null.
     */
    private ColumnModel buildColumnModel(XmlPullParser xmlParser) {
        ColumnModel column = new ColumnModel();
        column.setAlign(readStringAttribute(xmlParser, "align"));
        column.setValign(readStringAttribute(xmlParser, "valign"));
        column.setWidth(readStringAttribute(xmlParser, "width"));
        column.setHeight(readStringAttribute(xmlParser, "height"));
        column.setBgColor(readStringAttribute(xmlParser, "bgcolor"));
        column.setColSpan(readStringAttribute(xmlParser, "colspan"));
        return column;
    }


    public WidgetBuilder getWidgetBuilder() {
        return widgetBuilder;
    }

    /**
     * Replacing the builder changes how image, button, label and custom elements are built in
     * later parses.
     */
    public void setWidgetBuilder(WidgetBuilder widgetBuilder) {
        this.widgetBuilder = widgetBuilder;
    }
}
