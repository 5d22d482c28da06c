/*
 * No login screen or on-device token cache is used: the session state and the cached-token flag
 * live in SocialServer, while the SDK shows a login UI and stores the token on the device.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.social.SocialServer;

/**
 * Stand-in for the Facebook SDK 3 session. Sign-in is plain: opening a session signs in the local user of
 * standin.social.SocialServer, and asking for permissions grants them. State changes reach the callbacks later on
 * the main looper, as the SDK delivers them.
 */
public class Session {
    private final String applicationId;
    private volatile SessionState state;
    private volatile List<String> permissions = Collections.emptyList();
    private final List<StatusCallback> callbacks = new CopyOnWriteArrayList<StatusCallback>();

    Session(String applicationId) {
        this.applicationId = applicationId;
        SocialServer server = SocialServer.get();
        synchronized (server) {
            state = server.facebookTokenCached ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
        }
    }

    public static Session getActiveSession() {
        SocialServer server = SocialServer.get();
        synchronized (server) {
            return server.activeSession;
        }
    }

    public static void setActiveSession(Session session) {
        SocialServer server = SocialServer.get();
        synchronized (server) {
            server.activeSession = session;
        }
    }

    /**
     * Makes a new session active and opens it, when a token is cached or the login UI is allowed; otherwise returns
     * null.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions,
            StatusCallback callback) {
        Session session = new Session(null);
        if (session.state != SessionState.CREATED_TOKEN_LOADED && !allowLoginUI) {
            return null;
        }
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setPermissions(permissions).setCallback(callback));
        return session;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public String getApplicationId() {
        return applicationId;
    }

    public SessionState getState() {
        return state;
    }

    /**
     * A fixed token string, while the SDK returns the token issued when the user signed in.
     */
    public String getAccessToken() {
        return state.isOpened() || state == SessionState.CREATED_TOKEN_LOADED ? "standin-access-token" : null;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    /** The user signs in: the session becomes OPENED. A null request keeps the permissions and callbacks. */
    public void openForRead(OpenRequest openRequest) {
        // Unlike the SDK, this stub does not check the state first. The SDK throws
        // UnsupportedOperationException when the session is already opened or closed; this stub
        // just reopens it.
        if (openRequest != null) {
            permissions = openRequest.permissions;
            addCallback(openRequest.callback);
        }
        state = SessionState.OPENING;
        postState(SessionState.OPENED, permissions);
    }

    /** The user grants the permissions: the session becomes OPENED_TOKEN_UPDATED. */
    public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
        if (!isOpened()) {
            throw new UnsupportedOperationException("Session: new permissions need an open session");
        }
        List<String> granted = new ArrayList<String>(permissions);
        granted.addAll(newPermissionsRequest.permissions);
        postState(SessionState.OPENED_TOKEN_UPDATED, Collections.unmodifiableList(granted));
    }

    public void close() {
        if (!isClosed()) {
            state = SessionState.CLOSED;
            postState(SessionState.CLOSED, permissions);
        }
    }

    /** Closes, and forgets the token, so the next session asks the user again. */
    public void closeAndClearTokenInformation() {
        SocialServer server = SocialServer.get();
        synchronized (server) {
            server.facebookTokenCached = false;
        }
        close();
    }

    void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    private void postState(final SessionState newState, final List<String> newPermissions) {
        SocialServer.post(new Runnable() {
            @Override
            public void run() {
                state = newState;
                permissions = newPermissions;
                if (newState.isOpened()) {
                    SocialServer server = SocialServer.get();
                    synchronized (server) {
                        server.facebookTokenCached = true;
                    }
                }
                for (StatusCallback callback : callbacks) {
                    callback.call(Session.this, newState, null);
                }
            }
        });
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class Builder {
        private String applicationId;

        /**
         * The context is ignored here. The SDK's builder keeps it to load the cached token, which
         * this stub reads from SocialServer instead.
         */
        public Builder(Context context) {
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Session build() {
            return new Session(applicationId);
        }
    }

    public static class OpenRequest {
        private List<String> permissions = Collections.emptyList();
        private StatusCallback callback;

        /**
         * The activity is ignored, since no login UI is shown. The SDK uses it to start the login
         * activity.
         */
        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = Collections.unmodifiableList(new ArrayList<String>(permissions));
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static class NewPermissionsRequest {
        private final List<String> permissions;

        /**
         * The activity is ignored, since the permissions are granted without asking the user.
         */
        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }
}
