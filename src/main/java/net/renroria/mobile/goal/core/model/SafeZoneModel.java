/*
 * Describes one safe zone of the goal net as fractions of the net rectangle, plus how many safe
 * circles it gets and their scale. GoalModel turns the ratios into a rectangle, splits it into
 * parts stored here, then places circles in those parts; its hit test checks the circles and safe
 * rectangles, or the whole zone when fullHit is set.
 */
package net.renroria.mobile.goal.core.model;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.goal.core.util.JsonUtil;

import org.json.JSONObject;

public class SafeZoneModel {

    /**
     * Fractions of the net size, offset from the net origin: with a net at x 100 and width 200, an
     * xRatio of 0.5 puts the zone at x 200.
     */
    private float xRatio;
    private float yRatio;

    private float widthRatio;
    private float heightRatio;

    /**
     * With 0 circles, the part split returns an empty list, because the first divider of 1 already
     * exceeds the rounded 0 / 1 = 0, and circle generation then skips the zone.
     */
    private int safeCircleCount;

    private float safeCircleScale = 1;

    /**
     * When true, GoalModel's hit test reports a ball rectangle overlapping the zone rectangle as a
     * static object hit instead of testing circles.
     */
    private boolean fullHit = false;


    /**
     * Marked transient so serializers that honour the modifier leave these runtime lists out.
     */
    private transient List<Circle> safeCircles = new ArrayList<Circle>();
    private transient List<Rectangle> safeRectangles = new ArrayList<Rectangle>();

    /**
     * Null until GoalModel.generateSafeRectangles sets it; circle generation skips the zone while
     * it is null or empty.
     */
    private transient List<Rectangle> safeZoneRectanglePartList;


    public float getXRatio() {
        return xRatio;
    }

    public void setXRatio(float xRatio) {
        this.xRatio = xRatio;
    }

    public float getYRatio() {
        return yRatio;
    }

    public void setYRatio(float yRatio) {
        this.yRatio = yRatio;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public void setWidthRatio(float widthRatio) {
        this.widthRatio = widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public void setHeightRatio(float heightRatio) {
        this.heightRatio = heightRatio;
    }

    public int getSafeCircleCount() {
        return safeCircleCount;
    }

    public void setSafeCircleCount(int safeCircleCount) {
        this.safeCircleCount = safeCircleCount;
    }

    public float getSafeCircleScale() {
        return safeCircleScale;
    }

    public void setSafeCircleScale(float safeCircleScale) {
        this.safeCircleScale = safeCircleScale;
    }

    public static SafeZoneModel buildSafeZone(JSONObject safeZoneObject) {

        SafeZoneModel safeZone = new SafeZoneModel();

        // Missing values fall back to 0, except safeCircleScale, which falls back to 1 so circles
        // stay unscaled.
        safeZone.setXRatio(JsonUtil.getFloat(safeZoneObject, "xRatio", 0f));
        safeZone.setYRatio(JsonUtil.getFloat(safeZoneObject, "yRatio", 0f));
        safeZone.setWidthRatio(JsonUtil.getFloat(safeZoneObject, "widthRatio", 0f));
        safeZone.setHeightRatio(JsonUtil.getFloat(safeZoneObject, "heightRatio", 0f));
        safeZone.setSafeCircleCount(JsonUtil.getInt(safeZoneObject, "safeCircleCount", 0));
        safeZone.setSafeCircleScale(JsonUtil.getFloat(safeZoneObject, "safeCircleScale", 1f));

        return safeZone;

    }


    public List<Rectangle> getSafeZoneRectanglePartList() {
        return safeZoneRectanglePartList;
    }

    public void setSafeZoneRectanglePartList(List<Rectangle> safeZoneRectanglePartList) {
        this.safeZoneRectanglePartList = safeZoneRectanglePartList;
    }

    public List<Circle> getSafeCircles() {
        return safeCircles;
    }

    public void setSafeCircles(List<Circle> safeCircles) {
        this.safeCircles = safeCircles;
    }

    public void addCircle(Circle circle) {
        this.safeCircles.add(circle);
    }

    public void addRectangle(Rectangle rectangle) {
        this.safeRectangles.add(rectangle);
    }

    /**
     * Clears only the circles; safe rectangles stay, and GoalModel calls this before placing new
     * circles.
     */
    public void clearSafeCircles() {
        this.safeCircles.clear();
    }

    public boolean isFullHit() {
        return fullHit;
    }

    public void setFullHit(boolean fullHit) {
        this.fullHit = fullHit;
    }

    public List<Rectangle> getSafeRectangles() {
        return safeRectangles;
    }

    public void setSafeRectangles(List<Rectangle> safeRectangles) {
        this.safeRectangles = safeRectangles;
    }
}
