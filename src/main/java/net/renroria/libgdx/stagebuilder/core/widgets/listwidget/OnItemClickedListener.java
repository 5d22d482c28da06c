package net.renroria.libgdx.stagebuilder.core.widgets.listwidget;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Told when a row of a ListWidget is tapped.
 */
public interface OnItemClickedListener {

    /**
     * @param item     the adapter's item at position.
     * @param view     the row actor that was tapped.
     * @param position position of the item in the adapter's data.
     */
    public void onItemClicked(Object item, Actor view, int position);
}
