/*
 * Converts coordinates and sizes from layout units to screen units using a ResolutionHelper.
 * Positions are scaled by the position multiplier and then shifted by the game area origin, while
 * sizes are only scaled by the size multiplier. For example, x = 10 with multiplier 2 and game
 * area x = 5 gives 25.
 */
package net.renroria.mobile.goal.core.util;

import com.badlogic.gdx.math.Rectangle;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;

public class ResolutionUtils {

    public static float getNormalizedX(float x, ResolutionHelper resolutionHelper) {
        return x * resolutionHelper.getPositionMultiplier() + resolutionHelper.getGameAreaPosition().x;
    }

    public static float getNormalizedY(float y, ResolutionHelper resolutionHelper) {
        return y * resolutionHelper.getPositionMultiplier() + resolutionHelper.getGameAreaPosition().y;
    }

    public static float getNormalizedSize(float size, ResolutionHelper resolutionHelper) {
        return size * resolutionHelper.getSizeMultiplier();
    }

    /**
     * Modifies the passed rectangle in place and returns the same instance, so callers that need
     * the original values must copy it first.
     */
    public static Rectangle getNormalizedRect(Rectangle rect, ResolutionHelper resolutionHelper) {
        rect.setX(rect.getX() * resolutionHelper.getPositionMultiplier() + resolutionHelper.getGameAreaPosition().x);
        rect.setY(rect.getY() * resolutionHelper.getPositionMultiplier() + resolutionHelper.getGameAreaPosition().y);
        rect.setWidth(rect.getWidth() * resolutionHelper.getSizeMultiplier());
        rect.setHeight(rect.getHeight() * resolutionHelper.getSizeMultiplier());
        return rect;
    }

}
