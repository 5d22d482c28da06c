/*
 * Starts the widget showcase on a headless 800x480 libGDX app and drives it through its own render
 * loop. Clicks are real touch events sent to whichever stage holds the target actor. Gdx.files is
 * wrapped so that class-path lookups work for the friends panel's font. Recursive searches of the
 * actor tree locate buttons, labels and widgets by type and text. Screens are reached either from
 * the menu or by calling setScreen directly.
 */
package net.renroria.mobile.core.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Tree;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renroria.mobile.android.HeadlessGdx;
import net.renroria.mobile.core.showcase.PeakShowcase;
import net.renroria.mobile.core.ui.widget.CarouselWidget;
import net.renroria.mobile.core.ui.widget.FriendWidget;
import net.renroria.mobile.core.ui.widget.NinePatchButton;
import net.renroria.mobile.core.ui.widget.PagedScrollMenu;
import net.renroria.mobile.core.ui.widget.PopupWidget;
import net.renroria.mobile.core.ui.widget.ProgressBarWidget;
import net.renroria.mobile.core.ui.widget.ShadowLabel;
import net.renroria.mobile.core.ui.widget.scroller.LinearScroller;
import net.renroria.mobile.core.ui.widget.scroller.RingMenu;

import org.junit.Before;
import org.junit.Test;

/**
 * The widget showcase as its desktop launcher starts it, with no display and the assets of
 * src/main/assets; clicks go through the stage as a mouse's would.
 */
public class PeakShowcaseTest {

    private PeakShowcase showcase;

    @Before
    public void setUp() {
        HeadlessGdx.start(800, 480);
        // The friends panel's rows use libGDX's own font from the class path.
        final Files files = Gdx.files;
        // The proxy sends classpath calls to a new FileHandle of type Classpath and every other
        // call to the original Files. The empty subclass body is there because that FileHandle
        // constructor is protected.
        Gdx.files = (Files) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Files.class}, (p, m, a) ->
                m.getName().equals("classpath") ? new FileHandle((String) a[0], Files.FileType.Classpath) { } : m.invoke(files, a));
        showcase = new PeakShowcase(800, 480);
        // The tests expect a ShowcaseMenu after create, since the menu checks compare against it.
        showcase.create();
    }

    /**
     * Each menu button opens its demo screen, which shows the widget it demonstrates; the
     * screen's header image leads back to the menu.
     */
    @Test
    public void menuOpensEachDemoScreenAndComesBack() {
        // Maps each menu button's text to a widget class its demo screen must contain. Some
        // screens are matched by a broader class such as Button or TextButton.
        Map<String, Class<?>> shows = new HashMap<String, Class<?>>();
        shows.put("Button", Button.class);
        shows.put("TextButton", TextButton.class);
        shows.put("Checkbox", CheckBox.class);
        shows.put("Label", ShadowLabel.class);
        shows.put("Image", Image.class);
        shows.put("Dialog", Dialog.class);
        shows.put("Window", Window.class);
        shows.put("Table", Table.class);
        shows.put("ScrollPane", ScrollPane.class);
        shows.put("Slider", Slider.class);
        shows.put("Tree", Tree.class);
        shows.put("NinePatchButton", NinePatchButton.class);
        shows.put("ProgressBar", ProgressBarWidget.class);
        shows.put("Popup", PopupWidget.class);
        shows.put("PopupManager", TextButton.class);
        shows.put("LayoutedTable", Button.class);
        shows.put("AbsoluteWidgetGroup", Button.class);
        shows.put("Carousel", CarouselWidget.class);
        shows.put("TableExample", CarouselWidget.class);
        shows.put("HelpExample", PagedScrollMenu.class);
        shows.put("RoomSelectExample", PagedScrollMenu.class);
        shows.put("LinearScroller", LinearScroller.class);
        shows.put("RingMenu", RingMenu.class);
        shows.put("FriendsTest", FriendWidget.class);

        // Buttons are looked up again on each pass, because coming back can give a menu with a new
        // stage. Only the first shows.size() TextButtons, in tree order, are visited.
        for (int i = 0; i < shows.size(); i++) {
            TextButton button = find(stage().getRoot(), TextButton.class).get(i);
            String name = button.getText().toString();
            click(button);
            // The screen's class is the button text plus "Screen": "Slider", for example, must
            // open SliderScreen.
            assertEquals(name + "Screen", showcase.getScreen().getClass().getSimpleName());
            // Half a second is 30 frames at the 60 per second that render assumes, so the new
            // screen settles before it is searched.
            render(0.5f);

            // The header, on top, is the last actor; the screen's own actors come before it.
            Group root = stage().getRoot();
            Actor header = root.getChildren().peek();
            List<Object> shown = new ArrayList<Object>();
            // Skips the last child, the header, so a match has to come from the screen's own
            // actors.
            for (int j = 0; j < root.getChildren().size - 1; j++) {
                shown.addAll(find(root.getChildren().get(j), shows.get(name)));
            }
            assertFalse(name, shown.isEmpty());

            // The header's first child is the image that leads back to the menu.
            click(((Group) header).getChildren().first());
            assertTrue(name, showcase.getScreen() instanceof ShowcaseMenu);
        }
    }

    /**
     * The popup screen's button shows the popup widget and its OK hides it; the popup manager
     * screen's buttons show and hide a popup built from test_popup.xml.
     */
    @Test
    public void popupScreensShowAndHideTheirPopups() {
        click(textButton("Popup"));
        // The popup exists but is hidden until its screen's "Show popup" button is clicked.
        PopupWidget popup = find(stage().getRoot(), PopupWidget.class).get(0);
        assertFalse(popup.isVisible());
        click(textButton("Show popup"));
        render(1);
        assertTrue(popup.isVisible());
        click(popup.getAcceptButton());
        render(1);
        assertFalse(popup.isVisible());

        // The popup manager screen is opened directly, not through the menu.
        showcase.setScreen(new PopupManagerScreen(showcase));
        click(textButton("Show scale popup"));
        render(1);
        assertEquals("Close", textButton("Close").getText().toString());
        click(textButton("Hide scale popup"));
        render(1);
        // Once the popup is hidden, no TextButton reads "Close", so textButton returns null.
        assertNull(textButton("Close"));
    }

    /**
     * The help pager's buttons page forward and back; the carousel moves to its next item.
     */
    @Test
    public void pagerAndCarouselMoveBetweenTheirItems() {
        click(textButton("HelpExample"));
        render(0.5f);
        PagedScrollMenu pager = find(stage().getRoot(), PagedScrollMenu.class).get(0);
        assertEquals("help1", pager.getSelectedActor().getName());
        // labelled finds the button whose label reads "Ileri", by returning that label's parent.
        click(labelled("Ileri"));
        render(1);
        assertEquals("help2", pager.getSelectedActor().getName());
        click(labelled("Geri"));
        render(1);
        assertEquals("help1", pager.getSelectedActor().getName());

        showcase.setScreen(new CarouselScreen(showcase));
        render(0.5f);
        CarouselWidget carousel = find(stage().getRoot(), CarouselWidget.class).get(0);
        String first = carousel.getSelectedActorName();
        carousel.moveForward();
        render(1);
        // Checks only that the selected name changed; moving backward must then bring back the
        // first name.
        assertFalse(first.equals(carousel.getSelectedActorName()));
        carousel.moveBackward();
        render(1);
        assertEquals(first, carousel.getSelectedActorName());
    }

    /**
     * The friends panel's rows share the textures they show rather than loading each anew.
     */
    @Test
    public void friendRowsShareTheirTextures() {
        click(textButton("FriendsTest"));
        List<FriendWidget> rows = find(stage().getRoot(), FriendWidget.class);
        // Rows 0 and 2 must hold the very same Texture instance, not two equal ones.
        assertSame(texture(rows.get(0)), texture(rows.get(2)));
    }

    /**
     * Assumes the row's first child is an Image with a TextureRegionDrawable, and returns the
     * texture behind its region.
     */
    private static Texture texture(Group row) {
        return ((TextureRegionDrawable) ((Image) row.getChildren().first()).getDrawable()).getRegion().getTexture();
    }

    /**
     * The button holding a label with the text.
     */
    private Actor labelled(String text) {
        // Takes the first matching label in tree order and returns null when none matches.
        for (Label label : find(stage().getRoot(), Label.class)) {
            if (label.getText().toString().equals(text)) {
                return label.getParent();
            }
        }
        return null;
    }

    private Stage stage() {
        // Assumes the current screen is a RootScreen, and reads its stage field.
        return ((RootScreen) showcase.getScreen()).stage;
    }

    private void render(float seconds) {
        // Calls render seconds × 60 times, so render(1) runs 60 frames and render(0.5f) runs 30.
        for (int frame = 0; frame < seconds * 60; frame++) {
            showcase.render();
        }
    }

    /**
     * A left click on the actor's centre, laid out first by a frame.
     */
    private void click(Actor actor) {
        showcase.render();
        // Uses the actor's own stage rather than stage(), so actors on any stage can be clicked.
        Stage stage = actor.getStage();
        Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        stage.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        stage.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
    }

    private TextButton textButton(String text) {
        // Returns the first TextButton whose text matches exactly, or null when none does.
        for (TextButton button : find(stage().getRoot(), TextButton.class)) {
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        return null;
    }

    /**
     * Walks the tree depth-first, the actor before its children and children in order, so list
     * indexes follow tree order.
     */
    private static <T> List<T> find(Actor actor, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(actor)) {
            found.add(type.cast(actor));
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}
