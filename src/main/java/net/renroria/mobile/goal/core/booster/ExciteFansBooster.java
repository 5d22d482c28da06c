/*
 * Runs the fan-excitement booster: onSelect shows the red button and its bar and sets the fan
 * boost to 0.3, and each red-button click while a shot is ready raises the boost by 0.2, with the
 * first such click enabling the booster. Once enabled, a looping star animation over the
 * goalkeeper's head fades in as the boost climbs. The safe-zone circle also shrinks from full size
 * to half as the boost goes from 0.3 to 1. Until the tutorial flag is stored, update draws a hand
 * that taps the button and swipes the ball. initialize must run before enable, onSelect or update,
 * because it sets gameScreen and builds the star drawable; disable undoes the visuals and stores
 * the tutorial flag.
 */
package net.renroria.mobile.goal.core.booster;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.ball.BallModel;
import net.renroria.mobile.goal.core.ball.layer.HitType;
import net.renroria.mobile.goal.core.ball.layer.World;
import net.renroria.mobile.goal.core.goalkeeper.GoalKeeperModel;
import net.renroria.mobile.goal.core.render.Layer;
import net.renroria.mobile.goal.core.render.drawable.AnimationDrawable;
import net.renroria.mobile.goal.core.render.drawable.TutorialHandDrawable;
import net.renroria.mobile.goal.core.statemachine.GoalStateType;
import net.renroria.mobile.goal.core.ui.model.GestureModel;
import net.renroria.mobile.goal.core.ui.view.GameScreen;

public class ExciteFansBooster implements Booster {

    /**
     * Key under which the settings model records that the tutorial hand has been shown; disable
     * sets it, so the tutorial stops once the booster has been used.
     */
    private static final String PREF_EXCITE_FAN_TUTORIAL = "ExciteFan";
    GoalGame goalGame;
    GameScreen gameScreen;
    private boolean enabled;
    private Booster.BoosterListener listener;
    /**
     * Goalkeeper head height captured once in enable; update adds it to the screen centre to place
     * the stars.
     */
    private float headY;
    /**
     * Set by onSelect and cleared by disable; update does nothing until it is true.
     */
    private boolean selected;

    /**
     * Zero-length rather than null: this booster draws no guide arrows, and getArrows returns this
     * empty array.
     */
    private BoosterArrow arrows[] = {
    };

    /**
     * Looping star animation built in initialize; it is added to the renderer in enable and
     * removed by name in disable.
     */
    private AnimationDrawable confuse;

    public ExciteFansBooster(GoalGame goalGame) {
        this.goalGame = goalGame;
    }

    @Override
    public void enable() {
        if (!enabled) {
            enabled = true;
            gameScreen.getRenderer().addDrawable(confuse);
            confuse.setVisible(true);
            // headY is read only here, so the stars keep this height until the next enable.
            headY = gameScreen.getGoalKeeperHeadY();
            if (listener != null) {
                listener.onBoosterEnabled(this);
            }
        }
    }

    @Override
    public void disable() {
        if (enabled) {
            enabled = false;
            selected = false;
            gameScreen.getRedButton().setVisible(false);
            gameScreen.getRedButtonBar().setVisible(false);
            // Puts back the full-size safe zone that update shrank while the boost was high.
            gameScreen.getGoalModel().setSafeZoneCircleScale(1);
            gameScreen.getRenderer().removeDrawable(confuse.getName());
            goalGame.getSettingsModel().setTutorialGestureShown(PREF_EXCITE_FAN_TUTORIAL, true);
        }
    }

    @Override
    public void onSelect() {
        gameScreen.getRedButton().setVisible(true);
        gameScreen.getRedButtonBar().setVisible(true);
        // Empties the bar at once; from here on update drives it from the fan boost.
        gameScreen.getRedButtonBar().setPercentageInstant(0);
        gameScreen.setRedButtonListener(redButtonListener);
        // Baseline boost; update maps the range 0.3..1 onto 0..1, so the bar starts empty.
        gameScreen.setFanBoost(0.3f);
        selected = true;
    }

    @Override
    public void update() {
        float alpha = 0;
        if (selected) {
            if (enabled && gameScreen.getGoalState() == GoalStateType.READY_TO_SHOOT) {
                // Centred horizontally; vertically at screen centre plus the head offset captured
                // in enable.
                confuse.setPosition(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2 + headY);

                // Stars stay invisible up to a boost of 0.8 and fade in over the last 0.2: boost
                // 0.9 gives (0.9-0.8)/0.2 = 0.5, and 1.0 gives 1.
                alpha = (gameScreen.getFanBoost() - 0.8f) / 0.2f;
                if (alpha < 0) {
                    alpha = 0;
                }
                confuse.setAlpha(alpha);
            } else {
                confuse.setAlpha(0);
                // Checked on every update, so the hand is queued only while the flag is unset and
                // the screen reports the hand as available.
                if (!goalGame.getSettingsModel().isTutorialGestureShown(PREF_EXCITE_FAN_TUTORIAL) && gameScreen.isTutorialHandAvailable()) {
                    // Tutorial: tap the red button repeatedly, then swipe the ball
                    TutorialHandDrawable hand = gameScreen.getTutorialHand();
                    List<TutorialHandDrawable.ComplexPath> path = new ArrayList<TutorialHandDrawable.ComplexPath>();
                    TutorialHandDrawable.ComplexPath p;

                    Actor button = gameScreen.getRedButton();
                    float scale = goalGame.getResolutionHelper().getSizeMultiplier();
                    float x = button.getParent().getX() + goalGame.getResolutionHelper().getGameAreaPosition().x;
                    // Button's parent position shifted into game-area coordinates, with y raised
                    // by 20 scaled units so the hand sits on the button.
                    float y = button.getParent().getY() + 20 * scale + goalGame.getResolutionHelper().getGameAreaPosition().y;

                    p = new TutorialHandDrawable.ComplexPath();
                    p.type = TutorialHandDrawable.ComplexPath.TYPE_WAIT;
                    p.start = new Vector2(button.getWidth() / 2f + x, button.getHeight() / 2f + y);
                    p.wait = 0.2f;
                    path.add(p);

                    // Eight taps on the button centre, matching the repeated clicks each adding
                    // 0.2 to the boost.
                    for (int i = 0; i < 8; i++) {
                        p = new TutorialHandDrawable.ComplexPath();
                        p.type = TutorialHandDrawable.ComplexPath.TYPE_CLICK;
                        p.start = new Vector2(button.getWidth() / 2f + x, button.getHeight() / 2f + y);
                        path.add(p);
                    }

                    p = new TutorialHandDrawable.ComplexPath();
                    p.type = TutorialHandDrawable.ComplexPath.TYPE_WAIT;
                    p.start = new Vector2(button.getWidth() / 2f + x, button.getHeight() / 2f + y);
                    p.wait = 0.2f;
                    path.add(p);

                    p = new TutorialHandDrawable.ComplexPath();
                    p.type = TutorialHandDrawable.ComplexPath.TYPE_INSTANT_MOVE;
                    p.start = new Vector2(goalGame.getGoalGameModel().getBall().getBallX(), goalGame.getGoalGameModel().getBall().getBallY());
                    path.add(p);

                    p = new TutorialHandDrawable.ComplexPath();
                    p.type = TutorialHandDrawable.ComplexPath.TYPE_MOVE;
                    p.start = new Vector2(goalGame.getGoalGameModel().getBall().getBallX(), goalGame.getGoalGameModel().getBall().getBallY());
                    // Swipe from the ball 70 scaled units left and 300 up, showing the shot
                    // gesture.
                    p.end = new Vector2(goalGame.getGoalGameModel().getBall().getBallX() - 70 * scale, goalGame.getGoalGameModel().getBall().getBallY() + 300 * scale);
                    path.add(p);

                    hand.showComplex(path, 1);
                }
            }
            if (enabled) {
                // Safe zone scale falls linearly from 1 to 0.5: boost 0.3 gives 1, boost 0.65
                // gives 1-0.5*0.5 = 0.75, and boost 1 gives 0.5.
                gameScreen.getGoalModel().setSafeZoneCircleScale(1 - 0.5f * ((gameScreen.getFanBoost() - 0.3f) / 0.7f));
            }
            // The bar shows the same 0.3..1 range as a fraction, such as 0.65 -> 0.5; it updates
            // even while not enabled.
            gameScreen.getRedButtonBar().setPercentage((gameScreen.getFanBoost() - 0.3f) / 0.7f);
        }

    }

    @Override
    public void ballShot(Vector2 startPoint, Vector2 middlePoint, Vector2 endPoint) {
    }

    @Override
    public boolean interceptShoot(World ballWorld, BallModel ball, HitType hitLayer, GoalKeeperModel goalKeeperModel) {
        // Before the first click, or after disable, the shot passes through unchanged.
        if (!enabled) {
           return false;
        }

        return false;
    }

    @Override
    public String getAchievementID() {
        return "CgkI88OiqOYMEAIQaA";
    }

    @Override
    public String getUsedAchievementID() {
        return "CgkI88OiqOYMEAIQPA";
    }

    @Override
    public GestureModel getGestureModel() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void touchEvent(int x, int y) {
        if (!enabled) {
            return;
        }
    }

    @Override
    public String getBoosterImageName() {
        return "indicator/fan_pu";
    }

    @Override
    public BoosterArrow[] getArrows() {
        return arrows;
    }

    @Override
    public int getSkillPoint() {
        return 0;
    }

    @Override
    public void ballCollision() {
    }

    @Override
    public float getGestureThresholdMultiplier() {
        return 1;
    }

    @Override
    public String getArrowImageName() {
        return null;
    }

    @Override
    public float[][] getArrowImagePath() {
        return null;
    }

    @Override
    public void initialize(GameScreen gameScreen) {
        this.gameScreen = gameScreen;
        confuse = new AnimationDrawable(Layer.GOAL_KEEPER, goalGame.getAssets().getTextureAtlas("GameScreen.atlas"), "confuse_star", goalGame.getResolutionHelper().getSizeMultiplier(), 48);
        confuse.setLooping(true);
        confuse.setVisible(false);
        confuse.setName("confuse");
    }

    @Override
    public int getType() {
        return TYPE_FANS;
    }

    @Override
    public void setBoosterListener(BoosterListener listener) {
        this.listener = listener;
    }

    /**
     * Clicks are ignored unless a shot is ready. The first valid click enables the booster, and
     * every valid click calls boostFans(0.2f, 100).
     */
    ClickListener redButtonListener = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            if (gameScreen.getGoalState() == GoalStateType.READY_TO_SHOOT) {
                if (!enabled) {
                    enable();
                }
                gameScreen.boostFans(0.2f, 100);
            }
        }
    };
}
