/*
 * Widget built from layout attributes that marks a screen rectangle worth a given number of skill
 * points. build converts the design-space x, y, width and height into screen pixels and keeps an
 * untouched copy. setSkillPointAreaScale always starts from that copy, so repeated scaling never
 * compounds.
 */
package net.renroria.mobile.goal.core.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;

import java.util.Map;

import net.renroria.libgdx.stagebuilder.core.ICustomWidget;
import net.renroria.libgdx.stagebuilder.core.assets.AssetsInterface;
import net.renroria.libgdx.stagebuilder.core.assets.ResolutionHelper;
import net.renroria.libgdx.stagebuilder.core.services.LocalizationService;

public class SkillPointArea extends Widget implements ICustomWidget {

    private Rectangle skillArea;
    private Rectangle unscaledSkillArea;
    private int skillPoint;
    private Vector2 centerPoint;

    @Override
    public void build(Map<String, String> attributeMap, AssetsInterface assets, ResolutionHelper resolutionHelper, LocalizationService localization) {
        setName(attributeMap.get("name"));
        // The position is multiplied by the resolution multiplier and then offset by the game area
        // origin; width and height get only the multiplier.
        float x = Float.parseFloat(attributeMap.get("x")) * resolutionHelper.getPositionMultiplier() + resolutionHelper.getGameAreaPosition().x;
        float y = Float.parseFloat(attributeMap.get("y")) * resolutionHelper.getPositionMultiplier() + resolutionHelper.getGameAreaPosition().y;
        float width = Float.parseFloat(attributeMap.get("width")) * resolutionHelper.getPositionMultiplier();
        float height = Float.parseFloat(attributeMap.get("height")) * resolutionHelper.getPositionMultiplier();
        skillArea = new Rectangle(x,y,width,height);
        unscaledSkillArea = new Rectangle(skillArea);
        skillPoint = Integer.parseInt(attributeMap.get("skillPoint"));
        // Computed once here; later scaling or setSkillArea does not move it.
        centerPoint = new Vector2(x + (width/2), y + (height/2));
    }

    public Rectangle getSkillArea() {
        return skillArea;
    }



    public int getSkillPoint() {
        return skillPoint;
    }

    @Override
    public String toString() {
        return "SkillPointArea [skillArea=" + skillArea + ", skillPoint=" + skillPoint
            + "]";
    }

    public Vector2 getCenterPoint() {
        return centerPoint;
    }

    public void setSkillArea(Rectangle skillArea) {
        this.skillArea = skillArea;
    }
    public void setSkillPoint(int skillPoint) {
        this.skillPoint = skillPoint;
    }

    /**
     * Scales about the screen centre: e.g. with screen width 800, unscaled x 100 and scaleX 1.5
     * the new x is 400 + (100 − 400) × 1.5 = −50, and a width of 200 becomes 300. The current
     * skillArea rectangle is changed in place.
     */
    public void setSkillPointAreaScale(float scaleX, float scaleY){
        skillArea.set(Gdx.graphics.getWidth()/2 + (unscaledSkillArea.getX() - Gdx.graphics.getWidth()/2)*scaleX, Gdx.graphics.getHeight()/2 + (unscaledSkillArea.getY() - Gdx.graphics.getHeight()/2)*scaleY, unscaledSkillArea.getWidth() * scaleX,  unscaledSkillArea.getHeight() * scaleY);
    }
}
