package net.renroria.mobile.android.facebook;

import java.util.List;

import net.renroria.mobile.android.common.model.FacebookUser;

/**
 * Facebook login, friends, requests, stories, scores and achievements. Results of the
 * asynchronous calls arrive as bus events (see the events package).
 */
public interface FacebookInterface {

    void login();

    /**
     * @param numberOfNotInstalledFriends -1 adds no not-installed friends, 0 adds all, a positive
     *                                    value caps their count.
     * @param isRandomized                picks the not-installed friends at random.
     */
    void login(int numberOfNotInstalledFriends, boolean isRandomized);

    boolean isSessionValid();

    /**
     * Returns null until the profile has loaded.
     */
    FacebookUser getMe();

    String getProfilePictureUrl(String userId, int width, int height);

    void sendApplicationRequest(List<String> userIdList, String message, String title);

    void sendRequest(String text, String friendID, String data);

    void publishStory(String name, String caption, String description, String link, String picture);

    void setPublishStoryNamePrefix(String prefix);

    void setPublishStoryNamePostfix(String postfix);

    void sendScore(int score);

    void unlockAchievement(String achievementLink);

    void deleteRequest(String requestId);

    /**
     * The result arrives as a FacebookRequestDataFetchedEvent.
     */
    void getRequestData(String requestId);
}
