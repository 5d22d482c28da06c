/*
 * Carries a list of achievement progress models and declares no superclass, unlike the CommonEvent
 * subclasses.
 */
package net.renroria.mobile.goal.core.event;

import java.util.List;

import net.renroria.mobile.goal.core.progress.model.AchievementProgressModel;

public class GameCenterAchievementsRetrieveSuccessEvent {

    private List<AchievementProgressModel> achievements;

    /**
     * Keeps the given list reference itself, so later changes to that list show through
     * getAchievements.
     */
    public GameCenterAchievementsRetrieveSuccessEvent(List<AchievementProgressModel> achievements) {
        this.achievements = achievements;
    }

    public List<AchievementProgressModel> getAchievements() {
        return achievements;
    }


}
