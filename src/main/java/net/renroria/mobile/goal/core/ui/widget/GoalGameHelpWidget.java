/*
 * Wraps a horizontally scrolling CarouselWidget configured from layout attributes. build creates
 * the carousel with five empty placeholder groups, four slot positions, at most three visible
 * actors, fading and no looping. The carousel is sized from the scaled width and height and added
 * as a child. setCompleteList then gives the carousel the full set of pages and records the names
 * of the first and last. reBuild clears the carousel's children and actor lists and lays it out
 * again. Both need build or setCarouselWidget to have run first, or carouselWidget is null.
 */
package net.renroria.mobile.goal.core.ui.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.core.ui.widget.CarouselWidget;

public class GoalGameHelpWidget extends WidgetGroup implements ICustomWidget {

    private Map<String, String> attributeMap;
    private CarouselWidget carouselWidget;
    private ResolutionHelper resolutionHelper;

    public CarouselWidget getCarouselWidget() {
        return carouselWidget;
    }

    public void setCarouselWidget(CarouselWidget carouselWidget) {
        this.carouselWidget = carouselWidget;
    }

    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localizationService) {
        float x, y, width, height;
        List<Actor> widgetList = new Vector<Actor>();
        this.attributeMap = attributeMap;
        this.resolutionHelper = resolutionHelper;
        String atlasName = attributeMap.get("atlas");
        assets.getTextureAtlas(atlasName);

        // Five empty groups serve as the carousel's initial actors until setCompleteList supplies
        // the real pages.
        widgetList.add(new WidgetGroup());
        widgetList.add(new WidgetGroup());
        widgetList.add(new WidgetGroup());
        widgetList.add(new WidgetGroup());
        widgetList.add(new WidgetGroup());

        if (attributeMap.get("x") != null) {
            x = Float.valueOf(attributeMap.get("x"));
            x *= resolutionHelper.getPositionMultiplier();
        }

        if (attributeMap.get("y") != null) {
            y = Float.valueOf(attributeMap.get("y"));
            y *= resolutionHelper.getPositionMultiplier();
        }

        // Width and height fall back to 0 when their attribute is absent; a present value is
        // scaled, so 400 with multiplier 1.5 gives 600.
        width = 0;
        height = 0;
        if (attributeMap.get("width") != null) {
            width = Float.valueOf(attributeMap.get("width"));
            width *= resolutionHelper.getPositionMultiplier();
        }
        if (attributeMap.get("height") != null) {
            height = Float.valueOf(attributeMap.get("height"));
            height *= resolutionHelper.getPositionMultiplier();
        }

        //Positions in Order!!
        List<Float> imageSequenceList = new ArrayList<Float>();
        // Slot positions of the visible actors in carousel order; the builder's comment requires
        // them to stay ordered.
        imageSequenceList.add(0.1f);
        imageSequenceList.add(1.0f);
        imageSequenceList.add(1.9f);
        imageSequenceList.add(2.8f);

        CarouselWidget.Builder builder = new CarouselWidget.Builder();
        carouselWidget = builder.actors(widgetList).positions(imageSequenceList).dragFactor(0.5f).horizontal().maxActorCount(3).closest()
                .fading().setSize(width, height).animateCoefficient(1.0f).loop(false).reverseOrder(true).build();

        // The widget and its carousel share the name attribute, so a lookup by that name finds
        // whichever is met first.
        this.setName(attributeMap.get("name"));
        carouselWidget.setName(attributeMap.get("name"));
        this.addActor(carouselWidget);


    }

    public void setCompleteList(List<Actor> completeList) {
        carouselWidget.setCompleteList(completeList);
        // The list must be non-empty, since get(0) throws on an empty list; with a single element
        // the first and last names are the same.
        carouselWidget.setFirstActorName(completeList.get(0).getName());
        carouselWidget.setLastActorName(completeList.get(completeList.size() - 1).getName());
    }

    public void reBuild() {
        // Empties both actor lists before initalizeActorPositions places actors again, and
        // invalidateHierarchy makes the parents lay out anew.
        carouselWidget.clearChildren();
        carouselWidget.setActorList(new ArrayList<Actor>());
        carouselWidget.setBackStageList(new ArrayList<Actor>());
        carouselWidget.initalizeActorPositions();
        carouselWidget.invalidateHierarchy();
    }
}
