/*
 * Callbacks an animation fires on start, on end and for each event.
 */
package net.renroria.mobile.goal.core.animation.base;

import net.renroria.mobile.goal.core.event.EventInterface;

public interface AnimationListener {
    void onStart();
    void onEnd();
    void onEvent(EventInterface event);
}
