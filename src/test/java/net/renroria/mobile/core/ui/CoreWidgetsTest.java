/*
 * Builds custom widgets from layout XML on a 256x480 stage, with Gdx globals swapped for proxies
 * and real file access to the test resources. setUp saves the previous Gdx globals and loads the
 * atlas and font; tearDown disposes the assets and puts the globals back. The tests drive the
 * widgets with stage.act, direct manager calls and synthetic clicks. They record listener
 * callbacks in one shared list and compare that list in order at the end.
 */
package net.renroria.mobile.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.StageBuilderTest;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.assets.StageBuilderFileHandleResolver;
import net.renroria.libgdx.stagebuilder.core.builder.StageBuilder;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.android.localization.LocalizationManager;
import net.renroria.mobile.android.log.DesktopLogger;
import net.renroria.mobile.core.ui.logic.TimeChest;
import net.renroria.mobile.core.ui.logic.TimeChestManager;
import net.renroria.mobile.core.ui.model.TableInviteUserModel;
import net.renroria.mobile.core.ui.widget.AlertWidget;
import net.renroria.mobile.core.ui.widget.AnimatedLoadingWidget;
import net.renroria.mobile.core.ui.widget.ExperienceBarWidget;
import net.renroria.mobile.core.ui.widget.TableInviteWidget;
import net.renroria.mobile.core.ui.widget.TimeChestWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The widgets the showcase doesn't show, on a 256x480 GUI with the test assets of
 * images/128x192/ (src/test/resources) and a GL that draws nothing; clicks go through a stage.
 */
public class CoreWidgetsTest {
    /**
     * The resolutions StageBuilderFileHandleResolver is given for a 256-wide screen; per the class
     * comment, the test images are under the 128x192 one.
     */
    private static final List<Vector2> RESOLUTIONS = Arrays.asList(new Vector2(64, 96), new Vector2(128, 192));

    /**
     * The Gdx globals found before the test, kept so that tearDown can restore them for any later
     * tests in the same JVM.
     */
    private Application previousApp;
    private Files previousFiles;
    private GL20 previousGl;
    private Graphics previousGraphics;
    private Input previousInput;
    private AssetsInterface assets;
    private Stage stage;
    /**
     * Holds the listener events in the order they arrived; the tests compare the whole list at
     * once.
     */
    private final List<String> heard = new ArrayList<String>();

    /**
     * Only "collect" has a translation, and the formatted variant ignores its arguments, so every
     * other key yields null.
     */
    private final LocalizationService localization = new LocalizationService() {
        @Override
        public String getString(String key) {
            return key.equals("collect") ? "Collect!" : null;
        }

        @Override
        public String getString(String key, Object... args) {
            return getString(key);
        }
    };

    @Before
    public void setUp() {
        // Loads libGDX's native libraries before any texture or buffer code runs.
        GdxNativesLoader.load();
        previousApp = Gdx.app;
        previousFiles = Gdx.files;
        previousGl = Gdx.gl;
        previousGraphics = Gdx.graphics;
        previousInput = Gdx.input;
        // Proxies take the place of the application, GL, graphics and input, so that loading and
        // drawing run without a display. Lwjgl3Files still reads the real test resources.
        Gdx.app = StageBuilderTest.proxy(Application.class);
        Gdx.files = new Lwjgl3Files();
        Gdx.gl = Gdx.gl20 = StageBuilderTest.proxy(GL20.class);
        Gdx.graphics = StageBuilderTest.proxy(Graphics.class);
        Gdx.input = StageBuilderTest.proxy(Input.class);
        // The layout is 64x96 on a 256x480 screen, so layout positions are multiplied by 4
        // (256/64), which the experience bar test relies on.
        assets = new net.renroria.libgdx.stagebuilder.core.assets.Assets(new StageBuilderFileHandleResolver(256, RESOLUTIONS),
                new ResolutionHelper(64, 96, 256, 480, 128));
        assets.addAssetConfiguration("Widgets", "ui.atlas", TextureAtlas.class);
        assets.addAssetConfiguration("Widgets", "font.fnt", BitmapFont.class);
        // Loading synchronously makes the atlas and font available before any widget is built from
        // them.
        assets.loadAssetsSync("Widgets");
        stage = new Stage(new StretchViewport(256, 480));
        // Updating with the camera centred makes stage and screen coordinates line up, which click
        // depends on.
        stage.getViewport().update(256, 480, true);
    }

    @After
    public void tearDown() {
        assets.getAssetMAnager().dispose();
        Gdx.app = previousApp;
        Gdx.files = previousFiles;
        Gdx.gl = Gdx.gl20 = previousGl;
        Gdx.graphics = previousGraphics;
        Gdx.input = previousInput;
    }

    /**
     * The custom widgets of CoreWidgets.xml, built as a layout builds them, on the stage.
     */
    private Group buildWidgets() throws Exception {
        // Uses the same resolution helper as the assets, so sizes in CoreWidgets.xml are scaled by
        // 4 like everything else.
        Group group = new StageBuilder(assets, new ResolutionHelper(64, 96, 256, 480, 128), localization).buildGroup("CoreWidgets.xml");
        stage.addActor(group);
        return group;
    }

    /**
     * A left click on the actor's centre, after a frame has laid the stage out.
     */
    private void click(Actor actor) {
        // One act and one draw lay the stage out, so the actor's size and position are final
        // before its centre is computed.
        stage.act(0);
        stage.draw();
        // touchDown takes screen coordinates, so the actor's centre is converted from local to
        // stage coordinates and then to screen coordinates.
        Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        stage.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        stage.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
    }

    /**
     * Returns the text of the first direct Label child, or null if there is none; labels nested
     * deeper are not searched.
     */
    private static String labelText(Group group) {
        for (Actor child : group.getChildren()) {
            if (child instanceof Label) {
                return ((Label) child).getText().toString();
            }
        }
        return null;
    }

    /**
     * A LayoutScreen shows the stage of layout/&lt;its class name&gt;.xml; the layout's alert widget
     * shows its messages one at a time, each for about 2.6 seconds.
     */
    @Test
    public void layoutScreenShowsItsLayoutAndItsAlertsOneAtATime() {
        // CoreLayoutScreen takes the core Assets rather than the stage builder's assets, so the
        // same atlas and font are loaded a second time here.
        Assets coreAssets = new Assets();
        coreAssets.initialize(256, 480, RESOLUTIONS);
        Map<String, Class<?>> files = new HashMap<String, Class<?>>();
        files.put("ui.atlas", TextureAtlas.class);
        files.put("font.fnt", BitmapFont.class);
        coreAssets.addAssets(files);
        coreAssets.getAssetManager().finishLoading();
        CoreLayoutScreen screen = new CoreLayoutScreen(new CoreGame(), coreAssets);
        screen.initialize();
        // "Play" comes from CoreGame's localization, which translates only the key "play".
        assertEquals("Play", ((Label) screen.getActor("title")).getText().toString());

        AlertWidget alert = (AlertWidget) screen.getActor("alert");
        alert.showAlert("Saved");
        alert.showAlert("Sent");
        // After 0.1 s only the first alert is on screen, and the second one waits in line.
        screen.stage.act(0.1f);
        assertEquals(1, alert.getChildren().size);
        assertEquals("Saved", ((TextButton) alert.findActor("alertWidget_textbutton")).getText().toString());
        // Thirty frames of 0.1 s add up to 3 s, past the roughly 2.6 s of "Saved", so "Sent"
        // should be the one alert shown at the end.
        for (int frame = 0; frame < 30; frame++) {
            screen.stage.act(0.1f);
        }
        assertEquals(1, alert.getChildren().size);
        assertEquals("Sent", ((TextButton) alert.findActor("alertWidget_textbutton")).getText().toString());
        coreAssets.getAssetManager().dispose();
    }

    /**
     * The experience bar's fill is its length times the ratio, at once or over a second.
     */
    @Test
    public void experienceBarFillsToTheRatio() throws Exception {
        ExperienceBarWidget bar = buildWidgets().findActor("experience");
        Actor fill = bar.getChildren().first();
        bar.updateWidthWithoutAnimation(0.5f);
        // 40 layout units times the position multiplier 4.
        assertEquals(80f, fill.getWidth(), 0.01f);
        // The animated update starts again from zero width. It reaches the full 160 (40 × 4 × 1)
        // after 1.1 s of acting, which is longer than the one second the animation takes.
        bar.updateWidthWithAnimation(1f, true);
        assertEquals(0f, fill.getWidth(), 0.01f);
        stage.act(0.5f);
        stage.act(0.6f);
        assertEquals(160f, fill.getWidth(), 0.01f);
    }

    /**
     * The chest counts its time down; at the end it opens with the collect text, and a click
     * collects and closes it; the next chest then counts down.
     */
    @Test
    public void timeChestCountsDownOpensAndIsCollected() throws Exception {
        TimeChestWidget chest = buildWidgets().findActor("chest");
        TimeChestManager manager = new TimeChestManager(new DesktopLogger());
        // The first chest counts 65 seconds (01:05) with 100 gold; the next counts 3 seconds with
        // 200.
        manager.initialize(Arrays.asList(new TimeChest(65, 100), new TimeChest(3, 200)));
        chest.setTimeChestManager(manager);
        chest.setListener(new TimeChestWidget.TimeChestWidgetListener() {
            @Override
            public void onClickedWhileTicking() {
                heard.add("ticking");
            }

            @Override
            public void onClickedToCollectBonus() {
                heard.add("collect " + manager.getCurrent().getGold());
            }
        });
        assertEquals("01:05", labelText(chest));
        manager.start();
        // 65 - 1.1 leaves 63.9 seconds, shown as 01:03, so the label rounds the seconds down.
        manager.tick(1.1f);
        assertEquals("01:03", labelText(chest));
        // A click while the chest is counting down only reports "ticking".
        click(chest);

        // 64 + 0.1 seconds use up the remaining 63.9, so the chest opens and shows the translated
        // "collect" text.
        manager.tick(64f);
        manager.tick(0.1f);
        assertEquals("Collect!", labelText(chest));
        // The second child is visible only while the chest is open and can be collected.
        assertTrue(chest.getChildren().get(1).isVisible());
        click(chest);
        // The collect callback reads 100 gold, so the manager is still on the first chest when the
        // listener runs.
        assertEquals(Arrays.asList("ticking", "collect 100"), heard);
        assertFalse(chest.getChildren().get(1).isVisible());

        manager.start();
        // 3 - 1.5 leaves 1.5 seconds on the second chest, shown as 00:01.
        manager.tick(1.5f);
        assertEquals("00:01", labelText(chest));
    }

    /**
     * Each tab lists its users; a user is invited once, and the tabs and the close button reach
     * the listener.
     */
    @Test
    public void tableInviteListsUsersAndInvitesOnce() throws Exception {
        TableInviteWidget invite = buildWidgets().findActor("invite");
        invite.createInviteWidget(
                Arrays.asList(new TableInviteUserModel("Ali", "100", "u1"), new TableInviteUserModel("Can", "300", "u2")),
                Collections.singletonList(new TableInviteUserModel("Efe", "500", "u3")),
                new TableInviteWidget.TableInviteWidgetListener() {
                    @Override
                    public void closeButtonClicked() {
                        heard.add("close");
                    }

                    @Override
                    public void inviteButtonClicked(String serverId) {
                        heard.add("invite " + serverId);
                    }

                    @Override
                    public void tabOpened(TableInviteWidget.Tab opened) {
                        heard.add("tab " + opened);
                    }
                });
        assertTrue(invite.findActor("leftTabActiveImage").isVisible());
        assertFalse(invite.findActor("rightTabActiveImage").isVisible());
        // The profile picture is named PROFILE_PIC_PREFIX plus the user's id; its parent row also
        // holds the name label and the invite button.
        Group ali = invite.findActor(TableInviteWidget.PROFILE_PIC_PREFIX + "u1").getParent();
        assertEquals("Ali", ((Label) ali.findActor("nameLabel")).getText().toString());
        // Users of the inactive right tab are built as well.
        assertNotNull(invite.findActor(TableInviteWidget.PROFILE_PIC_PREFIX + "u3"));

        click(ali.findActor("inviteButton"));
        // The second click on the same invite button reports nothing, so the list holds "invite
        // u1" once.
        click(ali.findActor("inviteButton"));
        click(invite.findActor("rightTabLabel"));
        assertTrue(invite.findActor("rightTabActiveImage").isVisible());
        click(invite.findActor("closeButton"));
        assertEquals(Arrays.asList("invite u1", "tab RIGHT", "close"), heard);
    }

    /**
     * The loading overlay shows its text over the whole screen and hides itself after its timeout.
     */
    @Test
    public void loadingWidgetHidesAfterItsTimeout() throws Exception {
        AnimatedLoadingWidget.AnimatedLoadingWidgetStyle style = new AnimatedLoadingWidget.AnimatedLoadingWidgetStyle();
        style.atlasName = "ui.atlas";
        style.spriteName = "box";
        style.fontName = "font.fnt";
        style.frameDuration = 100;
        AnimatedLoadingWidget loading = new AnimatedLoadingWidget(style, assets, new ResolutionHelper(64, 96, 256, 480, 128));
        loading.setText("Loading");
        // Visibility is checked on draw: the widget is still shown after the first frame, and
        // hidden on the draw after the 100 ms sleep, which is longer than this 50.
        loading.setTimeout(50);
        stage.addActor(loading);
        // The overlay takes the full 256 width of the stage as soon as it is added.
        assertEquals(256f, loading.getWidth(), 0f);
        assertEquals("Loading", labelText(loading));
        stage.act(0.1f);
        stage.draw();
        assertTrue(loading.isVisible());
        Thread.sleep(100);
        stage.draw();
        assertFalse(loading.isVisible());
    }

    /**
     * A 256x480 game whose localization translates only "play", to "Play". Its empty create starts
     * no screen of its own.
     */
    static class CoreGame extends AbstractGame {
        CoreGame() {
            super(256, 480);
        }

        @Override
        public void create() {
        }

        @Override
        public LocalizationManager getLocalizationManager() {
            return new LocalizationManager() {
                @Override
                public String getString(String key) {
                    return key.equals("play") ? "Play" : null;
                }

                @Override
                public String getString(String key, Object... formatArgs) {
                    return getString(key);
                }

                @Override
                public void initialize(Locale locale) {
                }
            };
        }
    }

    /**
     * Sets the assets field after super(game), so the screen builds its layout from the test's
     * loaded assets; per the test comment, its class name selects the layout file.
     */
    static class CoreLayoutScreen extends LayoutScreen {
        CoreLayoutScreen(AbstractGame game, Assets assets) {
            super(game);
            this.assets = assets;
        }
    }
}
