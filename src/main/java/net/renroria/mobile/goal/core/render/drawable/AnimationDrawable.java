/*
 * Plays an atlas region sequence as a frame animation centred on a position, rotated about its
 * centre and tinted with alpha. It stays hidden until start rewinds and shows it. A non-looping
 * run hides itself once its time passes maxTime, so draw must keep being called for it to end.
 */
package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.renroria.mobile.goal.core.render.AbstractDrawable;
import net.renroria.mobile.goal.core.render.Layer;

public class AnimationDrawable extends AbstractDrawable {

    Animation<TextureRegion> animation;
    float time;
    float maxTime;
    float width;
    float height;
    float angle;

    float x;
    float y;
    float scale;
    private boolean looping = false;
    float alpha = 1;

    public AnimationDrawable(Layer layer, TextureAtlas spriteAtlas, String regionName, float scale, int fps) {
        super(layer);
        // Each key frame lasts 1/fps time units.
        animation = new Animation((float) 1 / (float) fps, spriteAtlas.findRegions(regionName));

        // Frame count divided by 24: 12 frames give a maxTime of 0.5.
        maxTime = ((float) animation.getKeyFrames().length * (float) 1) / 24f;
        setVisible(false);
        width = scale * animation.getKeyFrame(0).getRegionWidth();
        height = scale * animation.getKeyFrame(0).getRegionHeight();
    }

    public AnimationDrawable(Layer layer, TextureAtlas spriteAtlas, String regionName, float scale) {
        this(layer, spriteAtlas, regionName, scale, 24);
    }

    public void start() {
        setVisible(true);
        time = 0;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }


    @Override
    public void draw(Batch spriteBatch, float timeDelta) {
        if (isVisible()) {
            time += timeDelta;
            // Looping animations never hide themselves; a non-looping one past maxTime is hidden
            // in that same call and not drawn.
            if (!looping && time > maxTime) {
                setVisible(false);
            } else {
                spriteBatch.setColor(new Color(1, 1, 1, alpha));
                // The bottom-left corner is the centre minus half the size and the origin is half
                // the size, so angle rotates the frame about its centre.
                spriteBatch.draw(animation.getKeyFrame(time, looping), x - width / 2f, y - height / 2f, width / 2f, height / 2f, width, height, 1f, 1f, angle);
                // Resets the batch tint so that later drawables are not faded by alpha.
                spriteBatch.setColor(Color.WHITE);
            }
        }
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
