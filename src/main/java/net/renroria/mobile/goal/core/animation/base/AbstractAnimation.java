/*
 * Base for animations, holding a listener, an AnimationDataModel and a show counter that
 * subclasses read and write. It also keeps stage, game and renderer references that are only
 * stored and returned here. Subclasses supply update and reflectAnimation, and can use the JSON
 * lookup and the creation of event objects by class name.
 */
package net.renroria.mobile.goal.core.animation.base;

import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.Map;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.model.AnimationDataModel;
import net.renroria.mobile.goal.core.render.Renderer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractAnimation implements AnimationInterface {

    protected AnimationListener listener;
    protected AnimationDataModel animationDataModel;
    protected int remainingShowCount = 0;
    protected boolean isConsumable = false;

    private Stage stage;
    private GoalGame goalGame;

    private Renderer renderer;

    @Override
    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void prepare(Map<String, String> params) {

    }

    public void setAnimationDataModel(AnimationDataModel animationDataModel) {
        this.animationDataModel = animationDataModel;
    }

    /**
     * Linear scan that returns the first element whose animationName equals the given name, or
     * null when none does. An element that is not an object, or that lacks a string animationName,
     * throws JSONException.
     */
    protected JSONObject getJsonObjectFromArray(JSONArray animationsArray, String animationName) throws JSONException {
        JSONObject jsonObject;
        for (int i = 0; i < animationsArray.length(); i++) {
            jsonObject = animationsArray.getJSONObject(i);
            if (animationName.equals(jsonObject.getString("animationName"))) {
                return jsonObject;
            }
        }
        return null;
    }

    /**
     * True only while the counter is exactly zero. With a count of 2, two consumeAnimation calls
     * make it true, and a non-consumable animation never reports consumed.
     */
    @Override
    public boolean isConsumed() {
        return isConsumable && remainingShowCount == 0;
    }

    @Override
    public boolean isConsumable() {
        return isConsumable;
    }

    @Override
    public void consumeAnimation() {
        remainingShowCount--;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    public Stage getStage() {
        return stage;
    }

    public void setGoalGame(GoalGame goalGame) {
        this.goalGame = goalGame;
    }

    public GoalGame getGoalGame() {
        return goalGame;
    }

    /**
     * Builds an instance of the class named by the event key through its no-argument constructor,
     * and leaves the cast to the caller.
     */
    protected Object reflectEvent(JSONObject eventObject) throws JSONException, ClassNotFoundException, InstantiationException, IllegalAccessException {
        String className = eventObject.getString("event");
        Class<?> klass = Class.forName(className);
        Object event = klass.newInstance();
        return event;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
    }

}
