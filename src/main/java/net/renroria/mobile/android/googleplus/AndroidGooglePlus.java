/*
 * Bridges the games services for sign-in, leaderboards, achievements and profile pictures to the
 * rest of the app, and reports results as events posted on the shared Otto bus instead of return
 * values. initialize must run first, because it creates the GameHelper, the picture cache and the
 * in-progress map that most other methods read. onStart, onStop and onActivityResult then pass the
 * host activity's lifecycle on. Sign-in ends in onSignInSucceeded, which builds a login event and
 * hands it to the current access-token requester, which posts it at once or after fetching a
 * token. Score lookups share the highScoreType field to choose which event the common callback
 * posts, and profile pictures go through an LRU cache plus a map of pending targets, so one
 * download serves every waiting target.
 */
package net.renroria.mobile.android.googleplus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.images.ImageManager;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.leaderboard.OnPlayerLeaderboardScoreLoadedListener;
import com.google.android.gms.plus.PlusClient;
import com.squareup.otto.Bus;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.LruCache;
import net.renroria.mobile.android.facebook.tasks.AsyncTaskListener;
import net.renroria.mobile.android.facebook.tasks.DownloadImageTask;
import net.renroria.mobile.android.googleplus.events.GooglePlusAchievementsRetrieveFailedEvent;
import net.renroria.mobile.android.googleplus.events.GooglePlusAchievementsRetrieveSuccessEvent;
import net.renroria.mobile.android.googleplus.events.GooglePlusGlobalScoreRetrieveSuccessEvent;
import net.renroria.mobile.android.googleplus.events.GooglePlusLoginFailedEvent;
import net.renroria.mobile.android.googleplus.events.GooglePlusLoginSuccessEvent;
import net.renroria.mobile.android.googleplus.events.GooglePlusLogoutEvent;
import net.renroria.mobile.android.googleplus.events.GooglePlusProfilePictureResponseEvent;
import net.renroria.mobile.android.googleplus.events.GooglePlusScoreRetrieveFailedEvent;
import net.renroria.mobile.android.googleplus.events.GooglePlusSocialScoreRetrieveSuccessEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.util.TextUtils;

import org.json.JSONObject;

/**
 * Implements the games listener interfaces itself so loadAchievements can pass this, and
 * AsyncTaskListener so DownloadImageTask reports finished downloads back through
 * onProfilePictureReceived.
 */
public class AndroidGooglePlus
        implements GooglePlusInterface, GameHelper.GameHelperListener,
        OnPlayerLeaderboardScoreLoadedListener,
        OnAchievementsLoadedListener,
        AsyncTaskListener {

    /**
     * Picks which success event onPlayerLeaderboardScoreLoaded posts; the field returns to NONE
     * after every callback, so a callback with no type set posts nothing on success.
     */
    public static enum HIGH_SCORE_TYPE {
        NONE, GLOBAL, SOCIAL
    }

    /**
     * Scope used when signInAndRequestAccessToken is given a null scope.
     */
    private static final String DEFAULT_ACCESS_TOKEN_SCOPE = "oauth2:https://www.googleapis.com/auth/plus.login";
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell the leaderboard
     * and achievement screens apart from sign-in results, which go to GameHelper.
     */
    private static final int LEADERBOARD_INTENT_REQ = 100;
    private static final int ACHIEVEMENT_INTENT_REQ = 101;

    /**
     * Capacity passed to the profile picture LruCache.
     */
    public final int CACHE_SIZE = 20;
    private Activity activity;
    private GameHelper gameHelper;
    /**
     * Set just before a score request and read by onPlayerLeaderboardScoreLoaded; global and
     * social lookups share it.
     */
    private HIGH_SCORE_TYPE highScoreType;
    private ImageManager imageManager;
    private LruCache<String, Pixmap> profilePictureCache;
    /**
     * Maps a user id to the set of targets waiting for that user's picture; a key being present
     * means a download is already running.
     */
    private Map<String, Set<String>> profileImageTasksInProgress;
    /**
     * The default requester posts the login event straight away with no access token;
     * signInAndRequestAccessToken replaces it, and the replacement stays in effect for later
     * sign-ins too.
     */
    AccessTokenRequestInterface accessTokenRequester = new AccessTokenRequestInterface() {
        @Override
        public void requestAccessToken(GooglePlusLoginSuccessEvent loginSuccessEvent) {
            logger.d("Default impl. does not request access token.");
            eventBus.post(loginSuccessEvent);
        }
    };

    private Bus eventBus;
    private Logger logger;

    /**
     * Bus and logger come from the injector; initialize must still be called before any method
     * that uses the activity or GameHelper.
     */
    @Inject
    public AndroidGooglePlus(Bus bus, Logger logger) {
        this.eventBus = bus;
        this.logger = logger;
    }

    @Override
    public void signIn() {
        // Sign-in is posted to the UI thread; the catch covers only errors from scheduling the
        // Runnable, and the outcome arrives later in onSignInSucceeded or onSignInFailed.
        try {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    gameHelper.beginUserInitiatedSignIn();
                }
            });
        } catch (final Exception ex) {
            logger.e("Error occured during login process!", ex);
        }

    }

    @Override
    public void signInAndRequestAccessToken(String scope) {
        // The requester must be swapped before signIn so that onSignInSucceeded uses the
        // token-fetching version.
        accessTokenRequester = createAccessTokenRequester(scope);
        signIn();
    }

    /**
     * Builds a requester that fetches an OAuth token for the signed-in account before it posts the
     * login event.
     */
    private AccessTokenRequestInterface createAccessTokenRequester(final String scope) {
        return new AccessTokenRequestInterface() {
            @Override
            public void requestAccessToken(final GooglePlusLoginSuccessEvent loginSuccessEvent) {
                logger.d("Requesting google plus access token..");
                // getToken blocks on network I/O, so it runs in doInBackground; onPostExecute then
                // posts the result on the UI thread.
                new AsyncTask<Object, Void, String>() {
                    @Override
                    protected String doInBackground(Object... params) {
                        try {
                            String accessToken = GoogleAuthUtil.getToken(activity,
                                    gameHelper.getPlusClient().getAccountName(),
                                    scope != null ? scope : DEFAULT_ACCESS_TOKEN_SCOPE);
                            return accessToken;

                        } catch (Exception e) {
                            // Any failure yields null, which onPostExecute turns into a login
                            // failure event.
                            logger.e("Failed to get google plus access token.", e);
                            return null;
                        }
                    }

                    @Override
                    protected void onPostExecute(String accessToken) {
                        if (accessToken != null) {
                            logger.d("Google plus access token received.");
                            // The token is attached to the same event object built in
                            // onSignInSucceeded.
                            loginSuccessEvent.setAccessToken(accessToken);
                            eventBus.post(loginSuccessEvent);
                        } else {
                            eventBus.post(new GooglePlusLoginFailedEvent(
                                            gameHelper.hasSignInError())
                            );
                        }
                    }

                }.execute();
            }
        };
    }

    @Override
    public void signOut() {
        gameHelper.signOut();
    }

    /**
     * Call once with the host activity before anything else; it wires GameHelper to this listener
     * and creates the picture cache and the concurrent in-progress map.
     */
    public void initialize(Activity activity) {
        this.activity = activity;
        gameHelper = new GameHelper(this.activity);
        gameHelper.enableDebugLog(true, "GPGS");
        gameHelper.setup(this, 3);
        imageManager = ImageManager.create(activity);
        profilePictureCache = new LruCache<String, Pixmap>(CACHE_SIZE);
        profileImageTasksInProgress = new ConcurrentHashMap<String, Set<String>>();
    }

    public void onActivityResult(int request, int response, Intent data) {

        // Results of the leaderboard and achievement screens are handled here and never passed to
        // GameHelper; every other request code is.
        if (isAchievementOrLeaderboardRequest(request)) {
            // 10001: the games activity reports that a reconnect is required
            if (response == 10001) {
                logger.d("*** Logged out from google account");
                gameHelper.handleSignOut();
                eventBus.post(new GooglePlusLogoutEvent());
            }
        } else {
            gameHelper.onActivityResult(request, response, data);
        }
    }

    private boolean isAchievementOrLeaderboardRequest(int request) {
        return request == LEADERBOARD_INTENT_REQ || request == ACHIEVEMENT_INTENT_REQ;
    }

    /**
     * Passes the host activity's lifecycle on to GameHelper; start() calls this too.
     */
    public void onStart() {
        gameHelper.onStart(activity);
    }

    public void onStop() {
        gameHelper.onStop();
    }

    @Override
    public void onSignInFailed() {
        logger.d("Google+ login failed!");
        // The failure event carries whether GameHelper recorded a sign-in error.
        eventBus.post(new GooglePlusLoginFailedEvent(
                        gameHelper.hasSignInError())
        );
    }

    @Override
    public void onSignInSucceeded() {
        logger.d("Google+ login success!");
        Player player = gameHelper.getGamesClient().getCurrentPlayer();

        Uri iconUri = player.getIconImageUri();
        Uri hiResIconUri = player.getHiResImageUri();

        // Missing icon URIs become null strings instead of causing a NullPointerException.
        GooglePlusLoginSuccessEvent loginSuccessEvent = new GooglePlusLoginSuccessEvent(
                player.getPlayerId(),
                player.getDisplayName(),
                iconUri == null ? null : iconUri.toString(),
                hiResIconUri != null ? hiResIconUri.toString() : null);
        // Posting is left to the requester: at once by default, or after a token fetch when
        // signInAndRequestAccessToken was used.
        accessTokenRequester.requestAccessToken(loginSuccessEvent);
    }

    @Override
    public void requestProfilePicture(final String userId, int width, int height) {
        requestProfilePicture(userId, width, height, null);
    }

    @Override
    public void requestProfilePicture(final String userId, int width, int height, final String target) {
        Pixmap picture = profilePictureCache.get(userId);
        if (picture != null) {
            GooglePlusProfilePictureResponseEvent responseEvent =
                    new GooglePlusProfilePictureResponseEvent(userId, picture);
            responseEvent.setTarget(target);
            eventBus.post(responseEvent);
        } else {
            // True when a download for this user is already pending; in that case this target has
            // just been added to it.
            if (!checkIsContainedInProfileImageTasksInProgress(userId, target)) {
                addTargetToInProgressProfileImageTasks(userId, target);

                final String requestUrl = getProfilePictureUrl(userId, width, height);

                // The download task is created and started on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DownloadImageTask asyncTask = new DownloadImageTask(userId, target, AndroidGooglePlus.this);
                        asyncTask.execute(requestUrl);
                    }
                });

            }
        }
    }

    /**
     * Duplicate targets are only logged, so the set keeps each target once; a null target is
     * stored like any other, since HashSet accepts null.
     */
    private synchronized boolean checkIsContainedInProfileImageTasksInProgress(String userId, String target) {
        boolean containedInProgress = false;

        if (profileImageTasksInProgress.containsKey(userId)) {
            Set<String> targetSet = profileImageTasksInProgress.get(userId);

            if (targetSet.contains(target)) {
                logger.d("GooglePlusAndroid: Profile picture of " + userId + " for " + target + " is already in progress.");
            } else {
                targetSet.add(target);
            }

            containedInProgress = true;
        }
        return containedInProgress;
    }

    /**
     * Starts a fresh pending set for the user and replaces any existing one.
     */
    private synchronized void addTargetToInProgressProfileImageTasks(String userId, String target) {
        Set<String> targetSet = new HashSet<String>();
        targetSet.add(target);
        profileImageTasksInProgress.put(userId, targetSet);
    }

    @Override
    public GamesClient getGamesClient() {
        return gameHelper.getGamesClient();
    }

    @Override
    public AppStateClient getAppStateClient() {
        return gameHelper.getAppStateClient();
    }

    @Override
    public PlusClient getPlusClient() {
        return gameHelper.getPlusClient();
    }

    @Override
    public boolean isSignedIn() {
        return gameHelper.isSignedIn();
    }

    @Override
    public GameHelper.SignInFailureReason getSignInError() {
        return gameHelper.getSignInError();
    }


    @Override
    public void showLeaderboard(String leaderboardId) {
        // The request code sends this screen's result to the first branch of onActivityResult.
        activity.startActivityForResult(
                gameHelper.getGamesClient().getLeaderboardIntent(leaderboardId),
                LEADERBOARD_INTENT_REQ);
    }

    @Override
    public void submitScore(String leaderboardId, int score) {
        gameHelper.getGamesClient().submitScore(leaderboardId, score);
    }

    @Override
    public void unlockAchievement(String achievementId) {
        gameHelper.getGamesClient().unlockAchievement(achievementId);
    }

    @Override
    public void showAchievements() {
        activity.startActivityForResult(gameHelper.getGamesClient().getAchievementsIntent(), ACHIEVEMENT_INTENT_REQ);
    }

    @Override
    public void getMyGlobalHighScore(String leaderboardId) {
        // The listener carries the type, so that onPlayerLeaderboardScoreLoaded knows whether to
        // post a global or a social event.
        highScoreType = HIGH_SCORE_TYPE.GLOBAL;
        try {
            // The public all-time collection gives the player's global score and rank; an
            // IllegalStateException from the client becomes a failure event.
            gameHelper.getGamesClient().loadCurrentPlayerLeaderboardScore(scoreListener(HIGH_SCORE_TYPE.GLOBAL), leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
        } catch (IllegalStateException e) {
            logger.e("Not ready to get high score!", e);
            eventBus.post(new GooglePlusScoreRetrieveFailedEvent());
        }

    }

    private void printTopPlayers(String leaderboardId, int maxPlayers) {
        gameHelper.getGamesClient().loadTopScores(new OnLeaderboardScoresLoadedListener() {
            @Override
            public void onLeaderboardScoresLoaded(int arg0, Leaderboard arg1,
                                                  LeaderboardScoreBuffer arg2) {

                Iterator<LeaderboardScore> it = arg2.iterator();
                while (it.hasNext()) {
                    LeaderboardScore tmp = it.next();

                    logger.d("Player ID : " + tmp.getScoreHolder().getPlayerId());
                    logger.d("Player score : " + tmp.getDisplayScore());
                    logger.d("*************************************");

                }
            }
        }, leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC, maxPlayers);
    }

    @Override
    public void getMySocialHighScore(String leaderboardId) {
        highScoreType = HIGH_SCORE_TYPE.SOCIAL;
        // Same lookup as the global one, but on the social collection.
        gameHelper.getGamesClient().loadCurrentPlayerLeaderboardScore(scoreListener(HIGH_SCORE_TYPE.SOCIAL), leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_SOCIAL);
    }

    /**
     * Wraps the shared callback so the type fixed at request time is written back into
     * highScoreType right before it runs, even if another lookup changed the field in between.
     */
    private OnPlayerLeaderboardScoreLoadedListener scoreListener(final HIGH_SCORE_TYPE type) {
        return new OnPlayerLeaderboardScoreLoadedListener() {
            @Override
            public void onPlayerLeaderboardScoreLoaded(int statusCode, LeaderboardScore leaderboardScore) {
                highScoreType = type;
                AndroidGooglePlus.this.onPlayerLeaderboardScoreLoaded(statusCode, leaderboardScore);
            }
        };
    }

    @Override
    public void onPlayerLeaderboardScoreLoaded(int statusCode, LeaderboardScore leaderboardScore) {
        // OK with a score posts the global or social event chosen by highScoreType, OK with no
        // score only logs, and any other status posts a failure event.
        if (statusCode == GamesClient.STATUS_OK) {
            if (leaderboardScore == null) {
                logger.d("leaderboardScore object is null!!!");
            } else {
                switch (highScoreType) {
                    case GLOBAL:
                        eventBus.post(new GooglePlusGlobalScoreRetrieveSuccessEvent(leaderboardScore.getRawScore(),
                                leaderboardScore.getRank()));
                        break;
                    case SOCIAL:
                        eventBus.post(new GooglePlusSocialScoreRetrieveSuccessEvent(leaderboardScore.getRawScore(),
                                leaderboardScore.getRank()));
                        break;
                }
            }
        } else {
            eventBus.post(new GooglePlusScoreRetrieveFailedEvent());
        }
        // Reset after every callback, whatever the status.
        highScoreType = HIGH_SCORE_TYPE.NONE;
    }


    @Override
    public void start() {
        onStart();
    }


    @Override
    public void getMyAchievements() {
        // Results arrive in onAchievementsLoaded through this listener.
        gameHelper.getGamesClient().loadAchievements(this, false);
    }

    @Override
    public void onAchievementsLoaded(int statusCode, AchievementBuffer achievementBuffer) {
        if (statusCode == GamesClient.STATUS_OK) {
            // Keyed by achievement id; if an id repeats, the last entry wins.
            Map<String, Achievement> achievementMap = new HashMap<String, Achievement>();

            for (int i = 0; i < achievementBuffer.getCount(); i++) {
                Achievement achievement = achievementBuffer.get(i);
                String achievementId = achievement.getAchievementId();
                achievementMap.put(achievementId, achievement);
            }

            eventBus.post(new GooglePlusAchievementsRetrieveSuccessEvent(achievementMap));

        } else {
            eventBus.post(new GooglePlusAchievementsRetrieveFailedEvent());
        }
    }

    @Override
    public void incrementAchievement(String achievementId, int steps) {
        gameHelper.getGamesClient().incrementAchievement(achievementId, steps);
    }


    /**
     * Called by DownloadImageTask when the bytes arrive; decodes them once and shares the Pixmap
     * with every target waiting for this user.
     */
    @Override
    public void onProfilePictureReceived(final String owner,
                                         int width, int height,
                                         byte[] result,
                                         String target) {

        Pixmap pixmap = new Pixmap(result, 0, result.length);

        // Removing the pending entry ends the in-progress state; if there was none the set is
        // empty and no events are posted, but the picture is still cached.
        Set<String> targetSet = getAndRemoveInProgressTargets(owner);

        profilePictureCache.put(owner, pixmap);

        for (String currentTarget : targetSet) {
            GooglePlusProfilePictureResponseEvent event = new GooglePlusProfilePictureResponseEvent(owner, pixmap);
            event.setTarget(currentTarget);
            eventBus.post(event);
        }
    }


    /**
     * Runs under the same lock as the check and add methods and returns an empty set instead of
     * null when nothing is pending.
     */
    public synchronized Set<String> getAndRemoveInProgressTargets(String owner) {
        Set<String> targets = profileImageTasksInProgress.remove(owner);

        if (targets == null) {
            targets = Collections.emptySet();
        }

        return targets;
    }

    @Override
    public String getProfilePictureUrl(String userId, int width, int height) {
        // Uses the larger of the two sizes, so 50 by 80 gives sz=80.
        String requestUrl = "https://plus.google.com/s2/photos/profile/" +
                userId +
                "?sz=" + Math.max(width, height);
        return requestUrl;
    }

    @Override
    public void requestProfilePictureUrl(final String apiKey, final String userId, final int width, final int height, final ProfilePictureUrlListener listener) {
        String url = String.format("https://www.googleapis.com/plus/v1/people/%s?fields=image&url&key=%s", userId, apiKey);
        logger.d("Requesting profile picture url for user " + userId);

        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        // Timeout in milliseconds, ten seconds.
        request.setTimeOut(10000);
        request.setUrl(url);
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                try {
                    String result = httpResponse.getResultAsString();

                    logger.d("Google+ response for profile picture url req: " + result);

                    // Reads image.url from the JSON body; bad JSON or a missing field throws into
                    // the catch below and reaches the listener as an error.
                    String profilePictureUrl = new JSONObject(result).getJSONObject("image").getString("url");

                    // Example: width 64 and height 128 ask TextUtils to set the size to 128.
                    int maxImageSize = Math.max(width, height);
                    profilePictureUrl = TextUtils.replaceGooglePlusImageSize(profilePictureUrl, maxImageSize);


                    listener.onProfilePictureUrlReceived(profilePictureUrl);
                } catch (Exception e) {
                    logger.e("Failed to get google plus profile picture for user " + userId);
                    listener.onError(e);
                }
            }

            @Override
            public void failed(Throwable t) {
                listener.onError(t);
            }

            @Override
            public void cancelled() {
                // Cancellation is also reported as an error, so the listener hears back in that
                // case too.
                listener.onError(new RuntimeException("User canceled."));
            }
        });
    }

    /**
     * Called from onSignInSucceeded; decides when the login success event is posted and whether it
     * carries an access token.
     */
    private interface AccessTokenRequestInterface {
        void requestAccessToken(GooglePlusLoginSuccessEvent loginSuccessEvent);
    }
}
