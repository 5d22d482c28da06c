/*
 * Draws rising, swaying fire sprites above a horizontal line whose width is set by
 * setGeneratorParams, each particle living 1200 ms. Expired particles are re-seeded by
 * initParticle with a random x along the line, a size and rise speed proportional to the radius,
 * and the alpha current at that moment. draw then derives position, size, colour, fade and spin
 * from each particle's age. Pressing space, or a gap of over a second between draws, calls reset,
 * which re-seeds every particle with staggered ages.
 */
package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.render.AbstractDrawable;
import net.renroria.mobile.goal.core.render.Layer;

public class FireBallFrontParticleDrawable extends AbstractDrawable {

    private Array<TextureAtlas.AtlasRegion> fire;
    private Particle[] particles;
    public static final long PARTICLE_DURATION = 1200;
    private float x, y, radius, alpha;
    private long current;
    private float scale = .3f;

    private Random r = new Random();

    public FireBallFrontParticleDrawable(Layer layer, TextureAtlas atlas, String particleName, int particleCount) {
        super(layer);
        fire = atlas.findRegions(particleName);
        particles = new Particle[particleCount];
        // These start times are replaced on the first draw when the clock reads over 1000 ms,
        // since current starts at 0 and draw then calls reset.
        long current = GoalGame.getTimeMS();
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new Particle();
            particles[i].startTime = (long) (400 + current - ((i * 1.0 * PARTICLE_DURATION) / (particles.length - 1)));
        }
    }

    /**
     * Re-seeds every particle, then overrides its start time with a mirrored stagger over the last
     * 1200 ms, where an even index i takes slot length - 1 - i.
     */
    public void reset() {
        long current = GoalGame.getTimeMS();
        for (int i = 0; i < particles.length; i++) {
            int j = i;
            if (i % 2 == 0) {
                j = particles.length - j - 1;
            }
            initParticle(particles[i]);
            particles[i].startTime = (long) (-PARTICLE_DURATION + current + j * 1.0 * PARTICLE_DURATION / (particles.length - 1));
        }
    }

    public void setGeneratorParams(float x, float y, float r) {
        this.x = x;
        this.y = y;
        this.radius = r / 2;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (Gdx.input.isKeyPressed(Keys.SPACE)) {
            reset();
        }

        if (GoalGame.getTimeMS() - current > 1000) {
            reset();
        }

        // Updated before the loop so initParticle stamps respawned particles with this frame's
        // time.
        current = GoalGame.getTimeMS();

        for (Particle p : particles) {

            if (current - p.startTime > PARTICLE_DURATION) {
                initParticle(p);
            }

            float delta = ((float) (current - p.startTime)) / 1000.0f;
            // t is the age as a fraction of 1200 ms. At t = 0.5, alpha is sin(π/2)^0.4 = 1 times
            // the particle's alpha, and the sideways sway is sin(5)·radius·0.3. The sway shrinks
            // to 0 as t reaches 1, while the height keeps rising with the square root of the age
            // in seconds.
            float t = ((float) (current - p.startTime))*1.0f / PARTICLE_DURATION;
            float s = (float) (p.scale * Math.pow(delta, .2));
            float w = fire.get(p.index).getRegionWidth() * s;
            float h = fire.get(p.index).getRegionHeight() * s;

            Color c = blend(Color.YELLOW, Color.RED, (float) Math.sqrt(t));
            c.a = (float) Math.pow(Math.sin(t * Math.PI), .4f) * p.alpha;
            float x = (float) (p.startPos.x + (Math.sin(10 * t) * radius * (1-t)*.6f));
            float y = (float) (p.startPos.y + p.speed * Math.pow(delta, .5));

            batch.setColor(c);
            TextureRegion region = fire.get(p.index);
            float angle = p.angle;
            // Spin is rotateSpeed times t, so over one lifetime a particle turns 180 to 360
            // degrees in either direction.
            batch.draw(
                    region,
                    x - w / 2,
                    y - h / 2,
                    w / 2, h / 2, w, h, 1, 1,
                    angle + p.rotateSpeed * t);
        }
        batch.setColor(Color.WHITE);
    }

    /**
     * Reads the field current, which reset overrides afterwards. Scale and speed grow with
     * radius/20: with radius 20 and scale 0.3, speed is 13.5 to 27, multiplied by the square root
     * of the age in seconds.
     */
    private void initParticle(Particle p) {
        p.startTime = current;
        p.startPos.x = x + (r.nextFloat() - .5f) * radius * 2;
        p.startPos.y = y;
        p.index = r.nextInt(fire.size);
        p.scale = .4f * scale * radius / 20.0f;
        p.speed = (45 + r.nextFloat() * 45) * scale * radius / 20.0f;
        p.angle = r.nextFloat() * 360;
        p.rotateSpeed = (1 + r.nextFloat()) * 180;
        // Alpha is captured at spawn, so setAlpha only affects particles seeded afterwards.
        p.alpha = alpha;
        if (r.nextBoolean())
            p.rotateSpeed *= -1;
    }

    public void setAlpha(float a) {
        this.alpha = a;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /**
     * Linear mix that weights c0 by w and c1 by 1 - w, so w = 0 returns c1. A new opaque Color is
     * allocated on each call.
     */
    public static Color blend(Color c0, Color c1, float w) {
        float inverseW = 1 - w;
        float r = (c0.r * w) + (c1.r * inverseW);
        float g = (c0.g * w) + (c1.g * inverseW);
        float b = (c0.b * w) + (c1.b * inverseW);
        return new Color(r, g, b, 1);
    }

    public class Particle {

        Vector2 startPos = new Vector2();
        long startTime;

        float scale;
        int index;
        float angle;
        float rotateSpeed;
        float alpha;
        float speed;

    }

}
