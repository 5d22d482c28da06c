/*
 * Shows four help pictures in a paged scroll menu and lets the user step through them with two
 * buttons. The constructor runs the inherited init, builds the menu from four loaded textures and
 * puts it on the stage. It then adds a back button at the left and a forward button at the right.
 * Their clicks ask the menu to move one page back or forward. The screen registers itself as the
 * menu's listener, so selection changes and clicks on the current page arrive in its two
 * callbacks.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.core.showcase.PeakShowcase;
import net.renroria.mobile.core.ui.widget.PagedScrollMenu;
import net.renroria.mobile.core.ui.widget.PagedScrollMenuListener;

public class HelpExampleScreen extends RootScreen implements PagedScrollMenuListener {
    /**
     * Kept as a field so the click listeners created in the constructor can still reach the menu
     * after the constructor returns.
     */
    PagedScrollMenu pagedScrollMenu;
    /**
     * Page actors in display order. createPagedScrollMenu only appends to this list, so a second
     * call would pass eight pages to its builder.
     */
    private List<Actor> actorList = new ArrayList<Actor>();

    public HelpExampleScreen(PeakShowcase peakShowcase) {
        headerText = " - HelpExample";
        super.init(peakShowcase);
        showcase = peakShowcase;
        pagedScrollMenu = createPagedScrollMenu();
        // Registered before the buttons are built, so menu notifications reach this screen from
        // the start.
        pagedScrollMenu.setPagedScrollMenuListener(this);
        pagedScrollMenu.setPosition(40f, 5f);
        stage.addActor(pagedScrollMenu);
        // ButtonStyle takes up, down and checked drawables: the plain image shows at rest, the H
        // image while pressed, and no checked look is set.
        Button buttonileri = new Button(
                new Button.ButtonStyle(
                        new TextureRegionDrawable(new TextureRegion(loadTexture("images/800x480/Buttonileri.png"))),
                        new TextureRegionDrawable(new TextureRegion(loadTexture("images/800x480/ButtonileriH.png"))),
                        null));
        buttonileri.setPosition(650f, 400f);
        // Button is a table, so the label becomes a cell drawn on top of the button image.
        buttonileri.add(new Label("Ileri", showcase.getSkin()));
        Button buttongeri = new Button(new Button.ButtonStyle(
                new TextureRegionDrawable(new TextureRegion(loadTexture("images/800x480/ButtonGeri.png"))),
                new TextureRegionDrawable(new TextureRegion(loadTexture("images/800x480/ButtonGeriH.png"))),
                null));
        buttongeri.setPosition(0f, 400f);
        buttongeri.add(new Label("Geri", showcase.getSkin()));
        stage.addActor(buttongeri);
        buttongeri.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Moves one page back. What happens on the first page is decided by
                // PagedScrollMenu.
                pagedScrollMenu.scrollToPreviousActor();

            }
        });
        stage.addActor(buttonileri);
        buttonileri.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                pagedScrollMenu.scrollToNextActor();
            }
        });

    }


    /**
     * The images are named help1 to help4 and become pages in the order they are added. The fling
     * time of 0.3 and page spacing of 25 go to the builder unchanged.
     */
    private PagedScrollMenu createPagedScrollMenu() {
        Texture texture1 = loadTexture("images/800x480/HowToPlay01.png");
        Texture texture2 = loadTexture("images/800x480/HowToPlay02.png");
        Texture texture3 = loadTexture("images/800x480/HowToPlay03.png");
        Texture texture4 = loadTexture("images/800x480/HowToPlay04.png");
        Image helpImage1 = new Image(texture1);
        Image helpImage2 = new Image(texture2);
        Image helpImage3 = new Image(texture3);
        Image helpImage4 = new Image(texture4);
        helpImage1.setName("help1");
        helpImage2.setName("help2");
        helpImage3.setName("help3");
        helpImage4.setName("help4");
        actorList.add(helpImage1);
        actorList.add(helpImage2);
        actorList.add(helpImage3);
        actorList.add(helpImage4);

        PagedScrollMenu pagedScrollMenu = new PagedScrollMenu.Builder().
                actorList(actorList).
                flingTime(0.3f).
                pageSpacing(25).
                build();
        return pagedScrollMenu;
    }


    /**
     * Left empty: tapping the current page has no effect on this screen.
     */
    @Override
    public void selectedItemClicked(Actor clickedActor) {

    }

    @Override
    public void render(float dt) {
        super.render(dt);
    }

    /**
     * Left empty: reaching a new page triggers nothing extra here.
     */
    @Override
    public void selectedItemChanged(Actor selectedItem) {

    }
}
