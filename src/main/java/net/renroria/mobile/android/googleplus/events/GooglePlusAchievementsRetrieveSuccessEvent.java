/*
 * The constructor stores the achievement map as given and the getter returns that same instance,
 * so every subscriber shares one map and sees any change made to it.
 */
package net.renroria.mobile.android.googleplus.events;

import com.google.android.gms.games.achievement.Achievement;

import java.util.Map;

/**
 * The player's achievements, keyed by achievement id.
 */
public class GooglePlusAchievementsRetrieveSuccessEvent {

    private final Map<String, Achievement> achievementMap;

    public GooglePlusAchievementsRetrieveSuccessEvent(Map<String, Achievement> achievementMap) {
        this.achievementMap = achievementMap;
    }

    public Map<String, Achievement> getAchievementMap() {
        return achievementMap;
    }
}
