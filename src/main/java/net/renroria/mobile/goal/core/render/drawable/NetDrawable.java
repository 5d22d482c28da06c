/*
 * Draws the goal net either through a custom shader that ripples it after a hit or, after
 * disableEffect, as a plain batch sprite. The shader path flushes the batch and binds the atlas
 * texture. It then sets uniforms for the net's screen rectangle, edge bounds, the setBump point
 * and an effect strength that decays over 1.2 s, renders a unit quad and restarts the batch. setX
 * and setY place the net by its bottom centre, and setBump uses that position with the size to
 * make hit coordinates relative to the net.
 */
package net.renroria.mobile.goal.core.render.drawable;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Rectangle;

import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.render.AbstractDrawable;
import net.renroria.mobile.goal.core.render.Layer;

public class NetDrawable extends AbstractDrawable {
	private static final float ANIMATION_DURATION = 1.2f;
	private static final float ANIMATION_SPEED = 8;

	private float x;
	private float y;
	private float w;
	private float h;
	/**
	 * Created during field initialisation, so construction needs a current GL context.
	 */
	ShaderProgram shader = new ShaderProgram(Gdx.files.internal("data/defaultVertexShader.txt").readString(), Gdx.files.internal("data/netShader.txt").readString());
	int u_spritePos, u_texture, u_pos, u_aspect, u_uv, u_effect, u_bounds, u_scale;
	Texture texture;
	Mesh mesh;
	TextureRegion region;
	float bumpX, bumpY;
	long bumpStart = 0;
	Rectangle rect = new Rectangle();
	float[] uv = new float[4];
	float[] rectArray = new float[4];
	float[] bumpArray = new float[2];

	private boolean effectEnabled = true;

	public NetDrawable(Layer layer, TextureAtlas atlas) {
		super(layer);
		region = atlas.findRegion("file");
		texture = region.getTexture();

		mesh = new Mesh(true, 4, 6, VertexAttribute.Position(), VertexAttribute.TexCoords(0));

		float u0 = 0;
		float v0 = 0;
		float u1 = 1;
		float v1 = 1;

		// Position has three components and TexCoords two, so these 20 floats form four vertices
		// of a unit square at z 0, with texture coordinates flipped vertically.
		mesh.setVertices(new float[] { u0, v0, u0, v0, u1, v1, u0, v0, u1, v1, u1, v1, u0, v1, u0, v0, u1, v0, u0, v0 });
		mesh.setIndices(new short[] { 0, 1, 2, 2, 3, 0 });

		// Order is U, V2, U2, V, which is the region bounds with V swapped.
		uv[0] = region.getU();
		uv[1] = region.getV2();
		uv[2] = region.getU2();
		uv[3] = region.getV();

		u_spritePos = shader.getUniformLocation("u_spritePos");
		u_texture = shader.getUniformLocation("u_texture");
		u_pos = shader.getUniformLocation("u_pos");
		u_aspect = shader.getUniformLocation("u_aspect");
		u_uv = shader.getUniformLocation("u_uv");
		u_effect = shader.getUniformLocation("u_effect");
		u_bounds = shader.getUniformLocation("u_bounds");
		u_scale = shader.getUniformLocation("u_scale");
		// The default size is the whole texture, not the region, until setSize is called.
		w = texture.getWidth();
		h = texture.getHeight();
	}

	public void disableEffect() {
		effectEnabled = false;
	}

	private boolean isEffectEnabled() {
		return effectEnabled;
	}

	@Override public void draw(Batch batch, float delta) {
		if (isEffectEnabled()) {
			// Flushes pending sprites so they are drawn before the net.
			batch.flush();
			float screenWidth = Gdx.graphics.getWidth();
			float screenHeight = Gdx.graphics.getHeight();

			shader.begin();
			texture.bind();
			shader.setUniformi(u_texture, 0);

			// x, ux, y, uy
			rect.set((x - w / 2) / screenWidth, y / screenHeight, (x + w / 2) / screenWidth, (y + h) / screenHeight);
			rectArray[0] = rect.x;
			rectArray[1] = rect.width;
			rectArray[2] = rect.y;
			rectArray[3] = rect.height;

			shader.setUniform4fv(u_spritePos, rectArray, 0, 4);

			float scale = 1;
			shader.setUniformf(u_scale, scale);
			rectArray[0] = 0.02f * scale;
			rectArray[1] = 1 - 0.02f * scale;

			rectArray[2] = 0;
			rectArray[3] = 1 - 0.01f * scale;
			shader.setUniform4fv(u_bounds, rectArray, 0, 4);

			float diff = (GoalGame.getTimeMS() - bumpStart) / 1000f;

			float effect = 0;
			if (diff < ANIMATION_DURATION) {
				// Bounces at ANIMATION_SPEED and fades linearly to 0 at 1.2 s; for example, 0.6 s
				// gives |sin 4.8| * 0.5 ≈ 0.5.
				effect = (float) Math.abs(Math.sin(diff * ANIMATION_SPEED)) * (ANIMATION_DURATION - diff) / ANIMATION_DURATION;
			}
			shader.setUniformf(u_effect, effect);

			bumpArray[0] = bumpX;
			bumpArray[1] = bumpY;
			shader.setUniform2fv(u_pos, bumpArray, 0, 2);

			shader.setUniformf(u_aspect, screenWidth / screenHeight);

			shader.setUniform4fv(u_uv, uv, 0, 4);

			// Primitive type 4 is GL_TRIANGLES, which draws the two triangles of the index list.
			mesh.render(shader, 4);

			shader.end();
			// Ending and restarting the batch restores its own shader and state after the custom
			// draw.
			batch.end();
			batch.begin();
		} else {
			batch.draw(region, x - w / 2, y, w, h);
		}
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getWidth() {
		return w;
	}

	public float getHeight() {
		return h;
	}

	public void setSize(float w, float h) {
		this.w = w;
		this.h = h;
	}

	public void setBump(float x, float y) {
		bumpStart = GoalGame.getTimeMS();
		// Maps the hit to 0..1 across the net, measured from its left edge; bumpY is 0 at the top
		// and 1 at the bottom, and a hit at the centre x gives bumpX 0.5.
		bumpX = (x - (this.x - w / 2)) / w;
		bumpY = 1 - (y - this.y) / h;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void dispose() {
		shader.dispose();
		mesh.dispose();
	}

}
