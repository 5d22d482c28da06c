/*
 * Replaces libGDX InputMultiplexer's stop-at-first-handler rule for touch down, up and drag, so
 * one touch can reach several processors, for example a game-world listener after a UI stage that
 * ignored it. Other input events are not overridden and keep the multiplexer's usual handling.
 */
package net.renroria.mobile.goal.core.input;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

/** Sends notification to all registered input processors.
 *
 * Traverses the input processors in order and stops once a stage returns true. The event is always reported as handled.
 */
public class InputBroadcaster extends InputMultiplexer {

    /**
     * {@inheritDoc}
     */
    public boolean touchDown (int x, int y, int pointer, int button) {
        Array<InputProcessor> processors = getProcessors();
        // The size is read once before the loop, and processors run in the order they were added
        // to the multiplexer.
        for (int i = 0, n = processors.size; i < n; i++) {
            InputProcessor inputProcessor = processors.get(i);
            boolean result = inputProcessor.touchDown(x, y, pointer, button);
            // Only a Stage can end the loop: a non-Stage processor returning true is ignored, and
            // later processors still get the event.
            if (inputProcessor instanceof Stage && result) {
                break;
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean touchUp (int x, int y, int pointer, int button) {
        Array<InputProcessor> processors = getProcessors();
        for (int i = 0, n = processors.size; i < n; i++) {
            InputProcessor inputProcessor = processors.get(i);
            boolean result = inputProcessor.touchUp(x, y, pointer, button);
            if (inputProcessor instanceof Stage && result == true) {
                break;
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean touchDragged (int x, int y, int pointer) {
        Array<InputProcessor> processors = getProcessors();
        for (int i = 0, n = processors.size; i < n; i++) {
            InputProcessor inputProcessor = processors.get(i);
            boolean result = inputProcessor.touchDragged(x, y, pointer);
            if (inputProcessor instanceof Stage && result == true) {
                break;
            }
        }
        return true;
    }
}
