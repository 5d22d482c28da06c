/*
 * Counts a Label's text from start to end over the given duration, writing each interpolated
 * value, cut to a whole number, through TextUtils.formatChipsWithDot.
 */
package net.renroria.mobile.goal.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.actions.FloatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import net.renroria.mobile.android.util.TextUtils;

public class IncrementalLabelAnimation extends FloatAction {

    public IncrementalLabelAnimation(int start, int end, float duration) {
        super(start, end);
        setDuration(duration);
    }

    @Override
    protected void update(float percent) {
        super.update(percent);
        // Text is written only when the action runs on a Label; on any other actor only the value
        // advances.
        if (getActor() instanceof Label) {
            ((Label) getActor()).setText(TextUtils.formatChipsWithDot((long) getValue()));
        }
    }
}
