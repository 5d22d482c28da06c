package net.renroria.mobile.core.ui.screen;

import net.renroria.mobile.core.showcase.PeakShowcase;
import net.renroria.mobile.core.ui.widget.CarouselWidgetListener;

/**
 * Demo screen that implements CarouselWidgetListener. Every callback is empty, so carousel events
 * are accepted and ignored.
 */
public class CarouselScreen extends RootScreen implements CarouselWidgetListener {

    public CarouselScreen(PeakShowcase showcase) {

        headerText = " - Carousel";

        super.init(showcase);

    }


    public void render(float dt) {
        super.render(dt);
    }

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
