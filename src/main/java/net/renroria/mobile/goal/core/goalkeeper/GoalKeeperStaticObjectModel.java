package net.renroria.mobile.goal.core.goalkeeper;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.goal.core.model.SafeZoneModel;

/**
 * An object a goalkeeper puts in front of the goal, drawn from a region of its atlas. midX, midY,
 * randX and randY are ratios of the net rectangle giving the range it is placed in; x and y are
 * the placed position. Hit rect i and safe zone i belong together.
 */
public class GoalKeeperStaticObjectModel {

    private String name;
    private float shiftX;
    private float shiftY;
    private float midX;
    private float midY;
    private float randX;
    private float randY;
    private float x;
    private float y;
    private List<Rectangle> hitRects = new ArrayList<Rectangle>();
    private List<SafeZoneModel> safeZones = new ArrayList<SafeZoneModel>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getShiftX() {
        return shiftX;
    }

    public void setShiftX(float shiftX) {
        this.shiftX = shiftX;
    }

    public float getShiftY() {
        return shiftY;
    }

    public void setShiftY(float shiftY) {
        this.shiftY = shiftY;
    }

    public float getMidX() {
        return midX;
    }

    public void setMidX(float midX) {
        this.midX = midX;
    }

    public float getMidY() {
        return midY;
    }

    public void setMidY(float midY) {
        this.midY = midY;
    }

    public float getRandX() {
        return randX;
    }

    public void setRandX(float randX) {
        this.randX = randX;
    }

    public float getRandY() {
        return randY;
    }

    public void setRandY(float randY) {
        this.randY = randY;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public List<Rectangle> getHitRects() {
        return hitRects;
    }

    public void addHitRect(Rectangle hitRect) {
        hitRects.add(hitRect);
    }

    public List<SafeZoneModel> getSafeZones() {
        return safeZones;
    }

    public void addSafeZone(SafeZoneModel safeZone) {
        safeZones.add(safeZone);
    }
}
