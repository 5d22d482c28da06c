/*
 * A libGDX application that moves a spinning, shrinking ball along a quadratic Bezier curve, draws
 * the curve as green dots, lets touches drag its three control points, and renders a swipe trail
 * over the scene. create loads every asset and wires the swipe input, so it must run before
 * render; render advances the animation clock and the curve parameter once per frame, draws
 * everything, then handles touches and resets the ball when it passes the end point's height.
 * dispose frees the textures, font, atlas and renderers that create made.
 */
package net.renroria.mobile.android.core.swipe;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import net.renroria.mobile.android.core.swipe.mesh.SwipeTriStrip;

public class SwiperImproved implements ApplicationListener {
	/** Constants **/
	private static final int FRAME_COUNT = 11;
	/**
	 * Spread over FRAME_COUNT frames, so each frame shows for 0.7 / 11, about 0.064 s.
	 */
	private static final float ANIMATION_DURATION = 0.7f;

	/** the camera **/
	private OrthographicCamera camera;

	/** Textures **/
	Texture tex;
	private Texture background;
	private Texture texture;
	private Texture point0;
	private Texture point3;
	private Texture pointM;

	private BitmapFont defaultFont;

	private TextureRegion golgeCerceve;
	private TextureRegion textureRegion;
	/** Sprites **/
	private Sprite controlPoint0;
	private Sprite controlPoint1;
	private Sprite controlPoint2;
	private Sprite mySprite;

	/** Atlas and animation **/
	private TextureAtlas ballAtlas;
	private Animation<TextureRegion> spinAnimation;

	private ShapeRenderer shapeRenderer;

	private SpriteBatch batch;

	private float ballStartY = 100f;
	private float ballStartX = 100f;

	/**
	 * Shrinks by 0.009 every frame and returns to 1 when the ball resets; starting at 0.99 it
	 * reaches 0.09 after 100 frames.
	 */
	private float scale = .99f;
	private float ballHeight;
	private float ballWidth;
	private float totalTime;
	private float ballRotation = 0f;

	// Quadratic curve points
	private Vector2 P0 = new Vector2(320, 200); // start point
	private Vector2 P1 = new Vector2(90, 450); // control point
	private Vector2 P2 = new Vector2(110, 550); // end point
	private float pointHalfSize = 10;

	// for touch detection
	private Rectangle touchRectangle = new Rectangle(0, 0, 1, 1);

	// path interval
	private Vector2 pathPosition = new Vector2();
	private Vector2 ballPosition = new Vector2();

	/**
	 * Step in the curve parameter t, used per frame for the ball and per sample in drawPath: 0.01
	 * gives about 100 path dots and about 100 frames from start to end.
	 */
	private float curveInterval = .01f; // the smaller the more points will be plotted;
	/**
	 * The ball's current t; it goes back to 0 only when the ball's y exceeds P2's.
	 */
	private float curveCursor = 0;
	private Vector2 temp = new Vector2();

	@Override
	public void create() {

		float w = 640f;
		float h = 960;

		// setToOrtho(false) then sizes the camera to the current window with y pointing up,
		// replacing the 640x960 given here.
		camera = new OrthographicCamera(w, h);
		camera.setToOrtho(false);

		batch = new SpriteBatch();

		// Ball
		texture = new Texture(Gdx.files.internal("data/ball.png"));
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// background
		background = new Texture(Gdx.files.internal("data/backGround.png"));
		background.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		// Point
		point0 = new Texture(Gdx.files.internal("data/point.png"));
		point0.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		pointM = new Texture(Gdx.files.internal("data/point.png"));
		pointM.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		point3 = new Texture(Gdx.files.internal("data/point.png"));
		point3.setFilter(TextureFilter.Linear, TextureFilter.Linear);

		defaultFont = new BitmapFont(Gdx.files.internal("data/26pt_green.fnt"), false);
		
		// Each control sprite owns its Texture, which dispose releases through getTexture.
		controlPoint0 = new Sprite(new Texture(Gdx.files.internal("data/point.png")));
		controlPoint0.setPosition(320 - pointHalfSize, 200 - pointHalfSize);
		controlPoint0.setOrigin(pointHalfSize, pointHalfSize);

		controlPoint1 = new Sprite(new Texture(Gdx.files.internal("data/point.png")));
		controlPoint1.setPosition(90 - pointHalfSize, 450 - pointHalfSize);
		controlPoint1.setOrigin(pointHalfSize, pointHalfSize);

		controlPoint2 = new Sprite(new Texture(Gdx.files.internal("data/point.png")));
		controlPoint2.setPosition(110 - pointHalfSize, 550 - pointHalfSize);
		controlPoint2.setOrigin(pointHalfSize, pointHalfSize);

		ballAtlas = new TextureAtlas(Gdx.files.internal("data/ballAnimation.atlas"));

		AtlasRegion[] trAni = new AtlasRegion[FRAME_COUNT];

		// Frames are named ball0001 to ball0011; index i - 1 keeps the array zero-based.
		for (int i = 1; i < FRAME_COUNT + 1; i++) {
			trAni[i - 1] = ballAtlas.findRegion("ball" + String.format("%04d", i));
		}
		golgeCerceve = ballAtlas.findRegion("golge_cerceve");

		ballWidth = trAni[0].getRegionWidth();
		ballHeight = trAni[0].getRegionHeight();

		spinAnimation = new Animation(ANIMATION_DURATION / FRAME_COUNT, trAni);
		shapeRenderer = new ShapeRenderer();
		
		createSwipeThings();
	}
	
	SwipeHandler swipe;
	SwipeTriStrip tris;
	
	private void createSwipeThings() {
		tris  = new SwipeTriStrip();
		
		// SwipeHandler becomes the input processor, and render passes its path to tris every
		// frame.
		swipe = new SwipeHandler(10);
		swipe.minDistance = 10;
		swipe.initialDistance = 10;
		tex = new Texture("data/gradient.png");
		tex.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		Gdx.input.setInputProcessor(swipe);
	}

	@Override
	public void dispose() {
		batch.dispose();
		texture.dispose();
		background.dispose();
		point0.dispose();
		pointM.dispose();
		point3.dispose();
		controlPoint0.getTexture().dispose();
		controlPoint1.getTexture().dispose();
		controlPoint2.getTexture().dispose();
		defaultFont.dispose();
		ballAtlas.dispose();
		shapeRenderer.dispose();
		tex.dispose();
	}

	private void drawPath(SpriteBatch batch) {
		// SpriteBatch and ShapeRenderer cannot both be active, so the caller's batch is ended here
		// and begun again at the end; callers must invoke this between begin and end.
		batch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());

		shapeRenderer.begin(ShapeType.Filled);
		shapeRenderer.setColor(Color.GREEN);

		float lineWidth = 2, lineHeight = 2;

		// Samples t from 0 up to below 1 in curveInterval steps and draws a 2x2 green square at
		// each point.
		for (float i = 0; i < 1; i += curveInterval) {
			Bezier.quadratic(pathPosition, i, P0, P1, P2, temp);
			shapeRenderer.rect(pathPosition.x , pathPosition.y, lineWidth, lineHeight);
		}

		shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
		batch.begin();
	}

	@Override
	public void render() {
		// On passing the animation length the clock restarts from this frame's delta rather than
		// 0, so the frame's time is not dropped.
		totalTime += Gdx.graphics.getDeltaTime();

		if (totalTime > ANIMATION_DURATION) {
			totalTime = Gdx.graphics.getDeltaTime();
		}

		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		textureRegion = spinAnimation.getKeyFrame(totalTime, true);

		if (textureRegion == null) {
			System.out.println("NULLLLLLL");
		}

		// Set the projection matrix on the sprite batch according to the
		// camera
		batch.setProjectionMatrix(camera.combined);

		batch.begin();
		// Draw the bg
		batch.draw(background, 0, 0);
		
		defaultFont.draw(batch, "FPS : " + Gdx.graphics.getFramesPerSecond() , 320, 940);

		// control points
		controlPoint0.draw(batch);
		controlPoint1.draw(batch);
		controlPoint2.draw(batch);

		// Places the ball at the current t, then advances t so the next frame draws it one step
		// further.
		Bezier.quadratic(ballPosition, curveCursor, P0, P1, P2, temp);
		curveCursor += curveInterval;

		// Draws the ball frame around ballPosition with its origin at the frame's middle, so scale
		// and rotation act about that point.
		batch.draw(textureRegion, ballPosition.x - ballWidth / 2, ballPosition.y - ballWidth / 2, ballWidth / 2,
				ballHeight / 2, ballWidth, ballHeight, scale, scale, ballRotation);

		// The shadow frame sits 1 unit down and left of the ball, scaled alike but never rotated.
		batch.draw(golgeCerceve, ballPosition.x - 1 - ballWidth / 2, ballPosition.y - 1 - ballWidth / 2,
				golgeCerceve.getRegionWidth() / 2, golgeCerceve.getRegionHeight() / 2, golgeCerceve.getRegionWidth(),
				golgeCerceve.getRegionHeight(), scale, scale, 0);

		// path indicator
		drawPath(batch);

		batch.end();

		// Control Touches
		if (Gdx.input.isTouched()) {
			// Touch coordinates are screen pixels with y down; unproject turns them into the
			// camera's world coordinates.
			Vector3 touchPos = new Vector3();
			touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			camera.unproject(touchPos);

			touchRectangle.x = touchPos.x;
			touchRectangle.y = touchPos.y;

			checkHits(touchPos);
			updateSpinDegree();
		}

		scale -= .009f;

		// if point entered P2 restore initial state
		if (ballPosition.y > P2.y) {
			ballPosition.set(ballStartX, ballStartY);
			curveCursor = 0;
			scale = 1f;
		}
		
		
		// Binds the gradient so it is the current texture when the strip is drawn from the latest
		// swipe path.
		tex.bind();
		tris.thickness = 30;
		tris.update(swipe.path());
		tris.color = Color.WHITE;
		tris.draw(camera);
		

	}// render sonu

	private void updateSpinDegree() {
	}

	private void checkHits(Vector3 touchPos) {
		// Points are tested in order P0, P1, P2 and the first hit wins, so where sprites overlap
		// only the earliest one moves.
		if (controlPoint0.getBoundingRectangle().overlaps(touchRectangle)) {
			controlPoint0.setX(touchPos.x - pointHalfSize);
			controlPoint0.setY(touchPos.y - pointHalfSize);

			P0.x = touchPos.x;
			P0.y = touchPos.y;
			
			return;
		}

		if (controlPoint1.getBoundingRectangle().overlaps(touchRectangle)) {
			controlPoint1.setX(touchPos.x - pointHalfSize);
			controlPoint1.setY(touchPos.y - pointHalfSize);

			P1.x = touchPos.x;
			P1.y = touchPos.y;
			
			return;
		}

		if (controlPoint2.getBoundingRectangle().overlaps(touchRectangle)) {
			controlPoint2.setX(touchPos.x - pointHalfSize);
			controlPoint2.setY(touchPos.y - pointHalfSize);

			P2.x = touchPos.x;
			P2.y = touchPos.y;
			
			return;
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
