/*
 * Wires the edit-gesture screen to this mediator. createScreen asks the game's screen factory for
 * an EDIT_GESTURE screen, stores it in the inherited screen field and returns it, and onScreenShow
 * adds a log line after the base handling.
 */
package net.renroria.mobile.goal.core.ui.mediator;

import com.badlogic.gdx.Screen;

import java.util.Map;

import net.renroria.mobile.goal.core.GoalGame;

public class EditGestureMediator extends RootMediator {
    GoalGame game;

    public EditGestureMediator(GoalGame game) {
        super(game);
        this.game = game;
    }

    @Override
    public Screen createScreen(Map<String, Object> parameter) {
        screen = game.getScreenFactory().createScreen(GoalGame.ScreenType.EDIT_GESTURE, game, this, parameter);
        return screen;
    }

    @Override
    public void onScreenShow() {
        super.onScreenShow();
        log.d("Edit Gesture Screen show");
    }
}
