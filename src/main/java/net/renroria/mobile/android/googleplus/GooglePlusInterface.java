/*
 * Platform-neutral contract for games services sign-in, leaderboards, achievements and profile
 * pictures. AndroidGooglePlus implements it for Android, and DesktopGooglePlus implements it as
 * no-ops. Most methods return nothing; in the Android implementation their results arrive as bus
 * events.
 */
package net.renroria.mobile.android.googleplus;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.PlusClient;

public interface GooglePlusInterface {
    void signIn();

    /**
     * Like signIn, but the login success result also carries an access token for the given scope,
     * or for a default scope when it is null.
     */
    void signInAndRequestAccessToken(String scope);

    void signOut();

    GamesClient getGamesClient();

    AppStateClient getAppStateClient();

    PlusClient getPlusClient();

    boolean isSignedIn();

    GameHelper.SignInFailureReason getSignInError();

    void requestProfilePicture(String userId, int width, int height);

    void requestProfilePicture(String userId, int width, int height, String target);

    void showLeaderboard(String leaderboardId);

    void submitScore(String leaderboardId, int score);

    void unlockAchievement(String achievementId);

    void showAchievements();

    void start();

    void getMyAchievements();

    void incrementAchievement(String achievementId, int steps);

    /**
     * Receives the outcome of requestProfilePictureUrl: the resolved URL, or the error from the
     * request, the parsing or a cancellation.
     */
    public interface ProfilePictureUrlListener {
        void onProfilePictureUrlReceived(String url);

        void onError(Throwable e);
    }

    /**
     * Prefer requestProfilePictureUrl() with a callback listener.
     */
    @Deprecated
    String getProfilePictureUrl(String userId, int width, int height);

    void requestProfilePictureUrl(String apiKey, String userId, int width, int height, ProfilePictureUrlListener listener);

    void getMyGlobalHighScore(String leaderboardId);

    void getMySocialHighScore(String leaderboardId);
}
