/*
 * Holds a gesture's raw points and whether matching may shift its start; the one-argument
 * constructor enables that.
 */
package net.renroria.mobile.goal.core.ui.model;

import com.badlogic.gdx.math.Vector2;

public class GestureFileModel {

    public boolean rotate;
    public Vector2[] points;

    public GestureFileModel(boolean rotate, Vector2[] points) {
        this.rotate = rotate;
        this.points = points;
    }

    public GestureFileModel(Vector2[] points) {
        this(true, points);
    }

}
