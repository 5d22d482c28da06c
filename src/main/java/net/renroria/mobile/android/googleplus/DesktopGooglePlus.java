/*
 * No-op implementation of GooglePlusInterface for running on desktop without the games services.
 * Sign-in and sign-out only print to standard output, and the getters return null or false. Every
 * other method does nothing except requestProfilePictureUrl, so no events are ever posted.
 */
package net.renroria.mobile.android.googleplus;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.PlusClient;

public class DesktopGooglePlus implements GooglePlusInterface {

    @Override
    public void signIn() {
        System.out.println("Google+ signed in!!!");
    }

    @Override
    public void signInAndRequestAccessToken(String scope) {
        // Ignores the scope; no token is fetched.
        signIn();
    }

    @Override
    public void signOut() {
        System.out.println("Google+ signed out!!!");
    }

    @Override
    public GamesClient getGamesClient() {
        return null;
    }

    @Override
    public AppStateClient getAppStateClient() {
        return null;
    }

    @Override
    public PlusClient getPlusClient() {
        return null;
    }

    @Override
    public boolean isSignedIn() {
        // Reports signed out even after signIn.
        return false;
    }

    @Override
    public GameHelper.SignInFailureReason getSignInError() {
        return null;
    }

    @Override
    public void requestProfilePicture(String userId, int width, int height) {
    }

    @Override
    public void requestProfilePicture(String userId, int width, int height, String target) {
    }

    @Override
    public void showLeaderboard(String leaderboardId) {
    }

    @Override
    public void submitScore(String leaderboardId, int score) {
    }

    @Override
    public void unlockAchievement(String achievementId) {
    }

    @Override
    public void showAchievements() {
    }

    @Override
    public void start() {
    }

    @Override
    public void getMyAchievements() {
    }

    @Override
    public void incrementAchievement(String achievementId, int steps) {
    }

    @Override
    public String getProfilePictureUrl(String userId, int width, int height) {
        // Returns an empty string instead of null.
        return "";
    }

    @Override
    public void requestProfilePictureUrl(String apiKey, String userId, int width, int height, ProfilePictureUrlListener listener) {
        // Fails at once through the listener, so code waiting on the callback still gets an
        // answer.
        listener.onError(new Throwable("Google Plus profile picture not supported on desktop."));
    }
    @Override
    public void getMyGlobalHighScore(String leaderboardId) {
    }

    @Override
    public void getMySocialHighScore(String leaderboardId) {
    }
}
