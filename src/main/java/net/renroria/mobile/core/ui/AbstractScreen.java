package net.renroria.mobile.core.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * AbstractScreen is abstract screen implementation over libgdx screen.
 * This class contains common functionality for all screens.
 * AbstractScreen creates stage,camera and binds spriteBatch.
 */
public abstract class AbstractScreen implements Screen {

    public static final String TAG = "AbstractScreen";

    protected Stage stage;

    protected OrthographicCamera camera;

    protected Batch spriteBatch;
    protected Graphics graphics;

    protected AbstractGame game;
    protected Assets assets = null;
    private boolean keepAspectRatio = true;

    /**
     * Builds a stage sized to the game's width and height and routes input to it.
     * prepareStageAndCamera then creates another stage and assigns it to the same field.
     */
    public AbstractScreen(AbstractGame game) {
        this.game = game;
        this.graphics = Gdx.graphics;
        // ExtendViewport keeps the aspect ratio by extending the world along one axis, while
        // StretchViewport scales unevenly to fill the screen.
        if (keepAspectRatio) {
            stage = new Stage(new ExtendViewport(game.getWidth(), game.getHeight()));
        } else {
            stage = new Stage(new StretchViewport(game.getWidth(), game.getHeight()));
        }
        Gdx.input.setInputProcessor(stage);
        prepareStageAndCamera();
    }

    /**
     * Creates camera and batch for the screen.
     */
    protected void prepareStageAndCamera() {
        Stage oldStage = stage;
        camera = new OrthographicCamera();
        if (keepAspectRatio) {
            stage = new Stage(new ExtendViewport(game.getWidth(), game.getHeight()));
        } else {
            stage = new Stage(new StretchViewport(game.getWidth(), game.getHeight()));
        }
        if (oldStage != null) {
            if (Gdx.input.getInputProcessor() == oldStage) {
                Gdx.input.setInputProcessor(stage);
            }
            oldStage.dispose();
        }
        spriteBatch = stage.getBatch();
        // The projection is copied from the new camera once. Later camera changes reach the batch
        // only if this method runs again.
        spriteBatch.setProjectionMatrix(camera.combined);
    }

    /**
     * Gets the texture atlas by using asset manager.
     *
     * @param name of the texture atlas to be loaded.
     * @return texture atlas object.
     */
    protected TextureAtlas getAtlas(String name) {
        // assets starts null, so it must be assigned before this is called. AssetManager.get
        // throws if the atlas has not finished loading.
        return assets.getAssetManager().get(name, TextureAtlas.class);
    }

    /**
     * Gets the actor from the stage.(Root of the stage)
     *
     * @param name of the actor to be come from stage.
     * @return the actor.
     */
    protected Actor getActor(String name) {
        // findActor searches the whole actor tree below the root by name and returns null when
        // nothing matches.
        return stage.getRoot().findActor(name);
    }

    /**
     * Gets the button from the stage.(Root of the stage)
     *
     * @param name of the button to be come from stage.
     * @return the button.
     */
    protected Button getButton(String name) {
        // This and the getters below it cast without checking. An actor of another type throws
        // ClassCastException, and a missing one comes back as null.
        return (Button) getActor(name);
    }

    /**
     * Gets the label from the stage.(Root of the stage)
     *
     * @param name of the label to be come from stage.
     * @return the label.
     */
    protected Label getLabel(String name) {
        return (Label) getActor(name);
    }

    /**
     * Gets the image from the stage.(Root of the stage)
     *
     * @param name of the image to be come from stage.
     * @return the image.
     */
    protected Image getImage(String name) {
        return (Image) getActor(name);
    }

    /**
     * Gets the text field local from the stage.(Root of the stage)
     *
     * @param name of the text field to be come from stage.
     * @return the text field.
     */
    protected TextField getTextField(String name) {
        return (TextField) getActor(name);
    }

    protected WidgetGroup getGroup(String name) {
        return (WidgetGroup) getActor(name);
    }

    @Override
    public void dispose() {
        Gdx.app.log(TAG, getClass().getSimpleName() + " dispose");
        stage.dispose();
    }

    @Override
    public void hide() {
        // Input is released while hidden so this stage stops receiving events, and show() takes it
        // back.
        Gdx.input.setInputProcessor(null);
        Gdx.app.log(TAG, getClass().getSimpleName() + " hide");
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, getClass().getSimpleName() + " pause");
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Uses Gdx.graphics' delta, not the delta argument passed to render.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        Gdx.app.log(TAG, getClass().getSimpleName() + " resize");
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void resume() {
        Gdx.app.log(TAG, getClass().getSimpleName() + " resume");
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, getClass().getSimpleName() + " show");
        Gdx.input.setInputProcessor(stage);
    }

    public void unloadAssets() {
        // The screen's simple class name is the unload key. This throws NullPointerException while
        // assets is still null.
        assets.getAssetLoader().unloadAssets(this.getClass().getSimpleName());
    }

    /**
     * Sets up the content of this screen.
     */
    public abstract void initialize();

    public Assets getAssets() {
        return assets;
    }
}
