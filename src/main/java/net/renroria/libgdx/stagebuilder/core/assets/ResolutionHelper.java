package net.renroria.libgdx.stagebuilder.core.assets;

import com.badlogic.gdx.math.Vector2;

/**
 * Maps a layout made for a target size onto the screen. The game area keeps the target's aspect
 * ratio, is as large as the screen allows and is centred on it. A layout value lands on the
 * screen at value * positionMultiplier + gameAreaPosition; an asset pixel, drawn for the asset
 * resolution's width, is sizeMultiplier screen pixels wide.
 */
public class ResolutionHelper {

    private float screenWidth;
    private float screenHeight;
    private float positionMultiplier;
    private float sizeMultiplier;
    private Vector2 gameAreaPosition;
    private Vector2 gameAreaBounds;

    /**
     * For example a 768x1280 target on a 1080x1920 screen gives a 1080x1800 game area at (0,60),
     * with a position multiplier of 1.40625.
     */
    public ResolutionHelper(float targetWidth, float targetHeight, float screenWidth, float screenHeight, float assetResolutionWidth) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        positionMultiplier = Math.min(screenWidth / targetWidth, screenHeight / targetHeight);
        gameAreaBounds = new Vector2(targetWidth * positionMultiplier, targetHeight * positionMultiplier);
        gameAreaPosition = new Vector2((screenWidth - gameAreaBounds.x) / 2f, (screenHeight - gameAreaBounds.y) / 2f);
        sizeMultiplier = gameAreaBounds.x / assetResolutionWidth;
    }

    public float getPositionMultiplier() {
        return positionMultiplier;
    }

    public float getSizeMultiplier() {
        return sizeMultiplier;
    }

    public Vector2 getGameAreaPosition() {
        return gameAreaPosition;
    }

    public Vector2 getGameAreaBounds() {
        return gameAreaBounds;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public float getScreenHeight() {
        return screenHeight;
    }

    /**
     * Size of a width x height background scaled to cover the whole screen, aspect ratio kept.
     */
    public Vector2 calculateBackgroundSize(int width, int height) {
        float scale = Math.max(screenWidth / width, screenHeight / height);
        return new Vector2(width * scale, height * scale);
    }

    /**
     * Position that centres the background of calculateBackgroundSize on the screen; the overflow
     * is cut evenly on both sides.
     */
    public Vector2 calculateBackgroundPosition(int width, int height) {
        Vector2 size = calculateBackgroundSize(width, height);
        return new Vector2((screenWidth - size.x) / 2f, (screenHeight - size.y) / 2f);
    }
}
