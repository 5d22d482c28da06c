package net.renroria.mobile.android.common.model;

import com.facebook.model.GraphUser;

import java.util.List;

/**
 * A Facebook user taken from a Graph user: id, full name and first name. Whether the user has the
 * application installed, the user's score and achievements are set after later requests.
 */
public class FacebookUser {
    private String userId;
    private String name;
    private String firstName;
    private boolean installed;
    private int score;
    private List<AchievementModel> achievements;

    public FacebookUser(GraphUser graphUser) {
        this.userId = graphUser.getId();
        this.name = graphUser.getName();
        this.firstName = graphUser.getFirstName();
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setAchievements(List<AchievementModel> achievements) {
        this.achievements = achievements;
    }
}
