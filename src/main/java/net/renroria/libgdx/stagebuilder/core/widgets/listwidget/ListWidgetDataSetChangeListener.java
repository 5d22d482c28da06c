package net.renroria.libgdx.stagebuilder.core.widgets.listwidget;

/**
 * Registered through registerDataSetChangeListener and called by the adapter after its data
 * changes.
 */
public interface ListWidgetDataSetChangeListener {
    /**
     * Notifies the ListWidget of a data change that needs to be reflected in the items on the screen
     */
    public void onListWidgetDataSetChanged();
}
