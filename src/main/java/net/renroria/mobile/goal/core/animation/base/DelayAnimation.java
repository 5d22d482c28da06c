/*
 * Waits a fixed time, optionally drawing a SpineAnimation meanwhile, and reports start and end to
 * the listener; it ignores JSON and data-model input.
 */
package net.renroria.mobile.goal.core.animation.base;

import com.badlogic.gdx.graphics.g2d.Batch;

import net.renroria.mobile.goal.core.model.AnimationDataModel;

import org.json.JSONObject;

public class DelayAnimation extends AbstractAnimation {
    private SpineAnimation spineAnimation;
    private float totalTime;
    private float delayDuration;

    public void setSpineAnimation(SpineAnimation spineAnimation) {
        this.spineAnimation = spineAnimation;
    }

    public DelayAnimation(float duration) {
        delayDuration = duration;
    }

    /**
     * onStart fires whenever totalTime is zero, and reaching the duration resets it, so with a
     * listener the wait repeats. With duration 1 and deltas of 0.4, onEnd comes on the third
     * update. Without a listener, time just accumulates.
     */
    @Override
    public void update(float delta, Batch batch) {
        if (totalTime == 0 && listener != null)
            listener.onStart();

        totalTime += delta;

        if (totalTime >= delayDuration && listener != null) {
            totalTime = 0;
            listener.onEnd();
        }

        if (spineAnimation != null) {
            spineAnimation.update(delta, batch);
        }
    }

    @Override
    public void reflectAnimation(JSONObject animationDataJSON) {
    }

    public void setAnimationDataModel(AnimationDataModel animationDataModel) {
    }
}
