/*
 * Animates a hand sprite along a guide path for tutorials. Each show overload clears the old
 * timeline and turns plain points, points given as fractions of a rectangle, or typed steps into a
 * list of segments, each with its own start time and duration. Then draw adds each frame delta to
 * an internal clock and steps through a fade-in, path and fade-out state machine, placing the hand
 * on whichever segment covers the current time. Optional arrows or a custom region are drawn under
 * the hand. The fade states read the first and last segment, so a show call must have produced at
 * least one segment before draw runs.
 */
package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.render.AbstractDrawable;
import net.renroria.mobile.goal.core.render.Layer;

public class TutorialHandDrawable extends AbstractDrawable {

    /**
     * Size multiplier from the resolution helper; it scales the hand size, the movement speed and
     * the click offset.
     */
    float scale;
    TextureRegion arrow, hand;
    Vector2 handSize;

    List<Arrow> arrows = new ArrayList<Arrow>();

    Color color = new Color(1, 1, 1, 1);

    private static final int STATE_FADE_IN = 0;
    private static final int STATE_PATH = 1;
    private static final int STATE_FADE_OUT = 2;
    private static final float FADE_IN_OUT_DURATION = 0.5f;
    private static final float MIN_DURATION = 0.1f;

    /**
     * Set by every setVisible call, including the one in the constructor, and by every visible
     * draw, so it tracks the last time the hand was toggled or on screen.
     */
    private float lastShown = -1;

    float time;
    int state;
    float timeScale;

    TextureRegion customArrow;
    Rectangle customArrowRect;
    boolean showArrows;

    public float getLastShown() {
        return lastShown;
    }

    public TutorialHandDrawable(TextureAtlas atlas, ResolutionHelper resHelper) {
        super(Layer.STAGE_FRONT);
        this.scale = resHelper.getSizeMultiplier();
        this.hand = atlas.findRegion("el_golgeli");
        this.arrow = atlas.findRegion("arrow_yellow");
        handSize = new Vector2(hand.getRegionWidth() * scale, hand.getRegionHeight() * scale);

        setVisible(false);
    }

    /**
     * Clears the previous path and custom arrow and hides the hand; each caller makes it visible
     * again afterwards.
     */
    private void reset() {
        showArrows = false;
        timeScale = 1.0f;
        customArrow = null;
        arrows.clear();
        setVisible(false);
    }

    @Override
    public void setVisible(boolean v) {
        super.setVisible(v);
        lastShown = GoalGame.getTime();
    }

    /**
     * Each pair of neighbouring points becomes one segment, so a list with fewer than two points
     * makes none. The first segment starts after the 0.5 s fade-in.
     */
    public void show(List<Vector2> path, float timeScale, boolean showArrows) {
        reset();
        time = 0;
        state = STATE_FADE_IN;
        setVisible(true);
        this.timeScale = timeScale;
        float t = FADE_IN_OUT_DURATION;
        arrows.clear();
        for (int i = 0; i < path.size() - 1; i++) {
            Arrow a = new Arrow();
            a.start = path.get(i);
            a.end = path.get(i + 1);
            a.distance = a.start.dst(a.end);
            // Speed is 200 * timeScale * scale pixels per second; for example, 300 px with
            // timeScale 1 and scale 1.5 takes 300 / 300 = 1 s.
            a.duration = a.distance / (200.0f * timeScale * scale);
            // The floor keeps very short segments visible and stops draw from dividing by a zero
            // duration.
            if (a.duration < MIN_DURATION) {
                a.duration = MIN_DURATION;
            }
            a.startTime = t;
            t += a.duration;
            arrows.add(a);
        }
        this.showArrows = showArrows;
    }

    public void show(List<Vector2> path, float timeScale) {
        show(path, timeScale, false);
    }

    /**
     * Builds the timeline from typed steps; a step with an unknown type adds nothing.
     */
    public void showComplex(List<ComplexPath> path, float timeScale) {
        reset();
        time = 0;
        state = STATE_FADE_IN;
        setVisible(true);
        this.timeScale = timeScale;
        float t = FADE_IN_OUT_DURATION;
        arrows.clear();
        for (ComplexPath p1 : path) {
            switch (p1.type) {
                case ComplexPath.TYPE_CLICK:
                    // click as up-down move
                    Arrow up = new Arrow();
                    up.start = p1.start;
                    // A click dips 5 * scale down while shrinking to 0.8, then returns and grows
                    // back, taking 0.2 s in all.
                    up.end = new Vector2(p1.start.x, p1.start.y - 5 * scale);
                    up.distance = up.start.dst(up.end);
                    up.duration = MIN_DURATION;
                    up.startTime = t;
                    up.endScale = 0.8f;

                    t += up.duration;
                    arrows.add(up);

                    Arrow down = new Arrow();
                    down.start = new Vector2(p1.start.x, p1.start.y - 5 * scale);
                    down.end = p1.start;
                    down.distance = down.start.dst(down.end);
                    down.duration = MIN_DURATION;
                    down.startTime = t;
                    down.startScale = 0.8f;

                    t += down.duration;
                    arrows.add(down);
                    break;
                case ComplexPath.TYPE_MOVE:
                    Arrow a = new Arrow();
                    a.start = p1.start;
                    a.end = p1.end;
                    a.distance = a.start.dst(a.end);
                    a.duration = a.distance / (200.0f * timeScale * scale);
                    if (a.duration < MIN_DURATION) {
                        a.duration = MIN_DURATION;
                    }
                    a.startTime = t;
                    t += a.duration;
                    arrows.add(a);
                    break;
                // Zero-length step at the start point; it adds no time, so the next step starts at
                // the same moment.
                case ComplexPath.TYPE_INSTANT_MOVE:
                    a = new Arrow();
                    a.start = p1.start;
                    a.end = p1.start;
                    a.distance = a.start.dst(a.end);
                    a.duration = 0;
                    a.startTime = t;
                    t += a.duration;
                    arrows.add(a);
                    break;
                case ComplexPath.TYPE_WAIT:
                    a = new Arrow();
                    a.start = p1.start;
                    a.end = p1.start;
                    a.distance = a.start.dst(a.end);
                    // A wait holds the hand still for p1.wait seconds, but never less than
                    // MIN_DURATION.
                    a.duration = p1.wait;
                    if (a.duration < MIN_DURATION) {
                        a.duration = MIN_DURATION;
                    }
                    a.startTime = t;
                    t += a.duration;
                    arrows.add(a);
                    break;
            }

        }
    }

    public void show(List<Vector2> path) {
        show(path, 1.0f);
    }

    /**
     * Path entries are fractions of rect, and the custom region fills rect while the hand moves.
     */
    public void show(TextureRegion customArrow, float[][] path, Rectangle rect, float timeScale) {
        reset();
        this.timeScale = timeScale;

        time = 0;
        state = STATE_FADE_IN;
        setVisible(true);

        this.customArrow = customArrow;
        this.customArrowRect = rect;

        float t = FADE_IN_OUT_DURATION;
        arrows.clear();
        for (int i = 1; i < path.length; i++) {
            Arrow a = new Arrow();
            // For example, {0.5, 0.25} in a rect at x 100, y 40, 200 wide and 80 high maps to
            // (200, 60).
            a.start = new Vector2(path[i - 1][0] * rect.width + rect.x, path[i - 1][1] * rect.height + rect.y);
            a.end = new Vector2(path[i][0] * rect.width + rect.x, path[i][1] * rect.height + rect.y);
            a.distance = a.start.dst(a.end);
            a.duration = a.distance / (200.0f * timeScale * scale);
            a.startTime = t;
            t += a.duration;
            arrows.add(a);
        }
    }

    @Override
    public void draw(Batch batch, float deltaS) {
        if (!isVisible()) {
            return;
        }
        lastShown = GoalGame.getTime();

        this.time += deltaS;

        float alpha = 1;
        float handX = 0, handY = 0;
        float arrowScale = 1;

        switch (state) {
            case STATE_FADE_IN:
                // Alpha ramps linearly, so at 0.25 s it is 0.5, while the hand waits at the first
                // point.
                alpha = this.time / FADE_IN_OUT_DURATION;

                handX = arrows.get(0).start.x;
                handY = arrows.get(0).start.y;

                if (alpha >= 1) {
                    alpha = 1;
                    state = STATE_PATH;
                }
                break;

            case STATE_PATH:
                Arrow currentArrow = null;
                // Finds the first segment whose window contains the clock; the bounds are
                // inclusive, so on a shared boundary the earlier segment wins.
                for (Arrow a : arrows) {
                    if (this.time >= a.startTime && this.time <= a.startTime + a.duration) {
                        currentArrow = a;
                        break;
                    }
                }

                if (currentArrow != null) {
                    // d runs from 0 to 1 across the segment and drives the position and the scale
                    // linearly.
                    float d = (this.time - currentArrow.startTime) / currentArrow.duration;

                    handX = currentArrow.start.x * (1 - d) + currentArrow.end.x * d;
                    handY = currentArrow.start.y * (1 - d) + currentArrow.end.y * d;
                    arrowScale = currentArrow.startScale * (1 - d) + currentArrow.endScale * d;
                } else {
                    state = STATE_FADE_OUT;
                    handX = arrows.get(arrows.size() - 1).end.x;
                    handY = arrows.get(arrows.size() - 1).end.y;
                }
                break;

            case STATE_FADE_OUT:
                // Fades over 0.5 s from the end of the last segment; for example, if that segment
                // ends at 2.0 s, alpha at 2.25 s is 0.5.
                alpha = 1 - (this.time - (arrows.get(arrows.size() - 1).startTime + arrows.get(arrows.size() - 1).duration)) / FADE_IN_OUT_DURATION;
                handX = arrows.get(arrows.size() - 1).end.x;
                handY = arrows.get(arrows.size() - 1).end.y;

                if (alpha <= 0) {
                    alpha = 0;
                    // Hiding the hand makes later draw calls return at once.
                    setVisible(false);
                }
                break;

            default:
                alpha = 0;
                break;
        }

        color.a = alpha;
        batch.setColor(color);
        // draw arrows
        if (showArrows) {
            for (Arrow a : arrows) {
                // Segment direction in degrees, as Batch.draw expects for rotation.
                float angle = (float) (Math.atan2(a.end.y - a.start.y, a.end.x - a.start.x) * 180 / Math.PI);
                // The arrow region is stretched to the segment length and rotated about a point 15
                // units along it, starting 5 units before the segment start.
                batch.draw(arrow, a.start.x - 5 * arrowScale, a.start.y - 5 * arrowScale, 15 * arrowScale, arrow.getRegionHeight() * arrowScale / 2, a.distance, arrow.getRegionHeight() * arrowScale, 1, 1, angle);
            }
        } else if (customArrow != null) {
            batch.draw(customArrow, customArrowRect.x, customArrowRect.y, customArrowRect.width, customArrowRect.height);
        }

        // draw hand
        batch.draw(hand, handX - handSize.x * 0.2f * arrowScale, handY - handSize.y * 0.82f * arrowScale, handSize.x * arrowScale, handSize.y * arrowScale);

        // Resets the batch tint so later draws are not faded.
        batch.setColor(Color.WHITE);

    }

    /**
     * One timed piece of the hand's path, with the scale blended from start to end.
     */
    private static class Arrow {
        float startTime, duration;
        Vector2 start, end;
        float distance;
        float startScale = 1, endScale = 1;
    }

    /**
     * One typed step for showComplex; end is read only by moves and wait only by waits.
     */
    public static class ComplexPath {
        public static final int TYPE_CLICK = 0;
        public static final int TYPE_MOVE = 1;
        public static final int TYPE_INSTANT_MOVE = 2;
        public static final int TYPE_WAIT = 3;
        public int type;
        public Vector2 start, end;
        public float wait;
    }

}
