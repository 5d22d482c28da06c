package net.renroria.mobile.goalgame.android;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import net.renroria.libgdx.stagebuilder.core.AbstractScreen;
import net.renroria.mobile.core.ui.popup.PopupManager;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ui.view.MenuScreen;
import net.renroria.mobile.goal.core.ui.view.RootScreen;

import org.robolectric.RuntimeEnvironment;

import standin.device.Device;

/**
 * Plays GoalGameActivity on the device stand-in as a person would: waits for screens, finds actors by name on the
 * current screen's stage, taps them with touches on the GL view, presses back.
 */
public class GameDriver {
    private static final long TIMEOUT = 60000;

    public final Device device;
    public final GoalGame game;

    private GameDriver(Device device) {
        this.device = device;
        device.frames(1);
        game = (GoalGame) device.activity().getApplicationListener();
    }

    /** A first run: the splash leads into the tutorial match. */
    public static GameDriver start() {
        return start(null);
    }

    public static GameDriver start(Intent intent) {
        return new GameDriver(Device.start(GoalGameActivity.class, intent));
    }

    /** A later run (the tutorial match was played), waiting for the menu. */
    public static GameDriver startOnMenu() {
        tutorialPlayed();
        GameDriver driver = start();
        driver.screen(MenuScreen.class);
        return driver;
    }

    /** Marks the tutorial match as played, as the game keeps it, before a start. */
    public static void tutorialPlayed() {
        RuntimeEnvironment.getApplication().getSharedPreferences("goalgame", Context.MODE_PRIVATE).edit()
                .putBoolean("tutorial", true).commit();
    }

    public void until(BooleanSupplier condition) {
        device.until(condition, TIMEOUT);
    }

    /** Waits until the current screen is of the given class and drawn (laid out), then gives it. */
    public <T extends Screen> T screen(Class<T> type) {
        until(() -> type.isInstance(game.getScreen()));
        device.frames(1);
        return type.cast(game.getScreen());
    }

    public Stage stage() {
        try {
            Field stage = AbstractScreen.class.getDeclaredField("stage");
            stage.setAccessible(true);
            return (Stage) stage.get(game.getScreen());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The current screen's popups (its PopupManager). */
    public PopupManager popups() {
        try {
            Field popupManager = RootScreen.class.getDeclaredField("popupManager");
            popupManager.setAccessible(true);
            return (PopupManager) popupManager.get(game.getScreen());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the task on the GL thread at the next frame, as the game runs its own posted work; what it throws is thrown here. */
    public void onGame(Runnable task) {
        Throwable[] thrown = new Throwable[1];
        Gdx.app.postRunnable(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        device.frames(1);
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
    }

    /** The visible actor of that name on the current screen, popups included, once it is there. */
    public Actor find(String name) {
        until(() -> visible(stage().getRoot().findActor(name)));
        return stage().getRoot().findActor(name);
    }

    /** As {@link #find(String)}, once the actor and the groups holding it have no actions left (a popup has slid in). */
    public Actor settled(String name) {
        until(() -> visible(stage().getRoot().findActor(name)) && still(stage().getRoot().findActor(name)));
        return stage().getRoot().findActor(name);
    }

    /** Waits until no actor of that name is left on the current screen's stage (a popup has slid out). */
    public void gone(String name) {
        until(() -> stage().getRoot().findActor(name) == null);
    }

    public boolean isShown(String name) {
        return visible(stage().getRoot().findActor(name));
    }

    /** Touches the middle of the actor, as a finger would, and lets the game handle it. */
    public void tap(String name) {
        tap(find(name));
    }

    public void tap(Actor actor) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        stage().stageToScreenCoordinates(point);
        device.touch(MotionEvent.ACTION_DOWN, point.x, point.y);
        device.frames(2);
        device.touch(MotionEvent.ACTION_UP, point.x, point.y);
        device.frames(2);
    }

    /** A finger drawn through the given screen points. */
    public void swipe(float... xy) {
        device.touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        device.frames(1);
        for (int i = 2; i < xy.length; i += 2) {
            device.touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
            device.frames(1);
        }
        device.touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
        device.frames(2);
    }

    /**
     * A kick in the match: a finger put on the ball and drawn through the given offsets from it (screen pixels, x to
     * the right, y up). The shot fires on the first point more than 1.5 ball widths above the ball.
     */
    public void kick(float... dxy) {
        Vector2 ball = game.getGoalGameModel().getBall().getStartPosition();
        float[] xy = new float[dxy.length + 2];
        xy[0] = ball.x;
        xy[1] = Gdx.graphics.getHeight() - ball.y;
        for (int i = 0; i < dxy.length; i += 2) {
            xy[i + 2] = xy[0] + dxy[i];
            xy[i + 3] = xy[1] - dxy[i + 1];
        }
        swipe(xy);
    }

    /** Types the text on the keyboard into the focused field, as the soft keyboard sends it. */
    public void type(String text) {
        device.activity().dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
        device.frames(2);
    }

    public void back() {
        device.back();
        device.frames(2);
    }

    private static boolean still(Actor actor) {
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (a.getActions().size > 0) {
                return false;
            }
        }
        return true;
    }

    private static boolean visible(Actor actor) {
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (!a.isVisible()) {
                return false;
            }
        }
        return actor != null && actor.getStage() != null;
    }
}
