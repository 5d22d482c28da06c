/*
 * Shows a carousel of five images on a showcase screen and registers the screen as its listener.
 */
package net.renroria.mobile.core.ui.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.core.showcase.PeakShowcase;
import net.renroria.mobile.core.ui.widget.CarouselWidget;
import net.renroria.mobile.core.ui.widget.CarouselWidgetListener;

public class CarouselScreen extends RootScreen implements CarouselWidgetListener {

    public CarouselScreen(PeakShowcase showcase) {

        headerText = " - Carousel";

        super.init(showcase);
        addCarousel();
    }

    /**
     * A vertical carousel of the five menu images, each named after its file.
     */
    private void addCarousel() {
        List<Actor> actors = new ArrayList<Actor>();
        for (String name : new String[]{"hemenoyna", "MasaAc", "OdaSec", "Oneriler", "Top25"}) {
            Image image = new Image(loadTexture(assetsRoot + name + ".png"));
            // Naming each image after its file base name gives every carousel item a distinct
            // name.
            image.setName(name);
            actors.add(image);
        }
        CarouselWidget carousel = new CarouselWidget.Builder().actors(actors).scaling().setPosition(300, 10).setSize(200, 390).build();
        carousel.setListener(this);
        stage.addActor(carousel);
    }


    public void render(float dt) {
        super.render(dt);
    }

    /**
     * Callbacks required by CarouselWidgetListener; all three are empty, so updates, clicks and
     * order errors cause nothing on this screen.
     */
    @Override
    public void carouselWidgetUpdated(String widgetName, CarouselWidgetListener.MoveDirection direction, int step, int selectedItemIndex, String selectedItemName) {

    }

    @Override
    public void carouselWidgetClicked(int selectedItem, String selectedItemName) {

    }

    @Override
    public void carouselWidgetActorOrderBroken() {

    }
}
