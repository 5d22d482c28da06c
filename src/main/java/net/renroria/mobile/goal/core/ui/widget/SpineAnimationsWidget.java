/*
 * Draws a list of SpineAnimation objects by calling update on each one with the game's delta time
 * and the batch. draw neither calls super nor uses parentAlpha, so only the list entries are
 * rendered, not scene2d children added to the group. build reads no attributes.
 */
package net.renroria.mobile.goal.core.ui.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;
import net.renroria.mobile.goal.core.GoalGame;
import net.renroria.mobile.goal.core.animation.base.SpineAnimation;

public class SpineAnimationsWidget extends WidgetGroup implements ICustomWidget {

    private List<SpineAnimation> spineAnimationList = new ArrayList<SpineAnimation>();

    @Override
    public void draw(Batch batch, float parentAlpha) {
        for (SpineAnimation spineAnimation : spineAnimationList) {
            // Animations advance only when draw runs. A hidden widget is not drawn by scene2d, so
            // its animations do not move.
            spineAnimation.update(GoalGame.getDeltaTime(), batch);
        }
    }

    @Override
    public void build(Map<String, String> attributes, AssetsInterface assets, ResolutionHelper rh, LocalizationService localizationService) {

    }

    public List<SpineAnimation> getSpineAnimationList() {
        return spineAnimationList;
    }

    /**
     * Replaces the list reference itself. Later addAnimation calls change the caller's list, and
     * getSpineAnimationList returns that same live list.
     */
    public void setSpineAnimationList(List<SpineAnimation> spineAnimationList) {
        this.spineAnimationList = spineAnimationList;
    }

    public void addAnimation(SpineAnimation spineAnimation) {
        spineAnimationList.add(spineAnimation);
    }

}
