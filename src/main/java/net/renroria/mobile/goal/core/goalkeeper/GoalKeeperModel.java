/*
 * Holds a goalkeeper's configuration and builds it from JSON through the static buildGoalKeeper
 * factory, which fills the fields with setters and direct assignment. Static objects, their hit
 * rectangles and the full-hit safe zones made from those rectangles come from "staticObjectsMap".
 * The same SafeZoneModel instance made for each hit rectangle is handed to the static object and
 * added to the model's safe zone list. refreshStaticObjects later picks random placements inside a
 * net rectangle and rewrites the safe zones returned by each object's getSafeZones, pairing them
 * with hit rectangles by index.
 */
package net.renroria.mobile.goal.core.goalkeeper;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.model.SafeZoneModel;
import net.renroria.mobile.goal.core.statemachine.GoalStateType;
import net.renroria.mobile.goal.core.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoalKeeperModel {

    /**
     * Animation entries from the "animations" array, kept as raw JSON objects in array order.
     */
    private List<JSONObject> animationDataList;
    private int league;
    private int level;
    private GoalStateType startState;
    /**
     * Filled from "stateMap" key/value entries, where a later duplicate key overwrites an earlier
     * one. It stays null when that array is empty, unlike screenUpdatersMap, which falls back to
     * an empty map.
     */
    private Map<String, String> stateMap;
    private Map<String, String> screenUpdatersMap;

    /**
     * buildGoalKeeper never sets this or the three position fields below, so they stay 0 until a
     * caller uses the setters.
     */
    private float goalKeeperX;
    private float goalKeeperY;
    private float goalKeeperToX;
    private float goalKeeperToY;

    /**
     * These four hand offsets are multiplied by the resolution size multiplier; the "high" pair is
     * read from the keys containing "90".
     */
    private float lowAnimHandBodyDiffX;
    private float lowAnimHandGroundDiffY;
    private float highAnimHandBodyDiffX;
    private float highAnimHandGroundDiffY;

    /**
     * Both shifts are multiplied by the position multiplier and stay 0 when their key is absent.
     */
    private float verticalShift;
    private float horizontalShift;

    /**
     * Zones made from static-object hit rectangles come first, in object order, followed by the
     * entries of "safeZoneList".
     */
    private List<SafeZoneModel> safeZoneList;

    /**
     * Created with the instance, so getEventHandlerMap never returns null even when
     * "eventListenerMap" is absent.
     */
    private Map<String, String> eventHandlerMap = new HashMap<String, String>();

    /**
     * Stays null when "staticObjectsMap" is absent, and refreshStaticObjects then does nothing.
     */
    private List<GoalKeeperStaticObjectModel> staticObjectList;

    public float getGoalKeeperX() {
        return goalKeeperX;
    }

    public void setGoalKeeperX(float goalKeeperX) {
        this.goalKeeperX = goalKeeperX;
    }

    public float getGoalKeeperY() {
        return goalKeeperY;
    }

    public void setGoalKeeperY(float goalKeeperY) {
        this.goalKeeperY = goalKeeperY;
    }

    public float getGoalKeeperToX() {
        return goalKeeperToX;
    }

    public void setGoalKeeperToX(float goalKeeperToX) {
        this.goalKeeperToX = goalKeeperToX;
    }

    public float getGoalKeeperToY() {
        return goalKeeperToY;
    }

    public void setGoalKeeperToY(float goalKeeperToY) {
        this.goalKeeperToY = goalKeeperToY;
    }

    public float getLowAnimHandBodyDiffX() {
        return lowAnimHandBodyDiffX;
    }

    public void setLowAnimHandBodyDiffX(float handBodyDiffX) {
        this.lowAnimHandBodyDiffX = handBodyDiffX;
    }

    public float getLowAnimHandGroundDiffY() {
        return lowAnimHandGroundDiffY;
    }

    public void setLowAnimHandGroundDiffY(float lowAnimHandGroundDiffY) {
        this.lowAnimHandGroundDiffY = lowAnimHandGroundDiffY;
    }

    public float getHighAnimHandBodyDiffX() {
        return highAnimHandBodyDiffX;
    }

    public void setHighAnimHandBodyDiffX(float highAnimHandBodyDiffX) {
        this.highAnimHandBodyDiffX = highAnimHandBodyDiffX;
    }

    public float getHighAnimHandGroundDiffY() {
        return highAnimHandGroundDiffY;
    }

    public void setHighAnimHandGroundDiffY(float highAnimHandGroundDiffY) {
        this.highAnimHandGroundDiffY = highAnimHandGroundDiffY;
    }

    public int getLeague() {
        return league;
    }

    public int getLevel() {
        return level;
    }

    public Map<String, String> getStateMap() {
        return stateMap;
    }

    public Map<String, String> getScreenUpdatersMap() {
        return screenUpdatersMap;
    }

    public static GoalKeeperModel buildGoalKeeper(JSONObject goalKeeperJSON, ResolutionHelper resolutionHelper) {
        GoalKeeperModel goalKeeperModel = new GoalKeeperModel();

        // A missing league or level key yields the default 0.
        goalKeeperModel.setLeague(JsonUtil.getInt(goalKeeperJSON, "league", 0));
        goalKeeperModel.setLevel(JsonUtil.getInt(goalKeeperJSON, "level", 0));

	    // A raw value of 10 with a size multiplier of 1.5 is stored as 15; a missing key stays 0
	    // after scaling.
	    goalKeeperModel.setHighAnimHandBodyDiffX(JsonUtil.getFloat(goalKeeperJSON, "atlama90DiffX", 0) * resolutionHelper.getSizeMultiplier());
        goalKeeperModel.setLowAnimHandBodyDiffX(JsonUtil.getFloat(goalKeeperJSON, "atlamaDiffX", 0) * resolutionHelper.getSizeMultiplier());
        goalKeeperModel.setHighAnimHandGroundDiffY(JsonUtil.getFloat(goalKeeperJSON, "atlama90DiffY", 0) * resolutionHelper.getSizeMultiplier());
        goalKeeperModel.setLowAnimHandGroundDiffY(JsonUtil.getFloat(goalKeeperJSON, "atlamaDiffY", 0) * resolutionHelper.getSizeMultiplier());

	    // A JSONException from any key below ends parsing at that point and is rethrown as an
	    // IllegalArgumentException, so no partly built model is returned.
	    try {
            // Created before the static objects are read so that their hit-rectangle zones precede
            // the zones listed under "safeZoneList".
            List<SafeZoneModel> safeZoneList = new ArrayList<SafeZoneModel>();
            if (goalKeeperJSON.has("staticObjectsMap")) {
                JSONArray staticObjects = goalKeeperJSON.getJSONArray("staticObjectsMap");
                List<GoalKeeperStaticObjectModel> staticObjectList = new ArrayList<GoalKeeperStaticObjectModel>();
                for (int i = 0; i < staticObjects.length(); i++) {
                    JSONObject staticObjectJson = staticObjects.getJSONObject(i);
                    GoalKeeperStaticObjectModel staticObject = new GoalKeeperStaticObjectModel();
                    staticObject.setName(staticObjectJson.getString("name"));
                    // Only the shifts are scaled by the position multiplier. x, y, rand_x and
                    // rand_y stay as fractions of the net rectangle, because refreshStaticObjects
                    // multiplies them by its size.
                    staticObject.setShiftX((float)staticObjectJson.getDouble("shift_x") * resolutionHelper.getPositionMultiplier());
                    staticObject.setShiftY((float)staticObjectJson.getDouble("shift_y") * resolutionHelper.getPositionMultiplier());
                    staticObject.setMidX((float)staticObjectJson.getDouble("x"));
                    staticObject.setMidY((float)staticObjectJson.getDouble("y"));
                    staticObject.setRandX((float)staticObjectJson.getDouble("rand_x"));
                    staticObject.setRandY((float)staticObjectJson.getDouble("rand_y"));
                    // hitRects is optional; an object without it gets no hit rectangles and no
                    // safe zones.
                    if(staticObjectJson.has("hitRects")) {
                        JSONArray hitRects = staticObjectJson.getJSONArray("hitRects");
                        for (int j = 0; j < hitRects.length(); j++) {
                            Rectangle r = new Rectangle((float)hitRects.getJSONObject(j).getDouble("hit_x"),
                                    (float)hitRects.getJSONObject(j).getDouble("hit_y"),
                                    (float)hitRects.getJSONObject(j).getDouble("hit_w"),
                                    (float)hitRects.getJSONObject(j).getDouble("hit_h"));
                            staticObject.addHitRect(r);
                            // Copies the rectangle's values as ratios and marks the zone as a full
                            // hit. refreshStaticObjects later overwrites its X and Y ratios.
                            SafeZoneModel safeZoneModel = new SafeZoneModel();
                            safeZoneModel.setFullHit(true);
                            safeZoneModel.setXRatio(r.getX());
                            safeZoneModel.setYRatio(r.getY());
                            safeZoneModel.setWidthRatio(r.getWidth());
                            safeZoneModel.setHeightRatio(r.getHeight());
                            staticObject.addSafeZone(safeZoneModel);
                            // Adding to the shared list, as well as to the object, lets a later
                            // refreshStaticObjects move this same zone.
                            safeZoneList.add(safeZoneModel);
                        }
                    }
                    staticObjectList.add(staticObject);
                }
                goalKeeperModel.setStaticObjectList(staticObjectList);
            }
		    // stateMap, screenUpdaterMap, safeZoneList, animations and startState are required; a
		    // missing one throws here and is wrapped below.
		    JSONArray stateArray = goalKeeperJSON.getJSONArray("stateMap");
            if (stateArray.length() > 0) {
                Map<String, String> stateMap = new HashMap<String, String>();
                for (int i = 0; i < stateArray.length(); i++) {
                    JSONObject stateEntryObject = stateArray.getJSONObject(i);
                    stateMap.put(stateEntryObject.getString("key"), stateEntryObject.getString("value"));
                }
                goalKeeperModel.setStateMap(stateMap);
            }

            JSONArray screenUpdaterArray = goalKeeperJSON.getJSONArray("screenUpdaterMap");
            if (screenUpdaterArray.length() > 0) {
                Map<String, String> screenUpdatersMap = new HashMap<String, String>();
                for (int i = 0; i < screenUpdaterArray.length(); i++) {
                    JSONObject screenUpdaterEntryObject = screenUpdaterArray.getJSONObject(i);
                    screenUpdatersMap.put(screenUpdaterEntryObject.getString("key"), screenUpdaterEntryObject.getString("value"));
                }
                goalKeeperModel.setScreenUpdatersMap(screenUpdatersMap);
            } else {
                // The empty map is immutable, so a caller cannot put entries into it.
                goalKeeperModel.setScreenUpdatersMap(Collections.<String, String>emptyMap());
            }

            JSONArray safeZoneArray = goalKeeperJSON.getJSONArray("safeZoneList");
            for (int i = 0; i < safeZoneArray.length(); i++) {
                JSONObject safeZoneObject = safeZoneArray.getJSONObject(i);
                safeZoneList.add(SafeZoneModel.buildSafeZone(safeZoneObject));
            }
            goalKeeperModel.setSafeZoneList(safeZoneList);

            JSONArray animationsArray = goalKeeperJSON.getJSONArray("animations");
            List<JSONObject> animationsList = new ArrayList<JSONObject>();
            for (int i = 0; i < animationsArray.length(); i++) {
                JSONObject animationObject = animationsArray.getJSONObject(i);
                animationsList.add(animationObject);
            }
            goalKeeperModel.setAnimationDataList(animationsList);
            // valueOf throws IllegalArgumentException for an unknown name. That exception is not a
            // JSONException, so it passes the catch below unwrapped.
            goalKeeperModel.setStartState(GoalStateType.valueOf(goalKeeperJSON.getString("startState")));

            // Pairs go into the map created with the instance; a repeated key keeps its last
            // value.
            if (goalKeeperJSON.has("eventListenerMap")) {
                JSONArray eventHandlerArray = goalKeeperJSON.getJSONArray("eventListenerMap");
                for (int i = 0; i < eventHandlerArray.length(); i++) {
                    JSONObject eventMapPair = eventHandlerArray.getJSONObject(i);
                    String event = eventMapPair.getString("key");
                    String eventHandler = eventMapPair.getString("value");
                    goalKeeperModel.eventHandlerMap.put(event, eventHandler);

                }
            }

            if (goalKeeperJSON.has("verticalShift")) {
                goalKeeperModel.verticalShift = JsonUtil.getFloat(goalKeeperJSON, "verticalShift", 0) * resolutionHelper.getPositionMultiplier();
            }

            if (goalKeeperJSON.has("horizontalShift")) {
                goalKeeperModel.horizontalShift = JsonUtil.getFloat(goalKeeperJSON, "horizontalShift", 0) * resolutionHelper.getPositionMultiplier();
            }
        } catch (JSONException e) {
            // Keeps the JSONException as the cause so the failing key can be traced.
            throw new IllegalArgumentException("Invalid goalkeeper JSON", e);
        }

        return goalKeeperModel;
    }

    public void setLeague(int league) {
        this.league = league;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStateMap(Map<String, String> stateMap) {
        this.stateMap = stateMap;
    }

    public void setScreenUpdatersMap(Map<String, String> screenUpdatersMap) {
        this.screenUpdatersMap = screenUpdatersMap;
    }

    public List<SafeZoneModel> getSafeZoneList() {
        return safeZoneList;
    }

    public void setSafeZoneList(List<SafeZoneModel> safeZoneList) {
        this.safeZoneList = safeZoneList;
    }

    public List<JSONObject> getAnimationDataList() {
        return animationDataList;
    }

    public void setAnimationDataList(List<JSONObject> animationDataList) {
        this.animationDataList = animationDataList;
    }

    public GoalStateType getStartState() {
        return startState;
    }

    public void setStartState(GoalStateType startState) {
        this.startState = startState;
    }

    public Map<String, String> getEventHandlerMap() {
        return eventHandlerMap;
    }

    public void setStaticObjectList(List<GoalKeeperStaticObjectModel> staticObjectList) {
        this.staticObjectList = staticObjectList;
    }

    public List<GoalKeeperStaticObjectModel> getStaticObjectList() {
        return staticObjectList;
    }

    /**
     * For each static object, draws a random ratio point rx = nextFloat·randX + midX, and ry the
     * same way. Because nextFloat is in [0, 1), rx falls in [midX, midX + randX). It stores the
     * absolute position from the net rectangle and moves each safe zone relative to that point.
     * Example: midX 0.4, randX 0.2 and a draw of 0.5 give rx 0.5. A net with x 100 and width 200
     * then gives x = 200·0.5 + 100 = 200.
     */
    public void refreshStaticObjects(Rectangle netRectangle) {
        if(staticObjectList != null) {
            // A new unseeded Random is made on every call, so placements differ from call to call.
            Random r = new Random();
            for (GoalKeeperStaticObjectModel model : staticObjectList) {
                float x;
                float y;
                float rx = r.nextFloat() * model.getRandX() + model.getMidX();
                float ry = r.nextFloat() * model.getRandY() + model.getMidY();
                x = netRectangle.getWidth() * rx + netRectangle.getX();
                y = netRectangle.getHeight() * ry + netRectangle.getY();
                // Indexes hitRects and safeZones in step, which relies on both having been filled
                // together, pair by pair, in buildGoalKeeper.
                for(int i=0; i < model.getHitRects().size(); i++) {
                    Rectangle hitRect = model.getHitRects().get(i);
                    SafeZoneModel safeZoneModel = model.getSafeZones().get(i);
                    // Safe-zone values stay in ratio space, built from rx and ry, while x and y
                    // below are absolute coordinates. Continuing the example, a hit rectangle with
                    // x 0.1 gives safeZoneX 0.6.
                    float safeZoneX = rx + hitRect.getX();
                    float safeZoneY = ry + hitRect.getY();

                    // Only X is centered. With a width ratio of 0.2, 0.6 becomes 0.5, while Y
                    // keeps the hit rectangle's offset uncentered.
                    safeZoneModel.setXRatio(safeZoneX - safeZoneModel.getWidthRatio() / 2);
                    safeZoneModel.setYRatio(safeZoneY);
                }
                model.setX(x);
                model.setY(y);
            }
        }
    }

    public float getVerticalShift() {
        return verticalShift;
    }

    public float getHorizontalShift() {
        return horizontalShift;
    }
}
