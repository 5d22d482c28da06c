/*
 * Builds the whole menu in its constructor. It fills an insertion-ordered map from label to screen
 * constructor, then adds one TextButton per entry to a table that breaks rows every COLUMNS cells.
 * A click runs that entry's constructor with the showcase and passes the new screen to setScreen.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.renroria.mobile.core.showcase.PeakShowcase;

/**
 * The showcase's start screen: a button for each demo screen, which opens it. Each demo screen
 * comes back here through its header image.
 */
public class ShowcaseMenu extends RootScreen {

    /**
     * Buttons per row in the table.
     */
    private static final int COLUMNS = 4;

    public ShowcaseMenu(final PeakShowcase showcase) {
        // Assigned before super.init runs.
        headerText = " - Showcase";
        super.init(showcase);

        // LinkedHashMap keeps the order of the put calls, so the buttons appear in that order; a
        // repeated key would replace the earlier screen but keep its first position.
        Map<String, Function<PeakShowcase, Screen>> screens = new LinkedHashMap<String, Function<PeakShowcase, Screen>>();
        // Constructor references: no demo screen is built until its button is clicked.
        screens.put("Button", ButtonScreen::new);
        screens.put("TextButton", TextButtonScreen::new);
        screens.put("Checkbox", CheckboxScreen::new);
        screens.put("Label", LabelScreen::new);
        screens.put("Image", ImageScreen::new);
        screens.put("Dialog", DialogScreen::new);
        screens.put("Window", WindowScreen::new);
        screens.put("Table", TableScreen::new);
        screens.put("ScrollPane", ScrollPaneScreen::new);
        screens.put("Slider", SliderScreen::new);
        screens.put("Tree", TreeScreen::new);
        screens.put("NinePatchButton", NinePatchButtonScreen::new);
        screens.put("ProgressBar", ProgressBarScreen::new);
        screens.put("Popup", PopupScreen::new);
        screens.put("PopupManager", PopupManagerScreen::new);
        screens.put("LayoutedTable", LayoutedTableScreen::new);
        screens.put("AbsoluteWidgetGroup", AbsoluteWidgetGroupScreen::new);
        screens.put("Carousel", CarouselScreen::new);
        screens.put("TableExample", TableExampleScreen::new);
        screens.put("HelpExample", HelpExampleScreen::new);
        screens.put("RoomSelectExample", RoomSelectExampleScreen::new);
        screens.put("LinearScroller", LinearScrollerScreen::new);
        screens.put("RingMenu", RingMenuScreen::new);
        screens.put("FriendsTest", FriendsTestScreen::new);

        // The buttons fill the stage below the 75 high header.
        Table table = new Table();
        table.setBounds(0, 0, showcase.getWidth(), showcase.getHeight() - 75);
        // Every cell pads by 4 and expands and fills, so the buttons share the table's space
        // evenly.
        table.defaults().pad(4).expand().fill();
        for (final Map.Entry<String, Function<PeakShowcase, Screen>> entry : screens.entrySet()) {
            TextButton button = new TextButton(entry.getKey(), showcase.getSkin());
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // apply builds a new screen instance on every click.
                    showcase.setScreen(entry.getValue().apply(showcase));
                }
            });
            table.add(button);
            // Counted after the add: the 4th, 8th, and so on cell ends a row, so 24 entries give 6
            // full rows.
            if (table.getCells().size % COLUMNS == 0) {
                table.row();
            }
        }
        // stage is inherited from RootScreen.
        stage.addActor(table);
    }
}
