/*
 * Plays one of two Spine animations after a shot, chosen by the outcome. The two children come
 * either from the constructor or from the JSON entries named uzulme and sevinme. This object
 * listens to both and forwards their callbacks to its own listener. prepare must pick the active
 * child before update draws it.
 */
package net.renroria.mobile.goal.core.animation;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.Map;

import net.renroria.mobile.goal.core.animation.base.AbstractAnimation;
import net.renroria.mobile.goal.core.animation.base.AnimationListener;
import net.renroria.mobile.goal.core.animation.base.SpineAnimation;
import net.renroria.mobile.goal.core.event.EventInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultAnimation extends AbstractAnimation implements AnimationListener {

    private SpineAnimation sadAnimation;
    private SpineAnimation happyAnimation;
    private SpineAnimation activeAnimation;

    /**
     * Both animations must be non-null, since listeners are attached at once.
     */
    public ResultAnimation(SpineAnimation happyAnimation, SpineAnimation sadAnimation) {
        this.happyAnimation = happyAnimation;
        this.sadAnimation = sadAnimation;
        setListeners();
    }

    private void setListeners() {
        happyAnimation.setAnimationListener(this);
        sadAnimation.setAnimationListener(this);
    }

    public ResultAnimation() {

    }

    @Override
    public void update(float delta, Batch batch) {
        // Draws only the child picked by the last prepare; before any prepare, activeAnimation is
        // null.
        activeAnimation.update(delta,batch);
    }


    @Override
    public void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public void onEnd() {
        if (listener != null) {
            listener.onEnd();
        }
    }

    @Override
    public void prepare(Map<String, String> params) {
        // A missing or non-"true" value gives false. So isGoal "true" selects sadAnimation, and
        // anything else selects happyAnimation.
        final boolean isGoal = Boolean.valueOf(params.get("isGoal"));
        activeAnimation = isGoal ? sadAnimation : happyAnimation;
        activeAnimation.prepare(params);
    }

    @Override
    public void reflectAnimation(JSONObject animationDataJSON) {
        try {
            // Both children use the same animationDataModel, each reflected from its own entry in
            // the "animations" array.
            final JSONArray animationsArray = animationDataJSON.getJSONArray("animations");
            final JSONObject sadAnimationJSON = getJsonObjectFromArray(animationsArray, "uzulme");
            sadAnimation = new SpineAnimation();
            sadAnimation.setAnimationDataModel(animationDataModel);
            sadAnimation.reflectAnimation(sadAnimationJSON);

            final JSONObject happyAnimationJSON = getJsonObjectFromArray(animationsArray, "sevinme");
            happyAnimation = new SpineAnimation();
            happyAnimation.setAnimationDataModel(animationDataModel);
            happyAnimation.reflectAnimation(happyAnimationJSON);

            // The children are new objects, so this object must register as their listener again.
            setListeners();


        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, with the cause kept.
            throw new IllegalArgumentException("Invalid result animation data", e);
        }
    }

    @Override
    public void onEvent(EventInterface event) {
    listener.onEvent(event);
    }

}
