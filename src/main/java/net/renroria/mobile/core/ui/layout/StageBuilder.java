package net.renroria.mobile.core.ui.layout;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.core.ui.Assets;
import net.renroria.mobile.core.ui.layout.table.ColumnModel;
import net.renroria.mobile.core.ui.layout.table.IWidgetModel;
import net.renroria.mobile.core.ui.layout.table.RowModel;
import net.renroria.mobile.core.ui.layout.table.TableModel;
import net.renroria.mobile.core.ui.layout.table.TableModelBuilder;

/**
 * Builds stages and widget groups from table and absolute layouts.
 * <p>
 * Files are read through the assets' resolver, so "layout-test_101Menu.xml" is read from
 * images/&lt;W&gt;x&lt;H&gt;/ (a name with no file there is read as it is). Element names are
 * compared without case, except custom widget class names.
 * <pre>
 * Table layout (TableModelBuilder), e.g. &lt;stage&gt;&lt;table&gt;&lt;tr&gt;&lt;td&gt;&lt;image .../&gt;&lt;/td&gt;&lt;/tr&gt;&lt;/table&gt;&lt;/stage&gt;:
 *   stage   optional wrapper, skipped
 *   table   atlas, background (a frame of that atlas); tables nest inside td cells
 *   tr      a row
 *   td      a cell: align (left, center, right), valign (top, middle, bottom), width and height
 *           (layout units), bgcolor (hex colour such as ff0000ff), colspan
 * Absolute layout (AbsoluteWidgetGroupBuilder): a root element of any name holding the widgets,
 *   each placed by its x and y.
 * Widgets, in cells or in the absolute root (WidgetBuilder):
 *   image   atlas, frame (a region of a loaded atlas)
 *   button  atlas, frame (up), frameDown (optional)
 *   label   text (a localization key; shown as written when there is no text for it),
 *           font (a loaded font; the assets' default font if absent), fontColor (hex; white if absent)
 *   any other element is a custom widget: an IWidget class, named by its simple name in
 *           net.renroria.mobile.core.ui.widget or by its full name; its attributes go to build()
 *   all     name, x, y, width, height, zIndex (lower is drawn first in absolute layouts)
 * </pre>
 * x, y, width and height are layout units times the ResolutionHelper's position multiplier.
 * Without width and height, images and buttons take their frame's size times the size multiplier
 * and labels their preferred size. The table or the absolute group covers the game area.
 */
public class StageBuilder {

    private int width;
    private int height;
    private Assets assets;
    private LocalizationManager localizationManager;
    private ResolutionHelper resolutionHelper;
    private Texture whiteTexture;

    public StageBuilder(int width, int height, Assets assets, LocalizationManager localizationManager, ResolutionHelper resolutionHelper) {
        this.width = width;
        this.height = height;
        this.assets = assets;
        this.localizationManager = localizationManager;
        this.resolutionHelper = resolutionHelper;
    }

    /**
     * A width x height stage holding the table of the layout file.
     */
    public Stage build(String xmlPath) throws Exception {
        TableModel tableModel = new TableModelBuilder(assets, localizationManager, resolutionHelper).buildTableModel(xmlPath);
        Stage stage = new Stage(new StretchViewport(width, height));
        stage.addActor(buildTableWidget(tableModel));
        return stage;
    }

    /**
     * The models' actors in one group over the game area, lower zIndex first.
     */
    public WidgetGroup buildAbsoluteWidgetGroup(List<IWidgetModel> widgetModels) {
        List<IWidgetModel> sortedModels = new ArrayList<IWidgetModel>(widgetModels);
        Collections.sort(sortedModels, new Comparator<IWidgetModel>() {
            @Override
            public int compare(IWidgetModel first, IWidgetModel second) {
                return first.getzIndex() - second.getzIndex();
            }
        });
        WidgetGroup group = new WidgetGroup();
        setGameAreaBounds(group);
        for (IWidgetModel widgetModel : sortedModels) {
            group.addActor(widgetModel.toActor());
        }
        return group;
    }

    public WidgetGroup buildTableWidget(TableModel tableModel) {
        Table table = createTable(tableModel);
        setGameAreaBounds(table);
        return table;
    }

    private void setGameAreaBounds(Actor actor) {
        actor.setBounds(resolutionHelper.getGameAreaPosition().x, resolutionHelper.getGameAreaPosition().y,
                resolutionHelper.getGameAreaBounds().x, resolutionHelper.getGameAreaBounds().y);
    }

    private Table createTable(TableModel tableModel) {
        Table table = new Table();
        if (tableModel.getBackground() != null) {
            table.setBackground(new TextureRegionDrawable(assets.getAtlas(tableModel.getAtlas()).findRegion(tableModel.getBackground())));
        }
        for (RowModel row : tableModel.getRows()) {
            for (ColumnModel column : row.getColumns()) {
                Table content = new Table();
                for (IWidgetModel widget : column.getWidgets()) {
                    content.add(widget instanceof TableModel ? createTable((TableModel) widget) : widget.toActor());
                }
                if (column.getBgColor() != null) {
                    content.setBackground(new TextureRegionDrawable(getWhiteTexture()).tint(Color.valueOf(column.getBgColor())));
                }
                Cell<Table> cell = table.add(content).align(getAlign(column.getAlign(), column.getValign()));
                if (column.getWidth() != null) {
                    cell.width(Float.parseFloat(column.getWidth()) * resolutionHelper.getPositionMultiplier());
                }
                if (column.getHeight() != null) {
                    cell.height(Float.parseFloat(column.getHeight()) * resolutionHelper.getPositionMultiplier());
                }
                if (column.getColSpan() != null) {
                    cell.colspan(Integer.parseInt(column.getColSpan()));
                }
            }
            table.row();
        }
        return table;
    }

    private int getAlign(String align, String valign) {
        int result = 0;
        if ("left".equalsIgnoreCase(align)) {
            result = Align.left;
        } else if ("right".equalsIgnoreCase(align)) {
            result = Align.right;
        }
        if ("top".equalsIgnoreCase(valign)) {
            result |= Align.top;
        } else if ("bottom".equalsIgnoreCase(valign)) {
            result |= Align.bottom;
        }
        return result == 0 ? Align.center : result;
    }

    /**
     * A one pixel white texture, tinted for cell background colours.
     */
    private Texture getWhiteTexture() {
        if (whiteTexture == null) {
            Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pixmap.setColor(Color.WHITE);
            pixmap.fill();
            whiteTexture = new Texture(pixmap);
            pixmap.dispose();
        }
        return whiteTexture;
    }
}
