/*
 * Wraps the Facebook Android SDK session for a game activity: login, profile and friends loading,
 * profile pictures, scores, achievements, feed stories and app-request dialogs, with results
 * posted as events on the Otto bus. initialize must run first; it registers on the bus, builds the
 * UiLifecycleHelper whose status callback feeds onSessionStateChanged, and creates the picture
 * cache and in-progress map. Login starts parallel Graph requests whose callbacks each record a
 * ThreeState and call handleLoginSuccess, which posts a single success or failure event once every
 * counted state is known. Publishing calls first check for the publish permission and stop when a
 * reauthorization has to be started; a story waiting on that reauthorization is sent once the
 * session reports an updated token.
 */
package net.renroria.mobile.android.facebook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.graphics.Pixmap;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.common.model.AchievementModel;
import net.renroria.mobile.android.common.model.FacebookUser;
import net.renroria.mobile.android.common.model.ThreeState;
import net.renroria.mobile.android.common.util.LruCache;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.facebook.events.FacebookErrorEvent;
import net.renroria.mobile.android.facebook.events.FacebookLoginFailureEvent;
import net.renroria.mobile.android.facebook.events.FacebookLoginSuccessEvent;
import net.renroria.mobile.android.facebook.events.FacebookLogoutEvent;
import net.renroria.mobile.android.facebook.events.FacebookOperationCancelledEvent;
import net.renroria.mobile.android.facebook.events.FacebookProfilePictureResponseEvent;
import net.renroria.mobile.android.facebook.events.FacebookPublishStorySuccessEvent;
import net.renroria.mobile.android.facebook.events.FacebookRequestDataFetchedEvent;
import net.renroria.mobile.android.facebook.events.FacebookRequestResultEvent;
import net.renroria.mobile.android.facebook.tasks.AsyncTaskListener;
import net.renroria.mobile.android.facebook.tasks.DownloadImageTask;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AsyncTaskListener so it can be handed to each DownloadImageTask as its listener.
 */
public class AndroidFacebook implements FacebookInterface, AsyncTaskListener {
    /**
     * Graph field list used for the profile and friends requests when no list is given;
     * requestMyInstalledFriends appends installed to it.
     */
    private static final String DEFAULT_USER_FIELDS = "id,name,first_name,middle_name,last_name,link,birthday,location,email";
    private KontagentGamingLibHelper kontagentGamingLibHelper;
    private Logger logger;
    private UiLifecycleHelper fbUiLifecycleHelper;
    private Session.StatusCallback statusCallback;
    private Bus eventBus;
    private Activity activity;
    /**
     * Saved-state keys: onSaveInstanceState writes the pending reauthorization flag and the
     * waiting story under them, and initialize reads them back.
     */
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    private static final String PENDING_PUBLISH_BUNDLE_KEY = "pendingPublishBundle";
    /**
     * Set by onProfileRequestCompleted. The score and achievement callbacks write into it through
     * getMe, which works because those requests are only started from that callback after it is
     * set.
     */
    private FacebookUser me;
    /**
     * Null until a friends callback finishes without error, and passed as is in
     * FacebookLoginSuccessEvent.
     */
    private List<FacebookUser> myFriends;
    /**
     * Decoded pictures keyed by getProfilePictureCacheKey, so the same user at another size is a
     * separate entry.
     */
    private LruCache<String, Pixmap> profilePictureCache;
    /**
     * Where profile pictures are fetched from. The system property facebook.graph.url points it
     * elsewhere; the tests point it at this machine.
     */
    private static final String GRAPH_URL = System.getProperty("facebook.graph.url", "http://graph.facebook.com");
    public static final String FACEBOOK_PROFILE_PICTURE_URL_TEMPLATE = GRAPH_URL + "/%s/picture?width=%s&height=%s";
    public static final String NET_ERR_NAME_NOT_RESOLVED = "net::ERR_NAME_NOT_RESOLVED";
    private Map<String, Set<String>> profileImageTasksInProgress; //key : Cache key, value: set of targets waiting for this picture.
    /**
     * The only permission requestPublishPermissions checks for and asks for; every publishing call
     * goes through that check.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    /**
     * Read permissions asked for whenever a session is opened for login.
     */
    public static final List<String> LOGIN_PERMISSIONS = Arrays.asList("public_profile", "email", "user_friends");

    /**
     * Set while waiting for the publish permission; while it is true, an opened session does not
     * restart the login data requests, and an OPENED_TOKEN_UPDATED state clears it and sends the
     * waiting story.
     */
    private boolean isPendingPublishReauthorization;
    /**
     * Each enabled flag adds the matching state to getStates, so that request also has to succeed
     * before the login can succeed.
     */
    private boolean isFacebookScoreEnabled;
    private boolean isFacebookAchievementEnabled;
    private boolean isInvitableFriendsEnabled;
    /**
     * -1 adds no not-installed friends, 0 adds all of them, and a positive count adds up to that
     * many; it is also passed to InvitableFacebookFriend.buildFriendList.
     */
    private int desiredNotInstalledFriendsCount;
    private boolean isNotInstalledFriendsRandomized;

    /**
     * Stops a second login from starting while one is running. It is cleared on completion,
     * failure, cancellation and logout.
     */
    private boolean loginFlowInProgress = false;
    /**
     * Outcome of the current login; while it is UNKNOWN, handleLoginSuccess may still resolve it,
     * and once it is set later calls post nothing.
     */
    private ThreeState loginFlowStatus = ThreeState.UNKNOWN;
    /**
     * One state per login request, put back to UNKNOWN by resetThreeStatesStatus before each
     * login.
     */
    private ThreeState isProfileRequestSuccess = ThreeState.UNKNOWN;
    private ThreeState isFriendsRequestSuccess = ThreeState.UNKNOWN;
    private ThreeState isScoreRequestSuccess = ThreeState.UNKNOWN;
    private ThreeState isAchievementRequestSuccess = ThreeState.UNKNOWN;
    private ThreeState isInvitableFriendsRequestSuccess = ThreeState.UNKNOWN;
    /**
     * Stays empty when invitable friends are disabled or the response fails to parse, and is sent
     * that way in the success event.
     */
    private List<InvitableFacebookFriend> invitableFacebookFriends = Collections.emptyList();

    /**
     * The story last built by publishStory, kept so it can still be sent after reauthorization and
     * after the activity is recreated.
     */
    private Bundle publishStoryBundle;
    /**
     * Null prefix or postfix adds nothing to the story name; see getProcessedPublishStoryName.
     */
    private String publishStoryNamePrefix = null;
    private String publishStoryNamePostfix = null;
    private String preferredApplicationId;

    /**
     * Sent as the limit parameter of me/invitable_friends.
     */
    public static final int INVITABLE_FRIENDS_LIMIT = 100;
    /**
     * Field list for invitable friends, asking for 128 by 128 pictures.
     */
    public static final String INVITABLE_FRIEND_REQUEST_FIELDS = "name,picture.width(128).height(128)";

    @Inject
    public AndroidFacebook(Bus bus, Logger logger, KontagentGamingLibHelper kontagentGamingLibHelper) {
        this.eventBus = bus;
        this.logger = logger;
        this.kontagentGamingLibHelper = kontagentGamingLibHelper;
    }

    /**
     * Must run before any other call, because it sets the activity, the status callback, the
     * lifecycle helper and the maps that the other methods use. The pending publish flag and
     * bundle come from the same saved state the helper's onCreate receives.
     */
    public void initialize(Activity activity, Bundle savedInstanceState) {
        logger.d("Initializing facebook SDK...");

        eventBus.register(this);
        this.activity = activity;

        statusCallback = new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState sessionState, Exception e) {
                // Every SDK session change for sessions opened with this callback is handled in
                // onSessionStateChanged.
                AndroidFacebook.this.onSessionStateChanged(session, sessionState, e);
            }
        };

        fbUiLifecycleHelper = new UiLifecycleHelper(activity, statusCallback);
        fbUiLifecycleHelper.onCreate(savedInstanceState);

        // Restores a reauthorization that was under way when the activity was destroyed; with no
        // saved state both start cleared.
        isPendingPublishReauthorization = savedInstanceState != null && savedInstanceState.getBoolean(PENDING_PUBLISH_KEY, false);
        publishStoryBundle = savedInstanceState != null ? savedInstanceState.getBundle(PENDING_PUBLISH_BUNDLE_KEY) : null;

        isFacebookScoreEnabled = false;
        isNotInstalledFriendsRandomized = false;
        resetStates();
        // -1 means a plain login adds no not-installed friends to the friends list.
        setDesiredNotInstalledFriendsCount(-1);
        me = null;
        myFriends = null;
        // Both are created here, so calling initialize again drops cached pictures and any targets
        // still waiting for downloads.
        profilePictureCache = new LruCache<String, Pixmap>(20);
        profileImageTasksInProgress = new ConcurrentHashMap<String, Set<String>>();
    }

    public void initialize(Activity activity, Bundle savedInstanceState, String preferredApplicationId) {
        // Stored before the normal initialize runs.
        this.preferredApplicationId = preferredApplicationId;
        initialize(activity, savedInstanceState);
    }

    public void enableFacebookScore() {
        isFacebookScoreEnabled = true;
    }

    public void enableFacebookAchievement() {
        isFacebookAchievementEnabled = true;
    }

    /**
     * Starts a login only if none is running. It resets every state, marks the flow as running and
     * clears any pending reauthorization, so that an opened session goes on to the data requests.
     */
    public void login() {
        if (!loginFlowInProgress) {
            initializeStatesBeforeLogin();
            kontagentGamingLibHelper.facebookLoginStarted();

            isPendingPublishReauthorization = false;

            Session activeSession = Session.getActiveSession();
            // With no usable session, first tries to open one without any login UI, which lets a
            // cached token reopen without prompting.
            if (activeSession == null || activeSession.isClosed()) {
                Session.openActiveSession(activity, false /*allow login ui*/, LOGIN_PERMISSIONS, statusCallback);
            }

            // If the session is still not open, the login UI is shown and onSessionStateChanged
            // continues once the session opens; a session that is already open requests the user
            // data at once.
            if (!Session.getActiveSession().isOpened()) {
                Session.openActiveSession(activity, true /*allow login ui*/, LOGIN_PERMISSIONS, statusCallback);
            } else {
                requestUserData();
            }
        }
    }

    /**
     * Same flow bound to an application id. A missing or closed session, or one for another id, is
     * replaced by a new session built for the requested id, and that id is stored as
     * preferredApplicationId.
     */
    public void login(String applicationId) {
        if (!loginFlowInProgress) {
            initializeStatesBeforeLogin();
            kontagentGamingLibHelper.facebookLoginStarted();

            isPendingPublishReauthorization = false;

            Session activeSession = Session.getActiveSession();
            logger.d("Active Session : " + activeSession + " Requested applicationId : " + applicationId +
                    " active session app id : " + (activeSession != null ? activeSession.getApplicationId() : null));
            if (activeSession == null || activeSession.isClosed() || !applicationId.equals(activeSession.getApplicationId())) {
                logger.d("New session will be created!!!");

                preferredApplicationId = applicationId;
                Session session = new Session.Builder(activity).setApplicationId(preferredApplicationId).build();
                Session.setActiveSession(session);
                activeSession = Session.getActiveSession();
            } else {
                logger.d("Active session applicationId : " + activeSession.getApplicationId());
            }

            // An open session for the same id goes straight to the data requests; otherwise
            // openForRead asks for LOGIN_PERMISSIONS and the status callback carries the flow on.
            if (activeSession.isOpened()) {
                logger.d("Session is opened!");

                requestUserData();
            } else {
                logger.d("Session is not opened!");
                Session.OpenRequest openRequest = new Session.OpenRequest(activity);
                logger.d("Requesting login permissions " + LOGIN_PERMISSIONS);
                openRequest.setPermissions(LOGIN_PERMISSIONS);
                openRequest.setCallback(statusCallback);
                activeSession.openForRead(openRequest);
            }
        }
    }

    /**
     * Sets the not-installed friend count and shuffling before the plain login; for example, (5,
     * true) appends five randomly chosen not-installed friends after the installed ones.
     */
    public void login(int numberOfNotInstalledFriends, boolean isRandomized) {
        setDesiredNotInstalledFriendsCount(numberOfNotInstalledFriends);
        isNotInstalledFriendsRandomized = isRandomized;
        login();
    }

    /**
     * Closes an open session; with clearTokenCache the cached token is also removed, so it cannot
     * be reused by the next login.
     */
    public void logout(boolean clearTokenCache) {
        Session activeSession = Session.getActiveSession();
        if (activeSession != null && !activeSession.isClosed()) {
            if (clearTokenCache) {
                activeSession.closeAndClearTokenInformation();
            } else {
                activeSession.close();
            }
        }
        // Runs even when there was no session, so a new login can always start afterwards.
        resetStates();
    }

    /**
     * Ends any login flow and returns every ThreeState, loginFlowStatus included, to UNKNOWN.
     */
    private void resetStates() {
        loginFlowInProgress = false;
        resetThreeStatesStatus();
    }

    /**
     * Same reset as resetStates, but marks a login flow as running.
     */
    private void initializeStatesBeforeLogin() {
        loginFlowInProgress = true;
        resetThreeStatesStatus();
    }

    private void resetThreeStatesStatus() {
        loginFlowStatus = ThreeState.UNKNOWN;
        isFriendsRequestSuccess = ThreeState.UNKNOWN;
        isProfileRequestSuccess = ThreeState.UNKNOWN;
        isScoreRequestSuccess = ThreeState.UNKNOWN;
        isAchievementRequestSuccess = ThreeState.UNKNOWN;
        isInvitableFriendsRequestSuccess = ThreeState.UNKNOWN;
    }

    /**
     * Requests /me with the given fields, or DEFAULT_USER_FIELDS when empty, and reports to
     * onProfileRequestCompleted. It returns false only when there is no active session, and then
     * calls handleLoginSuccess so the flow re-checks its states.
     */
    private boolean requestMyProfile(String params, boolean async) {
        logger.d("Requesting my facebook profile data.");

        boolean requestSuccessful = true;
        final Session session = Session.getActiveSession();

        if (session == null) {
            logger.d("requestMyProfile : Active session is null.");
            handleLoginSuccess();
            requestSuccessful = false;
        } else {
            Request.GraphUserCallback callback = new Request.GraphUserCallback() {
                @Override
                public void onCompleted(GraphUser graphUser, Response response) {
                    AndroidFacebook.this.onProfileRequestCompleted(graphUser, response);
                }
            };
            final Request myProfileRequest = Request.newMeRequest(session, callback);

            if (TextUtils.isNullOrEmpty(params)) {
                myProfileRequest.getParameters().putString("fields", DEFAULT_USER_FIELDS);
            } else {
                myProfileRequest.getParameters().putString("fields", params);
            }

            // The async path hands executeAsync to the UI thread and returns at once; the other
            // path blocks the caller until the request finishes.
            if (async) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myProfileRequest.executeAsync();
                    }
                });
            } else {
                myProfileRequest.executeAndWait();
            }
        }

        return requestSuccessful;
    }

    /**
     * Requests the friend list and returns false only when there is no active session. Either
     * callback records the friends result first and then calls requestInvitableFriends, so
     * invitable friends are always fetched after the friends list.
     */
    private boolean requestMyFriends(String params, boolean async) {
        boolean requestSuccess = true;

        Session session = Session.getActiveSession();
        if (session == null) {
            logger.d("requestMyFriends : Active session is null.");
            handleLoginSuccess();
            requestSuccess = false;
        } else {
            Request.GraphUserListCallback callback;
            // contains is a substring test, so any field list mentioning installed takes the
            // installed-friends callback; requestMyInstalledFriends relies on this.
            if (params.contains("installed")) {
                callback = new Request.GraphUserListCallback() {
                    @Override
                    public void onCompleted(List<GraphUser> users, Response response) {
                        AndroidFacebook.this.onInstalledFriendsRequestCompleted(users, response);
                        requestInvitableFriends();
                    }
                };
            } else {
                callback = new Request.GraphUserListCallback() {
                    @Override
                    public void onCompleted(List<GraphUser> users, Response response) {
                        AndroidFacebook.this.onFriendsRequestCompleted(users, response);
                        requestInvitableFriends();
                    }
                };
            }

            final Request myFriendsRequest = Request.newMyFriendsRequest(session, callback);

            if (TextUtils.isNullOrEmpty(params)) {
                myFriendsRequest.getParameters().putString("fields", DEFAULT_USER_FIELDS);
            } else {
                myFriendsRequest.getParameters().putString("fields", params);
            }

            if (async) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        myFriendsRequest.executeAsync();
                    }
                });
            } else {
                myFriendsRequest.executeAndWait();
            }


        }

        return requestSuccess;
    }

    /**
     * Appends installed to the field list; for example, "id,name" becomes "id,name,installed",
     * which makes requestMyFriends use the callback that splits installed from not-installed
     * friends.
     */
    private void requestMyInstalledFriends(String params, boolean async) {
        String newParams;
        if (TextUtils.isNullOrEmpty(params)) {
            newParams = DEFAULT_USER_FIELDS + ",installed";
        } else {
            newParams = params + ",installed";
        }
        logger.d("Requesting friends data. params : " + newParams);
        requestMyFriends(newParams, async);
    }

    public void requestProfilePicture(final String userId, final int width, final int height) {
        requestProfilePicture(userId, width, height, null);
    }

    /**
     * For example, ("42", 50, 50) gives "42-50-50"; the same key indexes both the picture cache
     * and the in-progress map.
     */
    private String getProfilePictureCacheKey(String owner, int width, int height) {
        return owner + "-" + width + "-" + height;
    }

    /**
     * A cached picture is posted at once as an event for this target. Otherwise the target either
     * joins a download already running for the same key or starts a new one, and each waiting
     * target later gets its own event from onProfilePictureReceived.
     */
    public void requestProfilePicture(final String userId, final int width, final int height, final String target) {
        Pixmap pixmap = profilePictureCache.get(getProfilePictureCacheKey(userId, width, height));
        if (pixmap != null) {
            FacebookProfilePictureResponseEvent event = new FacebookProfilePictureResponseEvent(userId, pixmap);
            event.setTarget(target);
            eventBus.post(event);
        } else if (!checkIsContainedInProfileImageTasksInProgress(userId, width, height, target)) {
            addTargetToInProgressProfileImageTasks(userId, width, height, target);
            final String requestUrl = getProfilePictureUrl(userId, width, height);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The task is created and executed on the UI thread, with this object as the
                    // listener.
                    DownloadImageTask asyncTask = new DownloadImageTask(userId, width, height, target, AndroidFacebook.this);
                    asyncTask.execute(requestUrl);
                }
            });
        }
    }

    /**
     * Synchronized with the other in-progress methods, so a target is never added to a set that
     * getAndRemoveInProgressTargets has already taken out. A target already waiting for the same
     * key is only logged.
     */
    private synchronized boolean checkIsContainedInProfileImageTasksInProgress(String userId, int width, int height, String target) {
        String key = getProfilePictureCacheKey(userId, width, height);
        boolean contains = false;

        if (profileImageTasksInProgress.containsKey(key)) {
            contains = true;
            Set<String> targetSet = profileImageTasksInProgress.get(key);

            if (targetSet.contains(target)) {
                logger.d("FacebookAndroid: Profile picture of " + userId + " for " + target + " is already in progress.");
            } else {
                targetSet.add(target);
            }
        }
        return contains;
    }

    /**
     * Starts the waiter set for a key with its first target, and replaces any set already stored
     * under that key.
     */
    private synchronized void addTargetToInProgressProfileImageTasks(String userId, int width, int height, String target) {
        Set<String> targetSet = new HashSet<String>();
        targetSet.add(target);
        profileImageTasksInProgress.put(getProfilePictureCacheKey(userId, width, height), targetSet);
    }

    /**
     * These pass the activity's lifecycle calls on to the UiLifecycleHelper; the hosting activity
     * has to call each one from its matching callback for session handling to work.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        fbUiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void onResume() {
        fbUiLifecycleHelper.onResume();
    }

    public void onPause() {
        fbUiLifecycleHelper.onPause();
    }

    public void onSaveInstanceState(Bundle outState) {
        // Stored under the keys that initialize reads back, before the helper adds its own state.
        outState.putBoolean(PENDING_PUBLISH_KEY, isPendingPublishReauthorization);
        outState.putBundle(PENDING_PUBLISH_BUNDLE_KEY, publishStoryBundle);
        fbUiLifecycleHelper.onSaveInstanceState(outState);
    }

    public void onDestroy() {
        fbUiLifecycleHelper.onDestroy();
    }

    public String getMyAccessToken() {
        Session activeSession = Session.getActiveSession();
        // Null when there is no active session.
        return activeSession != null ? activeSession.getAccessToken() : null;
    }

    /**
     * Status-callback handler. With an exception, only a cancellation during a running login is
     * reported: as a failure event when the message mentions a name-resolution error, otherwise as
     * a cancelled event. Other exceptions are only logged.
     */
    private void onSessionStateChanged(Session session, SessionState sessionState, Exception e) {
        logger.d("Facebook Session state changed. New state is " + sessionState);
        if (e != null) {
            logger.d("onSessionStateChanged exception : " + e.getMessage());

            //FacebookOperationCanceledException -> User cancelled the login dialog

            if (e instanceof FacebookOperationCanceledException && loginFlowInProgress) {
                kontagentGamingLibHelper.facebookLoginEnded();

                loginFlowInProgress = false;
                String message = e.getMessage();
                if (message != null && message.contains(NET_ERR_NAME_NOT_RESOLVED)) {
                    eventBus.post(new FacebookLoginFailureEvent(message));
                } else {
                    eventBus.post(new FacebookOperationCancelledEvent(e));
                }
            }
        } else {
            logger.d("isPendingPublishReauthorization : " + isPendingPublishReauthorization);
            // An opened session continues the login only while one is running and no
            // reauthorization is pending, so granting the publish permission does not fetch the
            // user data again.
            if (sessionState.isOpened() && !isPendingPublishReauthorization && loginFlowInProgress) {
                requestUserData();
            } else if (sessionState.isClosed()) {
                eventBus.post(new FacebookLogoutEvent());
                kontagentGamingLibHelper.logoutDisconnected();
            }

            // When the publish permission is granted the token updates, and the story saved by
            // publishStory or restored in initialize is sent then.
            if (isPendingPublishReauthorization && sessionState.equals(SessionState.OPENED_TOKEN_UPDATED)) {
                isPendingPublishReauthorization = false;
                if (publishStoryBundle != null) {
                    sendPublishStoryRequest(session, publishStoryBundle);
                }
            }
        }
    }

    /**
     * A response error fails the whole login. Otherwise it stores me, then starts the score and
     * achievement requests, or marks each one TRUE when disabled so it does not hold the login
     * back.
     */
    private void onProfileRequestCompleted(GraphUser graphUser, Response response) {
        logger.d("onProfileRequestCompleted. user : " + graphUser + " response : " + response);
        if (response.getError() != null) {
            handleFacebookLoginFailure(response.getError().getErrorMessage());
        } else {
            me = new FacebookUser(graphUser);

            isProfileRequestSuccess = ThreeState.TRUE;

            if (isFacebookScoreEnabled) {
                requestScore(me.getUserId());
            } else {
                isScoreRequestSuccess = ThreeState.TRUE;
            }

            if (isFacebookAchievementEnabled) {
                requestAchievements(me.getUserId());
            } else {
                isAchievementRequestSuccess = ThreeState.TRUE;
            }

            // Usually leaves the flow UNKNOWN, because the friends request and any score or
            // achievement requests are still outstanding.
            handleLoginSuccess();
        }
    }

    /**
     * When disabled, it marks the state TRUE and returns. When enabled, it fetches up to
     * INVITABLE_FRIENDS_LIMIT entries and builds the list using desiredNotInstalledFriendsCount.
     * Send and parse failures are logged and still mark the state TRUE, so invitable friends never
     * fail a login.
     */
    private void requestInvitableFriends() {

        if (!isInvitableFriendsEnabled) {
            logger.d("Invitable friends not enabled.");
            isInvitableFriendsRequestSuccess = ThreeState.TRUE;
            return;
        }

        logger.d("Requesting invitable friends. me/invitable_friends");

        try {

            new Request(Session.getActiveSession(),
                    "me/invitable_friends",
                    createInvitableFriendsBundle(),
                    HttpMethod.GET,
                    new Request.Callback() {
                        @Override
                        public void onCompleted(Response response) {
                            try {
                                JSONObject innerJSONObject = response.getGraphObject().getInnerJSONObject();
                                invitableFacebookFriends = InvitableFacebookFriend.buildFriendList(innerJSONObject.getJSONArray("data"),
                                        desiredNotInstalledFriendsCount);

                                logger.d("me/invitable_friends response received. There are " + invitableFacebookFriends.size() + " invitable friends.");
                            } catch (Exception e) {
                                logger.e("Failed to parse invitable friends response.", e);


                            } finally {
                                // In finally, so the state is set and the flow re-checked whether
                                // parsing worked or not.
                                isInvitableFriendsRequestSuccess = ThreeState.TRUE;
                                handleLoginSuccess();
                            }

                        }
                    }
            ).executeAsync();
        } catch (Exception e) {
            logger.e("Failed to send invitable friends request.", e);
            isInvitableFriendsRequestSuccess = ThreeState.TRUE;
            handleLoginSuccess();
        }
    }

    private Bundle createInvitableFriendsBundle() {
        // Query parameters: limit is "100" as a string, and fields is
        // INVITABLE_FRIEND_REQUEST_FIELDS.
        Bundle bundle = new Bundle(1);
        bundle.putString("limit", String.valueOf(INVITABLE_FRIENDS_LIMIT));
        bundle.putString("fields", INVITABLE_FRIEND_REQUEST_FIELDS);
        return bundle;
    }

    /**
     * GETs userID/achievements and reads title, url and id from data[i].data.achievement of every
     * entry into the user's achievement list. Any missing key or other exception sets the state
     * FALSE, which fails the login, since this state is only counted when achievements are
     * enabled.
     */
    private void requestAchievements(String userID) {
        Request request = new Request(Session.getActiveSession(), userID + "/achievements", null, HttpMethod.GET);
        request.setCallback(new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                try {
                    JSONObject innerJSONObject = response.getGraphObject().getInnerJSONObject();
                    JSONArray data = innerJSONObject.getJSONArray("data");
                    List<AchievementModel> achievementList = new ArrayList<AchievementModel>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject dataObject = data.getJSONObject(i);
                        JSONObject nestedData = dataObject.getJSONObject("data");
                        JSONObject sendAchievement = nestedData.getJSONObject("achievement");
                        AchievementModel achievementModel = new AchievementModel();
                        achievementModel.setTitle(sendAchievement.getString("title"));
                        achievementModel.setURL(sendAchievement.getString("url"));
                        achievementModel.setID(sendAchievement.getString("id"));
                        achievementList.add(achievementModel);
                    }
                    getMe().setAchievements(achievementList);
                    isAchievementRequestSuccess = ThreeState.TRUE;
                    handleLoginSuccess();
                } catch (Exception e) {
                    logger.e("Error on request achievement reply " + response, e);
                    isAchievementRequestSuccess = ThreeState.FALSE;
                    handleLoginSuccess();
                }
            }
        });
        request.executeAsync();
    }

    /**
     * Used when the field list lacks installed. On success every friend becomes a FacebookUser and
     * the state becomes TRUE; a response error goes to handleFacebookRequestError and leaves the
     * state as it was.
     */
    private void onFriendsRequestCompleted(List<GraphUser> users, Response response) {
        logger.d("onFriendsRequestCompleted : " + response);
        if (response.getError() != null) {
            handleFacebookRequestError(response.getError());
        } else {
            ArrayList<FacebookUser> fbUsers = new ArrayList<FacebookUser>();
            for (GraphUser graphUser : users) {
                fbUsers.add(new FacebookUser(graphUser));
            }
            isFriendsRequestSuccess = ThreeState.TRUE;
            myFriends = fbUsers;
        }
        handleLoginSuccess();
    }

    /**
     * Pairs each GraphUser with the raw JSON entry at the same index to read its installed flag,
     * so the two lists must be in the same order.
     */
    private void onInstalledFriendsRequestCompleted(List<GraphUser> users, Response response) {
        logger.d("onInstalledFriendsRequestCompleted : " + response);
        if (response.getError() != null) {
            handleFacebookRequestError(response.getError());
        } else {
            List<FacebookUser> fbInstalledUsers = new ArrayList<FacebookUser>();
            List<FacebookUser> fbNotInstalledUsers = new ArrayList<FacebookUser>();

            JSONObject innerJSONObject = response.getGraphObject().getInnerJSONObject();
            // A JSONException ends the loop, keeping the friends sorted up to that point.
            try {
                JSONArray data = innerJSONObject.getJSONArray("data");
                FacebookUser aUser;
                for (int i = 0; i < users.size(); i++) {
                    boolean isInstalled = data.getJSONObject(i).optBoolean("installed", false);
                    aUser = new FacebookUser(users.get(i));
                    if (isInstalled) {
                        fbInstalledUsers.add(aUser);
                        aUser.setInstalled(true);
                    } else {
                        fbNotInstalledUsers.add(aUser);
                    }
                }
            } catch (JSONException e) {
                logger.d(e.getMessage());
                e.printStackTrace();
            }
            // Not-installed friends are appended to the installed list, so myFriends holds
            // installed friends first.
            processNotInstalledFriends(fbInstalledUsers, fbNotInstalledUsers, desiredNotInstalledFriendsCount);
            myFriends = fbInstalledUsers;
        }
        isFriendsRequestSuccess = ThreeState.TRUE;
        handleLoginSuccess();
    }

    /**
     * Adds some of the not-installed friends to friends list if enabled.
     * If desired count is more than number of actual not-installed count,
     * all not-installed friends are added.
     * If desired count set to zero, all not-installed friends are added.
     * If desired count set to negative, no not-installed friends are added.
     * If not-installed friends randomization enabled, choose random friends to display
     *
     * @param fbInstalledUsers    a list of installed friends
     * @param fbNotInstalledUsers a list of not-installed friends
     */
    void processNotInstalledFriends(List<FacebookUser> fbInstalledUsers, List<FacebookUser> fbNotInstalledUsers, int desiredNotInstalledFriendsCount) {
        // For example, with 5 not-installed friends: a count of 3 appends indexes 0 to 2, while a
        // count of 8 is cut to 5.
        if (desiredNotInstalledFriendsCount > -1) {
            if (desiredNotInstalledFriendsCount == 0 || desiredNotInstalledFriendsCount > fbNotInstalledUsers.size()) {
                desiredNotInstalledFriendsCount = fbNotInstalledUsers.size();
            }

            if (isNotInstalledFriendsRandomized) {
                // Shuffles the caller's list in place, before the first entries are taken.
                Collections.shuffle(fbNotInstalledUsers);
            }

            for (int i = 0; i < desiredNotInstalledFriendsCount; i++) {
                fbInstalledUsers.add(fbNotInstalledUsers.get(i));
            }
        }
    }

    /**
     * AUTHENTICATION_REOPEN_SESSION logs out and clears the cached token. Every category then
     * posts FacebookErrorEvent with the SDK's message, notify flag and message id; a null error is
     * ignored.
     */
    private void handleFacebookRequestError(FacebookRequestError requestError) {
        if (requestError != null) {
            boolean shouldNotifyUser = requestError.shouldNotifyUser();
            String errorMessage = requestError.getErrorMessage();
            int userActionMessageId = requestError.getUserActionMessageId();
            FacebookRequestError.Category category = requestError.getCategory();
            switch (category) {
                case AUTHENTICATION_REOPEN_SESSION:
                    logout(true);
                    break;
            }
            eventBus.post(new FacebookErrorEvent(errorMessage, shouldNotifyUser, userActionMessageId));
        }
    }

    /**
     * Decodes the bytes into a Pixmap, caches it, and posts one event per waiting target. The
     * waiters for this key are removed first, so a later request for the same key finds the cache
     * instead of an old waiter set.
     */
    public void onProfilePictureReceived(String owner, int width, int height, byte[] result, String target) {
        Pixmap pixmap = new Pixmap(result, 0, result.length);
        Set<String> targetSet = getAndRemoveInProgressTargets(owner, width, height);
        String key = getProfilePictureCacheKey(owner, width, height);
        logger.d("onProfilePictureReceived : " + key);
        profilePictureCache.put(key, pixmap);
        for (String currentTarget : targetSet) {
            FacebookProfilePictureResponseEvent event = new FacebookProfilePictureResponseEvent(owner, pixmap);
            event.setTarget(currentTarget);
            eventBus.post(event);
        }
    }

    /**
     * Returns an empty set when nobody is waiting for this key, so the caller's loop posts
     * nothing.
     */
    synchronized public Set<String> getAndRemoveInProgressTargets(String owner, int width, int height) {
        Set<String> targets = profileImageTasksInProgress.remove(getProfilePictureCacheKey(owner, width, height));
        if (targets == null) {
            targets = Collections.emptySet();
        }
        return targets;
    }

    /**
     * Called after each login request finishes. It only acts while loginFlowStatus is UNKNOWN, so
     * each login posts its success or failure event once. It is synchronized so that concurrent
     * callbacks check the states one at a time.
     */
    private synchronized void handleLoginSuccess() {
        logger.d("handleLoginSuccess loginFlowStatus = " + loginFlowStatus);
        if (ThreeState.UNKNOWN == loginFlowStatus) {
            switch (isLoginComplete()) {
                case TRUE:
                    logger.d("Facebook login is complete.");
                    loginFlowStatus = ThreeState.TRUE;
                    loginFlowInProgress = false;
                    kontagentGamingLibHelper.facebookLoginEnded();
                    eventBus.post(new FacebookLoginSuccessEvent(me, myFriends, invitableFacebookFriends));
                    break;
                case FALSE:
                    // FALSE means a counted request failed; the message lists each counted state
                    // followed by a dash, in getStates order.
                    handleFacebookLoginFailure(statesToString());
                    break;
                case UNKNOWN:
                    logger.d("login is not complete yet");
                    loginFlowStatus = ThreeState.UNKNOWN;
                    break;
            }
        }
    }

    private void handleFacebookLoginFailure(String errorMessage) {
        logger.d("Facebook login failed.");

        // Ends the flow, reports the end of the login to kontagentGamingLibHelper, then posts
        // FacebookLoginFailureEvent with the given message.
        loginFlowStatus = ThreeState.FALSE;
        loginFlowInProgress = false;
        kontagentGamingLibHelper.facebookLoginEnded();
        resetStates();
        eventBus.post(new FacebookLoginFailureEvent(errorMessage));
    }

    /**
     * UNKNOWN while any counted state is UNKNOWN, TRUE when all of them are TRUE, otherwise FALSE.
     * For example, profile TRUE, friends TRUE and score FALSE gives FALSE.
     */
    private ThreeState isLoginComplete() {
        final List<ThreeState> states = getStates();
        return Utils.isThereUnknownThreeState(states) ? ThreeState.UNKNOWN : Utils.isAllThreeStatesTrue(states) ? ThreeState.TRUE : ThreeState.FALSE;
    }

    /**
     * Profile and friends always count; achievements, score and invitable friends are added only
     * when enabled, in that order.
     */
    private List<ThreeState> getStates() {
        final List<ThreeState> successStates = new ArrayList<ThreeState>();
        successStates.add(isProfileRequestSuccess);
        successStates.add(isFriendsRequestSuccess);
        if (isFacebookAchievementEnabled) {
            successStates.add(isAchievementRequestSuccess);
        }
        if (isFacebookScoreEnabled) {
            successStates.add(isScoreRequestSuccess);
        }
        if (isInvitableFriendsEnabled) {
            successStates.add(isInvitableFriendsRequestSuccess);
        }
        return Collections.unmodifiableList(successStates);
    }

    private String statesToString() {
        StringBuilder states = new StringBuilder();
        for (ThreeState threeState : getStates()) {
            states.append(threeState).append("-");
        }
        return states.toString();
    }

    /**
     * Starts the profile and installed-friends requests together, without waiting for either;
     * friends are only requested if the profile request found a session.
     */
    private void requestUserData() {
        logger.d("Session permissions : " + Session.getActiveSession().getPermissions());
        if (requestMyProfile(DEFAULT_USER_FIELDS, true)) {
            requestMyInstalledFriends(DEFAULT_USER_FIELDS, true);
        }
    }

    public String getMyUserId() {
        // Empty string until the profile has loaded.
        return me != null ? me.getUserId() : "";
    }

    public boolean isSessionValid() {
        SessionState state = Session.getActiveSession().getState();
        logger.d("Facebook session state : " + state);
        // An opened session, one with an updated token, and one created from a cached token all
        // count as valid.
        return (state == SessionState.OPENED) || (state == SessionState.OPENED_TOKEN_UPDATED)
                || (state == SessionState.CREATED_TOKEN_LOADED);
    }

    /**
     * Shows an apprequests dialog on the UI thread for the given recipients, joined into a comma
     * list; an empty list sends no to parameter. The result arrives as FacebookRequestResultEvent
     * with request code 0, because createRequestDialog reads a missing int as 0.
     */
    public void sendApplicationRequest(final List<String> userIdList, final String message, final String title) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Bundle parameters = new Bundle();
                parameters.putString("title", title);
                parameters.putString("message", message);
                parameters.putString("frictionless", "1");

                String to = getListOfUsersAsString(userIdList);
                if (to != null) {
                    parameters.putString("to", to);
                }

                WebDialog requestDialog = createRequestDialog(parameters);
                requestDialog.show();
            }
        });
    }

    /**
     * Same dialog, but requestCode is stored in the parameters so that the result event carries it
     * back.
     */
    public void sendApplicationRequest(final List<String> userIdList, final String message, final String title, final int requestCode) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Bundle parameters = new Bundle();
                parameters.putString("title", title);
                parameters.putString("message", message);
                parameters.putInt("requestCode", requestCode);
                parameters.putString("frictionless", "1");

                String to = getListOfUsersAsString(userIdList);
                if (to != null) {
                    parameters.putString("to", to);
                }

                WebDialog requestDialog = createRequestDialog(parameters);
                requestDialog.show();
            }
        });
    }

    /**
     * POSTs the score to me/scores on the UI thread, unless a publish permission request was just
     * started; in that case this score is not sent. The response is ignored.
     */
    public void sendScore(int score) {
        Session session = Session.getActiveSession();
        if (session == null) {
            logger.d("Facebook session is null. FacebookInterface is not initialized?");
        } else if (!requestPublishPermissions()) {
            Bundle param = new Bundle();
            param.putInt("score", score);
            Request request = new Request(session, "me/scores", param, HttpMethod.POST);
            request.setCallback(new Request.Callback() {
                @Override
                public void onCompleted(Response response) {
                }
            });
            final RequestAsyncTask task = new RequestAsyncTask(request);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    task.execute();
                }
            });
        }
    }

    /**
     * Reads only the first entry of "data"; an empty "data" means no score yet. handleLoginSuccess
     * runs in every case.
     */
    private void requestScore(String userID) {
        Request request = new Request(Session.getActiveSession(), userID + "/scores", null, HttpMethod.GET);
        request.setCallback(new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                try {
                    JSONObject innerJSONObject = response.getGraphObject().getInnerJSONObject();
                    JSONArray data = innerJSONObject.getJSONArray("data");
                    if (data.length() > 0) {
                        JSONObject jsonObject = data.getJSONObject(0);
                        int score = jsonObject.getInt("score");
                        getMe().setScore(score);
                    }
                    isScoreRequestSuccess = ThreeState.TRUE;
                } catch (Exception e) {
                    logger.e("Error on request score reply " + response, e);
                    // FALSE fails the login, because the score state is counted whenever scores
                    // are enabled.
                    isScoreRequestSuccess = ThreeState.FALSE;
                }
                handleLoginSuccess();
            }
        });
        request.executeAsync();
    }

    /**
     * POSTs the achievement link to me/achievements once the publish permission is present; the
     * response is only printed.
     */
    public void unlockAchievement(String achievementLink) {
        Session session = Session.getActiveSession();
        if (session == null) {
            logger.d("Facebook session is null. FacebookInterface is not initialized?");
        } else if (!requestPublishPermissions()) {
            Bundle param = new Bundle();
            param.putString("achievement", achievementLink);
            Request request = new Request(session, "me/achievements", param, HttpMethod.POST);
            request.setCallback(new Request.Callback() {
                @Override
                public void onCompleted(Response response) {
                    System.out.println(response + " " + response.getError() + " " + response.getGraphObject());
                }
            });
            final RequestAsyncTask task = new RequestAsyncTask(request);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    task.execute();
                }
            });
        }
    }

    /**
     * Same as unlockAchievement, but with DELETE.
     */
    public void deleteAchievement(String achievementLink) {
        Session session = Session.getActiveSession();
        if (session == null) {
            logger.d("Facebook session is null. FacebookInterface is not initialized?");
        } else if (!requestPublishPermissions()) {
            Bundle param = new Bundle();
            param.putString("achievement", achievementLink);
            Request request = new Request(session, "me/achievements", param, HttpMethod.DELETE);
            request.setCallback(new Request.Callback() {
                @Override
                public void onCompleted(Response response) {
                    System.out.println("<<<> " + response + " " + response.getError() + " " + response.getGraphObject());
                }
            });
            final RequestAsyncTask task = new RequestAsyncTask(request);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    task.execute();
                }
            });
        }
    }

    /**
     * The story bundle is built and kept before the permission check. A story held back for
     * reauthorization is sent by onSessionStateChanged once the token updates.
     */
    public void publishStory(String name, String caption, String description, String link, String picture) {
        Session session = Session.getActiveSession();
        if (session == null) {
            logger.d("Facebook session is null. FacebookInterface is not initialized?");
        } else {
            publishStoryBundle = new Bundle();
            publishStoryBundle.putString("name", getProcessedPublishStoryName(name));
            publishStoryBundle.putString("caption", caption);
            publishStoryBundle.putString("description", description);
            publishStoryBundle.putString("link", link);
            publishStoryBundle.putString("picture", picture);

            if (!requestPublishPermissions()) {
                sendPublishStoryRequest(session, publishStoryBundle);
            }
        }
    }

    /**
     * Wraps the name with the prefix and postfix, each separated by a space. For example, prefix
     * "A", name "x" and postfix "B" give "A x B", and a null name gives "A  B".
     */
    private String getProcessedPublishStoryName(String name) {
        StringBuilder sb = new StringBuilder();

        if (publishStoryNamePrefix != null) {
            sb.append(publishStoryNamePrefix).append(" ");
        }

        sb.append(name == null ? "" : name);

        if (publishStoryNamePostfix != null) {
            sb.append(" ").append(publishStoryNamePostfix);
        }

        return sb.toString();
    }

    /**
     * Returns true when it started a request for PERMISSIONS, and callers then skip sending their
     * own request; permissions already granted return false. Any exception, such as from a null
     * active session, clears the pending flag and returns false.
     */
    public boolean requestPublishPermissions() {
        boolean requestedNewPermissions = false;
        try {
            Session session = Session.getActiveSession();
            List<String> currentPermissions = session.getPermissions();

            if (!isSubsetOf(PERMISSIONS, currentPermissions)) {
                logger.d("Session doesn't have permissions required. Requesting new publish permissions.");
                isPendingPublishReauthorization = true;
                Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(activity, PERMISSIONS);
                session.requestNewPublishPermissions(newPermissionsRequest);
                requestedNewPermissions = true;
            }
        } catch (Exception ex) {
            logger.e("requestPublishPermissions ex: " + ex.getMessage());
            isPendingPublishReauthorization = false;
        }
        return requestedNewPermissions;
    }

    public FacebookUser getMe() {
        return me;
    }

    /**
     * POSTs the bundle to me/feed from the UI thread. An error goes through
     * handleFacebookRequestError; on success the new post id is posted, or null when the response
     * has no id.
     */
    private void sendPublishStoryRequest(Session session, Bundle postParams) {
        Request.Callback callback = new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                if (response.getError() != null) {
                    handleFacebookRequestError(response.getError());
                    logger.d("Faceboook publish story request error: " + response.getError().getErrorMessage());
                } else {
                    JSONObject innerJSONObject = response.getGraphObject().getInnerJSONObject();
                    String postId = null;
                    try {
                        postId = innerJSONObject.getString("id");
                    } catch (JSONException e) {
                        logger.e("JSON error on publish request callback :" + e.getMessage(), e);
                    }
                    eventBus.post(new FacebookPublishStorySuccessEvent(postId));
                }
            }
        };
        Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);
        final RequestAsyncTask task = new RequestAsyncTask(request);
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                task.execute();
            }
        });
    }

    /**
     * An empty subset is always contained.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superSet) {
        for (String string : subset) {
            if (!superSet.contains(string)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the apprequests dialog. On completion, an error gives ERROR, a result without a
     * request id gives CANCELLED, and anything else gives SUCCESS with the recipient ids. Every
     * event carries the request code from the parameters, which is 0 when absent.
     */
    private WebDialog createRequestDialog(Bundle parameters) {
        final int requestCode = parameters.getInt("requestCode");
        return new WebDialog.Builder(activity, Session.getActiveSession(), "apprequests", parameters)
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {
                    @Override
                    public void onComplete(Bundle values, FacebookException error) {
                        FacebookRequestResultEvent event;
                        if (error != null) {
                            event = new FacebookRequestResultEvent(FacebookRequestResultEvent.ResultType.ERROR, error.getMessage(), null, null);
                        } else {
                            String requestId = values.getString("request");
                            List<String> friendIDs = new ArrayList<String>();
                            if (requestId == null) {
                                event = new FacebookRequestResultEvent(FacebookRequestResultEvent.ResultType.CANCELLED, null, null, requestId);
                            } else {
                                SharedPreferences preferences = activity.getPreferences(Context.MODE_PRIVATE);

                                // Search for `to` parameters in given result bundle.
                                // There can be as many parameters as user selects.
                                parseFriendUserIDs(values, friendIDs);

                                // Store the invite time (in seconds) for each recipient.
                                for (String friendId : friendIDs) {
                                    // Stored in seconds under inv_ followed by the id; for
                                    // example, 1234567 ms is stored as 1234, and commit writes
                                    // each entry before the loop moves on.
                                    preferences.edit()
                                            .putLong("inv_" + friendId, System.currentTimeMillis() / 1000)
                                            .commit();
                                }
                                event = new FacebookRequestResultEvent(FacebookRequestResultEvent.ResultType.SUCCESS, null, friendIDs, requestId);
                            }
                        }
                        event.setRequestCode(requestCode);
                        eventBus.post(event);
                    }
                })
                .build();
    }

    /**
     * Retrieves recipients of the app requests in dialog result bundle.
     *
     * @param values    Result bundle returned by WebDialog on success.
     * @param friendIDs List in which found recipient IDs will be placed.
     */
    private void parseFriendUserIDs(Bundle values, List<String> friendIDs) {
        // Recipients of the app requests are stored in the result bundle
        // as `to[0]`, `to[1]`, .... `to[N-1]` keys. iterate while there is a match
        int idx = 0;
        // For example, to[0]="a" and to[1]="b" yield [a, b] and the loop stops at the missing
        // to[2]; an empty value is skipped but does not stop the loop.
        String recipientId;
        do {
            // find next recipient
            recipientId = values.getString("to[" + idx + "]");
            if (!TextUtils.isNullOrEmpty(recipientId)) {
                friendIDs.add(recipientId);
            }
            idx += 1;
        } while (recipientId != null);
    }

    /**
     * Null for an empty list, the single id for one entry, otherwise the ids joined by commas: [a,
     * b, c] gives "a,b,c".
     */
    private String getListOfUsersAsString(List<String> userIdList) {
        String to = null;
        if (userIdList.isEmpty() == false) {
            if (userIdList.size() == 1) {
                to = userIdList.get(0);
            } else {
                to = "";
                for (int i = 0; i < userIdList.size(); ++i) {
                    if (i != userIdList.size() - 1) {
                        to = to.concat(userIdList.get(i) + ",");
                    } else {
                        to = to.concat(userIdList.get(i));
                    }
                }
            }
        }
        return to;
    }

    /**
     * Shows an apprequests dialog to one friend with the given data payload, from the UI thread;
     * the result is only printed.
     */
    public void sendRequest(final String text, final String friendID, final String data) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Bundle params = new Bundle();
                params.putString("message", text);
                params.putString("to", friendID);
                params.putString("data", data);
                params.putString("frictionless", "1");

                Dialog dialog = new WebDialog.Builder(activity, Session.getActiveSession(), "apprequests", params)
                        .setOnCompleteListener(new WebDialog.OnCompleteListener() {

                            @Override
                            public void onComplete(Bundle values, FacebookException error) {
                                if ((error != null) && (error instanceof FacebookOperationCanceledException == false)) {
                                    System.out.println("<<<> cancelled");
                                }
                                System.out.println("<<<> ok");

                            }
                        })
                        .build();

                // The fullscreen flag is set on the dialog's window before it is shown.
                Window dialog_window = dialog.getWindow();
                dialog_window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.show();
            }
        });
    }

    /**
     * GETs the request object by id and always posts FacebookRequestDataFetchedEvent; requestID,
     * success and data are filled in only when the response has a data property.
     */
    public void getRequestData(final String inRequestId) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Request request = new Request(Session.getActiveSession(), inRequestId, null, HttpMethod.GET,
                        new Request.Callback() {
                            public void onCompleted(Response response) {
                                GraphObject graphObject = response.getGraphObject();
                                FacebookRequestDataFetchedEvent event = new FacebookRequestDataFetchedEvent();
                                System.out.println("<<<> completed " + response);
                                if (graphObject != null) {
                                    if (graphObject.getProperty("data") != null) {
                                        event.requestID = inRequestId;
                                        event.success = true;
                                        event.data = graphObject.getProperty("data").toString();
                                    }
                                }
                                eventBus.post(event);
                            }
                        });

                Request.executeBatchAsync(request);
            }
        });
    }

    /**
     * DELETEs the request by id; the response is ignored.
     */
    public void deleteRequest(final String inRequestId) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                Request request = new Request(Session.getActiveSession(), inRequestId, null, HttpMethod.DELETE,
                        new Request.Callback() {
                            public void onCompleted(Response response) {
                            }
                        });

                Request.executeBatchAsync(request);
            }
        });
    }

    @Override
    public String getProfilePictureUrl(String userId, int width, int height) {
        // For example, ("42", 50, 50) gives GRAPH_URL followed by /42/picture?width=50&height=50.
        return String.format(FACEBOOK_PROFILE_PICTURE_URL_TEMPLATE, userId, width, height);
    }

    @Override
    public void setPublishStoryNamePrefix(String prefix) {
        publishStoryNamePrefix = prefix;
    }

    @Override
    public void setPublishStoryNamePostfix(String postfix) {
        publishStoryNamePostfix = postfix;
    }

    public void setDesiredNotInstalledFriendsCount(int desiredNotInstalledFriendsCount) {
        // Read when the friends response arrives and when invitable friends are built, so it has
        // to be set before login.
        this.desiredNotInstalledFriendsCount = desiredNotInstalledFriendsCount;
    }

    public void setNotInstalledFriendsRandomized(boolean notInstalledFriendsRandomized) {
        isNotInstalledFriendsRandomized = notInstalledFriendsRandomized;
    }

    public void setInvitableFriendsEnabled(boolean invitableFriendsEnabled) {
        // Read by getStates and requestInvitableFriends, so it has to be set before login for
        // invitable friends to be fetched and counted.
        isInvitableFriendsEnabled = invitableFriendsEnabled;
    }
}
