/*
 * Draws a fading trail behind the ball into a screen-sized framebuffer that persists between
 * frames. Each draw ends the shared batch, fades the buffer's alpha, stamps the ball along its
 * path, then begins the batch again and draws the buffer to the screen, leaving the batch begun
 * for Renderer.
 */
package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.render.AbstractDrawable;
import net.renroria.mobile.goal.core.render.Layer;
import net.renroria.mobile.goal.core.ui.model.Sprite;

public class BallEffectDrawable extends AbstractDrawable {
    private float ballX;
    private float ballY;
    private float ballScale;
    private float r = 1;
    private float g = 1;
    private float b = 1;

    float oldScale;
    float oldY;
    float oldX = -1;

    /**
     * While clear is set, alpha counts down the on-screen fade, and once it drops below zero the
     * buffer is wiped; starting alpha at -1 wipes it on the first draw.
     */
    private boolean clear = true;
    private boolean enabled = false;
    private float scale = 1;
    private float alpha = -1;

    FrameBuffer frameBuffer1;

    Sprite ballSprite;
    Sprite backSprite1;

    public BallEffectDrawable(Layer layer, String spriteName, TextureAtlas spriteAtlas) {
        super(layer);

        frameBuffer1 = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
        backSprite1 = new Sprite(frameBuffer1.getColorBufferTexture());
        backSprite1.setBounds(0, 0, frameBuffer1.getWidth(), frameBuffer1.getHeight());
        backSprite1.setScale(1, -1);

        setBallSprite(spriteName, spriteAtlas);
    }

    public void setBallSprite(String spriteName, TextureAtlas spriteAtlas) {
        ballSprite = new Sprite(spriteAtlas.findRegion(spriteName));
    }

    @Override
    public void draw(Batch spriteBatch, float time) {
        if (ballSprite != null && isVisible()) {
            // Sprites queued so far are flushed to the screen before the framebuffer is bound, so
            // they are not rendered into it.
            spriteBatch.flush();
            spriteBatch.end();

            if (clear) {
                // From 1, alpha reaches zero after 0.5 time units; then the buffer is wiped to
                // transparent and alpha returns to 1.
                alpha -= 2 * time;
                if (alpha < 0) {
                    alpha = 1;
                    clear = false;

                    frameBuffer1.begin();
                    Gdx.gl.glClearColor(r, g, b, 0);
                    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                    frameBuffer1.end();
                }
            }

            frameBuffer1.begin();

            // fade the previous trail by redrawing the buffer with reduced alpha
            spriteBatch.begin();
            spriteBatch.disableBlending();
            // With blending off, this copy keeps RGB and multiplies the buffer's alpha by 0.9 when
            // the delta is 1/60, or by 0.81 at double that, so the fade does not depend on frame
            // rate.
            backSprite1.setColor(1, 1, 1, (float) Math.pow(0.9f, GoalGame.getDeltaTime() / 0.016666668f));
            backSprite1.draw(spriteBatch, 1);
            spriteBatch.end();
            spriteBatch.enableBlending();

            if (enabled) {
                if (ballY > 0) {
                    // Passing -1 keeps SpriteBatch from setting its own blend function, so the
                    // separate one applies: colour blends normally while alpha adds up.
                    spriteBatch.setBlendFunction(-1, -1);
                    Gdx.gl20.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE);

                    spriteBatch.begin();

                    ballSprite.setColor(r, g, b, 1);

                    // A -1 coordinate marks no previous position, so the path restarts at the ball
                    // rather than streaking from the sentinel.
                    if (oldY < 0 || ballY < 0) {
                        oldX = ballX;
                        oldY = ballY;
                    }

                    // interpolate between the previous and current ball positions
                    float dx = (ballX - oldX);
                    float dy = (ballY - oldY);
                    float distance = (float) Math.sqrt(dx * dx + dy * dy);
                    // Stamps every 2 units along the path: a distance of 10 gives stamps at 2, 4,
                    // 6 and 8 plus the final one; at 2 or less only the final one is drawn.
                    for (float i = 2; i < distance; i += 2) {
                        float s = i / distance;
                        float os = 1 - s;
                        ballSprite.setPosition(oldX * s + ballX * os, oldY * s + ballY * os);

                        ballSprite.setScale((oldScale * s + ballScale * os) * scale);
                        ballSprite.draw(spriteBatch, 1);
                    }

                    ballSprite.setPosition(ballX, ballY);
                    ballSprite.setScale(ballScale * scale);
                    oldX = ballX;
                    oldY = ballY;
                    oldScale = ballScale;

                    ballSprite.draw(spriteBatch, 1);

                    spriteBatch.end();
                }
            }

            frameBuffer1.end();

            spriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            spriteBatch.begin();

            backSprite1.setColor(1, 1, 1, (alpha > 0) ? alpha : 0);
            backSprite1.draw(spriteBatch, alpha);
        }
    }

    public void dispose() {
        frameBuffer1.dispose();
    }

    public void setBallProperties(float x, float y, float scale, boolean visible) {
        // Hidden balls are stored as -1, so the ballY > 0 check in draw stamps nothing.
        if (!visible) {
            ballX = -1;
            ballY = -1;
        } else {
            ballX = x;
            ballY = y;
            ballScale = scale;

            // An oldX below zero means there is no previous position yet, after construction or
            // fullClear, so the path starts here.
            if (oldX < 0) {
                oldX = x;
                oldY = y;
                oldScale = scale;
            }
        }
    }

    public void setColor(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Wipes on the next draw without a fade, since alpha is already below zero, and forgets all
     * positions; startClear instead lets the trail fade out first.
     */
    public void fullClear() {
        clear = true;
        oldX = -1;
        oldY = -1;
        ballX = -1;
        ballY = -1;
        alpha = -1;
    }

    public void startClear() {
        clear = true;
    }

    public void start() {
        enabled = true;
    }

    public void stop() {
        enabled = false;
    }
}
