/*
 * Plays a sequence of Spine skeleton animations chosen and steered by a Lua script.
 * reflectAnimation builds animations, optional atlas sprites and optional script events from JSON,
 * then runs the script and caches its global functions. prepare copies game geometry into the Lua
 * globals, calls the script's reset and prepares every animation, so reflectAnimation must run
 * before it. Each update publishes skeleton position and timing to the script, then lets it move
 * the skeleton, draw sprites and raise events. When an animation ends, onEnd asks the script for
 * the next one and notifies the outer listener only when the script returns none.
 */
package net.renroria.mobile.goal.core.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;

import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.goal.core.animation.base.AbstractAnimation;
import net.renroria.mobile.goal.core.animation.base.AnimationListener;
import net.renroria.mobile.goal.core.animation.base.SpineAnimation;
import net.renroria.mobile.goal.core.ball.layer.HitType;
import net.renroria.mobile.goal.core.event.EventInterface;
import net.renroria.mobile.goal.core.event.StringEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.lib.jse.JsePlatform;

/**
 * Executes Spine animations with the help of a script controller.
 */
public class ScriptedAnimation extends AbstractAnimation implements AnimationListener {

    /**
     * The animation being advanced; update starts one through nextAnimation when this is null.
     */
    SpineAnimation activeAnimation;
    /**
     * Keyed by Spine animation name; the script picks an entry through its "animationName" field.
     */
    HashMap<String, SpineAnimation> animationMap;
    /**
     * Atlas sprites keyed by region name; built only when the JSON has a "sprites" array.
     */
    HashMap<String, Sprite> spriteMap;

    /**
     * Lua environment created by loadScript; every value shared with the script passes through
     * these globals.
     */
    Globals globals;

    /**
     * Script functions cached after the script runs; each is nil if the script does not define it.
     * getAnimation is invoked without a nil check, so the script must define it.
     */
    LuaValue getAnimation;
    LuaValue getPosition;
    LuaValue getClipRectangle;
    LuaValue fetchEvent;
    LuaValue getSprites;
    /**
     * Maps each JSON "event" string to its event instance; fetchEvent returns this string as its
     * first element.
     */
    HashMap<String, EventInterface> eventMap;

    float goalKeeperCurrentX;
    float goalKeeperCurrentY;

    /**
     * Target position; goalKeeperY is stored relative to goalY.
     */
    float goalKeeperX;
    float goalKeeperY;

    float goalY;

    float goalHeight;
    float goalWidth;

    float lowAnimHandBodyDiffX;
    float lowAnimHandGroundDiffY;

    float highAnimHandBodyDiffX;
    float highAnimHandGroundDiffY;

    float verticalShift;

    /**
     * Set from "ballToGoalDuration" and passed to scaleAnimationTime when the script sets
     * scaleTime.
     */
    float duration;

    HitType hitType;
    boolean isGoal;

    @Override
    public void update(float delta, Batch batch) {
        if (activeAnimation == null) {
            nextAnimation();
        }

        goalKeeperCurrentX = activeAnimation.getSkeleton().getX();
        goalKeeperCurrentY = activeAnimation.getSkeleton().getY();
        // Set before any script call so the script sees this frame's skeleton state and timing.
        globals.set("goalKeeperCurrentX", goalKeeperCurrentX);
        globals.set("goalKeeperCurrentY", goalKeeperCurrentY);
        globals.set("animationTime", activeAnimation.getAnimationTime());
        globals.set("delta", delta);

        // The first return value is the wanted world x of the root bone. Subtracting the bone's
        // own x gives the skeleton x: a return of 300 with root bone x 40 places the skeleton at
        // 260. Only x is changed.
        if (!getPosition.isnil()) {
            LuaValue pos = getPosition.call();
            activeAnimation.getSkeleton().setX(pos.tofloat(1) - activeAnimation.getSkeleton().getRootBone().getX());
        }
        if (!getSprites.isnil()) {
            Varargs val = getSprites.invoke();
            if (!val.arg1().isnil()) {
                LuaTable table = (LuaTable) val;
                // The Lua array is 1-based, hence get(i + 1).
                for (int i = 0; i < table.length(); i++) {
                    LuaTable arr = (LuaTable) table.get(i + 1);
                    String name = arr.get("name").tojstring();
                    float x = arr.get("x").tofloat();
                    float y = arr.get("y").tofloat();
                    float scale = arr.get("scale").tofloat();
                    float alpha = arr.get("alpha").tofloat();
                    Sprite s = spriteMap.get(name);
                    // Script coordinates are sprite centres: a 64-wide sprite at x 200 gets its
                    // left edge at 168.
                    s.setPosition(x - s.getWidth() / 2f, y - s.getHeight() / 2f);
                    s.setScale(scale);
                    s.setColor(1, 1, 1, alpha);
                    s.setRotation(arr.get("rotation").tofloat());
                    s.draw(batch);
                }
            }
        }

        // Runs after the sprites are drawn to the batch, so the skeleton goes over them.
        activeAnimation.update(delta, batch);
        if (!fetchEvent.isnil()) {
            LuaValue val = fetchEvent.call();
            // The result is a table whose first element is an event key and whose optional second
            // element is a string. A key missing from eventMap is ignored.
            if (!val.isnil()) {
                LuaTable table = (LuaTable) val;
                EventInterface eventInterface = eventMap.get(table.get(1).tojstring());
                if (eventInterface != null) {
                    // A second element is only accepted for events that are StringEvent instances,
                    // because of the cast.
                    if (table.length() >= 2) {
                        ((StringEvent)eventInterface).setString(table.get(2).tojstring());
                    }
                    onEvent(eventInterface);
                }
            }
        }
    }

    /**
     * Start & prepare the next animation given by the script.
     * @return true if we have an animation to run...
     */
    private boolean nextAnimation() {
        // A nil first result ends the sequence and returns false; otherwise the table describes
        // the next animation.
        Varargs val = getAnimation.invoke();

        if (!val.arg1().isnil()) {
            LuaTable table = (LuaTable) val.arg1();

            activeAnimation = animationMap.get(table.get("animationName").tojstring());
            activeAnimation.getSkeleton().setFlipX(table.get("flip").toboolean());
            activeAnimation.setDelayDuration(table.get("delay").tofloat());
            // With scaleMove, the X and Y timeline frames are adjusted at the same keyframe from
            // the script's hand offsets and the stored goalKeeperY.
            if (table.get("scaleMove").toboolean()) {
                activeAnimation.resetMaxY();
                activeAnimation.extendAnimationTimeLineFramesForX(
                        table.get("diffXNormalizedToHand").tofloat(),
                        table.get("keyframe").tofloat());
                activeAnimation.extendAnimationTimeLineFramesForY(
                        table.get("animHandGroundDiffY").tofloat(),
                        goalKeeperY,
                        table.get("keyframe").tofloat());
            }
            // The shift is applied only when shiftTime is given; a missing shiftX or shiftY reads
            // as 0 through tofloat.
            if (!table.get("shiftTime").isnil()) {
                activeAnimation.shiftPositionAtKeyFrame(table.get("shiftX").tofloat(),
                        table.get("shiftY").tofloat(),
                        table.get("shiftTime").tofloat());
            }
            // Uses the duration stored by prepare together with the script's keyframe.
            if (table.get("scaleTime").toboolean()) {
                activeAnimation.scaleAnimationTime(duration, table.get("keyframe").tofloat());
            }
            if (!table.get("duration").isnil()) {
                activeAnimation.setDuration(table.get("duration").tofloat());
            }

            // update stage & goal game
            activeAnimation.setStage(this.getStage());
            activeAnimation.setGoalGame(this.getGoalGame());

            // getClipRectangle is called again for each new animation. Exactly four results give
            // x, y, width and height; any other count removes clipping.
            if (!getClipRectangle.isnil()) {
                Varargs box = globals.get("getClipRectangle").invoke();
                if (box.narg() == 4) {
                    Rectangle rectangle = new Rectangle(
                            box.tofloat(1),
                            box.tofloat(2),
                            box.tofloat(3),
                            box.tofloat(4));
                    activeAnimation.setClipRectangle(rectangle);
                } else {
                    activeAnimation.setClipRectangle(null);
                }
            }
            activeAnimation.prepare(null);
            return true;
        } else {
            return false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void reflectAnimation(JSONObject animationDataJSON) {
        try{
            // A fresh map on every call replaces animations from an earlier load.
            animationMap = new HashMap<>();
            JSONArray animationsArray = animationDataJSON.getJSONArray("animations");
            for(int i=0; i < animationsArray.length(); i++){
                JSONObject animationJSON = (JSONObject) animationsArray.get(i);
                SpineAnimation animation = new SpineAnimation();
                animation.setAnimationDataModel(animationDataModel);
                animation.reflectAnimation(animationJSON);
                animation.setAnimationListener(this);

                // Keyed by the Spine animation name, not by array position, so a duplicate name
                // replaces the earlier entry.
                animationMap.put(animation.getAnimation().getName(), animation);
            }

            if (animationDataJSON.has("sprites")) {
                spriteMap = new HashMap<>();
                animationsArray = animationDataJSON.getJSONArray("sprites");
                // Sprites are scaled by the size multiplier: a 100x50 region at 1.5 becomes 150x75
                // with its origin at 75, 37.5, so scaling and rotation turn about the centre.
                float scale = getGoalGame().getResolutionHelper().getSizeMultiplier();
                for(int i=0; i < animationsArray.length(); i++) {
                    // The atlas name depends only on the selected league and goalkeeper, so every
                    // sprite comes from the same atlas.
                    String fileName = "spine/" + getGoalGame().getGoalGameModel().getSelectedLeague().getId()
                            + "_"
                            + getGoalGame().getGoalGameModel().getSelectedLeague().getSelectedGoalKeeper().getId()
                            + ".atlas";
                    TextureAtlas atlas = getGoalGame().getAssets().getTextureAtlas(fileName);
                    String name = animationsArray.getString(i);
                    Sprite sprite = new Sprite(atlas.findRegion(name));
                    sprite.setSize(sprite.getWidth() * scale, sprite.getHeight() * scale);
                    sprite.setOrigin(sprite.getWidth() / 2f, sprite.getHeight() / 2f);
                    spriteMap.put(name, sprite);
                }
            }

            if(animationDataJSON.has("scriptEvents")) {
                eventMap = new HashMap<>();
                JSONArray eventArray = animationDataJSON.getJSONArray("scriptEvents");

                for(int i=0; i < eventArray.length(); i++){
                    JSONObject eventJSON = (JSONObject) eventArray.get(i);
                    String eventClass = eventJSON.getString("event");
                    // A failed reflection is printed and skipped. Its key is left out of the map,
                    // so fetchEvent results naming it are ignored.
                    try {
                        Object event = reflectEvent(eventJSON);
                        eventMap.put(eventClass, (EventInterface) event );
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Loaded last. Any JSONException above skips this step and is rethrown below.
            loadScript(animationDataJSON.getString("script"));
        }catch (JSONException e){
            // JSONError occured. No animation to reflect.
            throw new IllegalArgumentException("Invalid animation data", e);
        }
    }

    /**
     * Helper function to load lua functions.
     */
    private void loadScript(String script) {
        // New globals on every load; running the chunk once defines the functions that are read
        // below.
        globals = JsePlatform.standardGlobals();
        FileHandle scriptFile = Gdx.files.internal("scripts/" + script);
        String scriptString = scriptFile.readString();
        globals.load(scriptString).call();

        getAnimation = globals.get("getAnimation");
        getPosition = globals.get("getPosition");
        getClipRectangle = globals.get("getClipRectangle");
        fetchEvent = globals.get("fetchEvent");
        getSprites = globals.get("getSprites");
    }

    /** {@inheritDoc} */
    @Override
    public void onStart() {
        // Forwards the start unchanged; the outer listener is optional here.
        if(listener != null) {
            listener.onStart();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onEnd() {
        // Cleared first so that, when the script has no next animation, none stays active.
        activeAnimation = null;
        if(!nextAnimation() && listener != null) {
            // run the next animation. The animation was ended, notify the listener.
            listener.onEnd();
        }
    }

    /**
     * A key that is present but not numeric throws NumberFormatException instead of using def.
     */
    public float getFloat(Map<String, String> params, String key, float def) {
        return params.containsKey(key) ? Float.parseFloat(params.get(key)) : def ;
    }

    /** {@inheritDoc} */
    @Override
    public void prepare(Map<String, String> params) {
        // With null params the stored values and globals stay as they are; only reset and the
        // animation prepares run.
        if (params != null) {
            goalKeeperCurrentX = getFloat(params, "goalKeeperCurrentX", 0f);
            goalKeeperX = getFloat(params, "goalKeeperToX", 0f);
            goalY = getFloat(params, "goalY", 0f);
            // Converted to an offset from goalY: goalKeeperToY 120 with goalY 80 gives 40, and a
            // missing goalKeeperToY gives 0.
            goalKeeperY = getFloat(params, "goalKeeperToY", goalY) - goalY;
            goalHeight = getFloat(params, "goalHeight", 0f);
            goalWidth = getFloat(params, "goalWidth", 0f);
            lowAnimHandBodyDiffX= getFloat(params, "goalKeeperLowAnimHandBodyDiffX", 0f);
            lowAnimHandGroundDiffY = getFloat(params, "goalKeeperLowAnimHandGroundDiffY", 0f);
            highAnimHandBodyDiffX = getFloat(params, "goalKeeperHighAnimHandBodyDiffX", 0f);
            highAnimHandGroundDiffY = getFloat(params, "goalKeeperHighAnimHandGroundDiffY", 0f);
            verticalShift = getFloat(params, "goalKeeperVerticalShift", 0f);
            // hitType takes precedence over isGoal, and isGoal becomes true only for NET. If
            // neither key is present, both keep their earlier values.
            if (params.containsKey("hitType")) {
                hitType = HitType.valueOf(params.get("hitType"));
                isGoal = hitType == HitType.NET;
            } else if (params.containsKey("isGoal")){
                isGoal = Boolean.valueOf(params.get("isGoal"));
            }
            duration = getFloat(params, "ballToGoalDuration", 0f);

            globals.set("goalKeeperCurrentX", goalKeeperCurrentX);
            globals.set("goalKeeperX", goalKeeperX);
            globals.set("goalKeeperY", goalKeeperY);
            globals.set("goalY", goalY);
            globals.set("goalWidth", goalWidth);
            globals.set("goalHeight", goalHeight);
            globals.set("lowAnimHandBodyDiffX", lowAnimHandBodyDiffX);
            globals.set("lowAnimHandGroundDiffY", lowAnimHandGroundDiffY);
            globals.set("highAnimHandBodyDiffX", highAnimHandBodyDiffX);
            globals.set("highAnimHandGroundDiffY", highAnimHandGroundDiffY);
            globals.set("resolutionScale", getGoalGame().getResolutionHelper().getSizeMultiplier());
            globals.set("verticalShift", verticalShift);
            globals.set("sizeMultiplier", getGoalGame().getResolutionHelper().getSizeMultiplier());
            globals.set("positionMultiplier", getGoalGame().getResolutionHelper().getPositionMultiplier());
            globals.set("ballToX", getGoalGame().getGoalGameModel().getBall().getBallGoalLinePosition().x);
            globals.set("ballToY", getGoalGame().getGoalGameModel().getBall().getBallGoalLinePosition().y);
            // The "diffX" parameter is exposed to the script as backToCenterX.
            globals.set("backToCenterX", getFloat(params, "diffX", 0f));
            // Screen centre in pixels, from the current window width.
            globals.set("centerX", Gdx.graphics.getWidth() / 2f);
            if (hitType != null) {
                globals.set("hitType", hitType.toString());
            }
            // Passed as the string "true" or "false", not as a Lua boolean.
            globals.set("isGoal", "" + isGoal);
            globals.set("duration", duration);
        }
        // reset state of lua variables
        globals.get("reset").call();

        // Each animation is prepared with no parameters; nextAnimation configures each one again
        // when the script selects it.
        for (SpineAnimation animation : animationMap.values()) {
            animation.prepare(null);
        }
    }

    @Override
    public void onEvent(EventInterface event) {
        // Passes every event, including those raised through fetchEvent, to the outer listener.
        listener.onEvent(event);
    }
}
