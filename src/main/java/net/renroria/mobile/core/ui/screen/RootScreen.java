package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.core.showcase.PeakShowcase;

/**
 * Base for the showcase screens. Subclasses must set headerText before calling init, because
 * createLabel reads it while init runs.
 */
public class RootScreen implements Screen {

	protected Stage stage;
	protected PeakShowcase showcase;
	private ShapeRenderer shapeRenderer;

	protected final String assetsRoot = "images/800x480/";
	protected static final int StartCoordX = 75;
	protected static final int topPadding = 10;
	protected String headerText;
	private Image peakImage;
	private final List<Texture> textures = new ArrayList<Texture>();
	private Label headerLabel;
	private Table headerTable;

	public RootScreen() {

	}

	@Override
	public void dispose() {
		stage.dispose();
		shapeRenderer.dispose();
		for (Texture texture : textures) {
			texture.dispose();
		}
	}

	@Override
	public void hide() {
		// Removes every actor from the stage, including the header table built in init. show adds
		// nothing back.
		stage.clear();
	}

	public void init(PeakShowcase showcase) {

		/**
		 * We use stage which wraps the logic of input, rendering and actions in
		 * easy-to-use data structures.
		 */
		stage = new Stage(new StretchViewport(showcase.getWidth(), showcase.getHeight()));
		// From here on this stage receives all input, so the screen initialised most recently owns
		// input.
		Gdx.input.setInputProcessor(stage);

		OrthographicCamera camera = new OrthographicCamera();

		// The batch and the shape renderer share one camera projection, so shapes line up with
		// stage drawing.
		stage.getBatch().setProjectionMatrix(camera.combined);
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setProjectionMatrix(camera.combined);

		// Must be assigned before the three create calls below, which all read showcase.
		this.showcase = showcase;

		// create image which is shared by all the subclasses of RootScreen.
		this.createImage();

		// create label which is the header of the screen
		this.createLabel();

		// create table and fill with image and label.
		this.createTable();
	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float dt) {

		Gdx.gl.glClearColor(1, 1, 1, 1);
		// Clears to white every frame, before the stage draws over it.
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// act stage with current time
		stage.act(Gdx.graphics.getDeltaTime());
		// draw stage to current screen ...
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void resume() {

	}

	@Override
	public void show() {
		// The header is the way back to the menu, so it stays above the screen's own actors.
		headerTable.toFront();
	}

	private void createImage() {
		Texture peakTexture = loadTexture(this.assetsRoot + "peak.jpg");
		peakTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		TextureRegion peakTextureRegion = new TextureRegion(peakTexture);
		peakImage = new Image(peakTextureRegion);

		peakImage.setSize(200, 150);
		// Anchors the image to the top edge. For a showcase 480 high, y = 480 - 150 = 330.
		peakImage.setPosition(20, showcase.getHeight() - peakImage.getHeight());

		// clicking the image returns to the menu
		peakImage.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// touchDown must return true, or this listener never receives the touchUp below.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				System.out.println("back to Menu");
				showcase.setScreen(new ShowcaseMenu(showcase));
			}
		});
	}

	private void createLabel() {
		headerLabel = new Label(headerText, showcase.getSkin());
		headerLabel.setColor(Color.BLUE);
	}

	private void createTable() {
		// create the table and establish it's position and size
		headerTable = new Table(showcase.getSkin());
		// A 75-high strip along the top. For a height of 480 it starts at y = 405.
		headerTable.setPosition(0, showcase.getHeight() - 75);
		headerTable.setSize(showcase.getWidth(), 75);
		
		// The table lays out its children, so this 100x75 cell size replaces the 200x150 set in
		// createImage.
		headerTable.add(peakImage).size(100, 75).right();
		headerTable.add(headerLabel).left();

		//place the label and image at the top of the table
		headerTable.top();

		// Draws the cell outlines so the header layout can be seen.
		headerTable.debug();
		// add table as an actor to the stage
		stage.addActor(headerTable);
	}

	/**
	 * Loads a texture that is disposed with the screen.
	 */
	protected Texture loadTexture(String path) {
		Texture texture = new Texture(Gdx.files.internal(path));
		textures.add(texture);
		return texture;
	}

	public ShapeRenderer getShapeRenderer() {
		return shapeRenderer;
	}

}
