package net.renroria.libgdx.stagebuilder.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;

/**
 * A screen whose stage is built from the layout file named after the screen class,
 * &lt;ScreenSimpleName&gt;.xml (see StageBuilder), when the screen is constructed. The stage's
 * world is the game's GUI size.
 */
public abstract class AbstractScreen implements Screen {

    protected Stage stage;
    protected AbstractGame game;
    private StageBuilder stageBuilder;
    private int lastWidth;
    private int lastHeight;

    public AbstractScreen(AbstractGame game) {
        this.game = game;
        this.stageBuilder = new StageBuilder(game.getAssetsInterface(), game.getResolutionHelper(), game.getLocalizationService());
        this.stage = new Stage(new StretchViewport(game.getWidth(), game.getHeight()));
        buildStage();
    }

    private void buildStage() {
        String fileName = getClass().getSimpleName() + ".xml";
        try {
            stageBuilder.buildStage(fileName, stage);
        } catch (Exception e) {
            throw new GdxRuntimeException("Stage couldn't be built from " + fileName, e);
        }
    }

    /**
     * Called by show() before the stage takes the input.
     */
    public void preShow() {
    }

    /**
     * Called by show() after the stage took the input.
     */
    public void postShow() {
    }

    /**
     * Called after a resizable screen's stage was built again for a new size.
     */
    public void onStageReloaded() {
    }

    /**
     * Whether the stage is built again when the screen size changes.
     */
    public boolean isResizable() {
        return true;
    }

    /**
     * Unloads the asset group named after the screen class; called when the game closes the
     * screen.
     */
    public void unloadAssets() {
        game.getAssetsInterface().unloadAssets(getClass().getSimpleName());
    }

    @Override
    public void show() {
        preShow();
        Gdx.input.setInputProcessor(stage);
        postShow();
    }

    @Override
    public void hide() {
        Gdx.input.setInputProcessor(null);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    /**
     * The first size only updates the viewport; a later, different size also builds a resizable
     * screen's layout again, in place of the old one.
     */
    @Override
    public void resize(int width, int height) {
        boolean sizeChanged = lastWidth != 0 && (width != lastWidth || height != lastHeight);
        lastWidth = width;
        lastHeight = height;
        stage.getViewport().update(width, height, true);
        if (sizeChanged && isResizable()) {
            findActor(StageBuilder.ROOT_GROUP_NAME).remove();
            buildStage();
            onStageReloaded();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    public StageBuilder getStageBuilder() {
        return stageBuilder;
    }

    public Actor findActor(String name) {
        return stage.getRoot().findActor(name);
    }

    public Button findButton(String name) {
        return (Button) findActor(name);
    }

    public Label findLabel(String name) {
        return (Label) findActor(name);
    }

    public Image findImage(String name) {
        return (Image) findActor(name);
    }

    public TextButton findTextButton(String name) {
        return (TextButton) findActor(name);
    }
}
