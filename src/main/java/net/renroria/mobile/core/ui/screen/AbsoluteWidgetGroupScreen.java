/*
 * Lays out a menu from an XML file with absolute positions on a showcase screen. It sets up its
 * own asset set for an 800x480 layout and loads the atlas, texture, skin and font the layout
 * needs. It then turns the XML into widget models and puts the built widget group on the stage.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.localization.LocalizationManagerImpl;
import net.renroria.mobile.core.showcase.PeakShowcase;
import net.renroria.mobile.core.ui.Assets;
import net.renroria.mobile.core.ui.layout.AbsoluteWidgetGroupBuilder;
import net.renroria.mobile.core.ui.layout.StageBuilder;
import net.renroria.mobile.core.ui.layout.table.IWidgetModel;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;

public class AbsoluteWidgetGroupScreen extends RootScreen {

    private Assets assets;

    public AbsoluteWidgetGroupScreen(PeakShowcase showcase) {

        // Assigned before super.init so the value is already in place if init reads it.
        headerText = " - Absolute Widget Group";

        super.init(showcase);

        this.showcase = showcase;
        addTableFromXml();
    }


    private void addTableFromXml() {
        List<Vector2> supportedResolutions = new ArrayList<Vector2>();
        supportedResolutions.add(new Vector2(800, 480));

        assets = new Assets();
        assets.initialize(800, 480, supportedResolutions);

        assets.getAssetManager().load("101Menu.txt", TextureAtlas.class);
        assets.getAssetManager().load("user_avatar.png", Texture.class);
        assets.getAssetManager().load("uiskin.json", Skin.class);
        assets.getAssetManager().load("default.fnt", BitmapFont.class);
        assets.setDefaultFontName("default.fnt");
        // finishLoading blocks until every queued asset is ready, so the builders below can look
        // them up at once.
        assets.getAssetManager().finishLoading();

        ResolutionHelper resolutionHelper = new ResolutionHelper(800, 480, 800, 480, 800);
        // The assets scale the layout's fonts with it.
        assets.setResolutionHelper(resolutionHelper);
        AbsoluteWidgetGroupBuilder builder = new AbsoluteWidgetGroupBuilder(assets, new LocalizationManagerImpl(), resolutionHelper);
        // If the XML cannot be read or built, the stack trace is printed and the screen keeps only
        // what init added.
        try {
            List<IWidgetModel> widgetModels = builder.buildWidgets("layout-test_101MenuAbsolute.xml");
            StageBuilder stageBuilder = new StageBuilder(800, 480, assets, new LocalizationManagerImpl(), resolutionHelper);
            WidgetGroup widgetGroup = stageBuilder.buildAbsoluteWidgetGroup(widgetModels);
            stage.addActor(widgetGroup);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void render(float dt) {
        super.render(dt);
    }


    @Override
    public void dispose() {
        super.dispose();
        // Releases the asset manager this screen created in addTableFromXml.
        assets.getAssetManager().dispose();
    }


}
