/*
 * Sprays a short burst of grass sprites from a point. reset gives each particle a random
 * direction, start offset, speed, size and spin. draw then moves the particles linearly with
 * elapsed time, fading and shrinking them, and draws nothing once 500 ms have passed since reset.
 */
package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.render.AbstractDrawable;
import net.renroria.mobile.goal.core.render.Layer;

public class GrassParticlesDrawable extends AbstractDrawable {


	private TextureAtlas atlas;
	private long startTime;
	private Array<TextureAtlas.AtlasRegion> grass;
	private float spreadAngle = MathUtils.PI / 3;

	private class GrassParticle {
		int index;
		Vector2 startPos = new Vector2();
		Vector2 moveVec = new Vector2();
		float scale;
		float angle;
		float rotateSpeed;
	}

	List<GrassParticle> particles = new ArrayList<GrassParticle>();

	public GrassParticlesDrawable(Layer layer, TextureAtlas atlas) {
		super(layer);
		this.atlas = atlas;
		grass = atlas.findRegions("cim_partcl");
		// Particle count per region, indexed by region; six regions give 16 particles, and more
		// than six would run past this array.
		int[] counts = { 5, 4, 3, 2, 1, 1 };
		// Runs from the last region down, so particles of higher regions are added, and drawn,
		// first.
		for (int i = grass.size - 1; i >= 0; i--) {
			for (int k = 0; k < counts[i]; k++) {
				GrassParticle p = new GrassParticle();
				p.index = i;
				p.scale = 0;
				particles.add(p);
			}
		}
	}

	public void reset(float x, float y, float scale, float angle) {
		startTime = GoalGame.getTimeMS();
		for (GrassParticle p : particles) {

			// Directions spread up to PI/6 on either side of the given angle.
			float a = (float) (angle + (Math.random() - 0.5) * spreadAngle);
			float startD = (float) (Math.random() * 25 * scale);
			p.startPos.set((float) (x + Math.cos(a) * startD), y);
			float speed = scale * 200;
			// Speed is 0.4 to 1.2 times 200 * scale; for example, scale 1 gives 80 to 240 units
			// over the 500 ms burst.
			speed = (float) ((0.4 + Math.random()*0.8)* speed);
			
			p.moveVec.x = (float) (Math.cos(a) * speed);
			p.moveVec.y = (float) (Math.sin(a) * speed);
			p.scale = (float) (scale * (0.8f + Math.random() * 0.6f));

			p.angle = 0;

			p.rotateSpeed = (float) (Math.random() * 0.5 + 0.5) * 100;
			if (Math.random() > 0.5) {
				p.rotateSpeed *= -1;
			}
		}
	}

	@Override public void draw(Batch batch, float delta) {
		float t = (GoalGame.getTimeMS() - startTime) / 500f;
		if (t >= 1) {
			return;
		}

		// Alpha stays high, then drops sharply near the end; t = 0.5 gives 0.5^0.2 ≈ 0.87.
		Color c = new Color(1, 1, 1, (float) Math.pow(1 - t, 0.2));
		batch.setColor(c);
		for (GrassParticle p : particles) {
			float w = grass.get(p.index).getRegionWidth() * p.scale;
			float h = grass.get(p.index).getRegionHeight() * p.scale;

			float x = p.startPos.x + p.moveVec.x * t;
			float y = p.startPos.y + p.moveVec.y * t;
			float scale = 1 - 0.5f * t;

			// The pow(t, 5) term pulls sprites down late in the burst in proportion to their
			// vertical speed, while the size factor falls from 1 to 0.5.
			batch.draw(grass.get(p.index), x - w / 2f, (float) (y - h / 2f - Math.pow(t, 5) * p.scale * p.moveVec.y / 3), w / 2f, h / 2f, w, h, scale, scale, p.angle + p.rotateSpeed * t);
		}
		batch.setColor(Color.WHITE);
	}

}
