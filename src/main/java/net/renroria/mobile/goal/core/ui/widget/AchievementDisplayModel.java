/*
 * Carries the header, description and icon name of one achievement alert, set once in the
 * constructor and read back through the getters.
 */
package net.renroria.mobile.goal.core.ui.widget;

/**
 * Text and icon of one achievement alert. The icon is a region name in Achievement.atlas.
 */
public class AchievementDisplayModel {

    private String achievementHeader;
    private String achievementDescription;
    private String achievementIcon;

    /**
     * There are no setters, so a model keeps the three strings it was built with.
     */
    public AchievementDisplayModel(String achievementHeader, String achievementDescription, String achievementIcon) {
        this.achievementHeader = achievementHeader;
        this.achievementDescription = achievementDescription;
        this.achievementIcon = achievementIcon;
    }

    public String getAchievementHeader() {
        return achievementHeader;
    }

    public String getAchievementDescription() {
        return achievementDescription;
    }

    public String getAchievementIcon() {
        return achievementIcon;
    }
}
