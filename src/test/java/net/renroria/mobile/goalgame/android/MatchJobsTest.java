package net.renroria.mobile.goalgame.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.device.iap.PurchasingService;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.layer.HitType;
import net.renroria.mobile.goal.core.model.LeagueModel;
import net.renroria.mobile.goal.core.render.drawable.RegionDrawable;
import net.renroria.mobile.goal.core.ui.view.GameResultScreen;
import net.renroria.mobile.goal.core.ui.view.GameScreen;
import net.renroria.mobile.goal.core.ui.view.HelpScreen;
import net.renroria.mobile.goal.core.ui.view.LeagueScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import standin.social.SocialServer;

/**
 * Matches played from GoalGameActivity (G4 play, G5 boosters, G6 result, G8 achievements). Kicks aim at points of the
 * 768x1280 layout, in which the net spans x 104-664 and y 640-823; the keeper's reach leaves the net's outer 5% free.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {

    /** Game time runs this many times faster while no ball is in the air. */
    private static final float FAST = 5;

    /** And this many times faster while the clock runs out. */
    private static final float FASTER = 50;

    /** The booster gestures as a finger draws them: x, y of each point in a unit square, y up. */
    private static final Map<String, float[]> GESTURES = Map.of(
            "thunder", new float[] {0.45f, 0.95f, 0.25f, 0.4f, 0.8f, 0.55f, 0.5f, 0},
            "target", new float[] {0, 0.95f, 0.5f, 0, 1, 0.95f},
            "shoe", new float[] {0.25f, 1, 0.25f, 0, 0.85f, 0},
            "small_ball", new float[] {0.5f, 0.95f, 0.2f, 0.8f, 0.05f, 0.5f, 0.2f, 0.2f, 0.5f, 0.05f, 0.8f, 0.2f, 0.95f, 0.5f, 0.8f, 0.8f, 0.5f, 0.95f},
            "two", new float[] {0.1f, 0.7f, 0.25f, 0.9f, 0.5f, 0.95f, 0.75f, 0.85f, 0.8f, 0.65f, 0.5f, 0.4f, 0.1f, 0.05f, 0.9f, 0.05f});

    @After
    public void resetGame() {
        GoalGame.setTimeScale(1);
        PurchasingService.reset();
        SocialServer.reset();
    }

    /**
     * A first run: the tutorial match, then a match against the clock with each kind of kick and outcome, the pause
     * panel, a restart, five goals in a row, the last kick and the last-second offer.
     */
    @Test
    public void tutorialThenAMatchAgainstTheClock() {
        // A store that sells the last second's extra time.
        ShadowBuild.setManufacturer("Amazon");
        GameDriver d = GameDriver.start();
        GameScreen match = d.screen(GameScreen.class);

        // The tutorial: no clock; a goal, a goal into a 60-point corner, the booster's gesture, then the stars.
        assertEquals("Shoot", d.text("tutorialTitle"));
        assertFalse(d.isShown("timeGroup"));
        d.kickAt(384, 730, FAST);
        d.until(() -> d.text("tutorialTitle").equals("Curve it"));
        d.kickAt(114, 730, FAST);
        d.until(() -> d.text("tutorialTitle").equals("Boosters"));
        assertTrue(d.isShown("boosterGroup"));
        d.find("arrowGroup");
        draw(d, "thunder");
        d.until(() -> !d.isShown("arrowGroup"));
        d.kickAt(384, 730, FAST);
        d.find("stars_tutorial_group");
        assertEquals("OK", ((TextButton) d.find("tutorialSkipButton")).getText().toString());
        d.tap("tutorialSkipButton");

        // The match: a countdown, then the 75 s clock.
        assertFalse(d.isShown("stars_tutorial_group"));
        assertTrue(d.isShown("countDown"));
        assertEquals("75", d.text("time"));
        GoalGame.setTimeScale(FASTER);
        d.until(() -> !d.isShown("countDown"));

        // Height and direction: a goal into the 60-point corner, which brings the fans to their feet; one over the bar,
        // one on the crossbar.
        d.kickAt(114, 730, FAST);
        d.until(() -> d.text("goalPoint").equals("1") && d.text("skillPoint").equals("60"));
        assertTrue(match.getFanBoost() > 0.4f);
        BallModel ball = d.game.getGoalGameModel().getBall();
        d.kickAt(384, 900, FAST);
        assertEquals(HitType.OUT, ball.getHitLayer());
        d.kickAt(384, 831, FAST);
        assertEquals(HitType.BAR, ball.getHitLayer());
        // The keeper saves a ball kicked where he reaches.
        d.until(match::isShootEnabled);
        Circle reach = match.getGoalModel().getSafeZoneList().get(0).getSafeCircles().get(0);
        int goals = d.game.getGoalGameModel().getGoalCount();
        d.kickTo(reach.x, reach.y, FAST);
        assertEquals(HitType.GOAL_KEEPER, ball.getHitLayer());
        assertEquals(goals, d.game.getGoalGameModel().getGoalCount());
        // Curve: the finger drawn on to the right after the kick bends the ball that way.
        Vector2 start = ball.getStartPosition();
        d.until(match::isShootEnabled);
        d.kick(0, 97, 40, 100);
        assertTrue(ball.getBallToX() > start.x + 20);
        d.finishKick(FAST);

        // The pause panel stops the clock; sound and vibration switch off, and sound on again; help opens over the match.
        d.until(match::isShootEnabled);
        GoalGame.setTimeScale(1);
        d.back();
        d.settled("pausePanel");
        d.until(d.game::isPaused);
        String paused = d.text("time");
        d.device.frames(50);
        assertEquals(paused, d.text("time"));
        d.tap("soundButton");
        d.tap("vibrationButton");
        assertEquals("button_sound_closed", d.upImage("soundButton"));
        assertEquals("button_vibration_closed", d.upImage("vibrationButton"));
        assertFalse(d.game.getSettingsModel().isSoundOn());
        d.tap("soundButton");
        assertEquals("button_sound", d.upImage("soundButton"));
        d.tap("helpButton");
        d.screen(HelpScreen.class);
        d.back();
        d.screen(GameScreen.class);
        d.tap("resumeButton");
        d.until(() -> !d.text("time").equals(paused));

        // Restart costs a life and begins again at nil: a whole match, at the clock's own pace, with sound on.
        int lives = d.game.getLifeManager().getLifeCount();
        d.back();
        d.tap(d.settled("resetButton"));
        d.until(() -> d.game.getScreen() != match && d.game.getScreen() instanceof GameScreen);
        assertEquals(lives - 1, d.game.getLifeManager().getLifeCount());
        assertEquals("0", d.text("goalPoint"));

        // Five goals in a row add 5 s. When the clock is out one last kick is left; after it, one goal short of a star,
        // the store's extra time is offered.
        assertTrue(d.game.getSettingsModel().isSoundOn());
        for (int i = 0; i < 4; i++) {
            d.kickAt(i % 2 == 0 ? 114 : 654, 730, 1);
        }
        int before = Integer.parseInt(d.text("time"));
        d.kickAt(654, 730, 1);
        d.until(() -> Integer.parseInt(d.text("time")) > before);
        d.device.until(() -> d.text("time").equals("--"), 90000);
        d.kickAt(384, 900, 1);
        d.find("lastSecondPopup");
        assertEquals("5", d.text("goalPoint"));
        assertEquals(d.game.getLocalizationManager().getString("needMoreGoals", 1, 1), d.text("needMoreGoals"));
        d.tap(d.settled("closeButton"));

        // The result, counted up: 6 kicks, 5 on goal, 5 goals, 300 skill points; 5 goals win no star.
        d.screen(GameResultScreen.class);
        d.until(() -> d.text("yourFinalScore").equals("Your score : "));
        d.until(() -> d.text("highScoreLabel").equals("581"));
        assertFalse(d.isShown("star1"));
    }

    /**
     * One match against each goalkeeper whose data name an animation, event, handler or state none before him has, the
     * first three leagues open to a player who won all their keepers: his states all run, with the Lua-scripted,
     * reflective and Spine animations in them alike. One kick over the bar does it (the keeper cheers and dives); Ivan
     * breaks his chain after the fifth goal.
     */
    @Test
    public void everyGoalkeepersAnimationsAndStatesRun() {
        GameDriver d = GameDriver.startSynced(3, keeper -> 3, 20).startAgain();
        for (String keeper : new String[] {"1_2", "1_3", "1_5", "1_11", "1_12", "2_6", "2_7", "2_8", "2_9", "2_10", "2_11", "2_12",
                "3_1", "3_4", "3_5", "3_7", "3_8", "3_9", "3_12"}) {
            GameScreen match = play(d, keeper.charAt(0) - '0', Integer.parseInt(keeper.substring(2)));
            // The states of his own, beyond those every keeper has, seen as the frames go.
            Set<String> states = new HashSet<>(d.game.getGoalGameModel().getGoalKeeperModel().getStateMap().values());
            states.removeAll(Arrays.asList("PREPARE", "READY_TO_SHOOT", "SHOOT", "SHOOT_RESULT", "OVER"));
            Gdx.app.postRunnable(new Runnable() {
                public void run() {
                    states.remove(match.getGoalStateMachine().getState().name());
                    if (!states.isEmpty()) {
                        Gdx.app.postRunnable(this);
                    }
                }
            });
            if (keeper.equals("2_7")) {
                while (d.game.getGoalGameModel().getGoalCount() < 5) {
                    d.kickAt(114, 730, FAST);
                }
            } else {
                d.kickAt(384, 900, FAST);
            }
            d.until(() -> states.isEmpty() && match.isShootEnabled());
            leave(d);
        }
    }

    /**
     * Two goals into 60-point corners fill the booster bar and pick a booster: the fire ball, which every player has,
     * then the one each of five goalkeepers gives on a first match against him. Its gesture drawn, it changes the kick.
     */
    @Test
    public void boostersFillWithGoalsAndChangeTheKick() {
        GameDriver d = GameDriver.startSynced(1, keeper -> keeper < 9 ? 1 : 0, 10);
        // The fire ball: the ball in flames.
        GameScreen match = play(d, 1, 1);
        fillBoosterBar(d, "indicator/fire_pu");
        draw(d, "thunder");
        d.until(() -> match.getRenderer().hasDrawable("ballFront"));
        d.kickAt(384, 730, FAST);
        d.until(() -> !match.getRenderer().hasDrawable("ballFront"));
        leave(d);

        // Excite fans: each tap on the red button raises the crowd.
        GameScreen fans = play(d, 1, 2);
        fillBoosterBar(d, "indicator/fan_pu");
        GoalGame.setTimeScale(1);
        for (int i = 0; i < 4; i++) {
            d.tap("redButton");
        }
        assertTrue(fans.getFanBoost() > 0.8f);
        d.kickAt(114, 730, FAST);
        d.until(() -> !d.isShown("redButton"));
        leave(d);

        // Target: a goal into the bull's-eye is worth 100 skill points.
        GameScreen target = play(d, 1, 3);
        fillBoosterBar(d, "indicator/target_pu");
        draw(d, "target");
        d.until(() -> target.getRenderer().hasDrawable("bullsEye"));
        RegionDrawable bullsEye = (RegionDrawable) target.getRenderer().getDrawable("bullsEye");
        Vector2 free = beyondReach(target, bullsEye.getX() + bullsEye.getWidth() / 2, bullsEye.getY() + bullsEye.getHeight() / 2,
                bullsEye.getWidth() / 2);
        d.kickTo(free.x, free.y, FAST);
        d.until(() -> Integer.parseInt(d.text("skillPoint")) >= 220);
        leave(d);

        // Shoe: a kick within the keeper's reach goes in.
        GameScreen shoe = play(d, 1, 4);
        fillBoosterBar(d, "indicator/shoe_pu");
        draw(d, "shoe");
        Circle reach = shoe.getGoalModel().getSafeZoneList().get(0).getSafeCircles().get(0);
        d.kickTo(reach.x + reach.radius * 0.7f, reach.y, FAST);
        d.until(() -> d.text("goalPoint").equals("3"));
        leave(d);

        // Small ball: a tennis ball, half the size.
        GameScreen small = play(d, 1, 7);
        fillBoosterBar(d, "indicator/small_ball_pu");
        draw(d, "small_ball");
        d.until(() -> small.getBallScale() == 0.5f);
        d.kickAt(384, 730, FAST);
        d.until(() -> small.getBallScale() == 1);
        leave(d);

        // 2x: the boosted kick's goal and skill points count twice.
        play(d, 1, 9);
        fillBoosterBar(d, "indicator/booster_2x");
        draw(d, "two");
        d.kickAt(114, 730, FAST);
        d.until(() -> d.text("goalPoint").equals("4") && d.text("skillPoint").equals("240"));
    }

    /**
     * The result after matches against the first league's last two goalkeepers, with 21 stars won before: the score
     * counted up, the stars (6 goals win one, 12 two), the next goalkeeper, the stars the second league still needs, a
     * retry, the second league opened, and the way back to the league.
     */
    @Test
    public void resultCountsTheScoreAndStarsAndLeadsOn() {
        GameDriver d = GameDriver.startSynced(1, keeper -> keeper > 10 ? 0 : keeper == 1 ? 3 : 2, 10);
        LeagueModel first = d.game.getGoalGameModel().getLeagueList().get(0);
        d.playFromMenu(10);

        // Six goals: 7 kicks, 6 on goal, 6 goals, 360 skill points; one star.
        playOut(d, 6);
        d.until(() -> d.text("highScoreLabel").equals("697"));
        assertTrue(d.isShown("star1"));
        assertFalse(d.isShown("star2"));
        d.tap(d.settled("nextButton"));

        // The last keeper, no goal: the second league needs 24 stars, 22 are won.
        d.screen(GameScreen.class);
        playOut(d, 0);
        d.until(() -> d.text("highScoreLabel").equals("1"));
        assertFalse(d.isShown("star1"));
        d.tap(d.settled("nextButton"));
        assertEquals(d.game.getLocalizationManager().getString("need_more_stars_desc",
                d.game.getLocalizationManager().getString("league_name_2"), 2), d.text("needMoreStarsDesc"));
        d.tap(d.settled("closeButton"));
        d.gone("needMoreStarsPopup");
        d.tap("playButton");

        // Twelve goals, two stars: a new high score, and 24 stars open the second league.
        d.screen(GameScreen.class);
        playOut(d, 12);
        d.until(() -> d.text("highScoreLabel").equals("1.393"));
        assertTrue(d.isShown("star2"));
        assertFalse(d.isShown("star3"));
        assertEquals(1393, d.game.getProgressManager().findHighScore(first.getGoalKeeperDisplayList().get(11).getLeaderboardId()).getScore());
        d.tap(d.settled("nextButton"));
        Group opened = (Group) d.settled("leagueOpenedPopup");
        assertEquals(d.game.getLocalizationManager().getString("league_opened_message", d.game.getLocalizationManager().getString("league_name_2")),
                ((Label) opened.findActor("messageLabel")).getText().toString());
        d.tap(opened.findActor("playButton"));

        // Its first keeper; back to that league from the result.
        d.screen(GameScreen.class);
        assertEquals(2, d.game.getGoalGameModel().getSelectedLeague().getId());
        playOut(d, 0);
        d.tap(d.find("leagueButton"));
        d.screen(LeagueScreen.class);
    }

    /**
     * Achievements won in a match against Amy slide in, not being signed in to Google Play games: her booster's, a
     * 60-point goal, five goals in a row, and three stars against her, which 18 goals win.
     */
    @Test
    public void achievementsSlideInAsTheyAreWon() {
        GameDriver d = GameDriver.startSynced(1, keeper -> keeper < 3 ? 1 : 0, 10);
        play(d, 1, 3);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 18; i++) {
            d.kickAt(i % 2 == 0 ? 114 : 654, 730, FAST);
            shown.add(((Label) d.stage().getRoot().findActor("achievementHeader")).getText().toString());
        }
        playOut(d, 0);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Called Shot", "Sixty", "Hot Streak")));
        // On the result, three stars.
        d.until(() -> {
            shown.add(d.text("achievementHeader"));
            return shown.contains("Night Vision") && d.isShown("star3") && d.find("star3").getScaleX() == 1;
        });
    }

    /** Scores that many goals into the 60-point corners, lets the clock run out, kicks the last kick over the bar. */
    private static void playOut(GameDriver d, int goals) {
        d.playOut(goals, FAST, FASTER);
        d.screen(GameResultScreen.class);
    }

    /** Two goals into the 60-point corners: the first fills the booster bar to 60%, the second picks the booster. */
    private static void fillBoosterBar(GameDriver d, String boosterImage) {
        d.kickAt(114, 730, FAST);
        assertEquals(0, d.find("selectedBoosterIcon").getScaleX(), 0);
        d.kickAt(654, 730, FAST);
        Image icon = (Image) d.find("selectedBoosterIcon");
        d.until(() -> icon.getScaleX() == 1);
        assertEquals(boosterImage, ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) icon.getDrawable()).getRegion()).name);
    }

    /**
     * The point nearest (x, y), within radius of it, whose kick the keeper cannot reach, with room to spare for the ball;
     * a kick aimed at the rim could land outside.
     */
    private static Vector2 beyondReach(GameScreen match, float x, float y, float radius) {
        Vector2 nearest = null;
        for (float dx = -radius; dx <= radius; dx += radius / 4) {
            for (float dy = -radius; dy <= radius; dy += radius / 4) {
                Vector2 point = new Vector2(x + dx, y + dy);
                if (point.dst(x, y) < (nearest == null ? radius : nearest.dst(x, y))
                        && match.getGoalModel().getHitLayer(point.x, point.y, 10) == HitType.NET) {
                    nearest = point;
                }
            }
        }
        if (nearest == null) {
            throw new AssertionError("the keeper reaches all of it");
        }
        return nearest;
    }

    /**
     * A match against that goalkeeper, chosen on his league's screen, which the first league's button on the menu and
     * the next buttons of the leagues before lead to, with its countdown sped up.
     */
    private static GameScreen play(GameDriver d, int league, int keeper) {
        if (!(d.game.getScreen() instanceof LeagueScreen)) {
            d.tap(d.leagueButton(0));
            d.screen(LeagueScreen.class);
        }
        while (d.game.getGoalGameModel().getSelectedLeague().getId() < league) {
            Object before = d.game.getScreen();
            d.tap("nextButton");
            d.until(() -> d.game.getScreen() != before && d.game.getScreen() instanceof LeagueScreen);
        }
        GameScreen match = d.playFromLeague(keeper - 1);
        GoalGame.setTimeScale(FASTER);
        return match;
    }

    /** Leaves the match through the pause panel, back to the league. */
    private static void leave(GameDriver d) {
        d.until(((GameScreen) d.game.getScreen())::isShootEnabled);
        GoalGame.setTimeScale(1);
        d.back();
        d.tap(d.settled("pauseExitButton"));
        d.screen(LeagueScreen.class);
    }

    /**
     * Draws the booster gesture of that name with a finger in a square above the ball, once a kick may be taken: the
     * touch screen reports the finger at five places along each of its lines.
     */
    private static void draw(GameDriver d, String gesture) {
        d.until(((GameScreen) d.game.getScreen())::isShootEnabled);
        float[] stroke = GESTURES.get(gesture);
        float[] xy = new float[(stroke.length - 2) * 5 + 2];
        for (int i = 0; i < xy.length; i += 2) {
            int from = i / 10 * 2;
            int to = Math.min(from + 2, stroke.length - 2);
            float t = i % 10 / 10f;
            xy[i] = 160 + (stroke[from] + (stroke[to] - stroke[from]) * t) * 100;
            xy[i + 1] = 150 - (stroke[from + 1] + (stroke[to + 1] - stroke[from + 1]) * t) * 100;
        }
        d.swipe(xy);
    }
}
