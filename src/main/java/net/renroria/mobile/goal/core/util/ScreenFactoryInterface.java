/*
 * Contract for creating a RootScreen from a screen type, the game, a mediator and a parameter map;
 * implementations may return null for unhandled types.
 */
package net.renroria.mobile.goal.core.util;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ui.mediator.RootMediator;
import net.renroria.mobile.goal.core.ui.view.RootScreen;

public interface ScreenFactoryInterface {
    public RootScreen createScreen(GoalGame.ScreenType screenType, AbstractGame game, RootMediator mediator, Map<String, Object> parameters);
}
