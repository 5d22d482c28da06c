/*
 * Builds a table widget from an XML layout file and shows it on the stage. It sets up its own
 * Assets for a single 800x480 resolution and loads an atlas, an image, a skin and a font, blocking
 * until they are ready. It then turns the XML into a TableModel and the model into a WidgetGroup.
 * The asset manager it creates is released in dispose.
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
import net.renroria.mobile.core.ui.layout.StageBuilder;
import net.renroria.mobile.core.ui.layout.table.TableModel;
import net.renroria.mobile.core.ui.layout.table.TableModelBuilder;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;

public class LayoutedTableScreen extends RootScreen {

    /**
     * Created in addTableFromXml during construction and disposed together with this screen.
     */
    private Assets assets;

    public LayoutedTableScreen(PeakShowcase peakShowcase) {
        headerText = " - Layouted Table";
        super.init(peakShowcase);
        showcase = peakShowcase;
        addTableFromXml();
    }

    private void addTableFromXml() {
        // Only one resolution is listed, and it matches the 800x480 target passed to initialize.
        List<Vector2> resolutionList = new ArrayList<Vector2>();
        resolutionList.add(new Vector2(800,480));
        assets = new Assets();
        assets.initialize(800, 480, resolutionList);
        assets.getAssetManager().load("101Menu.txt", TextureAtlas.class);
        assets.getAssetManager().load("user_avatar.png", Texture.class);
        assets.getAssetManager().load("uiskin.json", Skin.class);
        assets.getAssetManager().load("default.fnt", BitmapFont.class);
        assets.setDefaultFontName("default.fnt");
        // Synchronous load: the model and stage builders below run only after every queued asset
        // is in memory.
        assets.getAssetManager().finishLoading();

        ResolutionHelper resolutionHelper= new ResolutionHelper(800, 480, 800, 480, 800);
        // The assets scale the layout's fonts with it.
        assets.setResolutionHelper(resolutionHelper);
        TableModelBuilder tableModelBuilder = new TableModelBuilder(assets, new LocalizationManagerImpl(), resolutionHelper);
        // Any exception while reading the XML or building the widget is printed, and the screen
        // then stays without the table.
        try {
            TableModel tableModel = tableModelBuilder.buildTableModel("layout-test_101Menu.xml");
            StageBuilder stageBuilder = new StageBuilder(800, 480, assets, new LocalizationManagerImpl(), resolutionHelper);
            WidgetGroup tableWidget = stageBuilder.buildTableWidget(tableModel);
            stage.addActor(tableWidget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void render(float dt) {
        super.render(dt);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Runs after the parent dispose. The asset manager frees every texture, skin and font it
        // loaded above.
        assets.getAssetManager().dispose();
    }

}
