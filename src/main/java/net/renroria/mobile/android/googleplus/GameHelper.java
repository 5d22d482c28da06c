package net.renroria.mobile.android.googleplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.PlusClient;

/**
 * Signs the player in to Google Play services by connecting the clients chosen in setup. The
 * player signs in through beginUserInitiatedSignIn; from then on onStart signs in again silently
 * after onStop has closed the connections, until the player signs out. The listener hears of
 * every sign-in attempt.
 */
public class GameHelper {

    public static final int CLIENT_GAMES = 0x01;
    public static final int CLIENT_PLUS = 0x02;
    public static final int CLIENT_APPSTATE = 0x04;

    /**
     * Request code of the error dialog shown when Google Play services are missing. AndroidGooglePlus
     * hands every request code except its own leaderboard and achievement codes to onActivityResult.
     */
    public static final int RC_RESOLVE = 9001;

    /**
     * Told the outcome of each sign-in attempt.
     */
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    /**
     * Why a user-initiated sign-in failed: the ConnectionResult code of Google Play services.
     */
    public static class SignInFailureReason {
        private final int serviceErrorCode;

        public SignInFailureReason(int serviceErrorCode) {
            this.serviceErrorCode = serviceErrorCode;
        }

        @Override
        public String toString() {
            return "SignInFailureReason(serviceErrorCode=" + serviceErrorCode + ")";
        }
    }

    private Activity activity;
    private GameHelperListener listener;
    private boolean debugLog;
    private String debugTag = "GameHelper";

    private GamesClient gamesClient;
    private PlusClient plusClient;
    private AppStateClient appStateClient;

    private boolean signedIn;
    /**
     * Set once the player has signed in, cleared when the player signs out.
     */
    private boolean connectOnStart;
    private SignInFailureReason signInFailureReason;

    public GameHelper(Activity activity) {
        this.activity = activity;
    }

    public void enableDebugLog(boolean enabled, String tag) {
        debugLog = enabled;
        debugTag = tag;
    }

    /**
     * Creates the clients named by clientsToUse, a sum of the CLIENT_ flags.
     */
    public void setup(GameHelperListener listener, int clientsToUse) {
        this.listener = listener;
        if ((clientsToUse & CLIENT_GAMES) != 0) {
            gamesClient = new GamesClient(activity);
        }
        if ((clientsToUse & CLIENT_PLUS) != 0) {
            plusClient = new PlusClient(activity);
        }
        if ((clientsToUse & CLIENT_APPSTATE) != 0) {
            appStateClient = new AppStateClient(activity);
        }
    }

    public void onStart(Activity activity) {
        this.activity = activity;
        if (connectOnStart && !signedIn) {
            debugLog("onStart: signing in again.");
            connect();
        }
    }

    public void onStop() {
        debugLog("onStop: disconnecting clients.");
        disconnect();
    }

    /**
     * Signs in on the player's request; when already signed in the listener hears of it at once.
     * Without Google Play services the sign-in fails with their error code and, if the player can
     * fix it, the services' error dialog is shown.
     */
    public void beginUserInitiatedSignIn() {
        if (signedIn) {
            debugLog("beginUserInitiatedSignIn: already signed in.");
            listener.onSignInSucceeded();
            return;
        }
        signInFailureReason = null;
        int availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (availability != ConnectionResult.SUCCESS) {
            debugLog("beginUserInitiatedSignIn: Google Play services not available, error " + availability);
            signInFailureReason = new SignInFailureReason(availability);
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(availability, activity, RC_RESOLVE);
            if (errorDialog != null) {
                errorDialog.show();
            }
            listener.onSignInFailed();
            return;
        }
        connect();
    }

    /**
     * Signs out: the connections are closed and onStart no longer signs in.
     */
    public void signOut() {
        debugLog("signOut.");
        connectOnStart = false;
        disconnect();
    }

    /**
     * The player signed out from a games screen; the helper forgets the sign-in as in signOut.
     */
    public void handleSignOut() {
        signOut();
    }

    /**
     * Once the player has fixed Google Play services from the error dialog, the sign-in is tried
     * again.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_RESOLVE && resultCode == Activity.RESULT_OK) {
            beginUserInitiatedSignIn();
        }
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public boolean hasSignInError() {
        return signInFailureReason != null;
    }

    public SignInFailureReason getSignInError() {
        return signInFailureReason;
    }

    public GamesClient getGamesClient() {
        return gamesClient;
    }

    public AppStateClient getAppStateClient() {
        return appStateClient;
    }

    public PlusClient getPlusClient() {
        return plusClient;
    }

    /**
     * Connects every client; the player is signed in when all of them are connected.
     */
    private void connect() {
        if (gamesClient != null) {
            gamesClient.connect();
        }
        if (plusClient != null) {
            plusClient.connect();
        }
        if (appStateClient != null) {
            appStateClient.connect();
        }
        signedIn = (gamesClient == null || gamesClient.isConnected())
                && (plusClient == null || plusClient.isConnected())
                && (appStateClient == null || appStateClient.isConnected());
        debugLog("Sign-in " + (signedIn ? "succeeded." : "failed."));
        if (signedIn) {
            connectOnStart = true;
            listener.onSignInSucceeded();
        } else {
            disconnect();
            listener.onSignInFailed();
        }
    }

    private void disconnect() {
        if (gamesClient != null) {
            gamesClient.disconnect();
        }
        if (plusClient != null) {
            plusClient.disconnect();
        }
        if (appStateClient != null) {
            appStateClient.disconnect();
        }
        signedIn = false;
    }

    private void debugLog(String message) {
        if (debugLog) {
            Log.d(debugTag, message);
        }
    }
}
