/*
 * Holds a parsed table: its rows in insertion order, each numbered by position, plus the atlas and
 * background names read from the table element. Rows hold columns, and columns hold widgets, which
 * may themselves be nested tables, so one TableModel is the root of a tree.
 */
package net.renroria.mobile.core.ui.layout.table;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

public class TableModel implements IWidgetModel {

    private String atlas;
    private String background;

    private List<RowModel> rows;

    public TableModel() {
        rows = new ArrayList<RowModel>();
    }

    public String getAtlas() {
        return atlas;
    }

    public void setAtlas(String atlas) {
        this.atlas = atlas;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<RowModel> getRows() {
        return rows;
    }

    /**
     * The id is the row count before adding, so rows get 0, 1, 2 in document order.
     */
    public void addRow(RowModel rowModel) {
        rowModel.setId(rows.size());
        rows.add(rowModel);

    }

    public RowModel getRow(int index) {
        return rows.get(index);
    }

    /**
     * Throws IndexOutOfBoundsException on a table with no rows; the builder calls this whenever it
     * attaches a td or a widget.
     */
    public RowModel getLastRow() {
        return rows.get(rows.size() - 1);
    }

    @Override
    public float getWidth() {
        return 0;
    }

    @Override
    public float getHeight() {
        return 0;
    }

    @Override
    public Actor toActor() {
        return null;
    }

    @Override
    public int getzIndex() {
        return 0;
    }
}
