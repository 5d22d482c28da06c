/*
 * Holds one table row's columns in insertion order, numbering each added column by its position in
 * the row.
 */
package net.renroria.mobile.core.ui.layout.table;

import java.util.ArrayList;
import java.util.List;

public class RowModel {

    private int id;

    private List<ColumnModel> columns;

    public RowModel() {
        columns = new ArrayList<ColumnModel>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ColumnModel getColumn(int index) {
        return columns.get(index);
    }

    public List<ColumnModel> getColumns() {
        return columns;
    }

    /**
     * The id is the list size before adding, so columns get 0, 1, 2 in order; nothing renumbers
     * them if the list is changed through getColumns.
     */
    public void addColumn(ColumnModel columnModel) {
        columnModel.setId(columns.size());
        columns.add(columnModel);
    }

    /**
     * Throws IndexOutOfBoundsException when the row has no columns yet.
     */
    public ColumnModel getLastColumn() {
        return columns.get(columns.size() - 1);
    }

}
