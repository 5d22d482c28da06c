package net.renroria.mobile.core.ui.widget.scroller;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Told when a RingMenu settles on another front actor and each time an actor steps into the
 * front while the ring turns.
 */
public interface RingMenuListener {

    /**
     * FORWARD when the ring turns to the next actor of the list, BACKWARD to the previous one.
     */
    enum Direction {
        FORWARD, BACKWARD
    }

    void selectedActorChanged(Actor selectedActor);

    void step(Direction direction, Actor steppingActor, int steppingActorIndex);
}
