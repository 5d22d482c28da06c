/*
 * Screen whose content comes from an XML layout: initialize sizes a ResolutionHelper against an
 * 800x480 target, shares it with Assets, has StageBuilder build the stage from the layout file
 * named after the class, then routes input to that stage.
 */
package net.renroria.mobile.core.ui;

import com.badlogic.gdx.Gdx;

import net.renroria.mobile.core.ui.layout.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;

/**
 * LayoutScreen builds its stage from an xml layout file named after the screen class.
 */
public class LayoutScreen extends AbstractScreen {
    public static final String TAG = "LayoutScreen";
    private static final String LAYOUT_PATH = "layout/";
    private static final float TARGET_WIDTH = 800;
    private static final float TARGET_HEIGTH = 480;
    protected ResolutionHelper resolutionHelper;
    private StageBuilder stageBuilder;

    public LayoutScreen(AbstractGame game) {
        super(game);
    }

    /**
     * A subclass named MainMenu gives layout/MainMenu.xml.
     */
    private String getXmlLayoutFileName() {
        return LAYOUT_PATH + getClass().getSimpleName() + ".xml";
    }

    @Override
    public void initialize() {
        // assets must be assigned before this runs, because AbstractScreen starts it as null.
        resolutionHelper = new ResolutionHelper(TARGET_WIDTH, TARGET_HEIGTH, game.getWidth(), game.getHeight(), assets.getSelectedResolution().x);
        assets.setResolutionHelper(resolutionHelper);
        stageBuilder = new StageBuilder(game.getWidth(), game.getHeight(), assets, game.getLocalizationManager(), resolutionHelper);
        // Before the build, as it makes a new stage of its own.
        prepareStageAndCamera();

        // If the build throws, the error is logged and the empty stage from prepareStageAndCamera
        // stays in place.
        try {
            stage = stageBuilder.build(getXmlLayoutFileName());
        } catch (Exception e) {
            Gdx.app.log(TAG, "Stage couldn't build!", e);
        }
        Gdx.input.setInputProcessor(stage);
    }
}
