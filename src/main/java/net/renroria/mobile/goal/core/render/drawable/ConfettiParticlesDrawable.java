/*
 * Bursts 200 confetti pieces from one point, showing them for 3000 getTimeMS units. reset seeds
 * each particle with a random direction, speed, size, delay, orientation and colour. draw derives
 * each particle's position, fade, shrink and drop from elapsed time, not from the frame delta,
 * which only advances the looping flip animation.
 */
package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.render.AbstractDrawable;
import net.renroria.mobile.goal.core.render.Layer;

public class ConfettiParticlesDrawable extends AbstractDrawable {

    float scale;

    private TextureAtlas atlas;

    private Animation<TextureRegion> vertical;
    private Animation<TextureRegion> horizontal;

    private float time;

    private float particleTextureWidth;
    private float particleTextureHeight;
    private long startTime;

    Random r = new Random();

    List<ConfettiParticle> particles = new ArrayList<ConfettiParticle>();

    public ConfettiParticlesDrawable(Layer layer, TextureAtlas atlas) {
        super(layer);
        this.atlas = atlas;

        Array<TextureAtlas.AtlasRegion> verticalParticle = atlas.findRegions("con_ver");
        Array<TextureAtlas.AtlasRegion> horizontalParticle = atlas.findRegions("con_hor");

        vertical = new Animation(1 / 24f, verticalParticle, Animation.PlayMode.LOOP);
        horizontal = new Animation(1 / 24f, horizontalParticle, Animation.PlayMode.LOOP);

        for (int i = 0; i < 200; i++) {
            particles.add(new ConfettiParticle());
        }

        particleTextureWidth = verticalParticle.get(0).getRegionWidth();
        particleTextureHeight = verticalParticle.get(0).getRegionHeight();
    }

    public void reset(float x, float y, float scale) {
        startTime = GoalGame.getTimeMS();

        for (ConfettiParticle p : particles) {
            p.startPos.set(x, y);

            // The angle is π/2 plus a uniform offset in [-π, π), covering the whole circle; speed
            // runs from 20 to 170 before scaling, and x gets double speed, so the burst spreads
            // wider than tall.
            float ang = (float) (Math.PI / 2 + 2 * Math.PI * (r.nextFloat() - 0.5f));
            float speed = r.nextFloat() * 150 + 20;
            speed *= scale;
            p.moveVec.set((float) Math.cos(ang) * speed * 2, (float) Math.sin(ang) * speed);

            // An offset of up to 10 units puts each piece at a different point of its flip
            // animation.
            p.timeShift = r.nextFloat() * 10;
            p.scale = (0.5f * r.nextFloat() + 1) * scale;

            p.isVertical = r.nextBoolean();

            // Converted from radians to degrees for the batch; vertical pieces turn a further 90
            // degrees.
            p.angle = (ang + (p.isVertical ? (float) (Math.PI / 2) : 0)) * 360 / (2 * (float) Math.PI);

            // Delays each piece by up to 0.2 progress units, which is 400 getTimeMS units.
            p.waitT = r.nextFloat() * 0.2f;

            // Each of the six cases sets one channel to 1, one to 0 and one at random, giving
            // saturated colours.
            int t = r.nextInt(6);
            if (t == 0) {
                p.r = r.nextFloat();
                p.g = 1;
                p.b = 0;
            } else if (t == 1) {
                p.r = r.nextFloat();
                p.g = 0;
                p.b = 1;
            } else if (t == 2) {
                p.r = 1;
                p.g = r.nextFloat();
                p.b = 0;
            } else if (t == 3) {
                p.r = 0;
                p.g = r.nextFloat();
                p.b = 1;
            } else if (t == 4) {
                p.r = 1;
                p.g = 0;
                p.b = r.nextFloat();
            } else if (t == 5) {
                p.r = 0;
                p.g = 1;
                p.b = r.nextFloat();
            }
        }
        this.scale = scale;
    }

    @Override
    public void draw(Batch spriteBatch, float timeDelta) {

        time += timeDelta;
        // One progress unit is 2000 getTimeMS units, so the cutoff at 1.5 stops drawing after
        // 3000; a piece is shown only while its t is between 0 and 1.
        float tReal = (GoalGame.getTimeMS() - startTime) / 2000.0f;

        if (tReal >= 1.5) return;


        for (ConfettiParticle p : particles) {
            float w = particleTextureWidth * p.scale;
            float h = particleTextureHeight * p.scale;

            float t = tReal - p.waitT;
            if (t < 0 || t > 1) continue;

            float t2 = (float) Math.pow(t, 0.5);

            // The 0.5 offset places a piece halfway out at t = 0, and the square root slows it as
            // it travels, reaching 1.5 times moveVec at t = 1.
            float x = p.startPos.x + p.moveVec.x * (0.5f + t2);
            float y = p.startPos.y + p.moveVec.y * (0.5f + t2);

            spriteBatch.setColor(p.r, p.g, p.b, (float) (1 - Math.pow(t, 2)));

            float scale = 1 - t * 0.5f;
            // The local scale shrinks from 1 to 0.5 while the drop t³·scale·200 pulls pieces down,
            // reaching 100 units at t = 1.
            spriteBatch.draw(p.isVertical ? vertical.getKeyFrame(time + p.timeShift) : horizontal.getKeyFrame(time + p.timeShift), x - w / 2f, y - h / 2f - (float) Math.pow(t, 3) * scale * 200, w / 2, h / 2, w, h, scale, scale, p.angle);
        }

        // Resets the tint so later drawables are not coloured.
        spriteBatch.setColor(Color.WHITE);
    }

    private class ConfettiParticle {
        Vector2 startPos = new Vector2();
        Vector2 moveVec = new Vector2();
        float timeShift;
        float angle;
        float scale;
        boolean isVertical;
        float r;
        float g;
        float b;
        float waitT;
    }
}
