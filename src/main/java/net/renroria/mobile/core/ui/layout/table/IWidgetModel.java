/*
 * Contract for layout elements giving size, z-index and scene2d Actor.
 */
package net.renroria.mobile.core.ui.layout.table;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface IWidgetModel {

    public float getWidth();

    public float getHeight();

    public Actor toActor();

    public int getzIndex();

}
