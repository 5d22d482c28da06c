/*
 * Builds Sprite objects from atlas regions, texture files or texture regions, scaling each by the
 * ResolutionHelper size multiplier and optionally setting a rotation/scale origin. The central
 * variants set the origin to the sprite's middle, the X-central variants to the middle of its
 * bottom edge. The goal and ball helpers combine these with the game screen atlas and assign a
 * render layer.
 */
package net.renroria.mobile.goal.core.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.goal.core.render.Layer;
import net.renroria.mobile.goal.core.ui.model.Sprite;

public class SpriteHelper {

    private ResolutionHelper resolutionHelper;
    /**
     * Atlas used by the goal and ball helper methods; other atlases can be passed to the
     * frame-based overloads.
     */
    private TextureAtlas gameScreenAtlas;

    public ResolutionHelper getResolutionHelper() {
        return resolutionHelper;
    }

    public SpriteHelper(ResolutionHelper resolutionHelper, TextureAtlas gameScreenAtlas) {
        this.resolutionHelper = resolutionHelper;
        this.gameScreenAtlas = gameScreenAtlas;
    }

    /**
     * Size is scaled before the origin is set, so the origin uses the scaled size: a 100x50 region
     * with multiplier 1.5 becomes 150x75 with origin (75, 37.5).
     */
    public Sprite createCentralSprite(TextureRegion drawable) {
        Sprite sprite = createTextureRegionSprite(drawable);
        sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
        return sprite;
    }

    public Sprite createCentralSprite(String texturePath) {
        Sprite sprite = createTextureSprite(texturePath);
        sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
        return sprite;
    }

    public Sprite createCentralSprite(String frame, TextureAtlas atlas) {
        Sprite sprite = createTextureSprite(frame, atlas);
        sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
        return sprite;
    }

    /**
     * Origin at the horizontal centre of the bottom edge, so rotation and scaling pivot on the
     * base rather than the middle.
     */
    public Sprite createXCentralSprite(String texturePath) {
        Sprite sprite = createTextureSprite(texturePath);
        sprite.setOrigin(sprite.getWidth() / 2, 0);
        return sprite;
    }

    public Sprite createXCentralSprite(String frame, TextureAtlas atlas) {
        Sprite sprite = createTextureSprite(frame, atlas);
        sprite.setOrigin(sprite.getWidth() / 2, 0);
        return sprite;
    }

    /**
     * Looks up the named region in the given atlas and scales its natural size by the size
     * multiplier.
     */
    public Sprite createTextureSprite(String frame, TextureAtlas atlas) {
        Sprite sprite = new Sprite(atlas.findRegion(frame));
        sprite.setSize(sprite.getWidth() * resolutionHelper.getSizeMultiplier(),
                sprite.getHeight() * resolutionHelper.getSizeMultiplier());
        return sprite;
    }


    /**
     * Each call loads a separate Texture from internal files with linear filtering for smoother
     * scaling; this class keeps no reference to it.
     */
    public Sprite createTextureSprite(String texturePath) {
        Texture texture = new Texture(Gdx.files.internal(texturePath));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Sprite sprite = new Sprite(texture);
        sprite.setSize(sprite.getWidth() * resolutionHelper.getSizeMultiplier(),
                sprite.getHeight() * resolutionHelper.getSizeMultiplier());
        return sprite;
    }

    public Sprite createTextureRegionSprite(TextureRegion drawable) {
        Sprite sprite = new Sprite(drawable);
        sprite.setSize(sprite.getWidth() * resolutionHelper.getSizeMultiplier(),
                sprite.getHeight() * resolutionHelper.getSizeMultiplier());
        return sprite;
    }

    /**
     * Goal front bar from the game screen atlas, bottom-centre origin, on the GOAL_FRONT_BAR
     * layer.
     */
    public Sprite createGoalBarSprite() {
        Sprite goalBarSprite = createXCentralSprite("kale", gameScreenAtlas);
        goalBarSprite.setLayer(Layer.GOAL_FRONT_BAR);
        return goalBarSprite;
    }

    /**
     * The goal net and goal back sprites both use the GOAL layer, so their relative order depends
     * on how that layer is drawn.
     */
    public Sprite createGoalNetSprite() {
        Sprite goalNetSprite = createXCentralSprite("file", gameScreenAtlas);
        goalNetSprite.setLayer(Layer.GOAL);
        return goalNetSprite;
    }

    public Sprite createGoalBackSprite() {
        Sprite goalBackSprite = createXCentralSprite("kale_arka", gameScreenAtlas);
        goalBackSprite.setLayer(Layer.GOAL);
        return goalBackSprite;
    }

    /**
     * Ball sprite with a centred origin, on the BALL layer.
     */
    public Sprite createStaticBallSprite() {
        Sprite ballSprite = createCentralSprite("indicator/top", gameScreenAtlas);
        ballSprite.setLayer(Layer.BALL);
        return ballSprite;
    }

}
