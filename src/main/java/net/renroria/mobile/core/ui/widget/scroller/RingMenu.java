package net.renroria.mobile.core.ui.widget.scroller;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Actors on a ring seen from the front, turned by dragging sideways. The front actor is at the
 * bottom centre at full size; the others go round an ellipse filling the widget, smaller and
 * further back the further they are, down to the scale floor at the back. On release the ring
 * settles on an actor at the front.
 */
public class RingMenu extends Group {

    /**
     * CLOSEST settles on the actor nearest the front; DRAG_DIRECTION turns one actor on in the
     * drag's direction once the drag is longer than the drag tolerance.
     */
    public enum BrowseType {
        CLOSEST, DRAG_DIRECTION
    }

    private List<Actor> actors;
    private RingMenuListener listener;
    private float scaleFloor = 0.5f;
    private float settleDuration = 0.25f;
    private int dragTolerance = 10;
    private BrowseType browseType = BrowseType.CLOSEST;

    /**
     * How far the ring is turned, in actors: at 0 actor 0 is at the front, at 1 actor 1.
     */
    private float rotation;
    private int selectedIndex;
    private float touchDownX;
    private float lastX;
    private float dragStartRotation;
    private boolean settling;
    private float settleFrom;
    private float settleTarget;
    private float settleTime;

    public RingMenu(List<Actor> actors, float width, float height) {
        this.actors = actors;
        setSize(width, height);
        for (Actor actor : actors) {
            addActor(actor);
        }
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                touchDownX = x;
                lastX = x;
                dragStartRotation = rotation;
                settling = false;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // A drag across the widget's width turns the ring by one actor per
                // width / actor count; dragging right brings the previous actor to the front.
                turnTo(rotation - (x - lastX) / (getWidth() / RingMenu.this.actors.size()));
                lastX = x;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                float target = Math.round(rotation);
                if (browseType == BrowseType.DRAG_DIRECTION) {
                    float drag = x - touchDownX;
                    target = Math.round(dragStartRotation);
                    if (drag > dragTolerance) {
                        target--;
                    } else if (drag < -dragTolerance) {
                        target++;
                    }
                }
                settleFrom = rotation;
                settleTarget = target;
                settleTime = 0;
                settling = true;
            }
        });
        placeActors();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (settling) {
            settleTime += delta;
            float progress = Math.min(1f, settleTime / settleDuration);
            turnTo(Interpolation.sineOut.apply(settleFrom, settleTarget, progress));
            if (progress == 1f) {
                settling = false;
                int index = getFrontIndex(rotation);
                if (index != selectedIndex) {
                    selectedIndex = index;
                    if (listener != null) {
                        listener.selectedActorChanged(actors.get(index));
                    }
                }
            }
        }
    }

    /**
     * Turns the ring; each time another actor comes to the front the listener is told of the step.
     */
    private void turnTo(float newRotation) {
        int oldFront = getFrontIndex(rotation);
        RingMenuListener.Direction direction = newRotation > rotation ? RingMenuListener.Direction.FORWARD : RingMenuListener.Direction.BACKWARD;
        rotation = newRotation;
        int front = getFrontIndex(rotation);
        if (front != oldFront && listener != null) {
            listener.step(direction, actors.get(front), front);
        }
        placeActors();
    }

    private int getFrontIndex(float ringRotation) {
        int count = actors.size();
        return ((Math.round(ringRotation) % count) + count) % count;
    }

    private void placeActors() {
        final int count = actors.size();
        final float[] depths = new float[count];
        for (int i = 0; i < count; i++) {
            Actor actor = actors.get(i);
            float angle = (i - rotation) * MathUtils.PI2 / count;
            // 1 at the front, 0 at the back.
            depths[i] = (MathUtils.cos(angle) + 1f) / 2f;
            float scale = scaleFloor + (1f - scaleFloor) * depths[i];
            actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
            actor.setScale(scale);
            float centerX = getWidth() / 2f + MathUtils.sin(angle) * (getWidth() - actor.getWidth()) / 2f;
            float centerY = actor.getHeight() / 2f + (1f - depths[i]) * (getHeight() - actor.getHeight());
            actor.setPosition(centerX - actor.getWidth() / 2f, centerY - actor.getHeight() / 2f);
        }
        // Actors further back are drawn first.
        List<Actor> drawOrder = new ArrayList<Actor>(actors);
        Collections.sort(drawOrder, new Comparator<Actor>() {
            @Override
            public int compare(Actor first, Actor second) {
                return Float.compare(depths[actors.indexOf(first)], depths[actors.indexOf(second)]);
            }
        });
        for (int i = 0; i < count; i++) {
            drawOrder.get(i).setZIndex(i);
        }
    }

    public void setListener(RingMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Scale of the actor at the back of the ring, e.g. 0.5 for half size.
     */
    public void setScaleFloor(float scaleFloor) {
        this.scaleFloor = scaleFloor;
        placeActors();
    }

    public void setSettleDuration(float settleDuration) {
        this.settleDuration = settleDuration;
    }

    /**
     * The drag length, in pixels, that DRAG_DIRECTION needs to turn to the next actor.
     */
    public void setDragTolerance(int dragTolerance) {
        this.dragTolerance = dragTolerance;
    }

    public void setBrowseType(BrowseType browseType) {
        this.browseType = browseType;
    }
}
