package net.renroria.mobile.goalgame.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.IntUnaryOperator;

import net.renroria.libgdx.stagebuilder.core.AbstractScreen;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.android.common.util.AndroidSecurePreferences;
import net.renroria.mobile.android.log.AndroidLogger;
import net.renroria.mobile.core.ui.popup.PopupManager;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.SocialConstants;
import net.renroria.mobile.goal.core.ball.BallCalculationUtils;
import net.renroria.mobile.goal.core.ui.view.GameScreen;
import net.renroria.mobile.goal.core.ui.view.LeaderboardScreen;
import net.renroria.mobile.goal.core.ui.view.LeagueScreen;
import net.renroria.mobile.goal.core.ui.view.MenuScreen;
import net.renroria.mobile.goal.core.ui.view.RootScreen;
import net.renroria.mobile.goal.core.util.ResolutionUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.device.Device;
import standin.social.SocialServer;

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

    /** The game's secure preferences ("goalgame_secure"), as it opens them, to set what a player left before a start. */
    public static AndroidSecurePreferences securePreferences() {
        AndroidSecurePreferences preferences = new AndroidSecurePreferences(new AndroidLogger());
        preferences.initialize(Robolectric.buildActivity(Activity.class).get(), "goalgame_secure");
        return preferences;
    }

    /**
     * A player as the game server keeps him: signed in to Facebook, that many lives, and the stars the function gives
     * each goalkeeper of the first leagues by his place (1 to 12), with the score that earns them. Starts on the menu,
     * once the game's sync has brought them.
     */
    public static GameDriver startSynced(int leagues, IntUnaryOperator stars, int lives) {
        SocialServer.reset();
        SocialServer server = SocialServer.get();
        server.facebookTokenCached = true;
        SocialServer.User player = server.addUser("LocalPeak1");
        player.facebookId = server.facebookMe.optString("id");
        player.lifeCount = lives;
        SocialConstants.load();
        int total = 0;
        for (int i = 0; i < leagues * 12; i++) {
            int star = stars.applyAsInt(i % 12 + 1);
            if (star > 0) {
                SocialServer.Score score = player.score(SocialConstants.LEADERBOARDS.get(i));
                score.star = star;
                // 6 goals a star, 60 skill points and 55 each, and 1 a kick, the last over the bar.
                score.score = star * 6 * 116 + 1;
                total += star;
            }
        }
        GameDriver driver = startOnMenu();
        String level = "" + total;
        driver.until(() -> driver.text("playerLevel").equals(level) && driver.game.getProgressManager().isSyncCompleted());
        return driver;
    }

    /** Ends this run and starts a later one on the menu, which opens the leagues the stars earn. */
    public GameDriver startAgain() {
        device.finish();
        return startOnMenu();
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

    /** The text of the label of that name, once it is shown. */
    public String text(String name) {
        return text(find(name));
    }

    public static String text(Actor label) {
        return ((Label) label).getText().toString();
    }

    /** The atlas region of the up image of the text button of that name, once it is shown. */
    public String upImage(String name) {
        TextureRegionDrawable up = (TextureRegionDrawable) ((TextButton) find(name)).getStyle().up;
        return ((TextureAtlas.AtlasRegion) up.getRegion()).name;
    }

    /** The menu's button of the league at that index, once the menu shows it. */
    public Group leagueButton(int index) {
        Group table = (Group) ((ScrollPane) ((Group) find("leagueButtonsContainer")).getChildren().first()).getActor();
        return (Group) table.getChildren().get(index);
    }

    /**
     * From the menu into a match against the first league's goalkeeper of that index on the league screen: the league
     * button, then {@link #playFromLeague(int)}.
     */
    public GameScreen playFromMenu(int keeper) {
        tap(leagueButton(0));
        screen(LeagueScreen.class);
        return playFromLeague(keeper);
    }

    /** From the league screen into a match against its goalkeeper of that index: he, the play button of his leaderboard. */
    public GameScreen playFromLeague(int keeper) {
        tap(((Group) find("" + keeper)).findActor("unlockedGroup"));
        screen(LeaderboardScreen.class);
        tap("playButton");
        return screen(GameScreen.class);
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

    /** A kick in the match whose ball ends at (x, y) of the 768x1280 layout; see {@link #kickTo(float, float, float)}. */
    public void kickAt(float x, float y, float fastScale) {
        ResolutionHelper r = game.getResolutionHelper();
        kickTo(ResolutionUtils.getNormalizedX(x, r), ResolutionUtils.getNormalizedY(y, r), fastScale);
    }

    /**
     * A kick, once one may be taken, whose ball ends at (x, y) of the screen (y up): the drag's height sets how high the
     * ball goes, its slant how far aside. The ball flies in real time, so that a slow frame does not cut its flight
     * short; then {@link #finishKick(float)}.
     */
    public void kickTo(float x, float y, float fastScale) {
        GameScreen match = (GameScreen) game.getScreen();
        until(match::isShootEnabled);
        ResolutionHelper r = game.getResolutionHelper();
        float low = BallCalculationUtils.calculateBallY(0, r);
        float up = (y - low) / (BallCalculationUtils.calculateBallY(1, r) - low);
        Vector2 ball = game.getGoalGameModel().getBall().getStartPosition();
        GoalGame.setTimeScale(1);
        kick((x - ball.x) * up / (y - ball.y), up);
        finishKick(fastScale);
    }

    /**
     * Scores that many goals into the 60-point corners, lets the clock run out clockScale times faster and kicks the last
     * kick over the bar; see {@link #kickAt(float, float, float)} for fastScale.
     */
    public void playOut(int goals, float fastScale, float clockScale) {
        GoalGame.setTimeScale(clockScale);
        for (int i = 0; i < goals; i++) {
            kickAt(i % 2 == 0 ? 114 : 654, 730, fastScale);
        }
        GoalGame.setTimeScale(clockScale);
        until(() -> text("time").equals("--"));
        kickAt(384, 900, fastScale);
    }

    /** Waits, at 1x until a goal counts, for the ball to stop; game time then runs fastScale times faster. */
    public void finishKick(float fastScale) {
        GameScreen match = (GameScreen) game.getScreen();
        int goals = game.getGoalGameModel().getGoalCount();
        until(() -> !match.isShootStarted() || game.getGoalGameModel().getGoalCount() > goals);
        GoalGame.setTimeScale(fastScale);
        until(() -> !match.isShootStarted());
    }

    /** Types the text on the keyboard into the focused field, as the soft keyboard sends it. */
    public void type(String text) {
        device.type(text);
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
