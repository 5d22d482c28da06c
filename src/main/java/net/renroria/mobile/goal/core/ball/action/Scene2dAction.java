/*
 * scene2d Action that does nothing and, by returning false from act, never reports itself
 * finished.
 */
package net.renroria.mobile.goal.core.ball.action;

import com.badlogic.gdx.scenes.scene2d.Action;

public class Scene2dAction extends Action {
    @Override
    public boolean act(float delta) {
        return false;
    }
}
