/*
 * Carries goal scale factors for both axes: setString keeps the raw text, then parses its
 * goalScaleX and goalScaleY numbers into floats that GoalScaleHandler reads.
 */
package net.renroria.mobile.goal.core.event;

import org.json.JSONException;
import org.json.JSONObject;

public class GoalScaleEvent extends StringEvent {

    public GoalScaleEvent() {
        super();
    }

    float goalScaleX;
    float goalScaleY;

    public float getGoalScaleX() {
        return goalScaleX;
    }

    public void setGoalScaleX(float goalScaleX) {
        this.goalScaleX = goalScaleX;
    }

    public float getGoalScaleY() {
        return goalScaleY;
    }

    public void setGoalScaleY(float goalScaleY) {
        this.goalScaleY = goalScaleY;
    }

    @Override
    public void setString(String str) {
        super.setString(str);

        // Keys are read in order, so text with goalScaleX 1.5 but no goalScaleY sets X to 1.5
        // while Y keeps its old value.
        try {
            JSONObject jsonObject = new JSONObject(str);
            goalScaleX = (float) jsonObject.getDouble("goalScaleX");
            goalScaleY = (float) jsonObject.getDouble("goalScaleY");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getString() {
        return string;
    }

}
