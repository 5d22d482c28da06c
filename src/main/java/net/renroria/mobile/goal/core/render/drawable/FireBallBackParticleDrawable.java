/*
 * Draws a looping burst of fire sprites around a circle set by setGeneratorParams. Each particle
 * lives 300 ms before it is respawned on a ring just inside the circle and thrown along
 * throwAngle. draw drives everything from GoalGame's millisecond clock: it respawns expired
 * particles, then sizes, tints, fades and moves each one from its age. A gap of more than a second
 * between draw calls restarts the whole set through reset, so particles do not all expire
 * together.
 */
package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.render.AbstractDrawable;
import net.renroria.mobile.goal.core.render.Layer;

public class FireBallBackParticleDrawable extends AbstractDrawable {

    private Array<TextureAtlas.AtlasRegion> fire;
    private Particle[] particles;
    public static final int PARTICLE_COUNT = 40;
    public static final long PARTICLE_DURATION = 300;
    private float x, y, r, alpha;
    private long current;    
    private float throwAngle = (float) Math.PI;
    private float wideAngle = (float) (Math.PI/4.0f);
    private float scale = .3f;

    public FireBallBackParticleDrawable(Layer layer, TextureAtlas atlas, String particleName) {
        super(layer);           
        fire = atlas.findRegions(particleName);       
        particles = new Particle[PARTICLE_COUNT];
        // These start times are replaced on the first draw whenever the clock reads over 1000 ms,
        // because the field current starts at 0 and draw then calls reset.
        long current = GoalGame.getTimeMS();
        for (int i = 0; i < particles.length; i++) {
            particles[i] = new Particle();                     
            particles[i].startTime = (long) (400 + current - ((i*1.0*PARTICLE_DURATION)/(particles.length-1)));
        }
    }

    /**
     * Spreads start times evenly over the last 300 ms so particles respawn one after another. Even
     * indices are mirrored: with 40 particles, i = 0 gets j = 39 (start = now) and i = 1 gets j =
     * 1 (about 292 ms ago), so neighbours differ in age. Scale 0 hides each particle until it
     * respawns.
     */
    public void reset() {
        long current = GoalGame.getTimeMS();
        for (int i = 0; i < particles.length; i++) {
            int j = i;
            if (i % 2 == 0) {
                j = particles.length - j - 1;
            }
            particles[i].scale = 0;
            particles[i].startTime = (long) (-PARTICLE_DURATION + current + j*1.0*PARTICLE_DURATION/(particles.length-1));
        }
    }
                
    public void setGeneratorParams(float x, float y, float r, float angle) {
        this.x = x;
        this.y = y;
        // The given r is halved and used as the radius.
        this.r = r / 2;
        this.throwAngle = angle;
        this.throwAngle = (float) Math.PI / 2.0f;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        if (GoalGame.getTimeMS() - current > 1000) {
            reset();
        }
        current = GoalGame.getTimeMS();

        for (Particle p : particles) {            

            if (current - p.startTime > PARTICLE_DURATION) {
                p.startTime = current;
                
                // bAngle can fall anywhere around the centre, and startRadius lies between 0.9 and
                // about 0.99 of the radius, so particles start on a thin ring.
                float bShift = (float) (Math.random() * Math.PI) * 2;
                if (Math.random() > 0.5) bShift *= -1; 
                float bAngle = throwAngle + bShift;
                float bRadius = r * .9f;                
                float startRadius = (float) Math.sqrt(1 + 0.2f*(Math.random())) * bRadius;

                p.startPos.x = (float) ((x + Math.cos(bAngle) * startRadius));
                p.startPos.y = (float) ((y + Math.sin(bAngle) * startRadius));

                // The direction is within ±wideAngle/2 (±22.5 degrees) of throwAngle. With a
                // radius of 15, the speed is 80 to 120 units per second.
                float ang = (float) ((Math.random()-0.5) * wideAngle) + throwAngle;
                float speed = (float) (200 + Math.random()*100) * 0.4f * bRadius / 15.0f;

                p.moveVec.x = (float) Math.cos(ang) * speed;
                p.moveVec.y = (float) Math.sin(ang) * speed;
                p.index = (int)(Math.random() * fire.size);
                p.scale = (float) (Math.random()*0.8 + Math.random()*2) * scale * bRadius / 30.0f;  
                p.angle = (float) (Math.random() * 360);
                p.rotateSpeed = (float) (Math.random()-.5) * 400;
            } 

            // delta is the particle's age in seconds; size grows as its fifth root, so particles
            // reach most of their size early.
            float delta = ((float)(current - p.startTime)) / 1000.0f;
            float s = (float) (p.scale * Math.pow(delta, .2));
            float w = fire.get(p.index).getRegionWidth() * s;
            float h = fire.get(p.index).getRegionHeight() * s;

            // d is the fraction of the lifetime, from 0 to 1. blend weights its first colour by w,
            // so the colour runs from red at d = 0 to yellow at d = 1. Alpha rises from 0 to half
            // of alpha at d = 0.5 and falls back to 0.
            float d = (1000*delta) / PARTICLE_DURATION;            
            
            Color c = blend(Color.YELLOW, Color.RED, (float) Math.sqrt(d));
            c.a = (float) Math.sqrt(Math.sin(d * Math.PI)) * .5f * alpha;
            float x = p.startPos.x + p.moveVec.x * (delta);
            float y = p.startPos.y + p.moveVec.y * (delta);
            
            batch.setColor(c);            
            TextureRegion region = fire.get(p.index);
            float angle = p.angle;
            batch.draw(
                    region, 
                    x - w/2, 
                    y - h/2, 
                    w/2, h/2, w, h, 1, 1, 
                    angle + p.rotateSpeed * delta);
        }
        // Restores the batch tint for later drawables.
        batch.setColor(Color.WHITE);   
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
       float inverseW = 1-w;
       float r = (c0.r*w) + (c1.r*inverseW);
       float g = (c0.g*w) + (c1.g*inverseW);
       float b = (c0.b*w) + (c1.b*inverseW);
       return new Color(r, g, b, 1);
    }

    public class Particle {
        
        Vector2 startPos = new Vector2();
        long startTime;
        Vector2 moveVec = new Vector2();
        
        float scale;
        int index;
        float angle;
        float rotateSpeed;

    }

}
