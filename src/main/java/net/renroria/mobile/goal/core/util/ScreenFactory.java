/*
 * Maps a screen type to a new screen instance, passing the same game, mediator and parameter map
 * to each constructor. A new object is built on every call, nothing is cached, and a type with no
 * case here yields null, so callers must check the result.
 */
package net.renroria.mobile.goal.core.util;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.AbstractGame;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ui.mediator.RootMediator;
import net.renroria.mobile.goal.core.ui.view.AskForFriendsScreen;
import net.renroria.mobile.goal.core.ui.view.EditGestureScreen;
import net.renroria.mobile.goal.core.ui.view.EditGoalKeeperScreen;
import net.renroria.mobile.goal.core.ui.view.GameResultScreen;
import net.renroria.mobile.goal.core.ui.view.HelpScreen;
import net.renroria.mobile.goal.core.ui.view.InboxScreen;
import net.renroria.mobile.goal.core.ui.view.LeaderboardScreen;
import net.renroria.mobile.goal.core.ui.view.LeagueScreen;
import net.renroria.mobile.goal.core.ui.view.MenuScreen;
import net.renroria.mobile.goal.core.ui.view.RootScreen;

public class ScreenFactory implements ScreenFactoryInterface {
    @Override
    public RootScreen createScreen(GoalGame.ScreenType screenType, AbstractGame game, RootMediator mediator, Map<String, Object> parameters) {
        RootScreen screen;
        switch (screenType) {
            case EDIT_GOAL_KEEPER:
                screen = new EditGoalKeeperScreen(game, mediator, parameters);
                break;

            case EDIT_GESTURE:
                screen = new EditGestureScreen(game, mediator, parameters);
                break;

            case MENU:
                screen = new MenuScreen(game, mediator, parameters);
                break;

            case LEAGUE:
                screen = new LeagueScreen(game, mediator, parameters);
                break;

            case GAME_RESULT:
                screen = new GameResultScreen(game, mediator, parameters);
                break;
            case HELP:
                screen = new HelpScreen(game, mediator, parameters);
                break;
            case ASK_FOR_FRIENDS:
                screen = new AskForFriendsScreen(game, mediator, parameters);
                break;
            case INBOX:
                screen = new InboxScreen(game, mediator, parameters);
                break;
            case LEADERBOARD:
                screen = new LeaderboardScreen(game, mediator, parameters);
                break;
            // Screen types not listed above produce null rather than an exception.
            default:
                screen = null;
        }
        return screen;
    }
}
