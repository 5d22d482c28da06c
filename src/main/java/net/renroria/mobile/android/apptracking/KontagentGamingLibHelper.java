/*
 * Turns store, payment, connection, login and notification moments into analytics events sent
 * through KontagentInterface. Each public method builds a fresh KontagentEventParameters and puts
 * the event name in n and labels in st1 and st2. It puts the current session id from kontagent in
 * st3 everywhere except the two notification events, and some methods add a result in l or a retry
 * flag in v before sending. Start and end methods of a pair differ only in n and in their result
 * fields. The only shared state is the two injected collaborators, and the private helpers map
 * booleans and enums to the short strings the events carry.
 */
package net.renroria.mobile.android.apptracking;

import javax.inject.Inject;

import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.log.Logger;

/**
 * Helper class which encapsulates each Kontagent event.
 */
public class KontagentGamingLibHelper {

    /**
     * Public event names and labels. One n value such as LoadingBackendStart is reused by several
     * events, which differ only in their st1 and st2 labels.
     */
    public static final String PARAM_AUTHENTICATE = "Authenticate";
    public static final String PARAM_HASH = "Hash";
    public static final String PARAM_PHP = "PHP";
    public static final String PARAM_FRAUD = "Fraud";
    /**
     * Retry flags travel in v as the strings 1 and 0, chosen by getRetryString.
     */
    public static final String PARAM_IS_RETRY = "1";
    public static final String PARAM_NOT_RETRY = "0";
    public static final String PARAM_VERIFICATION = "Verification";
    public static final String PARAM_JAVA = "Java";
    public static final String PARAM_SOCKET = "Socket";
    public static final String PARAM_NETWORK = "Network";
    public static final String PARAM_LOGOUT = "Logout";
    public static final String PARAM_BACKGROUND = "Background";
    public static final String PARAM_DISCONNECT = "Disconnect";
    public static final String PARAM_SLOW_CONNECTION = "SlowConnection";
    public static final String PARAM_RECONNECT_REQUEST = "ReconnectRequest";
    public static final String PARAM_IN_APP_ITEMS = "InAppItems";
    public static final String PARAM_LOADING_BACKEND_START = "LoadingBackendStart";
    public static final String PARAM_LOADING_BACKEND_END = "LoadingBackendEnd";
    public static final String PARAM_FACEBOOK = "Facebook";
    public static final String PARAM_PAYMENT_BACKEND_REQUEST_START = "PaymentBackendRequestStart";
    public static final String PARAM_PAYMENT_BACKEND_REQUEST_END = "PaymentBackendRequestEnd";
    public static final String PARAM_PAYMENT_STORE_REQUEST_START = "PaymentStoreRequestStart";
    public static final String PARAM_PAYMENT_STORE_REQUEST_END = "PaymentStoreRequestEnd";
    public static final String PARAM_STORE_ACCESS_START = "AppStoreAccessStart";
    public static final String PARAM_STORE_ACCESS_END = "AppStoreAccessEnd";
    public static final String PARAM_FACEBOOK_CONNECT_START = "LoadingFBConnectStart";
    public static final String PARAM_FACEBOOK_CONNECT_END = "LoadingFBConnectEnd";

    /**
     * Notification events put the notification's own id in st3 instead of the session id.
     */
    private static final String PARAM_NOTIF_OPEN = "MobileNotifOpen";
    private static final String PARAM_NOTIF_SENT = "MobileNotifSent";
    private static final String PARAM_NOTIF_TYPE_REMOTE = "Remote";
    private static final String PARAM_NOTIF_TYPE_LOCAL = "Local";
    private static final String PARAM_NOTIF_CAMPAIGN_TYPE_YOUR_TURN = "YourTurn";

    /**
     * Values written to l by getVerificationStateString; an error is reported as -1.
     */
    private static final String PARAM_VERIFICATION_SUCCESS = "1";
    private static final String PARAM_VERIFICATION_FAIL = "0";
    private static final String PARAM_VERIFICATION_ALREADY_VERIFIED = "2";
    private static final String PARAM_VERIFICATION_ERROR = "-1";

    /**
     * Values written to l by getMarketTypeString: 1 for GOOGLE, 2 for AMAZON.
     */
    private static final String PARAM_MARKET_PLAY_STORE = "1";
    private static final String PARAM_MARKET_AMAZON = "2";


    private Logger logger;
    private KontagentInterface kontagent;

    @Inject
    public KontagentGamingLibHelper(Logger logger, KontagentInterface kontagent) {
        this.kontagent = kontagent;
        this.logger = logger;
    }

    /**
     * Sends AppStoreAccessStart with the session id and store code, for example GOOGLE gives l =
     * 1; st1 and st2 stay null.
     */
    public void storeAccessStarted(IabFactoryInterface.MarketType storeType) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = KontagentGamingLibHelper.PARAM_STORE_ACCESS_START;
        // The session id is read at send time, so each event carries whatever session kontagent
        // reports at that moment.
        params.st3 = kontagent.getSessionId();
        params.l = getMarketTypeString(storeType);
        kontagent.sendEvent(params);
    }

    public void storeAccessEnded(IabFactoryInterface.MarketType storeType) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = KontagentGamingLibHelper.PARAM_STORE_ACCESS_END;
        params.st3 = kontagent.getSessionId();
        params.l = getMarketTypeString(storeType);
        kontagent.sendEvent(params);
    }

    /**
     * Fraud checks take no retry argument, so v is always 0. This event shares n
     * PaymentBackendRequestStart with verificationStarted and is told apart by st2 = Fraud.
     */
    public void fraudControlStarted() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_PAYMENT_BACKEND_REQUEST_START;
        params.st1 = PARAM_PHP;
        params.st2 = PARAM_FRAUD;
        params.st3 = kontagent.getSessionId();
        params.v = getRetryString(false);
        kontagent.sendEvent(params);
    }

    public void fraudControlEnded(String fraudResult) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_PAYMENT_BACKEND_REQUEST_END;
        params.st1 = PARAM_PHP;
        params.st2 = PARAM_FRAUD;
        params.st3 = kontagent.getSessionId();
        // fraudResult goes into l as given, with no mapping or null check.
        params.l = fraudResult;
        params.v = getRetryString(false);
        kontagent.sendEvent(params);
    }

    /**
     * v becomes 1 on a retry and 0 otherwise.
     */
    public void verificationStarted(boolean isRetry) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_PAYMENT_BACKEND_REQUEST_START;
        params.st1 = PARAM_PHP;
        params.st2 = PARAM_VERIFICATION;
        params.st3 = kontagent.getSessionId();
        params.v = getRetryString(isRetry);
        kontagent.sendEvent(params);
    }

    /**
     * Besides the retry flag, l carries the outcome. For example, ALREADY_VERIFIED on a retry
     * gives v = 1 and l = 2.
     */
    public void verificationEnded(boolean isRetry, PurchaseVerificationEvent.VerificationState verificationState) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_PAYMENT_BACKEND_REQUEST_END;
        params.st1 = PARAM_PHP;
        params.st2 = PARAM_VERIFICATION;
        params.st3 = kontagent.getSessionId();
        params.v = getRetryString(isRetry);
        params.l = getVerificationStateString(verificationState);
        kontagent.sendEvent(params);
    }

    /**
     * Only the store code distinguishes this event; st1 and st2 stay null.
     */
    public void paymentRequestToStoreStarted(IabFactoryInterface.MarketType storeType) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_PAYMENT_STORE_REQUEST_START;
        params.st3 = kontagent.getSessionId();
        params.l = getMarketTypeString(storeType);
        kontagent.sendEvent(params);
    }

    /**
     * transactionState and transactionError fill st1 and st2 unchanged, so the caller's text takes
     * the place of the fixed labels that other events use there.
     */
    public void paymentRequestToStoreEnded(IabFactoryInterface.MarketType marketType, String transactionState, String transactionError) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_PAYMENT_STORE_REQUEST_END;
        params.st1 = transactionState;
        params.st2 = transactionError;
        params.st3 = kontagent.getSessionId();
        params.l = getMarketTypeString(marketType);
        kontagent.sendEvent(params);
    }

    /**
     * In-app item loading uses the LoadingBackend pair with st1 PHP and st2 InAppItems. The hash
     * and socket events share the same n values and differ only in these labels.
     */
    public void inAppItemsFetchingStarted() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_LOADING_BACKEND_START;
        params.st1 = PARAM_PHP;
        params.st2 = PARAM_IN_APP_ITEMS;
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    public void inAppItemsFetchingEnded() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_LOADING_BACKEND_END;
        params.st1 = PARAM_PHP;
        params.st2 = PARAM_IN_APP_ITEMS;
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    /**
     * The Facebook connect pair carries only the event name and the session id.
     */
    public void facebookLoginStarted() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_FACEBOOK_CONNECT_START;
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    public void facebookLoginEnded() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_FACEBOOK_CONNECT_END;
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    /**
     * Socket events differ from the PHP backend loads only in st1 = Java.
     */
    public void socketConnectionStarted() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_LOADING_BACKEND_START;
        params.st1 = PARAM_JAVA;
        params.st2 = PARAM_SOCKET;
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    public void socketConnectionEnded() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_LOADING_BACKEND_END;
        params.st1 = PARAM_JAVA;
        params.st2 = PARAM_SOCKET;
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    /**
     * All three disconnect events share n Disconnect and differ in st1 alone: Network, Logout or
     * Background.
     */
    public void networkDisconnected() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_DISCONNECT;
        params.st1 = PARAM_NETWORK;
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    public void logoutDisconnected() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_DISCONNECT;
        params.st1 = PARAM_LOGOUT;
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    public void backgroundDisconnected() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_DISCONNECT;
        params.st1 = PARAM_BACKGROUND;
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    /**
     * Like reconnectRequested, this sends only a name and the session id, with no detail on the
     * cause.
     */
    public void connectionSlowed() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_SLOW_CONNECTION;
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    public void reconnectRequested() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_RECONNECT_REQUEST;
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    /**
     * The hash request pair is matched to other backend loads by st2 = Hash.
     */
    public void hashRequestStarted() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_LOADING_BACKEND_START;
        params.st1 = PARAM_PHP;
        params.st2 = PARAM_HASH;
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    public void hashRequestEnded() {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_LOADING_BACKEND_END;
        params.st1 = PARAM_PHP;
        params.st2 = PARAM_HASH;
        params.st3 = kontagent.getSessionId();
        kontagent.sendEvent(params);
    }

    /**
     * st3 holds uniqueNotifId rather than the session id, and st1 and st2 mark the notification as
     * a local YourTurn one.
     */
    public void localNotificationYourTurnSent(String uniqueNotifId) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_NOTIF_SENT;
        params.st1 = PARAM_NOTIF_TYPE_LOCAL;
        params.st2 = PARAM_NOTIF_CAMPAIGN_TYPE_YOUR_TURN;
        params.st3 = uniqueNotifId;
        kontagent.sendEvent(params);
    }

    /**
     * Only the name and the notification id are sent, so opened events carry no local or remote
     * type.
     */
    public void notificationOpened(String uniqueNotifId) {
        KontagentInterface.KontagentEventParameters params = new KontagentInterface.KontagentEventParameters();
        params.n = PARAM_NOTIF_OPEN;
        params.st3 = uniqueNotifId;
        kontagent.sendEvent(params);
    }

    private String getRetryString(boolean isRetry) {
        return isRetry ? PARAM_IS_RETRY : PARAM_NOT_RETRY;
    }

    /**
     * The value starts as null and stays null for any state not listed, which then reaches l as
     * null. A null verificationState makes the switch throw NullPointerException.
     */
    private String getVerificationStateString(PurchaseVerificationEvent.VerificationState verificationState) {
        String value = null;
        switch (verificationState) {
            case SUCCESS:
                value = PARAM_VERIFICATION_SUCCESS;
                break;
            case FAILED:
                value = PARAM_VERIFICATION_FAIL;
                break;
            case ALREADY_VERIFIED:
                value = PARAM_VERIFICATION_ALREADY_VERIFIED;
                break;
            case ERROR:
                value = PARAM_VERIFICATION_ERROR;
                break;
        }
        return value;
    }

    /**
     * Any market type other than GOOGLE or AMAZON leaves null in l, and a null marketType throws
     * NullPointerException at the switch.
     */
    private String getMarketTypeString(IabFactoryInterface.MarketType marketType) {
        String value = null;
        switch (marketType) {
            case GOOGLE:
                value = PARAM_MARKET_PLAY_STORE;
                break;
            case AMAZON:
                value = PARAM_MARKET_AMAZON;
                break;
        }
        return value;
    }
}
