package net.renroria.libgdx.stagebuilder.core.widgets.listwidget;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.List;

import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;

/**
 * Supplies the rows of a ListWidget from a list of items. The list is the caller's own: after
 * changing it, the caller calls notifyDataSetChanged so the widget rebuilds its rows.
 */
public abstract class ListWidgetAdapter {

    protected StageBuilder stageBuilder;
    protected List<?> items;
    private ListWidgetDataSetChangeListener dataSetChangeListener;

    public ListWidgetAdapter(StageBuilder stageBuilder) {
        this.stageBuilder = stageBuilder;
    }

    public void initialize(List<?> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public void registerDataSetChangeListener(ListWidgetDataSetChangeListener listener) {
        this.dataSetChangeListener = listener;
    }

    /**
     * Tells the widget showing this adapter, if there is one yet, that the items changed.
     */
    public void notifyDataSetChanged() {
        if (dataSetChangeListener != null) {
            dataSetChangeListener.onListWidgetDataSetChanged();
        }
    }

    /**
     * Returns the row for the item at position. reusableActor is null when a new row must be
     * built, otherwise a row this adapter returned before, to be bound to the item again.
     */
    public abstract Actor getActor(int position, Actor reusableActor);
}
