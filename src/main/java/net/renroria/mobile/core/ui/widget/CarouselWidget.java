/*
 * Lays out a scrolling carousel of actors along one axis of a scene2d group. Each source actor is
 * wrapped in a transform-enabled Table; up to maxActorCount of them sit on stage, and the rest
 * wait in a back-stage ring. Every on-stage actor carries a positional factor that maps to a
 * coordinate on the axis: 0 at the widget's full length, 1 at its middle and 2 at coordinate 0.
 * Touch drags, or the simulated drags of moveForward and moveBackward, shift all factors together,
 * wrap actors that leave the range and swap in back-stage ones. On touch up the factors snap to
 * the defined slots, either the closest slot or one slot in the drag direction, and a listener
 * hears about moves, clicks on the centered actor and a broken order. Builder.build checks the
 * input and calls initalizeActorPositions, which wraps, places and settles the actors before first
 * use.
 */
package net.renroria.mobile.core.ui.widget;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import net.renroria.mobile.core.ui.Assets;
import net.renroria.mobile.core.ui.layout.CustomWidgetModel;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;

public class CarouselWidget extends WidgetGroup implements IWidget {

    /** duration for simulated drag action */
    private static final float AUTO_DRAG_ACTION_TIME = 0.1f;

    /**
     * Optional receiver of click, settle and order-broken notifications; every call site checks it
     * for null first.
     */
    private CarouselWidgetListener listener;
    /**
     * Wrapped actors beyond maxActorCount that are not children of the group. handleBorders uses
     * it as a ring: it takes from the head when an actor passes factor 2 and from the tail when
     * one falls below 0, and returns the retired actor to the opposite end.
     */
    private List<Actor> backStageList = new ArrayList<Actor>();
    /**
     * Table wrappers currently on stage; entry i is positioned by dynamicPositionalFactors entry
     * i, so both lists must keep the same length and order.
     */
    private List<Actor> actorList = new ArrayList<Actor>();
    /**
     * Live factor per on-stage actor, mapped to an axis coordinate as length - factor * length /
     * 2; with a length of 500, factor 0.2 gives 450, 1.0 gives 250 and 1.8 gives 50.
     */
    private List<Float> dynamicPositionalFactors = new ArrayList<Float>();
    private List<Integer> zIndexes = new ArrayList<Integer>();

    /**
     * Axis coordinate where the current gesture started; settleActorsByDirection compares the
     * release point against it.
     */
    private float touchDownPoint = 0;
    /**
     * Last axis coordinate already applied to the actors; each drag step moves them by the
     * difference from this value, so it must be updated after every dragAllActors call.
     */
    private float touchDragPoint = 0;
    /**
     * Net count of actors wrapped during the current gesture: plus one for each that passed factor
     * 2 and minus one for each that fell below 0, also stepped by one in each direction settle.
     * settleAllActors turns its sign into the reported direction and then resets it to zero.
     */
    private int moveSteps = 0;
    /**
     * Index in actorList of the actor that the last settle put in slot positionIndexForSelected;
     * it is reported to the listener on clicks and updates.
     */
    private int selectedItemIndex = 0;
    private boolean moving; // this flag is used to drop multiple move requests
    // together. it acquires lock for moving when animated drag action is running.
    private int positionIndexForSelected = 0;

    /**
     * Touchable rectangle in the widget's local coordinates, honored only when hasTouchableArea is
     * set; bounds are inclusive.
     */
    private float touchableX = 0;
    private float touchableY = 0;
    private float touchableWidth = 0;
    private float touchableHeight = 0;

    /**
     * Click tolerance as a fraction of one actor's share of the length: a release is a click only
     * if the summed drag is below length / maxActorCount * touchSensitivity, e.g. 500 / 5 * 0.05 =
     * 5 pixels.
     */
    private float touchSensitivity = 0.05f;
    /**
     * Sum of absolute drag steps since touch down, reset on each release.
     */
    private float dragDistanceBeforeTouchUp = 0;

    /**
     * How strongly scale and alpha fall off away from the center: getFactor returns 1 - (1 - f) *
     * coefficient, so with 0.5 an actor at factor 0.2 or 1.8 gets 0.6.
     */
    private float animateCoefficient = 0.5f;
    /**
     * When set, the wrappers are reversed before they are split into on-stage and back-stage
     * lists, and order checks expect descending source indexes.
     */
    private boolean reverseOrder = false;
    /**
     * When false, isOnBorder stops drags that would move past the actors named firstActorName and
     * lastActorName while one of them is centered.
     */
    private boolean loop = true;
    private String firstActorName = "";
    private String lastActorName = "";

    /**
     * Set on an accepted touch down and cleared on touch up, so a second pointer is refused while
     * one is active.
     */
    private boolean isReceivingTouch = false;
    /**
     * Rotation offset of completeList used by the last placeActorsOnStage; a release that finds
     * the order broken rebuilds from it.
     */
    private int firstActorIndex = 0;

    // <editor-fold defaultstate="collapsed" desc="initialized by builder">
    private List<Actor> originalList;
    /**
     * Same list object the builder held; placeActorsOnStage clears and refills it in place as a
     * rotation of originalList, which keeps a separate copy of the starting order.
     */
    private List<Actor> completeList;

    /**
     * Number of actors kept on stage; it also sets the z-order peak at maxActorCount / 2 and
     * scales the click tolerance.
     */
    private int maxActorCount;

    /**
     * Slot factors in stage order; index 0 is the slot used to find the first actor, and there
     * must be at least as many slots as on-stage actors, because initialization and settling index
     * the slots by actor position.
     */
    private List<Float> definedPositionalFactors;

    private Skin tableSkin;
    private boolean isVertical;
    /**
     * Cross-axis offset: an actor is moved from the middle by otherLength * (1 - getFactor) *
     * curveFactor, so 0 keeps all actors on one line.
     */
    private float curveFactor;
    /**
     * Multiplier from dragged distance to factor change; at 1 the actors follow the finger pixel
     * for pixel.
     */
    private float dragFactor;
    private boolean animateSelected;
    private boolean byDirection;
    /**
     * Pixels the release must differ from the touch-down point before a direction settle moves one
     * slot.
     */
    private float directionDragLimit;
    private boolean isFading;
    private boolean isScaling;
    /**
     * When set, a wrapped actor's factor is shifted relative to the first or last defined slot
     * rather than the range end 0 or 2, keeping its overshoot.
     */
    private boolean popOnPosition;
    private boolean hasTouchableArea;


    // </editor-fold>

    public CarouselWidget() {
    }

    /**
     * Finds the index of the actor with the given name in the list.
     *
     * @param list list to search
     * @param name name of the actor to search for
     * @return Return the actor's index if it is found, -1 otherwise.
     */
    private int findActorIndexByNameInList(List<Actor> list, String name) {
        // Returns the first match by name, and indexOf then finds that same element's position; an
        // unmatched name gives -1.
        for (Actor model : list) {
            if (model.getName().equals(name)) {
                return list.indexOf(model);
            }
        }
        return -1;
    }

    /**
     * Walks the on-stage actors cyclically from the one nearest slot 0 and checks that each
     * neighbour is the next source actor in completeList, or the previous one under reverseOrder.
     * Table names link wrappers back to source actors, and the first mismatch returns false.
     */
    private boolean isActorListOrdered() {
        boolean result = false;
        int indexOfFirstActor = findIndexOfFirstActorSeen();
        for (int i = 0; i < actorList.size() - 1; i++) {
            // The pair wraps, so after the last on-stage index the neighbour is index 0.
            int secondIndex = indexOfFirstActor + 1 == actorList.size() ? 0 : indexOfFirstActor + 1;
            Actor firstActor = actorList.get(indexOfFirstActor);
            Actor secondActor = actorList.get(secondIndex);

            int firstActorInitialIndex = findActorIndexByNameInList(completeList, firstActor.getName());
            int secondActorInitialIndex = findActorIndexByNameInList(completeList, secondActor.getName());
            if (reverseOrder) {
                // Reverse order: source index 0 must be followed by the last source index, and any
                // other index by its predecessor.
                if (firstActorInitialIndex == 0 ? secondActorInitialIndex != completeList.size() - 1 : firstActorInitialIndex - 1 != secondActorInitialIndex) {
                    return result;
                }
            } else {
                // Forward order: the last source index must be followed by 0 and any other by its
                // successor; with five sources, 3 then 4 and 4 then 0 pass, while 4 then 1 fails.
                if (firstActorInitialIndex == completeList.size() - 1 ? secondActorInitialIndex != 0 : firstActorInitialIndex + 1 != secondActorInitialIndex) {
                    return result;
                }
            }
            indexOfFirstActor++;
            if (indexOfFirstActor == actorList.size()) {
                indexOfFirstActor = 0;
            }

        }
        result = true;
        return result;
    }

    /**
     * Returns the on-stage actor whose live coordinate is nearest slot 0's coordinate; ties keep
     * the earlier index, and if none is nearer than the full length, index 0 is returned.
     */
    private int findIndexOfFirstActorSeen() {
        float minimumDifference = getLength();
        int currentfirstActorIndex = 0;
        for (int i = 0; i < actorList.size(); i++) {
            float currentDifference = Math.abs(getDynamicActorPosition(i) - getPositionByCoordinate(definedPositionalFactors.get(0)));
            if (currentDifference < minimumDifference) {
                minimumDifference = currentDifference;
                currentfirstActorIndex = i;
            }
        }
        return currentfirstActorIndex;
    }

    /**
     * Without a touchable area every point qualifies; otherwise the point must lie inside the
     * rectangle, edges included.
     */
    public boolean isInTouchableArea(float inputX, float inputY) {
        if (!hasTouchableArea) {
            return true;
        }
        if (inputX >= touchableX && inputX <= (touchableX + touchableWidth)) {
            if (inputY >= touchableY && inputY <= (touchableY + touchableHeight)) {
                return true;
            }
        }
        return false;
    }

    public boolean isByDirection() {
        return byDirection;
    }

    public void setByDirection(boolean byDirection) {
        this.byDirection = byDirection;
    }

    public float getDirectionDragLimit() {
        return directionDragLimit;
    }

    public void setDirectionDragLimit(float directionDragLimit) {
        this.directionDragLimit = directionDragLimit;
    }

    public boolean isFading() {
        return isFading;
    }

    public void setFading(boolean isFading) {
        this.isFading = isFading;
    }

    public float getDragFactor() {
        return dragFactor;
    }

    public void setDragFactor(float factor) {
        this.dragFactor = factor;
    }

    public boolean isAnimateSelected() {
        return animateSelected;
    }

    public void setAnimateSelected(boolean animateSelected) {
        this.animateSelected = animateSelected;
    }

    public float getCurveFactor() {
        return curveFactor;
    }

    public void setCurveFactor(float curveFactor) {
        this.curveFactor = curveFactor;
    }

    public boolean isVertical() {
        return isVertical;
    }

    public void setVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    public int getMaxActorCount() {
        return maxActorCount;
    }

    public void setMaxActorCount(int maxActorCount) {
        this.maxActorCount = maxActorCount;
    }

    public List<Float> getDefinedPositionalFactors() {
        return definedPositionalFactors;
    }

    public void setDefinedPositionalFactors(List<Float> definedPositionalFactors) {
        this.definedPositionalFactors = definedPositionalFactors;
    }

    public List<Actor> getActorList() {
        return actorList;
    }

    /**
     * Searches only on-stage wrappers, comparing the name of each Table's first child, so
     * back-stage actors are not found; it returns the wrapped actor, not its Table.
     */
    public Actor getActorByName(String name) {
        for (Actor actor : actorList) {
            Actor child = ((Table) actor).getChildren().get(0);
            if (child.getName() != null && child.getName().equals(name))
                return child;
        }
        return null;
    }

    /**
     * Builder-only constructor: it copies the settings and installs a capture listener that turns
     * touches into drags and settles.
     */
    private CarouselWidget(Builder builder) {
        // <editor-fold defaultstate="collapsed" desc="Initialize control
        // variables with given values.">
        this.originalList = new ArrayList<>();
        // Copy taken before any rotation, later used to restore the source order.
        this.originalList.addAll(builder.completeList);

        this.completeList = builder.completeList;
        this.maxActorCount = builder.maxActorCount;
        this.definedPositionalFactors = builder.definedPositionalFactors;
        this.tableSkin = builder.tableSkin;
        this.isVertical = builder.isVertical;
        this.curveFactor = builder.curveFactor;
        this.dragFactor = builder.dragFactor;
        this.animateSelected = builder.animateSelected;
        this.byDirection = builder.byDirection;
        this.directionDragLimit = builder.directionDragLimit;
        this.isFading = builder.isFading;
        this.isScaling = builder.isScaling;
        this.popOnPosition = builder.popOnPosition;
        this.setPosition(builder.widgetX, builder.widgetY);
        // The size sets getLength, which every factor-to-pixel conversion scales with.
        this.setSize(builder.widgetWidth, builder.widgetHeight);
        this.touchSensitivity = builder.touchSensitivity;
        this.hasTouchableArea = builder.hasTouchableArea;
        this.touchableX = builder.touchableX;
        this.touchableY = builder.touchableY;
        this.touchableWidth = builder.touchableWidth;
        this.touchableHeight = builder.touchableHeight;
        this.animateCoefficient = builder.animateCoefficient;
        this.reverseOrder = builder.reverseOrder;
        this.loop = builder.loop;
        // </editor-fold>

        // capture touches to drag and settle the actors
        this.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Refuses a touch while another is active; returning false keeps this listener
                // from getting that pointer's drag and up events.
                boolean result = true;
                if (isReceivingTouch()) {
                    result = false;
                    return result;
                }
                // Both points start at the down position, so the first drag step is measured from
                // there.
                if (isVertical) {
                    touchDownPoint = y;
                    touchDragPoint = y;
                } else {
                    touchDownPoint = x;
                    touchDragPoint = x;
                }
                setReceivingTouch(true);
                return result;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Steps outside the widget bounds, edges excluded, or outside the touchable area
                // are ignored; touchDragPoint stays unchanged, so the next accepted step covers
                // the skipped distance.
                if (y < event.getListenerActor().getHeight() && y > 0 && x < event.getListenerActor().getWidth() && x > 0) {
                    if (isInTouchableArea(x, y)) {

                        if (isVertical) {

                            // Drag before updating touchDragPoint, because dragAllActors measures
                            // from the previous point.
                            dragAllActors(y);
                            touchDragPoint = y;
                        } else {
                            dragAllActors(x);
                            touchDragPoint = x;
                        }
                    }
                }

            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                float touchPoint;
                if (isVertical) {
                    touchPoint = y;
                    // Settling first fixes the factors, so the selected index below refers to the
                    // snapped layout.
                    settleAllActors(y);
                } else {
                    touchPoint = x;
                    settleAllActors(x);
                }
                boolean touchedOnCenter = false;
                // taking half of selected actor(table actor) height which is inside of table that is in actor list.
                float selectedActorHalfHeight = (float) (Math.abs((((Table) actorList.get(getSelectedActorIndex())).getChildren().get(0)).getHeight()) / 2);
                // if touch is inside of selected actor when touch is up then touchedOnCenter flag becomes true.
                if (touchPoint > (getLength() / 2 - selectedActorHalfHeight) && touchPoint < (getLength() / 2 + selectedActorHalfHeight)) {
                    // Center band is length / 2 plus or minus half the wrapped actor's height;
                    // e.g. length 500 and child height 80 give 210 to 290, bounds excluded.
                    touchedOnCenter = true;
                }
                // if touchedOnCenter is true and total dragging is small enough we assume the touch click on location of selected actor.
                if (touchedOnCenter && dragDistanceBeforeTouchUp < ((getLength() / getMaxActorCount()) * touchSensitivity)) {
                    // A click needs both the center band and a short total drag, so a long drag
                    // that happens to end on the center is not a click.
                    if (listener != null) {
                        listener.carouselWidgetClicked(selectedItemIndex, actorList.get(selectedItemIndex).getName());
                    }
                }
                // Optional pulse on the centered actor after the settle animation.
                selectedActorAction();

                dragDistanceBeforeTouchUp = 0;
                // The single-touch lock is released before the order check, which may rebuild all
                // actors.
                setReceivingTouch(false);
                // if actor list is not correctly placed on stage then place them again
                if (!isActorListOrdered()) {
                    // Rebuilding rotates completeList from originalList by firstActorIndex,
                    // replaces the wrappers and settles again, which also sends the listener an
                    // update before the broken-order call.
                    placeActorsOnStage(firstActorIndex);
                    if (listener != null) {
                        listener.carouselWidgetActorOrderBroken();
                    }
                }
            }
        });
    }

    /**
     * Blocks a drag step only when looping is off. With the first actor centered a negative step,
     * which raises every factor, is refused; with the last actor centered a positive step is
     * refused; reverseOrder swaps these. Names are compared with the centered Table's name.
     */
    private boolean isOnBorder(float touchPoint) {
        boolean result = false;

        float diff = touchPoint - touchDragPoint;

        if (loop == false) {
            if (getSelectedActorName().equals(firstActorName) && diff < 0 && reverseOrder == false) {
                result = true;
            } else if (getSelectedActorName().equals(firstActorName) && diff > 0 && reverseOrder == true) {
                result = true;
            } else if (getSelectedActorName().equals(lastActorName) && diff > 0 && reverseOrder == false) {
                result = true;
            } else if (getSelectedActorName().equals(lastActorName) && diff < 0 && reverseOrder == true) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Finishes a simulated drag like a touch up: settle, click check against the center band and
     * pulse, but without releasing the touch lock or checking the order.
     */
    private void endDragActionOnPoint(float point) {
        boolean touchedOnCenter = false;
        settleAllActors(point);
        float selectedActorHalfHeight = (float) (Math.abs((((Table) actorList.get(getSelectedActorIndex())).getChildren().get(0)).getHeight()) / 2);
        if (point > (getLength() / 2 - selectedActorHalfHeight) && point < (getLength() / 2 + selectedActorHalfHeight)) {
            touchedOnCenter = true;
        }
        if (touchedOnCenter && dragDistanceBeforeTouchUp < ((getLength() / getMaxActorCount()) * touchSensitivity)) {
            if (listener != null) {
                listener.carouselWidgetClicked(selectedItemIndex, actorList.get(selectedItemIndex).getName());
            }
        }
        selectedActorAction();

        dragDistanceBeforeTouchUp = 0;
    }

    /**
     * Starts a simulated drag from the axis midpoint, origin plus half the size, by one
     * wrapped-actor size, negated for forward. With height 400 and a centered child 80 high, a
     * forward move animates from 200 to 120 over 0.1 s and then ends the drag at 120; fractional
     * points are truncated by the int animation.
     */
    private void moveCarouselItem(boolean isMoveForward) {
        float dragFactor = 0;
        if (isVertical) {
            touchDownPoint = getOriginY() + getHeight() / 2;
            touchDragPoint = getOriginY() + getHeight() / 2;
            dragFactor = Math.abs(((Table) actorList.get(getSelectedActorIndex())).getChildren().get(0).getHeight());
        } else {
            touchDownPoint = getOriginX() + getWidth() / 2;
            touchDragPoint = getOriginX() + getWidth() / 2;
            dragFactor = Math.abs(((Table) actorList.get(getSelectedActorIndex())).getChildren().get(0).getWidth());
        }

        if (isMoveForward) {
            dragFactor *= -1;
        }

        // Final because the Runnable reads it after the animation.
        final float point = touchDownPoint + dragFactor;

        // The run step executes only after DragAnimationAction finishes, so moving stays true for
        // the whole animation.
        addAction(sequence(new DragAnimationAction((int) touchDownPoint, (int) point, AUTO_DRAG_ACTION_TIME),
                run(new Runnable() {
                    @Override
                    public void run() {
                        endDragActionOnPoint(point);
                        moving = false;
                    }
                })));
    }

    /**
     * Ignored while a previous simulated move is still running.
     */
    public void moveForward() {
        if (!moving) {
            moving = true;
            moveCarouselItem(true);
        }
    }

    public void moveBackward() {
        if (!moving) {
            moving = true;
            moveCarouselItem(false);
        }
    }

    /**
     * Applies one drag step to every on-stage actor and reorders z-indexes unless isOnBorder
     * blocks it; a blocked step adds nothing to the click distance.
     */
    private void dragAllActors(float touchPoint) {
        if (!isOnBorder(touchPoint)) {
            dragDistanceBeforeTouchUp += Math.abs(touchPoint - touchDragPoint);
            for (int i = 0; i < actorList.size(); i++) {
                dragActor(i, touchPoint);
            }
            setZIndexes();
        }
    }

    /**
     * Moves one actor by the step from touchDragPoint to touchPoint. Running settle and fade
     * actions are cancelled first so they do not fight the drag; with fading off alpha returns to
     * 1, and with scaling off scale returns to 1.
     */
    private void dragActor(int index, float touchPoint) {
        Actor actor = actorList.get(index);

        Array<Action> playingActions = actor.getActions();
        // Backwards, because removeAction shrinks the same array being walked.
        for (int i = playingActions.size - 1; i >= 0; i--) {
            actor.removeAction(playingActions.get(i));
        }

        if (!isFading) {
            AlphaAction alphaAction = alpha(1);
            actor.addAction(alphaAction);
        }

        if (!isScaling) {
            actor.setScale(1, 1);
        }

        float diff = touchPoint - touchDragPoint;

        // Points beyond the axis range leave the actor in place, though its actions were already
        // cleared.
        if (touchPoint > getLength()) {
            return;
        } else if (touchPoint < 0) {
            return;
        }

        float temp = getLength();

        // Converts pixels to factor units, with the full length spanning 2 units: length 500 and a
        // step of +50 give 0.2, which lowers the factor by 0.2 at dragFactor 1 and raises the
        // coordinate by 50.
        float dragPercentage = diff / temp * 2;

        dynamicPositionalFactors.set(index, dynamicPositionalFactors.get(index).floatValue() - dragFactor * dragPercentage);

        drawActor(index);
        // The wrap check runs after drawing, so an actor that left the range is moved again and
        // may be swapped with a back-stage actor.
        handleBorders(actor, index);

    }

    /**
     * Orders drawing by slot: walking cyclically from the actor nearest slot 0, z rises for the
     * first maxActorCount / 2 actors and then falls, so 5 actors get 0, 1, 2, 1, 0 and the middle
     * one draws on top. The local firstActorIndex shadows the field and leaves it unchanged.
     */
    private void setZIndexes() {

        float minimumDifference = getLength();
        int firstActorIndex = 0;
        int maxIndex;
        int zIndex;

        for (int i = 0; i < actorList.size(); i++) {
            float currentDifference = Math.abs(getDynamicActorPosition(i) - getPositionByCoordinate(definedPositionalFactors.get(0)));
            if (currentDifference < minimumDifference) {
                minimumDifference = currentDifference;
                firstActorIndex = i;
            }
        }
        int counter = 0;
        maxIndex = maxActorCount / 2;
        zIndex = 0;

        for (int i = firstActorIndex; i < actorList.size(); i++) {
            actorList.get(i).setZIndex(zIndex);
            if (counter < maxIndex) {
                zIndex++;
            } else {
                zIndex--;
            }
            counter++;
        }
        for (int i = 0; i < firstActorIndex; i++) {
            actorList.get(i).setZIndex(zIndex);
            if (counter < maxIndex) {
                zIndex++;
            } else {
                zIndex--;
            }
            counter++;
        }
    }

    private float getDynamicActorPosition(int index) {
        float currentLength = getLength();
        float halfCurrentLength = getLength() / 2;
        float multipler = dynamicPositionalFactors.get(index);
        return currentLength - (multipler * halfCurrentLength);
    }

    private float getDefinedActorPosition(int index) {
        float currentLength = getLength();
        float halfCurrentLength = getLength() / 2;
        float multipler = definedPositionalFactors.get(index);
        return (currentLength - (multipler * halfCurrentLength));
    }

    /**
     * Same length-based mapping applied to any factor; used to compare actors with slot 0's
     * coordinate.
     */
    private float getPositionByCoordinate(float coordinateIndex) {
        return getLength() - (getLength() / 2 * coordinateIndex);
        
    }

    /**
     * Wraps an actor that left the factor range. Past 2 it re-enters near 0 and the back-stage
     * head takes its list slot; below 0 it re-enters near 2 and the back-stage tail takes it. The
     * retired wrapper goes to the ring's other end and leaves the group, and the new one is added
     * faded out.
     */
    private void handleBorders(Actor actor, int actorIndex) {
        float topBorderLine = definedPositionalFactors.get(0);
        float bottomBorderLine = definedPositionalFactors.get(definedPositionalFactors.size() - 1);

        if (isOutOfBottomBorder(actorIndex)) {

            // Swapping happens only when back-stage actors exist; with at most maxActorCount
            // actors the same actor simply wraps.
            if (backStageList.size() > 0) {
                Actor retiredActor = actorList.get(actorIndex);
                Actor newActor = backStageList.get(0);
                actorList.set(actorIndex, newActor);
                addActor(newActor);
                removeActor(retiredActor);
                newActor.addAction(alpha(0f));
                backStageList.remove(0);
                backStageList.add(retiredActor);
            }

            moveSteps++;

            if (popOnPosition) {
                setActorPosition(getOtherLength() / 2, topBorderLine, actor);
                // Subtracting 2 keeps the overshoot: factor 2.1 becomes 0.3 with a first slot at
                // 0.2, or 0.1 without popOnPosition.
                dynamicPositionalFactors.set(actorIndex, dynamicPositionalFactors.get(actorIndex).floatValue() + topBorderLine - 2);
            } else {
                setActorPosition(getOtherLength() / 2, 0, actor);
                dynamicPositionalFactors.set(actorIndex, dynamicPositionalFactors.get(actorIndex).floatValue() + 0 - 2);
            }
            actor.addAction(alpha(0f));
        } else if (isOutOfTopBorder(actorIndex)) {

            if (backStageList.size() > 0) {
                Actor retiredActor = actorList.get(actorIndex);
                Actor newActor = backStageList.get(backStageList.size() - 1);
                actorList.set(actorIndex, newActor);
                addActor(newActor);
                removeActor(retiredActor);
                newActor.addAction(alpha(0f));
                backStageList.remove(backStageList.size() - 1);
                backStageList.add(0, retiredActor);
            }

            moveSteps--;

            if (popOnPosition) {
                setActorPosition(getOtherLength() / 2, bottomBorderLine, actor);
                // Adding keeps the overshoot: factor -0.1 becomes 1.7 with a last slot at 1.8, or
                // 1.9 without popOnPosition.
                dynamicPositionalFactors.set(actorIndex, dynamicPositionalFactors.get(actorIndex).floatValue() + bottomBorderLine);
            } else {
                setActorPosition(getOtherLength() / 2, 2, actor);
                dynamicPositionalFactors.set(actorIndex, dynamicPositionalFactors.get(actorIndex).floatValue() + 2);
            }
            actor.addAction(alpha(0f));
        }
    }

    private boolean isOutOfTopBorder(int actorIndex) {

        float factor = dynamicPositionalFactors.get(actorIndex);
        if (factor < 0) {
            return true;
        } else {
            return false;
        }
    }

    private boolean isOutOfBottomBorder(int actorIndex) {

        float factor = dynamicPositionalFactors.get(actorIndex);
        if (factor > 2) {
            return true;
        } else {
            return false;
        }
    }

    private void drawAllActors() {
        for (int i = 0; i < actorList.size(); i++) {
            drawActor(i);
        }
    }

    private void drawAllActorsWithAction() {
        for (int i = 0; i < actorList.size(); i++) {
            drawActorWithAction(i);
        }
    }

    /**
     * Length of the scrolling axis, height when vertical and width otherwise.
     */
    private float getLength() {
        if (isVertical) {
            return getHeight();
        } else {
            return getWidth();
        }
    }

    /**
     * Actor whose live coordinate is nearest the axis midpoint; it falls back to 0 when none lies
     * within the full length.
     */
    public int getSelectedActorIndex() {
        float minimumDifference = getLength();
        int selectedActorIndex = 0;

        for (int i = 0; i < actorList.size(); i++) {
            float currentDifference = Math.abs(getDynamicActorPosition(i) - (getLength() / 2));
            if (currentDifference < minimumDifference) {
                minimumDifference = currentDifference;
                selectedActorIndex = i;
            }
        }
        return selectedActorIndex;
    }

    /**
     * Same search as getSelectedActorIndex, but returns the Table name, or an empty string when
     * nothing is within the full length or the list is empty.
     */
    public String getSelectedActorName() {
        float minimumDifference = getLength();
        String selectedActorName = "";

        for (int i = 0; i < actorList.size(); i++) {
            float currentDifference = Math.abs(getDynamicActorPosition(i) - (getLength() / 2));
            if (currentDifference < minimumDifference) {
                minimumDifference = currentDifference;
                selectedActorName = actorList.get(i).getName();
            }
        }
        return selectedActorName;
    }

    private float getCurrentActorPosition(Actor actor) {
        if (isVertical) {
            return actor.getY();
        } else {
            return actor.getX();
        }
    }

    private float getOtherLength() {
        if (isVertical) {
            return getWidth();
        } else {
            return getHeight();
        }
    }

    /**
     * x is the cross-axis coordinate and y the scrolling-axis one; for horizontal layouts they are
     * swapped into setPosition.
     */
    private void setActorPosition(float x, float y, Actor actor) {
        if (isVertical) {
            actor.setPosition(x, y);
        } else {
            actor.setPosition(y, x);
        }
    }

    private void initializeZIndexes() {
        int nextZIndex = 0;
        for (int i = 0; i < maxActorCount; i++) {
            zIndexes.add(Integer.valueOf(nextZIndex));
            nextZIndex++;
        }
    }

    /**
     * Starts every on-stage actor at the slot with the same index, adds it to the group and draws
     * it without animation; this needs at least as many slots as actors.
     */
    private void initializeActors() {
        dynamicPositionalFactors.clear();
        for (int i = 0; i < actorList.size(); i++) {

            dynamicPositionalFactors.add(definedPositionalFactors.get(i));

            addActor(actorList.get(i));

            drawActor(i);
        }
    }

    /**
     * Scale and alpha for an actor: the factor is mirrored so f and 2 - f match, and its distance
     * from center is scaled by animateCoefficient; factor 1 gives 1, and factor 0.6 with
     * coefficient 0.5 gives 0.8.
     */
    private float getFactor(int index) {
        float factor = dynamicPositionalFactors.get(index);

        if (factor > 1) {
            factor = 2 - factor;
        }

        float temp = (1 - factor);
        temp *= animateCoefficient;

        return (1 - temp);
    }

    /**
     * Places an actor instantly from its live factor, applying scale and an instant alpha only
     * when the matching flag is on.
     */
    private void drawActor(int actorIndex) {

        float factor = getFactor(actorIndex);
        Actor widget = actorList.get(actorIndex);

        if (isScaling) {
            widget.setScale(factor, factor);
        }

        AlphaAction fadeAction = alpha(factor);
        if (isFading) {
            widget.addAction(fadeAction);
        }

        // Cross-axis coordinate is the middle plus an offset that grows with distance from center.
        float secondPosition = (getOtherLength() / 2) + (((getOtherLength()) * ((1 - factor) * curveFactor)));
        float firstPosition = getLength() - (dynamicPositionalFactors.get(actorIndex) * (getLength() / 2));

        setActorPosition(secondPosition, firstPosition, widget);

    }

    /**
     * Animated version of drawActor: scale, alpha and move run over 0.25 s, with targets floored
     * to whole pixels. Without fading, alpha is set to 1 after the move, so actors faded while
     * wrapping reappear.
     */
    private void drawActorWithAction(int actorIndex) {

        float factor = getFactor(actorIndex);
        Actor actor = actorList.get(actorIndex);

        ScaleToAction scaleWithAction = scaleTo(factor, factor, 0.25f);
        if (isScaling) {
            actor.addAction(scaleWithAction);
        }
        AlphaAction totalAlphaAction = alpha(factor, 0.25f);
        if (isFading) {
            actor.addAction(totalAlphaAction);
        }

        float secondPosition = (getOtherLength() / 2) + (((getOtherLength()) * ((1 - factor) * curveFactor)));
        float firstPosition = getLength() - (dynamicPositionalFactors.get(actorIndex) * (getLength() / 2));

        MoveToAction moveAction;
        if (isVertical) {
            moveAction = Actions.moveTo((float) Math.floor(secondPosition), (float) Math.floor(firstPosition), 0.25f);
        } else {
            moveAction = Actions.moveTo((float) Math.floor(firstPosition), (float) Math.floor(secondPosition), 0.25f);
        }
        SequenceAction settleAction;
        if (isFading) {
            settleAction = sequence(moveAction);
        } else {
            settleAction = sequence(moveAction, alpha(1.0f));
        }
        actor.addAction(settleAction);

    }



    /**
     * reformat the actors added to actorList
     */
    private void setActorList(List<Actor> actorList, Skin skin) {
        // Both lists are rebuilt from scratch with new Table wrappers.
        this.actorList.clear();
        this.backStageList.clear();

        List<Actor> tableConversionList = new Vector<Actor>();

        for (int i = 0; i < actorList.size(); i++) {
            // Exact class check, so Image subclasses take the general branch and keep their own
            // scaling.
            if (actorList.get(i).getClass() == Image.class) {
                Image img = (Image) actorList.get(i);
                img.setScaling(Scaling.fill);

                // surround image with table, in order to keep aspect ratio while
                // scaling internal image with table
                Table table = new Table(skin);
                table.setTransform(true);
                // The cell fixes the wrapped actor's current size, and the Table takes the actor's
                // name so names map wrappers back to source actors.
                table.add(actorList.get(i)).width(img.getWidth()).height(img.getHeight());
                table.setName(actorList.get(i).getName());

                tableConversionList.add(table);
            } else {
                // surround general widget with table, in order to keep aspect
                // ratio while scaling internal widget with table
                Table table = new Table(skin);
                table.setTransform(true);
                table.add(actorList.get(i)).width(actorList.get(i).getWidth()).height(actorList.get(i).getHeight());
                table.setName(actorList.get(i).getName());

                tableConversionList.add(table);
            }
        }

        List<Actor> list = tableConversionList;
        // Reversing happens before the split, so reverseOrder changes which actors start on stage.
        if (reverseOrder) {
            Collections.reverse(list);
        }
        // Extra actors go to back stage in reverse. With 7 wrappers and a maximum of 5, actorList
        // gets 0 to 4 and backStageList gets 6 then 5, so its head precedes the first visible
        // actor and its tail follows the last, matching how handleBorders draws from each end.
        if (list.size() <= maxActorCount) {
            this.actorList.addAll(list);
        } else {
            int counter = 0;
            for (int i = 0; i < maxActorCount; i++) {
                this.actorList.add(list.get(i));
                counter++;
            }
            for (int i = list.size() - 1; i >= counter; i--) {
                this.backStageList.add(list.get(i));
            }
        }
    }

    /**
     * Scales leaf actors inside every wrapper, on stage and back stage.
     */
    public void resizeActors(float sizeMultiplier, float positionMultiplier) {
        for (Actor actor : actorList) {
            resizeActor(actor, sizeMultiplier, positionMultiplier);
        }
        for (Actor actor : backStageList) {
            resizeActor(actor, sizeMultiplier, positionMultiplier);
        }
    }

    private void resizeActor(Actor actor, float sizeMultiplier, float positionMultiplier) {
        // Groups, including the Table wrappers, are walked recursively; only non-group actors get
        // their size and position multiplied.
        if (actor instanceof WidgetGroup) {
            for (Actor act : ((WidgetGroup) actor).getChildren()) {
                resizeActor(act, sizeMultiplier, positionMultiplier);
            }
        } else {
            actor.setSize(actor.getWidth() * sizeMultiplier, actor.getHeight() * sizeMultiplier);
            actor.setX(actor.getX() * positionMultiplier);
            actor.setY(actor.getY() * positionMultiplier);
        }
    }

    /**
     * Pulse: a 0.35 s delay, growth to 1.5 over 0.15 s, a 0.1 s delay, then a shrink back to 1
     * over 0.15 s; it starts after the 0.25 s settle move has ended.
     */
    private void selectedActorAction() {
        if (animateSelected) {
            Actor actor = actorList.get(getSelectedActorIndex());

            SequenceAction actions = sequence(delay(0.35f, scaleTo(1.5f, 1.5f, 0.15f)), delay(0.1f, scaleTo(1.0f, 1.0f, 0.15f)));
            actor.addAction(actions);
        }
    }

    /**
     * If several slots equal 1f, the last one wins.
     */
    private void setPositionIndexForSelected() {
        for (int i = 0; i < definedPositionalFactors.size(); i++) {
            if (definedPositionalFactors.get(i) == 1f) {
                positionIndexForSelected = i;
            }
        }
    }

    /**
     * Snaps factors to slots, then reports the gesture: negative moveSteps as FORWARD, positive as
     * BACKWARD and zero as NONE, with the absolute count and the selected actor; moveSteps is then
     * reset.
     */
    public void settleAllActors(float touchPoint) {

        if (byDirection) {
            settleActorsByDirection(touchPoint, touchDownPoint);
        } else {
            settleActorsByClosest();
        }

        if (listener != null) {
            if (moveSteps < 0) {
                listener.carouselWidgetUpdated(getName(), CarouselWidgetListener.MoveDirection.FORWARD, Math.abs(moveSteps), selectedItemIndex, actorList.get(selectedItemIndex).getName());
            } else if (moveSteps > 0) {
                listener.carouselWidgetUpdated(getName(), CarouselWidgetListener.MoveDirection.BACKWARD, Math.abs(moveSteps), selectedItemIndex, actorList.get(selectedItemIndex).getName());
            } else {
                listener.carouselWidgetUpdated(getName(), CarouselWidgetListener.MoveDirection.NONE, Math.abs(moveSteps), selectedItemIndex, actorList.get(selectedItemIndex).getName());
            }
        }

        moveSteps = 0;

    }

    /**
     * Assigns slots in order starting from the actor nearest slot 0, keeping the actors' cyclic
     * order.
     */
    private void settleActorsByClosest() {
        int indexOfFirstActor = findIndexOfFirstActorSeen();
        placeActorOnFirstPosition(indexOfFirstActor);
    }

    /**
     * Rebuilds the carousel so source actor indexOfFirstActor starts in slot 0; index 2 of five
     * gives 2, 3, 4, 0, 1. The old wrappers are removed, new ones are built, placed and settled.
     * indexOfFirstActor must lie between 0 and the list size, as subList requires.
     */
    public void placeActorsOnStage(int indexOfFirstActor) {
        completeList.clear();
        completeList.addAll(originalList);

        List<Actor> actorList = new ArrayList<>();
        actorList.addAll(completeList.subList(indexOfFirstActor, completeList.size()));
        if (indexOfFirstActor != 0) {
            actorList.addAll(completeList.subList(0, indexOfFirstActor));
        }
        completeList.clear();
        completeList.addAll(actorList);
        for (Actor oldActor : this.actorList) {
            removeActor(oldActor);
        }
        setActorList(completeList, tableSkin);
        initializeActors();
        settleAllActors(touchDownPoint);
        firstActorIndex = indexOfFirstActor;
    }

    /**
     * Walks the actors cyclically from startingIndex and gives each the next slot in order. It
     * picks z-indexes the way setZIndexes does and records which actor lands in the center slot,
     * then animates all actors to their slots.
     */
    private void placeActorOnFirstPosition(int startingIndex) {
        int nextZIndex = 0;
        int maxIndex;
        int zIndex;

        maxIndex = maxActorCount / 2;
        zIndex = 0;

        for (int i = startingIndex; i < actorList.size(); i++) {

            // An actor whose target lies on the other side of the center would sweep across it, so
            // it is faded out instantly and reappears through the settle animation.
            if (dynamicPositionalFactors.get(i) < 1 && definedPositionalFactors.get(nextZIndex) > 1) {
                AlphaAction fadeOutAction = alpha(0);
                actorList.get(i).addAction(fadeOutAction);
            }
            if (dynamicPositionalFactors.get(i) > 1 && definedPositionalFactors.get(nextZIndex) < 1) {
                AlphaAction fadeOutAction = alpha(0);
                actorList.get(i).addAction(fadeOutAction);
            }

            if (nextZIndex == positionIndexForSelected) {
                selectedItemIndex = i;
            }

            dynamicPositionalFactors.set(i, definedPositionalFactors.get(nextZIndex));
            actorList.get(i).setZIndex(zIndex);

            if (nextZIndex < maxIndex) {
                zIndex++;
            } else {
                zIndex--;
            }

            nextZIndex++;
        }

        // Second half of the cyclic walk; nextZIndex continues from the first loop and reaches
        // actorList.size() - 1, so the slot list must be at least that long.
        for (int i = 0; i < startingIndex; i++) {

            if (dynamicPositionalFactors.get(i) < 1 && definedPositionalFactors.get(nextZIndex) > 1) {
                AlphaAction fadeOutAction = alpha(0);
                actorList.get(i).addAction(fadeOutAction);
            }
            if (dynamicPositionalFactors.get(i) > 1 && definedPositionalFactors.get(nextZIndex) < 1) {
                AlphaAction fadeOutAction = alpha(0);
                actorList.get(i).addAction(fadeOutAction);
            }

            if (nextZIndex == positionIndexForSelected) {
                selectedItemIndex = i;
            }

            dynamicPositionalFactors.set(i, definedPositionalFactors.get(nextZIndex));
            actorList.get(i).setZIndex(zIndex);

            if (nextZIndex < maxIndex) {
                zIndex++;
            } else {
                zIndex--;
            }

            nextZIndex++;
        }
        drawAllActorsWithAction();
    }

    /**
     * True when the release is more than directionDragLimit below the touch-down point, e.g. down
     * 300, up 240 and limit 50.
     */
    private boolean widgetMovedRight(float touchUpPoint, float touchDownPoint, float directionDragLimit) {
        return (touchUpPoint - touchDownPoint) < -directionDragLimit;
    }

    private boolean widgetMovedLeft(float touchUpPoint, float touchDownPoint, float directionDragLimit) {
        return (touchUpPoint - touchDownPoint) > directionDragLimit;
    }

    /**
     * For a release far enough below the down point, actor 0 takes the first slot above its factor
     * and the rest follow in slot order, wrapping after actorList.size() slots. For one far enough
     * above, the last actor takes the last slot below its factor and the others fill backwards.
     * Either way settleActorsByClosest then re-snaps.
     */
    private void settleActorsByDirection(float touchUpPoint, float touchDownPoint) {
        if (widgetMovedRight(touchUpPoint, touchDownPoint, directionDragLimit)) {

            moveSteps++;
            float firstActorPosition = dynamicPositionalFactors.get(0).floatValue();
            int temp = 0;

            // With default slots and actor 0 at factor 0.35, the first larger slot is index 1, so
            // the actors get 0.6, 1.0, 1.4, 1.8 and then 0.2; if no slot is larger, the walk
            // starts at slot 0.
            for (int i = 0; i < definedPositionalFactors.size(); i++) {
                if (definedPositionalFactors.get(i).floatValue() > firstActorPosition) {
                    temp = i;
                    break;
                }
            }

            for (int i = 0; i < actorList.size(); i++) {
                if (temp == actorList.size()) {
                    temp = 0;
                }

                // The actor landing in slot 0 has wrapped around, so it is faded out before the
                // settle.
                if (temp == 0) {
                    AlphaAction fadeOutAction = alpha(0);
                    actorList.get(i).addAction(fadeOutAction);
                }
                if (temp == positionIndexForSelected) {
                    selectedItemIndex = i;
                }

                dynamicPositionalFactors.set(i, definedPositionalFactors.get(temp));
                temp++;
            }

        } else if (widgetMovedLeft(touchUpPoint, touchDownPoint, directionDragLimit)) {
            moveSteps--;

            float lastActorPosition = dynamicPositionalFactors.get(dynamicPositionalFactors.size() - 1);
            int temp = actorList.size() - 1;

            // With the last actor at 1.65, the last slot below it is index 3, so from the end the
            // actors get 1.4, 1.0, 0.6, 0.2 and then 1.8; if no slot is lower, the walk starts at
            // the last index.
            for (int i = 0; i < definedPositionalFactors.size(); i++) {
                if (definedPositionalFactors.get(i) < lastActorPosition) {
                    temp = i;
                }
            }

            for (int i = actorList.size() - 1; i >= 0; i--) {
                if (temp < 0) {
                    temp = actorList.size() - 1;
                }
                if (temp == positionIndexForSelected) {
                    selectedItemIndex = i;
                }

                dynamicPositionalFactors.set(i, definedPositionalFactors.get(temp));
                temp--;
            }
        }
        // Runs in every case, including when neither limit was passed.
        settleActorsByClosest();
    }

//    <editor-fold defaultstate="collapsed" desc="implemented interfaces">

    @Override
    public void build(CustomWidgetModel attributeMap, Assets assets, ResolutionHelper resolutionHelper) {
    }
// </editor-fold>

    public void setListener(CarouselWidgetListener listener) {
        this.listener = listener;
    }

    /**
     * The order matters: wrappers and back stage must exist before factors are assigned, and
     * positionIndexForSelected must be known before the first settle records selectedItemIndex.
     * Settling at point 0 matches a touchDownPoint still at 0, so a direction settle makes no
     * move.
     */
    public void initalizeActorPositions() {
        setActorList(completeList, tableSkin);
        setPositionIndexForSelected();
        initializeActors();
        initializeZIndexes();
        settleAllActors(0);
    }

    /**
     * Replaces the source list and resets originalList to a copy of it, so a later
     * placeActorsOnStage rotates from the new order.
     */
    public void setCompleteList(List<Actor> completeList) {
        this.completeList = completeList;
        originalList.clear();
        originalList.addAll(completeList);
    }

    public void setBackStageList(List<Actor> backStageList) {
        this.backStageList = backStageList;
    }

    /**
     * Replaces the reference without rewrapping actors or touching the stage.
     */
    public void setActorList(List<Actor> actorList) {
        this.actorList = actorList;
    }

    public String getFirstActorName() {
        return firstActorName;
    }

    public void setFirstActorName(String firstActorName) {
        this.firstActorName = firstActorName;
    }

    public String getLastActorName() {
        return lastActorName;
    }

    public void setLastActorName(String lastActorName) {
        this.lastActorName = lastActorName;
    }

    public boolean isReceivingTouch() {
        return isReceivingTouch;
    }

    public void setReceivingTouch(boolean isReceivingTouch) {
        this.isReceivingTouch = isReceivingTouch;
    }

    // <editor-fold defaultstate="collapsed" desc="Actions">
    class DragAnimationAction extends IntAction {

        public DragAnimationAction(int start, int end, float duration) {
            super(start, end);
            setDuration(duration);
        }

        @Override
        protected void update(float percent) {
            // After the base class updates the interpolated int, each value is fed to
            // dragAllActors as if it were a touch drag and then stored as touchDragPoint, so the
            // next frame moves only by the difference.
            super.update(percent);
            // The action's actor is the widget it was added to; values are whole pixels, so each
            // frame drags by an integer step.
            if (actor instanceof CarouselWidget) {
                dragAllActors(getValue());
                touchDragPoint = getValue();
            }
        }

    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Builder">
    public static class Builder {

        /**
         * All actors that are to slide on menu screen
         */
        private List<Actor> completeList = new Vector<Actor>();

        /**
         * Factors of positions for actors on menu. Optional.
         */
        private List<Float> definedPositionalFactors = new ArrayList<Float>() {

            {
                // Five slots 0.4 apart, centered on 1.0; with a length of 500 they sit at 450,
                // 350, 250, 150 and 50.
                this.add(0.2f);
                this.add(0.6f);
                this.add(1.0f);
                this.add(1.4f);
                this.add(1.8f);
            }
        };

        /**
         * skin to be used for the tables wrapping the actors
         */
        private Skin tableSkin = new Skin();

        /**
         * Defines whether actors slide left to right or top to bottom
         */
        private boolean isVertical = true;
        /**
         * Defines how much actors slide to other side when sliding
         */
        private float curveFactor = 0f;
        /**
         * Defines how much actors are dragged while touch and dragging is executed,
         */
        private float dragFactor = 1f;
        /**
         * Defines how many actors will be presented on menu screen at the same time
         */
        private int maxActorCount = 5;

        /**
         * Settle actors by drag direction instead of by the closest position.
         */
        private boolean byDirection = false;
        /**
         * Animate selected item.
         */
        private boolean animateSelected = false;
        /**
         * Drag limit to trigger next or previous actor to position.
         */
        private float directionDragLimit = 50f;
        /**
         * Fading flag.
         */
        private boolean isFading = false;
        /**
         * Scaling flag.
         */
        private boolean isScaling = false;
        /**
         * Pop flag.
         */
        private boolean popOnPosition = false;
        /**
         * Touchable area flag.
         */
        private boolean hasTouchableArea = false;
        private float touchableX = 0;
        private float touchableY = 0;
        private float touchableWidth = 0;
        private float touchableHeight = 0;

        /**
         * Widget position and size; the size along the scrolling axis becomes getLength.
         */
        private float widgetX = 0;
        private float widgetY = 0;
        private float widgetWidth = 0;
        private float widgetHeight = 0;

        private float touchSensitivity = 0.05f;
        private float animateCoefficient = 0.5f;
        private boolean reverseOrder = false;
        private boolean loop = true;

        /**
         * The list is kept as given; its order defines the slots.
         */
        public Builder positions(List<Float> definedPositionalFactors) {
            this.definedPositionalFactors = definedPositionalFactors;
            return this;
        }

        /**
         * Kept by reference and later shared with the widget, which reorders it in place in
         * placeActorsOnStage.
         */
        public Builder actors(List<Actor> actorList) {
            this.completeList = actorList;
            return this;
        }

        public Builder animateCoefficient(float coefficient) {
            this.animateCoefficient = coefficient;
            return this;
        }

        public Builder maxActorCount(int maxActorCount) {
            this.maxActorCount = maxActorCount;
            return this;
        }

        public Builder vertical() {
            this.isVertical = true;
            return this;
        }

        public Builder horizontal() {
            this.isVertical = false;
            return this;
        }

        public Builder curveFactor(float curveFactor) {
            this.curveFactor = curveFactor;
            return this;
        }

        public Builder dragFactor(float dragFactor) {
            this.dragFactor = dragFactor;
            return this;
        }

        public Builder direction() {
            this.byDirection = true;
            return this;
        }

        public Builder closest() {
            this.byDirection = false;
            return this;
        }

        public Builder directionDragLimit(float directionDragLimit) {
            this.directionDragLimit = directionDragLimit;
            return this;
        }

        public Builder fading() {
            this.isFading = true;
            return this;
        }

        public Builder scaling() {
            this.isScaling = true;
            return this;
        }

        public Builder animateSelected() {
            this.animateSelected = true;
            return this;
        }

        public Builder tableSkin(Skin tableSkin) {
            this.tableSkin = tableSkin;
            return this;
        }

        public Builder setPosition(float x, float y) {
            this.widgetX = x;
            this.widgetY = y;
            return this;
        }

        /**
         * x is stored as the width and y as the height.
         */
        public Builder setSize(float x, float y) {
            this.widgetWidth = x;
            this.widgetHeight = y;
            return this;
        }

        public Builder touchSensitivity(float sensitivity) {
            this.touchSensitivity = sensitivity;
            return this;
        }

        public Builder popOnPosition(boolean popOnPosition) {
            this.popOnPosition = popOnPosition;
            return this;
        }

        public Builder reverseOrder(boolean reverseOrder) {
            this.reverseOrder = reverseOrder;
            return this;
        }

        /**
         * Enabling the area limits drags to the rectangle, given in widget-local coordinates.
         */
        public Builder setTouchableArea(float x, float y, float width, float height) {
            this.hasTouchableArea = true;

            this.touchableX = x;
            this.touchableY = y;
            this.touchableWidth = width;
            this.touchableHeight = height;

            return this;
        }

        public Builder loop(boolean loop) {
            this.loop = loop;
            return this;
        }

        /**
         * Constructs the widget, checks for a non-empty actor list and a positive maxActorCount,
         * then initializes positions, so the returned widget is already laid out.
         */
        public CarouselWidget build() {
            CarouselWidget menu = new CarouselWidget(this);

            // The check runs after construction, which has already copied the list into
            // originalList.
            if (menu.completeList.size() <= 0) {
                throw new RuntimeException("actorList cannot be empty.");
            }
            if (menu.maxActorCount <= 0) {
                throw new RuntimeException("maxActorCount cannot be zero.");
            }
            if (menu.maxActorCount < menu.actorList.size()) {
                throw new RuntimeException("maxActorCount cannot be higher than actual number of actors.");
            }
            menu.initalizeActorPositions();
            return menu;
        }
    }
    //</editor-fold>

}
