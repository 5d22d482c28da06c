/*
 * Contract for an animation that is loaded from JSON, prepared, then driven each frame through
 * update with a batch, reporting to a listener and optionally used up after a set number of
 * showings.
 */
package net.renroria.mobile.goal.core.animation.base;

import com.badlogic.gdx.graphics.g2d.Batch;

import java.util.Map;

import net.renroria.mobile.goal.core.model.AnimationDataModel;

import org.json.JSONObject;

public interface AnimationInterface {
    void setAnimationListener(AnimationListener listener);

    void reflectAnimation(JSONObject animationDataJSON);

    void prepare(Map<String, String> params);

    void update(float delta, Batch batch);
    
    void setAnimationDataModel(AnimationDataModel animationDataModel);

    boolean isConsumed();

    boolean isConsumable();

    void consumeAnimation();
}
