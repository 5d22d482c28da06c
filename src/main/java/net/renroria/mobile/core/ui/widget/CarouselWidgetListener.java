package net.renroria.mobile.core.ui.widget;

/**
 * Told about the moves and clicks of a CarouselWidget.
 */
public interface CarouselWidgetListener {

    /**
     * Direction of the last move: FORWARD or BACKWARD by step items, NONE when the actors
     * settled where they were.
     */
    enum MoveDirection {
        FORWARD, BACKWARD, NONE
    }

    void carouselWidgetUpdated(String widgetName, MoveDirection direction, int step, int selectedItemIndex, String selectedItemName);

    void carouselWidgetClicked(int selectedItem, String selectedItemName);

    /**
     * The actors on stage are no longer in the order of the complete list.
     */
    void carouselWidgetActorOrderBroken();
}
