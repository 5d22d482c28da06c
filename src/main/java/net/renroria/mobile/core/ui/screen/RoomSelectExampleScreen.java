/*
 * Shows a vertical paged scroll menu of room labels, plus two readouts for the selected item and
 * the clicked item. The constructor builds the menu through createPagedScrollMenu, registers this
 * screen as its listener, and adds it with a title label and a value label for each readout. The
 * menu calls selectedItemChanged and selectedItemClicked, which write the item's actor name, not
 * its text, into the matching value label.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.core.showcase.PeakShowcase;
import net.renroria.mobile.core.ui.widget.PagedScrollMenu;
import net.renroria.mobile.core.ui.widget.PagedScrollMenuListener;

public class RoomSelectExampleScreen extends RootScreen implements PagedScrollMenuListener {

    private PagedScrollMenu pagedScrollMenu;
    private Label selectedItemLabel;
    private Label clickedItemLabel;
    /**
     * Filled by createPagedScrollMenu and handed to the builder; because entries are appended to
     * this field, a second call would add all nine entries again.
     */
    private List<Actor> actorList = new ArrayList<Actor>();
    
    public RoomSelectExampleScreen(final PeakShowcase showcase) {
        headerText = " - RoomSelectExample";
        super.init(showcase);
        this.showcase = showcase;

        pagedScrollMenu = createPagedScrollMenu();
        // The listener is set before the menu is added to the stage.
        pagedScrollMenu.setPagedScrollMenuListener(this);
        pagedScrollMenu.setPosition(60,110);
        Image roomSelectSelmanUp = new Image(loadTexture("images/800x480/roomListOut.png"));
        Image roomSelectSelmanDown = new Image(loadTexture("images/800x480/roomListIn.png"));
        roomSelectSelmanDown.setPosition(60, 200);
        roomSelectSelmanUp.setPosition(30, 180);

        stage.addActor(pagedScrollMenu);

        // Titles are black and centered; each value label sits 20 below its title at the same x:
        // 390 over 370, and 330 over 310.
        Label selectedItemTitle = new Label("Selected item", this.showcase.getSkin());
        selectedItemTitle.setPosition(300, 390);
        selectedItemTitle.setColor(Color.BLACK);
        selectedItemTitle.setAlignment(Align.center);
        stage.addActor(selectedItemTitle);

        // Stays empty until the first selection callback.
        selectedItemLabel = new Label("", this.showcase.getSkin());
        selectedItemLabel.setPosition(300, 370);
        selectedItemLabel.setAlignment(Align.center);
        stage.addActor(selectedItemLabel);

        Label clickedItemTitle = new Label("Clicked item", this.showcase.getSkin());
        clickedItemTitle.setPosition(300, 330);
        clickedItemTitle.setColor(Color.BLACK);
        clickedItemTitle.setAlignment(Align.center);
        stage.addActor(clickedItemTitle);

        clickedItemLabel = new Label("", this.showcase.getSkin());
        clickedItemLabel.setPosition(300, 310);
        clickedItemLabel.setAlignment(Align.center);
        stage.addActor(clickedItemLabel);
    }

    private PagedScrollMenu createPagedScrollMenu() {



        Label label1 = new Label("Room1 test", showcase.getSkin());
        Label label2 = new Label("Room2", showcase.getSkin());
        Label label3 = new Label("Room3 testtesttest", showcase.getSkin());
        Label label4 = new Label("Room4", showcase.getSkin());
        Label label5 = new Label("Room5 testtest", showcase.getSkin());
        Label label6 = new Label("Room6 test", showcase.getSkin());
        Label label7 = new Label("Room7", showcase.getSkin());


        // These two groups go at the ends of the list, with the seven labels between them, for
        // nine entries in all.
        Group emptyStartGroup = new Group();
        Group emptyEndGroup = new Group();


        // setLimit below refers to label1 and label7 by these names, so renaming a label here
        // requires the same change there.
        label1.setName("label1");
        label2.setName("label2");
        label3.setName("label3");
        label4.setName("label4");
        label5.setName("label5");
        label6.setName("label6");
        label7.setName("label7");

        label1.setAlignment(Align.center);
        label2.setAlignment(Align.center);
        label3.setAlignment(Align.center);
        label4.setAlignment(Align.center);
        label5.setAlignment(Align.center);
        label6.setAlignment(Align.center);
        label7.setAlignment(Align.center);





        // Named like the labels, so every entry has a name for the callbacks to show.
        emptyStartGroup.setName("emptyStartGroup");
        emptyEndGroup.setName("emptyEndGroup");

        actorList.add(emptyStartGroup);
        actorList.add(label1);
        actorList.add(label2);
        actorList.add(label3);
        actorList.add(label4);
        actorList.add(label5);
        actorList.add(label6);
        actorList.add(label7);
        actorList.add(emptyEndGroup);

        // The builder receives the whole nine-entry field list, in the order it was filled above.
        PagedScrollMenu pagedScrollMenu = new PagedScrollMenu.Builder()
                .actorList(actorList)
                .flingTime(.1f)
                .setLimit("label1","label7")
                .setSize(500,200)
                .vertical()
                .pageSpacing(55)
                .build();

        // The background is set after build, on the finished menu.
        pagedScrollMenu.setBackground(new TextureRegionDrawable(new TextureRegion(loadTexture(
                "images/800x480/yellow.png"))));

        return pagedScrollMenu;

    }

    public void render(float dt) {
        // Adds nothing to RootScreen's render.
        super.render(dt);
    }

    @Override
    public void selectedItemChanged(Actor selectedItem) {
        System.out.println("selected: " + selectedItem.getName());
        // Shows the actor's name, not its text, so selecting the "Room3 testtesttest" label
        // displays "label3".
        selectedItemLabel.setText(selectedItem.getName());
    }

    @Override
    public void selectedItemClicked(Actor clickedItem) {
        System.out.println("clicked: " + clickedItem.getName());
        // Clicks follow the same rule: clicking "Room5 testtest" displays "label5".
        clickedItemLabel.setText(clickedItem.getName());
    }
}
