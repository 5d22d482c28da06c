/*
 * Implements the core vibration hook by forwarding the duration in milliseconds to libGDX's input
 * vibrate.
 */
package net.renroria.mobile.goalgame.android;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.goal.core.util.UtilInterface;

/**
 * Provides some utility methods
 */
public class AndroidUtil implements UtilInterface {
    @Override
    public void vibrate(int time) {
        Gdx.input.vibrate(time);
    }
}
