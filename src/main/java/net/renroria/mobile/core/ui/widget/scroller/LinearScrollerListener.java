package net.renroria.mobile.core.ui.widget.scroller;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Told when another actor of a LinearScroller becomes the selected one and when the selected
 * actor is clicked.
 */
public interface LinearScrollerListener {

    void selectedActorChanged(Actor selectedActor);

    void selectedActorClicked(Actor clickedActor);
}
