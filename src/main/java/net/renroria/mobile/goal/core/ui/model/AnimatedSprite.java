/*
 * A sprite that draws an animation built from texture atlas frames. When it is not animating, or
 * no animation is loaded, it draws a separate static sprite instead. Positions passed in are
 * treated as the centre: the animation's corner is offset by its origin, which loadAnimation sets
 * to half the frame size, while the static frame gets the coordinates as given. Position, scale
 * and colour setters forward to the static frame so the two stay in step. Optional clone positions
 * repeat the current animation frame elsewhere.
 */
package net.renroria.mobile.goal.core.ui.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.render.Drawable;
import net.renroria.mobile.goal.core.render.Layer;
import net.renroria.mobile.goal.core.util.ResolutionUtils;
import net.renroria.mobile.goal.core.util.SpriteHelper;

public class AnimatedSprite extends com.badlogic.gdx.graphics.g2d.Sprite implements Drawable {
	private Animation<TextureRegion> animation;
	private float animationTime;
	private boolean looping;
	private boolean animating;

    /**
     * Fallback drawn when not animating; it may be null, and then nothing is drawn in that case.
     */
    private Sprite staticFrame;

	private float animFrameWidth;
	private float animFrameHeight;

    /**
     * Last frame chosen by draw; it is kept while the frame is locked.
     */
    private TextureRegion activeAnimTexture;

    private SpriteHelper spriteHelper;

	private boolean visible = true;
	private String name = "";

    private boolean frameLocked;

    private List<Vector2> cloneAnimationVectorList;

    private Layer layer;

    public AnimatedSprite(SpriteHelper spriteHelper){
        this.spriteHelper = spriteHelper;
    }

    public AnimatedSprite(SpriteHelper spriteHelper, String staticTexturePath){
        this.spriteHelper = spriteHelper;
        staticFrame = spriteHelper.createCentralSprite(staticTexturePath);
    }

	public AnimatedSprite(String staticTexturePath){
		staticFrame = spriteHelper.createCentralSprite(staticTexturePath);
	}

    public AnimatedSprite(SpriteHelper spriteHelper, String staticFrameRegion, TextureAtlas staticTextureAtlas){
        this.spriteHelper = spriteHelper;
        staticFrame = spriteHelper.createCentralSprite(staticFrameRegion, staticTextureAtlas);
    }

    public boolean isLooping() {
		return this.looping;
	}

	public boolean isAnimating() {
		return this.animating;
	}

    /**
     * Uses every atlas region named frameNamePrefix as a frame; frameCount only sets the time per
     * frame, duration / frameCount, so 1.2 seconds over 12 frames gives 0.1 s each. The size comes
     * from the first region, normalized for resolution, and at least one region must exist or the
     * array access throws.
     */
    public void loadAnimation(int frameCount, String frameNamePrefix, TextureAtlas textureAtlas, float duration, boolean looping) {
        this.looping = looping;
        TextureAtlas.AtlasRegion[] animationFrames = textureAtlas.findRegions(frameNamePrefix).toArray(TextureAtlas.AtlasRegion.class);

        this.animFrameWidth = ResolutionUtils.getNormalizedSize(animationFrames[0].getRegionWidth(), spriteHelper.getResolutionHelper());
        this.animFrameHeight = ResolutionUtils.getNormalizedSize(animationFrames[0].getRegionHeight(), spriteHelper.getResolutionHelper());

        // Sets the size and centres the origin; call this before setPosition, since the centre
        // offset there reads the origin.
        setBounds(0f, 0f, animFrameWidth, animFrameHeight);
        setOrigin(animFrameWidth / 2, animFrameHeight / 2);
        this.animation = new Animation(duration / frameCount, animationFrames);
    }

    @Override
    public void setPosition(float x, float y) {
        // With a 100x60 frame the origin is (50,30), so setPosition(200,150) puts the frame's
        // corner at (150,120), centring it on (200,150).
        super.setPosition(x - this.getOriginX(), y - this.getOriginY());
        if (this.staticFrame != null) {
            this.staticFrame.setPosition(x, y);
        }
    }

    public Sprite getStaticSprite() {
        return this.staticFrame;
    }

    @Override
    public void setX(float x) {
        super.setX(x - this.getOriginX());

        if (this.staticFrame != null) {
            this.staticFrame.setX(x);
        }
    }

    @Override
    public void setY(float y) {
        super.setY(y - this.getOriginY());
        if (this.staticFrame != null) {
            this.staticFrame.setY(y);
        }
    }

    @Override
	public void draw(Batch spriteBatch, float time) {
		if (isAnimating() && this.animation != null) {
            if (!isFrameLocked()) {
                // Time comes from the game's delta, not the method's time argument; with looping
                // off, getKeyFrame holds the last frame once the time passes the animation length.
                animationTime += GoalGame.getDeltaTime();
                activeAnimTexture = this.animation.getKeyFrame(animationTime, this.isLooping());
            }
			// The sprite's colour tints this draw, then the batch is reset to white so later draws
			// are not tinted.
			spriteBatch.setColor(getColor());

			spriteBatch.draw(
					activeAnimTexture,
					getX(), getY(),
					getOriginX(), getOriginY(),
					animFrameWidth, animFrameHeight,
					getScaleX(), getScaleY(),
					getRotation());

			spriteBatch.setColor(Color.WHITE);

            drawClonesIfNecessary(spriteBatch, activeAnimTexture);
		} else if (staticFrame != null) {
			staticFrame.draw(spriteBatch);
		}
	}

    /**
     * Clone positions are absolute, taken when the clones were made, so they do not follow later
     * moves; each one shares the current frame, origin, scale and rotation.
     */
    private void drawClonesIfNecessary(Batch spriteBatch, TextureRegion activeAnimTexture) {

        if (cloneAnimationVectorList != null) {
            for (Vector2 clonePosition : cloneAnimationVectorList) {
                spriteBatch.draw(
                        activeAnimTexture,
                        clonePosition.x,
                        clonePosition.y,
                        getOriginX(),
                        getOriginY(),
                        animFrameWidth,
                        animFrameHeight,
                        getScaleX(),
                        getScaleY(),
                        getRotation());
            }
        }
    }

    public void animate() {
		animating = true;
	}

	public void stop() {
		animating = false;
		// Resetting the time makes the next animate() start again from the first frame.
		animationTime = 0;
	}

    /**
     * While locked, draw keeps showing the last chosen frame and the animation time does not
     * advance.
     */
    public void lockFrame() {
        frameLocked = true;
    }

    public void unlockFrame() {
        frameLocked = false;
    }

    /**
     * Builds clones only on the first call; later calls change nothing. Clones start one step from
     * the current corner, so none overlaps the sprite: with 3 clones, a shift of 10 and a position
     * multiplier of 2, they sit 20, 40 and 60 units away.
     */
    public void cloneAnimation(int cloneCount, float shiftAmountX, float shiftAmountY ) {
        if (cloneAnimationVectorList == null) {
            cloneAnimationVectorList = new ArrayList<Vector2>(cloneCount);
            float shiftX = shiftAmountX * spriteHelper.getResolutionHelper().getPositionMultiplier();
            float shiftY = shiftAmountY * spriteHelper.getResolutionHelper().getPositionMultiplier();
            for(int i =1; i<cloneCount+1;++i) {
                cloneAnimationVectorList.add(new Vector2(getX() + (i * shiftX), getY() + (i * shiftY)));
            }
        }
    }

    /**
     * Appends a grid of columnCount by rowCount positions, column by column, whose first cell is
     * the sprite's own corner. Unlike cloneAnimation it adds more positions on every call; two
     * rows and three columns give six.
     */
    public void cloneAnimationAsGrid(float shiftAmountX, float shiftAmountY, int rowCount, int columnCount) {

        if (cloneAnimationVectorList == null) {
            cloneAnimationVectorList = new ArrayList<Vector2>(rowCount * columnCount);
        }

        float shiftX = shiftAmountX * spriteHelper.getResolutionHelper().getPositionMultiplier();
        float shiftY = shiftAmountY * spriteHelper.getResolutionHelper().getPositionMultiplier();

        for(int i =0; i<columnCount;++i) {
            for(int j=0;j<rowCount;++j) {
                cloneAnimationVectorList.add(new Vector2(getX() + (i * shiftX), getY() + (j * shiftY)));
            }
        }
    }


    @Override
    public Layer getLayer() {
        return layer;
    }

    @Override
    public void setLayer(Layer layer) {
        this.layer = layer;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void setScale(float scale) {
        super.setScale(scale);
        if (staticFrame != null) {
            staticFrame.setScale(scale);
        }
    }

    @Override
    public void setColor(float r, float g, float b, float a) {
        super.setColor(r, g, b, a);
        if(staticFrame != null) {
            staticFrame.setColor(r, g, b, a);
        }
    }

    /**
     * With no animation, draw falls back to the static frame even while animating.
     */
    public void clearAnimation() {
        this.animation = null;
    }

    public boolean isFrameLocked() {
        return frameLocked;
    }
}
