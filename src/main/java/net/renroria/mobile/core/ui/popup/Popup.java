/*
 * Wraps a scene2d Group as a popup: the constructor copies settings from Builder, hides the
 * visual, moves any child named "transparentBg" onto the stage and makes every direct Button child
 * hide the popup with animation. show and showWithoutAnimation add the visual to the stage, then
 * run the optional PopupBuilder's build, recoverSavedState and postBuild in that order before
 * animating in; hide and the hideWithAnimation variants take it off again. update accumulates
 * frame time and asks the PopupManager to hide auto-close popups once their timer runs out. The
 * PopupBuilder gets a back-reference to this popup so its text updates can find actors in the
 * visual.
 */
package net.renroria.mobile.core.ui.popup;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.UUID;

/**
 * A popup whose visual group is displayed on the stage. Not only a popup displays data, but also responds
 * to user inputs via bound click listeners.
 */
public class Popup {

    private float screenWidth;
    private float screenHeight;
    private PopupManager manager;
    private Stage stage;
    private Image transparentBg;

    private PopupListener listener;
    private Group visual;
    private String name;
    private ActionType actionType = ActionType.MOVE_ACTION;
    private String filename;
    private PopupBuilder popupBuilder;
    private Builder builder;
    /**
     * Never reassigned in this class, so the modal background is always placed at the stage origin
     * (0, 0).
     */
    private Vector2 transparentBgPosition = new Vector2(0f, 0f);
    /**
     * Optional center point for the popup, read at each animated show; when null the screen center
     * is used instead.
     */
    private Vector2 popupPosition;
    private boolean isModal;
    private boolean isAutoClose;
    private boolean singleInstance;
    private int timerSecs;
    /**
     * Seconds since the last show, reset by both show methods and advanced in update for the
     * auto-close timer.
     */
    private float elapsedTime;
    /**
     * Half the screen size, computed once in the constructor; the default center target when
     * popupPosition is null.
     */
    private float midScreenY;
    private float midScreenX;
    /**
     * Size captured before setModal can stretch the visual to full screen; used for centering and
     * to restore the size when modal is turned off.
     */
    private float originalWidth;
    private float originalHeight;
    /**
     * Random UUID string from Builder by default; equals compares only this field.
     */
    private String uniqueId;
    private boolean priority;

    /**
     * Builder.visual must be set because the visual is dereferenced below, and stage must be set
     * when the visual has a transparentBg child.
     */
    public Popup(Builder builder) {
        this.builder = builder;
        visual = builder.visual;
        filename = builder.filename;
        actionType = builder.actionType;
        name = builder.name;

        screenWidth = builder.screenWidth;
        screenHeight = builder.screenHeight;
        isModal = builder.isModal;
        isAutoClose = builder.isAutoClose;
        timerSecs = builder.timerSecs;
        manager = builder.manager;
        stage = builder.stage;
        popupBuilder = builder.popupBuilder;
        uniqueId = builder.uniqueId;

        // Gives the content builder a back-reference so its updateText calls look up actors in
        // this popup's visual.
        if (popupBuilder != null) {
            popupBuilder.popup = this;
        }

        visual.setVisible(false);
        midScreenY = screenHeight / 2;
        midScreenX = screenWidth / 2;
        // Read before setModal runs, since a modal popup is resized to the whole screen.
        originalWidth = visual.getWidth();
        originalHeight = visual.getHeight();

        // Move the transparent background of a modal popup from the visual to the stage
        if (visual.findActor("transparentBg") != null) {
            // The background child must be an Image, otherwise this cast throws
            // ClassCastException.
            transparentBg = (Image) visual.findActor("transparentBg");
            visual.removeActor(transparentBg);
            transparentBg.setVisible(false);
            transparentBg.setPosition(transparentBgPosition.x, transparentBgPosition.y);
            // Added to the stage now, while the visual is added only at show, so the visual comes
            // later in the stage's child order and draws above the background.
            stage.addActor(transparentBg);
        }

        // Set the origin of the widget as the actual center position.
        visual.setOrigin(originalWidth / 2f, originalHeight / 2f);

        // Set default button listeners.
        setDefaultButtonListeners(visual);

        // Set modal properties of the popup.
        setModal(isModal);
    }

    /**
     * A technique for creating popups that are modal. This makes the popup consume all inputs after it is shown
     * up by resizing its visual to cover the entire screen.
     */
    public void setModal(boolean modal) {
        // Example: a 400x300 visual on an 800x480 screen becomes 800x480 while modal and goes back
        // to 400x300 when modal is false; centering still uses the 400x300 size, so the enlarged
        // area extends right and up from the popup's corner.
        isModal = modal;
        if (modal) {
            visual.setSize(screenWidth, screenHeight);
        } else {
            visual.setSize(originalWidth, originalHeight);
        }
    }

    /**
     * Shows a popup with actions
     */
    protected void show() {
        // Re-placed at each show because it lives on the stage separately from the visual.
        if (transparentBg != null) {
            transparentBg.setPosition(transparentBgPosition.x, transparentBgPosition.y);
        }

        // Actions only run on actors the stage updates, so the visual must be attached before the
        // animation queued by animateStart can play.
        stage.addActor(visual);

        // Order matters: build creates the content, recoverSavedState writes texts saved with
        // updateText(key, text, true) over it, and postBuild sees the final state.
        if (popupBuilder != null) {
            popupBuilder.build();
            popupBuilder.recoverSavedState();
            popupBuilder.postBuild();
        }

        animateStart();
        // Reset here so the auto-close timer counts from this show.
        elapsedTime = 0;
    }

    /**
     * Shows a popup without any animations
     */
    protected void showWithoutAnimation() {
        if (transparentBg != null) {
            transparentBg.setPosition(transparentBgPosition.x, transparentBgPosition.y);
        }

        stage.addActor(visual);

        if (popupBuilder != null) {
            popupBuilder.build();
            popupBuilder.recoverSavedState();
            popupBuilder.postBuild();
        }

        // Example: a 400x300 visual on an 800x480 screen lands at (200, 90), centered;
        // popupPosition is ignored on this path.
        visual.setPosition(midScreenX - originalWidth / 2, midScreenY - originalHeight / 2);
        visual.setScale(1f);
        visual.setVisible(true);
        // Queued as an action, so the modal background appears when the stage next acts, while
        // onShow below fires at once.
        visual.addAction(modalActionStart());
        elapsedTime = 0;

        if (listener != null) {
            listener.onShow();
        }
    }

    /**
     * Hides a popup without any animations
     */
    protected void hide() {
        // The background is hidden but stays on the stage for the next show. The visual is removed
        // at once, and any queued animation is dropped.
        visual.clearActions();
        visual.setVisible(false);
        if (transparentBg != null) {
            transparentBg.setVisible(false);
        }
        // Removed immediately, unlike the animated path, which removes the visual with a
        // removeActor action at the end of its sequence.
        stage.getRoot().removeActor(visual);
    }

    /**
     * The default button listeners added in the constructor call this form.
     */
    protected void hideWithAnimation() {
        animateEnd(null);
    }

    /**
     * Runs the given runnable once the hide animation is finished
     */
    protected void hideWithAnimation(java.lang.Runnable animationFinishedRunnable) {
        // The runnable runs after the visual is hidden and the modal background is turned off,
        // just before the visual is removed from its parent.
        animateEnd(animationFinishedRunnable);
    }

    /**
     * Animation which is used in displaying popups
     */
    protected void animateStart() {

        // Any other ActionType, here SCALE_ACTION, grows the popup from zero size instead of
        // sliding it in.
        if (actionType.equals(ActionType.MOVE_ACTION)) {
            moveActionStart();
        } else {
            scaleActionStart();
        }
    }

    /**
     * Wrapped in a run action so it can sit inside a sequence and fire only after the entry
     * animation; only a modal popup that found a transparentBg child shows it.
     */
    private Action modalActionStart() {
        return Actions.run(new Runnable() {
            @Override
            public void run() {
                if (isModal && transparentBg != null) {
                    transparentBg.setSize(screenWidth, screenHeight);
                    transparentBg.setVisible(true);
                }

            }
        });
    }

    private Action modalActionEnd() {
        return Actions.run(new Runnable() {
            @Override
            public void run() {
                if (isModal && transparentBg != null) {
                    transparentBg.setVisible(false);
                }
            }
        });
    }

    /**
     * Places the visual at its final spot first, then grows it from scale 0 around the center
     * origin set in the constructor, so it seems to expand in place.
     */
    private void scaleActionStart() {
        visual.setVisible(false);

        if (popupPosition != null) {
            visual.setPosition(popupPosition.x - originalWidth / 2, popupPosition.y - originalHeight / 2);
        } else {
            visual.setPosition(midScreenX - originalWidth / 2, midScreenY - originalHeight / 2);
        }

        // Instant action queued ahead of the sequence so the popup starts from zero size when the
        // stage next acts.
        visual.addAction(Actions.scaleTo(0f, 0f));
        visual.setVisible(true);

        // Half-second grow with swing easing, which overshoots slightly before settling at full
        // size.
        ScaleToAction scaleAction = Actions.scaleTo(1f, 1f, 0.5f);
        scaleAction.setInterpolation(Interpolation.swing);

        SequenceAction startAction = new SequenceAction();
        startAction.addAction(scaleAction);
        startAction.addAction(modalActionStart());
        startAction.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShow();
                }
            }
        }));

        visual.addAction(startAction);
    }

    /**
     * Slides in from the left: the visual is parked hidden one screen width left of the origin at
     * the target height, made visible, then moved to its target in 0.5 s.
     */
    private void moveActionStart() {
        // Example: a screen width of 800 gives x = -800, fully off screen for any visual no wider
        // than the screen.
        float outScreenX = -screenWidth;

        SequenceAction startAction = new SequenceAction();
        startAction.addAction(Actions.visible(false));

        if (popupPosition != null) {
            startAction.addAction(Actions.moveTo(outScreenX, popupPosition.y - originalHeight / 2));
        } else {
            startAction.addAction(Actions.moveTo(outScreenX, midScreenY - originalHeight / 2));
        }

        startAction.addAction(Actions.visible(true));

        MoveToAction moveAction;

        if (popupPosition != null) {
            moveAction = Actions.moveTo(popupPosition.x - originalWidth / 2, popupPosition.y - originalHeight / 2, 0.5f);
        } else {
            moveAction = Actions.moveTo(midScreenX - originalWidth / 2, midScreenY - originalHeight / 2, 0.5f);
        }

        moveAction.setInterpolation(Interpolation.swing);

        startAction.addAction(moveAction);
        // The modal background and onShow come after the move in the sequence, so they wait until
        // the slide has finished.
        startAction.addAction(modalActionStart());
        startAction.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShow();
                }
            }
        }));

        visual.addAction(startAction);
    }

    /**
     * Shrinks the popup to zero about its center, hides it, turns off the modal background, runs
     * the optional runnable, then removes the visual from its parent.
     */
    private void scaleActionEnd(java.lang.Runnable animationFinishedRunnable) {
        if (animationFinishedRunnable != null) {
            visual.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, 0.5f, Interpolation.swing), Actions.visible(false), modalActionEnd(),
                    Actions.run(animationFinishedRunnable), Actions.removeActor()));
        } else {
            visual.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, 0.5f, Interpolation.swing), Actions.visible(false), modalActionEnd(), Actions.removeActor()));
        }
    }

    private void moveActionEnd(java.lang.Runnable animationFinishedRunnable) {
        // Example: a screen width of 800 gives x = 1200, so the popup slides out to the right
        // while keeping its current y.
        float outScreenX = screenWidth + midScreenX;

        if (animationFinishedRunnable != null) {
            visual.addAction(Actions.sequence(Actions.moveTo(outScreenX, visual.getY(), 0.5f, Interpolation.swing), Actions.visible(false), modalActionEnd(),
                    Actions.run(animationFinishedRunnable), Actions.removeActor()));
        } else {
            visual.addAction(Actions.sequence(Actions.moveTo(outScreenX, visual.getY(), 0.5f, Interpolation.swing), Actions.visible(false), modalActionEnd(),
                    Actions.removeActor()));
        }
    }

    private void animateEnd(java.lang.Runnable animationFinishedRunnable) {

        if (actionType.equals(ActionType.MOVE_ACTION)) {
            moveActionEnd(animationFinishedRunnable);
        } else {
            scaleActionEnd(animationFinishedRunnable);
        }
    }

    /**
     * Only an actor whose class is exactly Label matches; a Label subclass or a missing name
     * leaves the text unchanged and returns false.
     */
    public boolean setText(String labelName, String text) {
        Actor label = visual.findActor(labelName);

        if (label != null && label.getClass().equals(Label.class)) {
            ((Label) label).setText(text);
            return true;
        }

        return false;
    }

    /**
     * This method is for setting click listener for Button Actor.
     */
    public boolean setClickListener(String buttonName, ClickListener listener) {
        // Replaces rather than adds: every existing listener, including the default hide-on-click
        // listener from the constructor, is cleared, a Button gets its own ClickListener back,
        // then the given listener is added.
        Actor button = visual.findActor(buttonName);
        if (button != null) {
            //Keep the button's own click listener
            button.clearListeners();
            if (button instanceof Button)
                button.addListener(((Button) button).getClickListener());
            //Add other listeners to the list
            button.addListener(listener);
            return true;
        }
        return false;
    }

    /**
     * This method is for adding click listener for Button Actor.
     */
    public boolean addClickListener(String buttonName, ClickListener listener) {
        // Unlike setClickListener, this keeps the default hide-on-click listener, so a direct
        // Button child still hides the popup when clicked.
        Actor button = visual.findActor(buttonName);

        if (button != null) {
            button.addListener(listener);
            return true;
        }

        return false;
    }

    /**
     * This function iterates over all children of given group and adds a general button listener to them.
     * When a button is clicked, the popup is hidden with animation.
     */
    private void setDefaultButtonListeners(Group widgetGroup) {

        // Only direct children are scanned, so Buttons nested inside subgroups get no default hide
        // listener.
        for (Actor actor : widgetGroup.getChildren()) {

            if (actor instanceof Button) {
                Button button = (Button) actor;
                button.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        // Starts the hide animation before the base ClickListener handling, so
                        // every direct Button closes the popup unless setClickListener later
                        // replaces this listener.
                        hideWithAnimation();
                        super.clicked(event, x, y);
                    }
                });
            }
        }
    }

    /*
     * Custom hash code function for the popup instances.
     *
     * @return hash code for this popup.
     */
    @Override
    public int hashCode() {
        // Combines name, actionType, visual, the two flags, screen size and manager with the usual
        // 17/31 scheme; name, visual and manager are dereferenced, so each must be non-null.
        int hash = 17;
        hash = 31 * hash + name.hashCode();
        hash = 31 * hash + actionType.hashCode();
        hash = 31 * hash + (visual.hashCode());
        hash = 31 * hash + (isModal ? 1 : 0);
        hash = 31 * hash + (!isAutoClose ? 0 : 1);
        hash = 31 * hash + Float.floatToIntBits(screenHeight);
        hash = 31 * hash + Float.floatToIntBits(screenWidth);
        hash = 31 * hash + manager.hashCode();
        return hash;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isModal() {
        return isModal;
    }

    public Group getVisual() {
        return visual;
    }

    /**
     * Checks timing of autoclose popups. Used in popups which have timer (i.e. loading popup)
     *
     * @param delta time difference until last frame.
     */
    protected void update(float delta) {
        // Example: with timerSecs 3 and frame deltas of about 0.0167 s, the popup closes on the
        // first frame where elapsedTime reaches 3; a timerSecs of 0 closes it on the first update.
        elapsedTime += delta;
        // elapsedTime keeps growing after the limit, so if update is still called afterwards,
        // onHide and manager.hide run again on each such frame.
        if (isAutoClose && (timerSecs - elapsedTime <= 0)) {
            if (listener != null) {
                listener.onHide();
            }
            manager.hide(this);
        }
    }

    /**
     * Fetches an actor with given name from current popups' widget tree.
     *
     * @param actorName name of the actor to be found.
     * @return null if there is not such an actor, otherwise result.
     */
    public Actor getActor(String actorName) {
        return visual.findActor(actorName);
    }

    public Vector2 getPopupPosition() {
        return popupPosition;
    }

    public void setPopupPosition(Vector2 popupPosition) {
        this.popupPosition = popupPosition;
    }

    public void setPopupPosition(float x, float y) {
        // The point is the popup's center, not its corner, and it takes effect at the next
        // animated show.
        this.popupPosition  = new Vector2(x, y);

    }

    public boolean isPriority() {
        return priority;
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }

    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }

    public PopupListener getListener() {
        return listener;
    }

    public boolean isSingleInstance() {
        return singleInstance;
    }

    public void setSingleInstance(boolean singleInstance) {
        this.singleInstance = singleInstance;
    }

    public Builder getBuilder() {
        return builder;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * Also stores the content builder on the Builder, so getBuilder reflects it; popupBuilder must
     * be non-null because it is dereferenced first.
     */
    public void setPopupBuilder(PopupBuilder popupBuilder) {
        popupBuilder.popup = this;
        this.popupBuilder = popupBuilder;
        this.builder.popupBuilder = popupBuilder;
    }

    public enum ActionType {
        SCALE_ACTION,
        MOVE_ACTION
    }

    @Override
    public boolean equals(Object obj) {
        // Two distinct popups are equal only when both have non-null, matching uniqueIds; a popup
        // with a null id equals nothing but itself.
        if (obj == this)
            return true;

        if (obj == null || obj.getClass() != this.getClass())
            return false;

        Popup objPopup = (Popup) obj;
        if (objPopup.getUniqueId() != null && this.getUniqueId() != null) {
            return objPopup.getUniqueId().equals(this.getUniqueId());
        } else {
            return false;
        }
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * visual must be set before build, and manager is needed once hashCode or auto-close in update
     * is used.
     */
    public static class Builder {
        private Group visual;
        private boolean isModal;
        private boolean isAutoClose;
        private int timerSecs = 0;
        private PopupManager manager;
        private Stage stage;
        private float screenWidth;
        private PopupBuilder popupBuilder;
        private float screenHeight;
        private String name;
        private ActionType actionType = ActionType.MOVE_ACTION;
        private String filename;
        /**
         * Generated once per Builder, so several build calls on the same Builder yield popups with
         * the same id that compare equal.
         */
        private String uniqueId = UUID.randomUUID().toString();

        public Builder visual(Group visual) {
            this.visual = visual;
            // The popup's name comes from the visual's scene2d name, which may be null if the
            // group was never named.
            this.name = visual.getName();
            return this;
        }

        public Builder animation(ActionType action) {
            this.actionType = action;
            return this;
        }

        /**
         * The Boolean argument is unboxed, so passing null throws NullPointerException; autoClose
         * behaves the same way.
         */
        public Builder modal(Boolean isModal) {
            this.isModal = isModal;
            return this;
        }

        /**
         * timerInSecs is in whole seconds and is compared in update against the frame time
         * accumulated since the last show.
         */
        public Builder autoClose(Boolean autoClose, int timerInSecs) {
            this.isAutoClose = autoClose;
            this.timerSecs = timerInSecs;
            return this;
        }

        public Builder screenWidth(float screenWidth) {
            this.screenWidth = screenWidth;
            return this;
        }

        public Builder screenHeight(float screenHeight) {
            this.screenHeight = screenHeight;
            return this;
        }

        public Builder manager(PopupManager manager) {
            this.manager = manager;
            return this;
        }

        public Builder stage(Stage stage) {
            this.stage = stage;
            return this;
        }

        public Builder popupBuilder(PopupBuilder popupBuilder) {
            this.popupBuilder = popupBuilder;
            return this;
        }

        public Builder filename(String filename) {
            this.filename = filename;
            return this;
        }

        /**
         * Each call runs the Popup constructor again, including moving the background to the stage
         * and adding default button listeners to the same visual.
         */
        public Popup build() {
            Popup popupWidget = new Popup(this);

            return popupWidget;
        }
    }


}
