/*
 * Turns a drawn stroke into a template of POINT_NUMBER points and scores how far another template
 * lies from it. createFromPointList scales the stroke into the square from -1 to 1, keeping its
 * aspect ratio, then resamples it at even steps along its length. compareTo sums each pair's
 * distance raised to 1.5, so a lower score means closer. A rotatable model may line up with the
 * other's nearest point and also try its own points in reverse.
 */
package net.renroria.mobile.goal.core.ui.model;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GestureModel {
	/**
	 * Both models being compared must have this many points, since compareTo wraps indices by it.
	 */
	public static int POINT_NUMBER = 100;
    public List<Vector2> points;
    String name;

    boolean rotatable = true;
    /**
     * Shared counter giving default names _gesture_0, _gesture_1 and so on.
     */
    static int nextIndex = 0;
    
    public GestureModel() {
        this.setName("_gesture_" + nextIndex++);
    }

    public static GestureModel createFromPointList(List<Vector2> input) {
    	List<Vector2> points = new ArrayList<Vector2>();
    	// Only the list is copied; the Vector2 objects are the caller's, and the loop below
    	// rewrites them in place.
    	points.addAll(input);

    	float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
    	for (Vector2 p : points) {
    		if (minX > p.x) minX = p.x;
    		if (minY > p.y) minY = p.y;
    		if (maxX < p.x) maxX = p.x;
    		if (maxY < p.y) maxY = p.y;
    	}
    	float width = maxX - minX;
    	float height = maxY -minY;
    	float maxDim = Math.max(width, height);

    	// Centres the shorter side: with width 4 and height 2, shiftX is 0 and shiftY is 0.25, so
    	// x spans -1 to 1 and y spans -0.5 to 0.5. A zero extent puts that axis at 0.
    	float shiftX = width == 0 ? 0.5f : (1 - width / maxDim) / 2;
    	float shiftY = height == 0 ? 0.5f : (1 - height / maxDim) / 2;

    	for (Vector2 p : points) {
    		p.x = ((width == 0 ? 0 : (p.x - minX) * (1 - 2 * shiftX) / width) + shiftX) * 2 - 1;
    		p.y = ((height == 0 ? 0 : (p.y - minY) * (1 - 2 * shiftY) / height) + shiftY) * 2 - 1;
    	}

    	// Needs at least two points; fewer gives a negative array size or an empty lengths array.
    	float [] lengths = new float[points.size() - 1];
    	float totalLength = 0.0f;

    	for (int i = 0; i < lengths.length; ++i) {
    		float dx = points.get(i).x - points.get(i + 1).x;
    		float dy = points.get(i).y - points.get(i + 1).y;
    		lengths[i] = (float) Math.sqrt(dx * dx + dy * dy);
    		totalLength += lengths[i];
    	}

    	GestureModel model = new GestureModel();
    	model.points = new ArrayList<Vector2>();

    	float averageDist = 0;
    	float midX = 0, midY = 0;
    	float currentLength = lengths[0];
    	// currentLength is the path length up to point j, and t is the share of segment j-1 still
    	// ahead of the target, which weights point j-1. With a segment length of 2, currentLength
    	// 5 and target 4.5, t is 0.25, so the point lies a quarter of the way from point j back
    	// toward point j-1.
    	for (int i = 0, j = 1; i < POINT_NUMBER; i++) {
    		float targetLength = i / (POINT_NUMBER - 1f) * totalLength;
    		while (currentLength < targetLength) {
    			currentLength += lengths[j];
    			j++;
    		}
    		Vector2 p = new Vector2();
    		if (j == points.size()) {
    			p.x = points.get(j - 1).x;
    			p.y = points.get(j - 1).y;
    		} else {
    			float t = lengths[j - 1] == 0 ? 0 : (currentLength - targetLength) / lengths[j - 1];
    			p.x = t * points.get(j - 1).x + (1 - t) * points.get(j).x;
    			p.y = t * points.get(j - 1).y + (1 - t) * points.get(j).y;
    		}
    		averageDist += Math.sqrt(p.x * p.x + p.y * p.y);
    		midX += p.x;
    		midY += p.y;
    		model.points.add(p);
    	}

    	float averageDistance = averageDist / POINT_NUMBER;
    	float centerX = midX / POINT_NUMBER;
    	float centerY = midY / POINT_NUMBER;

        return model;
    }

    public static GestureModel createFromFileModel(GestureFileModel fileModel) {
        GestureModel gestureModel = createFromPointList(Arrays.asList(fileModel.points));
        gestureModel.setRotatable(fileModel.rotate);
        return gestureModel;
    }

    public void setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
    }

    public boolean getRotatable() {
        return this.rotatable;
    }

    public float compareTo(GestureModel g) {
        // shiftPointsBy becomes the index in g nearest this model's first point; indices are
        // offset by it and wrapped, so a shift of 97 pairs point 5 with point 2.
        int shiftPointsBy = 0;
        if (rotatable) {
            float minPointDistance = Float.MAX_VALUE;
            for (int i = 0; i < g.points.size(); i++) {
                float dx = points.get(0).x - g.points.get(i).x;
                float dy = points.get(0).y - g.points.get(i).y;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                if (d < minPointDistance) {
                    minPointDistance = d;
                    shiftPointsBy = i;
                }
            }
        }

        float totalD = 0;
        for (int i = 0; i < points.size(); i++) {
            int j = i + shiftPointsBy;
            if (j < 0) j += POINT_NUMBER;
            else if (j >= POINT_NUMBER) j -= POINT_NUMBER;
            float dx = points.get(i).x - g.points.get(j).x;
            float dy = points.get(i).y - g.points.get(j).y;
            // Raising each distance to the power 1.5 counts large gaps more than many small ones.
            totalD += Math.pow(Math.sqrt(dx * dx + dy * dy), 1.5);
        }

        // Left at the maximum when not rotatable, so only the forward sum counts.
        float totalDInverse = Float.MAX_VALUE;
        if (rotatable) {
            totalDInverse = 0;
            // Reads this model's points from the end against the same shifted points of g, so a
            // stroke drawn in the opposite direction can still match.
            for (int i = 0; i < points.size(); i++) {
                int ii = POINT_NUMBER - 1 - i;
                int j = i + shiftPointsBy;
                if (POINT_NUMBER < 0) j += POINT_NUMBER;
                else if (j >= POINT_NUMBER) j -= POINT_NUMBER;
                float dx = points.get(ii).x - g.points.get(j).x;
                float dy = points.get(ii).y - g.points.get(j).y;
                totalDInverse += Math.pow(Math.sqrt(dx * dx + dy * dy), 1.5);
            }
        }

        return Math.min(totalD, totalDInverse);
    }
    
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
