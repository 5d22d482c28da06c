/*
 * Builds one table layout and one absolute layout from XML through the older layout builders, on a
 * 128x192 screen. setUp swaps in proxy Gdx globals and real file access, loads the atlas and font,
 * and sets the default font; tearDown restores everything. In each test a model builder reads the
 * XML first, and StageBuilder then turns that model into scene2d actors whose cells, sizes and
 * order are checked.
 */
package net.renroria.mobile.core.ui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.util.Collections;
import java.util.Locale;

import net.renroria.libgdx.stagebuilder.core.StageBuilderTest;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.core.ui.Assets;
import net.renroria.mobile.core.ui.layout.table.TableModelBuilder;
import net.renroria.mobile.core.ui.widget.CarouselWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The older library's table and absolute layouts, for a 64x96 layout on 128x192 (position
 * multiplier 2) with assets from images/128x192/ in src/test/resources.
 */
public class LayoutBuilderTest {

    private Application previousApp;
    private Files previousFiles;
    private GL20 previousGl;
    private Assets assets;
    private ResolutionHelper resolutionHelper = new ResolutionHelper(64, 96, 128, 192, 128);
    /**
     * Every lookup returns null, so texts have no translation and are shown as written in the
     * layout.
     */
    private LocalizationManager localizationManager = new LocalizationManager() {
        @Override
        public String getString(String key) {
            return null;
        }

        @Override
        public String getString(String key, Object... formatArgs) {
            return null;
        }

        @Override
        public void initialize(Locale locale) {
        }
    };

    @Before
    public void setUp() {
        GdxNativesLoader.load();
        previousApp = Gdx.app;
        previousFiles = Gdx.files;
        previousGl = Gdx.gl;
        Gdx.app = StageBuilderTest.proxy(Application.class);
        Gdx.files = new Lwjgl3Files();
        Gdx.gl = Gdx.gl20 = StageBuilderTest.proxy(GL20.class);
        assets = new Assets();
        // 128x192 is the only resolution given, so images are read from that folder alone.
        assets.initialize(128, 192, Collections.singletonList(new Vector2(128, 192)));
        assets.setResolutionHelper(resolutionHelper);
        assets.getAssetManager().load("ui.atlas", TextureAtlas.class);
        assets.getAssetManager().load("font.fnt", BitmapFont.class);
        assets.setDefaultFontName("font.fnt");
        // Blocks until the atlas and font have loaded, so the builders can find them.
        assets.getAssetManager().finishLoading();
    }

    @After
    public void tearDown() {
        assets.getAssetManager().dispose();
        Gdx.app = previousApp;
        Gdx.files = previousFiles;
        Gdx.gl = Gdx.gl20 = previousGl;
    }

    @Test
    public void tableLayoutBuildsCellsSpansAndNestedTables() throws Exception {
        StageBuilder stageBuilder = new StageBuilder(128, 192, assets, localizationManager, resolutionHelper);
        // TableModelBuilder reads TestTable.xml into a model, and StageBuilder turns that model
        // into a Table widget.
        Table table = (Table) stageBuilder.buildTableWidget(new TableModelBuilder(assets, localizationManager, resolutionHelper).buildTableModel("TestTable.xml"));

        // The table is as tall as the whole 192-pixel screen.
        assertEquals(192f, table.getHeight(), 0f);
        assertEquals(3, table.getCells().size);
        assertEquals(2, (int) table.getCells().get(0).getColspan());
        assertEquals(Align.left, (int) table.getCells().get(0).getAlign());
        assertEquals(40f, table.getCells().get(1).getMinWidth(), 0f);
        // A text with no translation is shown as written.
        assertEquals("title", ((Label) table.findActor("title")).getText().toString());
        assertTrue(table.findActor("ok") instanceof Button);
    }

    @Test
    public void absoluteLayoutPlacesWidgetsAndCustomWidgetsInZOrder() throws Exception {
        StageBuilder stageBuilder = new StageBuilder(128, 192, assets, localizationManager, resolutionHelper);
        WidgetGroup group = stageBuilder.buildAbsoluteWidgetGroup(new AbsoluteWidgetGroupBuilder(assets, localizationManager, resolutionHelper).buildWidgets("TestAbsolute.xml"));

        // Children come back in z order: the carousel is first, at the bottom, and "back" comes
        // after it.
        CarouselWidget carousel = (CarouselWidget) group.getChildren().get(0);
        assertEquals("carousel", carousel.getName());
        assertEquals(6f, carousel.getX(), 0f);
        assertEquals(8f, carousel.getY(), 0f);
        assertEquals("back", group.getChildren().get(1).getName());
        assertEquals(4f, group.getChildren().get(1).getWidth(), 0f);
    }
}
