/*
 * Mediates the ask-for-friends screen. createScreen has the game's screen factory build an
 * ASK_FOR_FRIENDS screen with this mediator attached and keeps it in the inherited screen field.
 * An Otto-subscribed handler then reacts to Facebook request results by logging them, dismissing
 * the loading widget and, on SUCCESS, reloading the friend list through askForFriendsScreen, which
 * casts the stored screen.
 */
package net.renroria.mobile.goal.core.ui.mediator;

import com.badlogic.gdx.Screen;
import com.squareup.otto.Subscribe;

import java.util.Map;

import net.renroria.mobile.android.facebook.events.FacebookRequestResultEvent;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ui.view.AskForFriendsScreen;

public class AskForFriendsScreenMediator extends RootMediator {
    GoalGame game;

    public AskForFriendsScreenMediator(GoalGame game) {
        super(game);
        this.game = game;
    }

    @Override
    public Screen createScreen(Map<String, Object> parameter) {
        screen = game.getScreenFactory().createScreen(GoalGame.ScreenType.ASK_FOR_FRIENDS, game, this, parameter);
        return screen;
    }

    @Override
    public void onScreenShow() {
        super.onScreenShow();
    }

    @Override
    public void onScreenHide() {
        super.onScreenHide();
    }

    @Subscribe
    public void onFacebookRequestResponse(FacebookRequestResultEvent facebookResult) {
        log.d("Friend invite response : " + facebookResult.getResultType());
        if (facebookResult.getErrorMessage() != null) {
            log.d("Friend invite response error : " + facebookResult.getErrorMessage());
        }
        // Runs before the result type is checked, so a failed or cancelled request also clears the
        // loading widget.
        goalGame.dismissLoadingWidget();

        if (facebookResult.getResultType() == FacebookRequestResultEvent.ResultType.SUCCESS) {
            askForFriendsScreen().reloadFriendList();
        }
    }

    /**
     * The cast assumes createScreen has already stored an AskForFriendsScreen.
     */
    public AskForFriendsScreen askForFriendsScreen() {
        return (AskForFriendsScreen) screen;
    }
}
