package net.renroria.mobile.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Told when the page a PagedScrollMenu settles on changes and when the selected page is clicked.
 */
public interface PagedScrollMenuListener {

    void selectedItemChanged(Actor selectedItem);

    void selectedItemClicked(Actor clickedItem);
}
