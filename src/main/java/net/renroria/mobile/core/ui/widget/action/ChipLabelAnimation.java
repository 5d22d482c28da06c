package net.renroria.mobile.core.ui.widget.action;

import com.badlogic.gdx.scenes.scene2d.actions.IntAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Counts a label's text from start to end over the duration, as chip counters do.
 */
public class ChipLabelAnimation extends IntAction {

    public ChipLabelAnimation(int start, int end, float duration) {
        super(start, end);
        setDuration(duration);
    }

    @Override
    protected void update(float percent) {
        super.update(percent);
        ((Label) getActor()).setText(String.valueOf(getValue()));
    }
}
