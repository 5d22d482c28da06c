/*
 * Carries a ball scale: setString stores the raw text, then reads its ballScale number as a float
 * for BallScaleHandler.
 */
package net.renroria.mobile.goal.core.event;

import org.json.JSONException;
import org.json.JSONObject;

public class BallScaleEvent extends StringEvent {

    float ballScale;

    public BallScaleEvent() {
        super();
    }

    public float getBallScale() {
        return ballScale;
    }

    public void setBallScale(float ballScale) {
        this.ballScale = ballScale;
    }

    @Override
    public void setString(String str) {
        super.setString(str);

        // On malformed text or a missing key, the trace is printed, the raw string stays stored
        // and ballScale keeps its previous value.
        try {
            JSONObject jsonObject = new JSONObject(str);
            ballScale = (float) jsonObject.getDouble("ballScale");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getString() {
        return string;
    }

}
