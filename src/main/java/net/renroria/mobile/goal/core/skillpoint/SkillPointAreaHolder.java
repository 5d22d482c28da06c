/*
 * Keeps skill point areas in the order they were added and finds the first one whose area overlaps
 * a given rectangle. When none overlaps, checkHit returns the shared NULL_SKILL_POINT_AREA rather
 * than null, so callers compare against that sentinel.
 */
package net.renroria.mobile.goal.core.skillpoint;

import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.goal.core.model.SkillPointArea;

public class SkillPointAreaHolder {

    public static final SkillPointArea NULL_SKILL_POINT_AREA = new SkillPointArea();

    private List<SkillPointArea> skillPointAreaList = new ArrayList<SkillPointArea>();

    public void addSkillPointArea(SkillPointArea skillPointArea) {
        skillPointAreaList.add(skillPointArea);
    }

    /**
     * Returns the stored list itself, so changes to it affect hit checks.
     */
    public List<SkillPointArea> getSkillPointAreaList() {
        return skillPointAreaList;
    }


    /**
     * The first overlap in insertion order wins, even if later areas also overlap.
     */
    public SkillPointArea checkHit(Rectangle ballPointRect) {
        for (SkillPointArea skillPointArea : skillPointAreaList) {
            if(skillPointArea.getSkillArea().overlaps(ballPointRect)) {
                return skillPointArea;
            }
        }
        return NULL_SKILL_POINT_AREA;
    }
}
