/*
 * Plays a goalkeeper's return move as a wrapped Spine animation while sliding the skeleton
 * sideways by a set distance. prepare reads the distance and goal width and sets the wrapped
 * animation's duration from them. update then advances the animation and moves the skeleton's X by
 * a matching share of the distance. Start, end and event callbacks from the wrapped animation pass
 * through to this object's own listener.
 */
package net.renroria.mobile.goal.core.animation;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.Skeleton;

import java.util.Map;

import net.renroria.mobile.goal.core.animation.base.AbstractAnimation;
import net.renroria.mobile.goal.core.animation.base.AnimationListener;
import net.renroria.mobile.goal.core.animation.base.SpineAnimation;
import net.renroria.mobile.goal.core.event.EventInterface;

import org.json.JSONObject;

public class BackToBaseAnimation extends AbstractAnimation implements AnimationListener {
    private static final float MIN_DURATION = 0.01f;
    private SpineAnimation backToBaseAnimation;
    private float diffX;
    private Skeleton skeleton;
    /**
     * Duration read when the wrapped animation is set up; prepare scales from this value, not from
     * the duration a prior prepare set.
     */
    private float fullDuration;

    public BackToBaseAnimation() {
    }

    public BackToBaseAnimation(SpineAnimation backToBaseAnimation, Skeleton skeleton) {
        this.backToBaseAnimation = backToBaseAnimation;
        this.skeleton = skeleton;
        // Registering this object lets the wrapped animation's start, end and event callbacks
        // reach onStart, onEnd and onEvent here.
        this.backToBaseAnimation.setAnimationListener(this);
        fullDuration = backToBaseAnimation.getDuration();
    }

    @Override
    public void update(float deltaTime, Batch batch) {
        backToBaseAnimation.update(deltaTime, batch);
        // Each frame moves X by diffX times the fraction of the duration that elapsed, so frames
        // whose deltaTime sums to the duration move the skeleton by diffX in total.
        skeleton.setX(skeleton.getX() + diffX * deltaTime / backToBaseAnimation.getDuration());
    }

    @Override
    public void onStart() {
        if (listener != null) listener.onStart();
    }

    @Override
    public void onEnd() {
        if (listener != null) listener.onEnd();
    }

    @Override
    public void prepare(Map<String, String> params) {
        //animation time is full animation duration * distance / half goal width
        diffX = Float.parseFloat(params.get("diffX"));
        float goalWidth = Float.parseFloat(params.get("goalWidth"));
        float relativeDuration = Math.abs(diffX * fullDuration / (goalWidth / 2));
        backToBaseAnimation.setDuration(Math.max(relativeDuration, MIN_DURATION));
    }

    @Override
    public void reflectAnimation(JSONObject animationDataJSON) {
        // animationDataModel must already be set, because the new animation and the skeleton are
        // both taken from it.
        backToBaseAnimation = new SpineAnimation();
        backToBaseAnimation.setAnimationDataModel(animationDataModel);
        skeleton = animationDataModel.getSkeleton();
        backToBaseAnimation.reflectAnimation(animationDataJSON);
        backToBaseAnimation.setAnimationListener(this);
        fullDuration = backToBaseAnimation.getDuration();
    }

    @Override
    public void onEvent(EventInterface event) {
        // Adds the skeleton's current X as text under "goalkeeperX" before forwarding.
        event.putData("goalkeeperX", "" + backToBaseAnimation.getSkeleton().getX());
        listener.onEvent(event);
    }

}
