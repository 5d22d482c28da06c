/*
 * Treats several gesture templates as one whose distance to an input is the smallest member
 * distance; an empty list yields Float.MAX_VALUE.
 */
package net.renroria.mobile.goal.core.ui.model;

import java.util.List;

public class GestureArrayModel extends GestureModel {

    public List<GestureModel> models;

    public GestureArrayModel(List<GestureModel> models) {
        this.models = models;
    }

    @Override
    public float compareTo(GestureModel g) {
        float m = Float.MAX_VALUE;
        for (GestureModel model : models) {
            float diff = model.compareTo(g);
            if (diff < m) m = diff;
        }
        return m;
    }

}
