/*
 * Builds the help screen through the game's screen factory with this mediator attached. It stores
 * the screen in a RootScreen field declared here, which hides the inherited field of the same
 * name, and returns it.
 */
package net.renroria.mobile.goal.core.ui.mediator;

import java.util.Map;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ui.view.RootScreen;

public class HelpScreenMediator extends RootMediator {
    RootScreen screen;

    public HelpScreenMediator(GoalGame game) {
        super(game);
    }

    @Override
    public RootScreen createScreen(Map<String, Object> parameter) {
        screen = goalGame.getScreenFactory().createScreen(GoalGame.ScreenType.HELP, goalGame, this, parameter);
        return screen;
    }
}
