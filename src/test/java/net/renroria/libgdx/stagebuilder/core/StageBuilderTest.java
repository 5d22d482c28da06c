/*
 * Tests the stage builder library end to end: a screen built from its layout, the list widget with
 * an adapter, the resolution folder resolver, asset groups and the screen stack. setUp saves the
 * Gdx globals, puts proxies and real file access in their place, builds a TestGame and loads the
 * TestLayoutScreen asset group synchronously. tearDown disposes that game's asset manager and
 * restores the saved globals. The globals are set before the game is built because texture and
 * shader creation during setup go through them.
 */
package net.renroria.libgdx.stagebuilder.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.assets.AssetLoaderListener;
import net.renroria.libgdx.stagebuilder.core.assets.Assets;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.assets.StageBuilderFileHandleResolver;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.ListWidget;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.ListWidgetAdapter;
import net.renroria.libgdx.stagebuilder.core.widgets.listwidget.OnItemClickedListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The stage builder library on a 256x480 GUI for a 64x96 layout (position multiplier 4, game area
 * at y 48) with assets from images/128x192/ (size multiplier 2), read from src/test/resources.
 * GL is a proxy that reports success and hands out ids.
 */
public class StageBuilderTest {

    /**
     * The two layout sizes TestGame reports as supported; the resolver tests use the same list, so
     * every test picks folders from 64x96 and 128x192.
     */
    private static final List<Vector2> RESOLUTIONS = Arrays.asList(new Vector2(64, 96), new Vector2(128, 192));

    /**
     * Saved in setUp and put back in tearDown, so the proxies do not leak into other tests running
     * in the same JVM.
     */
    private Application previousApp;
    private Files previousFiles;
    private GL20 previousGl;
    private Graphics previousGraphics;
    private Input previousInput;
    private TestGame game;

    @Before
    public void setUp() {
        // Decoding the atlas textures runs native code, so the library is loaded before any asset.
        GdxNativesLoader.load();
        previousApp = Gdx.app;
        previousFiles = Gdx.files;
        previousGl = Gdx.gl;
        previousGraphics = Gdx.graphics;
        previousInput = Gdx.input;
        Gdx.app = proxy(Application.class);
        Gdx.files = new Lwjgl3Files();
        Gdx.gl = Gdx.gl20 = proxy(GL20.class);
        Gdx.graphics = proxy(Graphics.class);
        Gdx.input = proxy(Input.class);
        game = new TestGame();
        // TestGame turns this into a 64x96 layout, so layout positions scale by 256 / 64 = 4.
        game.initialize(256, 480);
        game.getAssetsInterface().addAssetConfiguration("TestLayoutScreen", "ui.atlas", TextureAtlas.class);
        game.getAssetsInterface().addAssetConfiguration("TestLayoutScreen", "font.fnt", BitmapFont.class);
        // Loading synchronously means the screens built in the tests find the atlas and font
        // already in the manager.
        game.getAssetsInterface().loadAssetsSync("TestLayoutScreen");
    }

    @After
    public void tearDown() {
        // Disposed before the globals go back, so the texture deletions still reach the GL proxy.
        game.getAssetsInterface().getAssetMAnager().dispose();
        Gdx.app = previousApp;
        Gdx.files = previousFiles;
        Gdx.gl = Gdx.gl20 = previousGl;
        Gdx.graphics = previousGraphics;
        Gdx.input = previousInput;
    }

    @Test
    public void screenStageIsBuiltFromItsLayoutWithNamedActorsAndACustomWidget() {
        TestLayoutScreen screen = new TestLayoutScreen(game);

        Actor root = screen.findActor("AbsoluteLayoutRootGroup");
        // The 96-high layout scaled by 4 is 384 high, leaving 96 of the 480; the root sits at half
        // of that, 48, and spans 64 * 4 = 256.
        assertEquals(48f, root.getY(), 0f);
        assertEquals(256f, root.getWidth(), 0f);
        // No size in the layout: the 4x4 frame times the size multiplier.
        assertEquals(8f, screen.findImage("logo").getX(), 0f);
        assertEquals(8f, screen.findImage("logo").getWidth(), 0f);
        assertFalse(screen.findActor("panel").isVisible());
        assertEquals(32f, screen.findButton("okButton").getWidth(), 0f);
        // Hello comes from TestGame's localization service, which answers only the key title.
        assertEquals("Hello", screen.findLabel("titleLabel").getText().toString());
        assertEquals("Just text", screen.findLabel("plainLabel").getText().toString());
        assertTrue(screen.findActor("list") instanceof ListWidget);

        // A MarkerWidget shows that the builder creates custom widgets and passes them their
        // attributes; frame holds what build took out.
        MarkerWidget marker = (MarkerWidget) screen.findActor("marker");
        assertEquals("knob", marker.frame);
        assertEquals(20f, marker.getX(), 0f);
        assertEquals(24f, marker.getY(), 0f);
    }

    @Test
    public void listWidgetRebindsItsRowsAndReportsTheTappedItem() {
        TestLayoutScreen screen = new TestLayoutScreen(game);
        ListWidget list = (ListWidget) screen.findActor("list");
        // A mutable list, because the test removes an item and then asks the adapter to rebind.
        final List<String> items = new ArrayList<String>(Arrays.asList("a", "b", "c"));
        final List<Actor> builtRows = new ArrayList<Actor>();
        ListWidgetAdapter adapter = new ListWidgetAdapter(screen.getStageBuilder()) {
            @Override
            public Actor getActor(int position, Actor reusableActor) {
                // Rows are made only when the list hands in none to reuse, and builtRows records
                // each new one, so reuse shows up as a count that stops growing.
                Actor row = reusableActor;
                if (row == null) {
                    row = new Actor();
                    // The 50 row height drives the numbers below: in the 200-high list the first
                    // row's y is 200 - 50 = 150.
                    row.setSize(256, 50);
                    builtRows.add(row);
                }
                row.setName((String) getItem(position));
                return row;
            }
        };
        adapter.initialize(items);
        list.setListAdapter(adapter);
        // The list is 200 high: rows go down from its top.
        assertEquals(150f, list.getChildren().get(0).getY(), 0f);

        items.remove(0);
        // The two rows left are reused ones, so three were built in total and the first now shows
        // b.
        adapter.notifyDataSetChanged();
        assertEquals(2, list.getChildren().size);
        assertEquals(3, builtRows.size());
        assertEquals("b", list.getChildren().get(0).getName());

        final Object[] clicked = new Object[2];
        list.setOnItemClickListener(new OnItemClickedListener() {
            @Override
            public void onItemClicked(Object item, Actor view, int position) {
                clicked[0] = item;
                clicked[1] = position;
            }
        });
        // The second row spans y 308 to 358 on the stage (list at 160 in a root at 48); screen y
        // points down.
        screen.stage.touchDown(10, 480 - 330, 0, 0);
        // Down and up at the same point make a tap; stage y 480 - 150 = 330 lies in the second
        // row, whose item after the removal is c at position 1.
        screen.stage.touchUp(10, 480 - 330, 0, 0);
        assertEquals("c", clicked[0]);
        assertEquals(1, clicked[1]);
    }

    @Test
    public void resolverPicksTheNearestResolutionFolder() {
        // 120 is 8 from 128 and 56 from 64, so 128x192 wins; 90 is 26 from 64 and 38 from 128, so
        // 64x96 wins.
        StageBuilderFileHandleResolver resolver = new StageBuilderFileHandleResolver(120, RESOLUTIONS);
        assertEquals(new Vector2(128, 192), resolver.findBestResolution());
        assertEquals(new Vector2(64, 96), new StageBuilderFileHandleResolver(90, RESOLUTIONS).findBestResolution());
        assertEquals("images/128x192/ui.atlas", resolver.resolve("ui.atlas").path());
        // Not in the folder: read as named.
        assertEquals("audio/sound/none.mp3", resolver.resolve("audio/sound/none.mp3").path());
    }

    @Test
    public void assetGroupLoadsAsyncAndUnloadsAllButTheKeptFiles() {
        // For 256 the resolver picks 128x192, the nearer of the two widths.
        Assets assets = new Assets(new StageBuilderFileHandleResolver(256, RESOLUTIONS), new ResolutionHelper(64, 96, 256, 480, 128));
        assets.addAssetConfiguration("MenuScreen", "ui.atlas", TextureAtlas.class);
        assets.addAssetConfiguration("MenuScreen", "font.fnt", BitmapFont.class);
        final boolean[] loaded = {false};
        assets.loadAssetsAsync("MenuScreen", new AssetLoaderListener() {
            @Override
            public void onAssetsLoaded() {
                loaded[0] = true;
            }
        });
        // The listener has not run yet: the files load only as the manager is updated.
        assertFalse(loaded[0]);
        // update returns true once every queued file is loaded; yielding gives the loader thread
        // time between polls.
        while (!assets.getAssetMAnager().update()) {
            Thread.yield();
        }
        assertTrue(loaded[0]);
        // The font is scaled by 2, the size multiplier of the 128x192 assets on this GUI.
        assertEquals(2f, assets.getFont("font.fnt").getData().scaleX, 0f);

        // Files in the keep set stay loaded while the group's other files are unloaded.
        assets.unloadAssets("MenuScreen", Collections.singleton("ui.atlas"));
        assertTrue(assets.getAssetMAnager().isLoaded("ui.atlas"));
        assertFalse(assets.getAssetMAnager().isLoaded("font.fnt"));
        assets.getAssetMAnager().dispose();
    }

    @Test
    public void screenStackAddsGoesBackAndReplaces() {
        TestStackScreen first = new TestStackScreen(game);
        TestStackScreen second = new TestStackScreen(game);
        // setScreen starts the stack with first; addScreen pushes second on top without disposing
        // first.
        game.setScreen(first);
        game.addScreen(second);
        assertEquals(2, game.getNumberScreens());
        assertSame(second, game.getScreen());
        assertFalse(first.closed);

        // Going back disposes the top screen and shows the one below.
        game.backToPreviousScreen();
        assertSame(first, game.getScreen());
        assertEquals(1, game.getNumberScreens());
        assertTrue(second.closed);

        TestStackScreen third = new TestStackScreen(game);
        TestStackScreen fourth = new TestStackScreen(game);
        game.addScreen(third);
        // setScreen replaces the whole stack, disposing first and third and leaving fourth alone.
        game.setScreen(fourth);
        assertEquals(1, game.getNumberScreens());
        assertSame(fourth, game.getScreen());
        assertTrue(first.closed && third.closed);
        assertFalse(fourth.closed);
    }

    /**
     * A proxy answering success: 1 for shader compile and link status, a new id for each int, a
     * 256x480 screen.
     */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> type) {
        // One counter per proxy, so ids count up from 1 separately for each proxied interface.
        final int[] ids = {0};
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (instance, method, args) -> {
            String name = method.getName();
            // Answering 1 for compile and link status lets shaders build; any other queried
            // parameter gets 0.
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int parameter = (Integer) args[1];
                ((IntBuffer) args[2]).put(0, parameter == GL20.GL_COMPILE_STATUS || parameter == GL20.GL_LINK_STATUS ? 1 : 0);
                return null;
            }
            if (name.equals("getWidth") || name.equals("getBackBufferWidth")) {
                return 256;
            }
            if (name.equals("getHeight") || name.equals("getBackBufferHeight")) {
                return 480;
            }
            Class<?> returnType = method.getReturnType();
            // Each int call returns a fresh number, so handles such as texture ids differ; floats,
            // longs and booleans get zero or false.
            if (returnType == int.class) {
                return ++ids[0];
            } else if (returnType == float.class) {
                return 0f;
            } else if (returnType == long.class) {
                return 0L;
            } else if (returnType == boolean.class) {
                return false;
            }
            // Strings come back empty and every other type null, void calls included.
            return returnType == String.class ? "" : null;
        });
    }

    static class TestGame extends AbstractGame {
        @Override
        public void initialize(int guiWidth, int guiHeight) {
            // The last two arguments give the 64x96 layout size that positions are scaled from.
            initialize(guiWidth, guiHeight, 64, 96);
        }

        @Override
        public List<Vector2> getSupportedResolutions() {
            return RESOLUTIONS;
        }

        @Override
        public LocalizationService getLocalizationService() {
            // A new service on each call; getString with arguments ignores them and looks up the
            // key alone.
            return new LocalizationService() {
                @Override
                public String getString(String key) {
                    return key.equals("title") ? "Hello" : null;
                }

                @Override
                public String getString(String key, Object... args) {
                    return getString(key);
                }
            };
        }
    }

    /**
     * Adds nothing to AbstractScreen; the layout tests check what the base class builds for it.
     */
    static class TestLayoutScreen extends AbstractScreen {
        TestLayoutScreen(AbstractGame game) {
            super(game);
        }
    }

    static class TestStackScreen extends AbstractScreen {
        /**
         * Set in dispose, so the stack test can see which screens were disposed; super.dispose
         * still runs after it.
         */
        boolean closed;

        TestStackScreen(AbstractGame game) {
            super(game);
        }

        @Override
        public void dispose() {
            closed = true;
            super.dispose();
        }
    }

    /**
     * Public and static with the implicit no-argument constructor, so it can be made without a
     * test instance.
     */
    public static class MarkerWidget extends Actor implements ICustomWidget {
        String frame;

        @Override
        public void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
            frame = attributes.remove("frame");
        }
    }
}
