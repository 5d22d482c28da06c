package net.renroria.mobile.core.ui.widget.scroller;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.List;

/**
 * Actors in a row (or a column) that is dragged and snaps so that one actor, the selected one,
 * sits on the centre slot. The widget is visibleActorCount slots long; actors away from the centre
 * shrink when scaling, and with wrap the row is a loop. A short touch on the selected actor is a
 * click; on another actor it scrolls to that actor.
 */
public class LinearScroller extends Group {

    private static final float SETTLE_DURATION = 0.25f;

    private List<Actor> actors;
    private int visibleActorCount;
    private boolean vertical;
    private boolean scaling;
    private float scaleFactor;
    private boolean animateSelected;
    private float offSet;
    private boolean wrap;
    private float overScroll;
    private float dragTolerance;
    private LinearScrollerListener listener;

    /**
     * Scroll position in actors: the actor of this index is on the centre slot.
     */
    private float scroll;
    private int selectedIndex;
    private float touchDownPoint;
    private float lastPoint;
    private boolean settling;
    private float settleFrom;
    private float settleTarget;
    private float settleTime;

    private LinearScroller(LinearScrollerBuilder builder) {
        actors = builder.actors;
        visibleActorCount = builder.visibleActorCount;
        vertical = builder.vertical;
        scaling = builder.isScaling;
        scaleFactor = builder.scaleFactor;
        animateSelected = builder.animateSelected;
        offSet = builder.offSet;
        wrap = builder.wrap;
        overScroll = builder.overScroll;
        dragTolerance = builder.dragTolerance;
        setPosition(builder.x, builder.y);
        setSize(builder.width, builder.height);
        for (Actor actor : actors) {
            addActor(actor);
        }
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                touchDownPoint = getPoint(x, y);
                lastPoint = touchDownPoint;
                settling = false;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                float point = getPoint(x, y);
                // Actors follow the finger: up or left drags bring the next actors in.
                float delta = (vertical ? point - lastPoint : lastPoint - point) / getSlotSize();
                lastPoint = point;
                scroll += delta;
                if (!wrap) {
                    float overScrollItems = overScroll / getSlotSize();
                    scroll = MathUtils.clamp(scroll, -overScrollItems, actors.size() - 1 + overScrollItems);
                }
                placeActors();
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                int target = Math.round(scroll);
                if (Math.abs(getPoint(x, y) - touchDownPoint) < dragTolerance) {
                    Actor touched = event.getTarget();
                    while (touched != null && touched.getParent() != LinearScroller.this) {
                        touched = touched.getParent();
                    }
                    if (touched != null) {
                        target = actors.indexOf(touched);
                        if (target == selectedIndex && listener != null) {
                            listener.selectedActorClicked(touched);
                        }
                    }
                }
                settleTo(target);
            }
        });
        placeActors();
    }

    private float getPoint(float x, float y) {
        return vertical ? y : x;
    }

    private float getSlotSize() {
        return (vertical ? getHeight() : getWidth()) / visibleActorCount;
    }

    /**
     * Starts the snap to the actor of the index, the short way round when wrapping.
     */
    private void settleTo(int index) {
        int count = actors.size();
        float target = index;
        if (wrap) {
            float distance = ((index - scroll) % count + count) % count;
            target = scroll + (distance > count / 2f ? distance - count : distance);
        } else {
            target = MathUtils.clamp(target, 0, count - 1);
        }
        settleFrom = scroll;
        settleTarget = Math.round(target);
        settleTime = 0;
        settling = true;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (settling) {
            settleTime += delta;
            float progress = Math.min(1f, settleTime / SETTLE_DURATION);
            scroll = Interpolation.sineOut.apply(settleFrom, settleTarget, progress);
            if (progress == 1f) {
                settling = false;
                int count = actors.size();
                int index = ((Math.round(settleTarget) % count) + count) % count;
                scroll = index;
                placeActors();
                if (index != selectedIndex) {
                    selectedIndex = index;
                    selectedActorChanged();
                }
            } else {
                placeActors();
            }
        }
    }

    private void selectedActorChanged() {
        Actor selected = actors.get(selectedIndex);
        if (animateSelected) {
            float scale = selected.getScaleX();
            selected.addAction(Actions.sequence(Actions.scaleTo(scale * 1.2f, scale * 1.2f, 0.15f), Actions.scaleTo(scale, scale, 0.15f)));
        }
        if (listener != null) {
            listener.selectedActorChanged(selected);
        }
    }

    /**
     * Places each actor by its distance in slots from the centre slot, shifted by offSet along
     * the row; actors more than half the row away are hidden.
     */
    private void placeActors() {
        int count = actors.size();
        float slotSize = getSlotSize();
        float halfCount = visibleActorCount / 2f;
        for (int i = 0; i < count; i++) {
            Actor actor = actors.get(i);
            float distance = i - scroll;
            if (wrap) {
                distance = ((distance + count / 2f) % count + count) % count - count / 2f;
            }
            float scale = scaling ? 1f - scaleFactor * Math.min(1f, Math.abs(distance) / halfCount) : 1f;
            actor.setOrigin(actor.getWidth() / 2f, actor.getHeight() / 2f);
            actor.setScale(scale);
            actor.setVisible(Math.abs(distance) <= halfCount);
            float centerX = getWidth() / 2f;
            float centerY = getHeight() / 2f;
            if (vertical) {
                centerY += offSet - distance * slotSize;
            } else {
                centerX += offSet + distance * slotSize;
            }
            actor.setPosition(centerX - actor.getWidth() / 2f, centerY - actor.getHeight() / 2f);
        }
    }

    public void setListener(LinearScrollerListener listener) {
        this.listener = listener;
    }

    /**
     * Scrolls to the actor of that name; the listener is told when it is reached.
     */
    public void scrollToActor(String actorName) {
        for (int i = 0; i < actors.size(); i++) {
            if (actorName.equals(actors.get(i).getName())) {
                settleTo(i);
            }
        }
    }

    public static class LinearScrollerBuilder {

        private List<Actor> actors = new ArrayList<Actor>();
        private float x;
        private float y;
        private float width;
        private float height;
        private int visibleActorCount = 3;
        private boolean vertical;
        private boolean isScaling;
        private float scaleFactor;
        private boolean animateSelected;
        private float offSet;
        private boolean wrap;
        private float overScroll;
        private float dragTolerance = 10f;

        public LinearScrollerBuilder actors(List<Actor> actors) {
            this.actors = actors;
            return this;
        }

        public LinearScrollerBuilder position(float x, float y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public LinearScrollerBuilder size(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public LinearScrollerBuilder visibleActorCount(int visibleActorCount) {
            this.visibleActorCount = visibleActorCount;
            return this;
        }

        public LinearScrollerBuilder vertical() {
            this.vertical = true;
            return this;
        }

        public LinearScrollerBuilder isScaling(boolean isScaling) {
            this.isScaling = isScaling;
            return this;
        }

        /**
         * How much of its size an actor loses at the end of the row, e.g. 0.5 for half.
         */
        public LinearScrollerBuilder scaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
            return this;
        }

        public LinearScrollerBuilder animateSelected(boolean animateSelected) {
            this.animateSelected = animateSelected;
            return this;
        }

        /**
         * Shift of the centre slot along the row, in pixels.
         */
        public LinearScrollerBuilder offSet(float offSet) {
            this.offSet = offSet;
            return this;
        }

        public LinearScrollerBuilder wrap(boolean wrap) {
            this.wrap = wrap;
            return this;
        }

        /**
         * How far, in pixels, a row that does not wrap may be dragged past its ends.
         */
        public LinearScrollerBuilder overScroll(float overScroll) {
            this.overScroll = overScroll;
            return this;
        }

        /**
         * The longest move, in pixels, that still counts as a click.
         */
        public LinearScrollerBuilder dragTolerance(float dragTolerance) {
            this.dragTolerance = dragTolerance;
            return this;
        }

        public LinearScroller build() {
            return new LinearScroller(this);
        }
    }
}
