/*
 * Opens a campaign web page in a separate activity and checks over HTTP whether the campaign is
 * online. initialize must supply the activity before openPepsiActivity runs. That method signs the
 * uid and the current time with an MD5 hash and starts the activity for a result. checkPepsi asks
 * the server, caches an ONLINE or OFFLINE answer in pepsiCampaignState, and answers later calls
 * from that state without a request.
 */
package net.renroria.mobile.android.pepsi;

import android.app.Activity;
import android.content.Intent;

import java.util.Collections;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.HttpRequestInterfaceListener;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;

public class PepsiAndroid implements PepsiInterface {
    public static final String APPLICATION_URL_KEY = "pepsi_app_url";
    /**
     * The started activity's result comes back with this request code in the calling activity's
     * onActivityResult.
     */
    public static final int PEPSI_ACTIVITY_REQUEST_CODE = 42;
    /**
     * The response body must equal this exactly; any other text, including null, counts as offline
     * whatever the HTTP status.
     */
    private static final String PEPSI_CHECK_SUCCESS_VALUE = "1";

    /**
     * Last part of the hashed string, which is uid, then timestamp, then this constant.
     */
    private static final String HASH_KEY = "HASH_KEY_PLACEHOLDER";

    private final Logger log;
    private final HttpRequestInterface httpRequestInterface;

    private Activity activity;
    /**
     * Public and mutable; it stays NOT_ASKED until a check receives a response.
     */
    public PepsiCampaignState pepsiCampaignState = PepsiCampaignState.NOT_ASKED;

    @Inject
    public PepsiAndroid(Logger log, HttpRequestInterface httpRequestInterface) {
        this.httpRequestInterface = httpRequestInterface;
        this.log = log;
    }

    @Override
    public void initialize(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openPepsiActivity(String url, String uid) {
        final Intent pepsiIntent = new Intent(activity, PepsiActivity.class);
        // Milliseconds since the epoch as a decimal string, sent both in the URL and inside the
        // hash.
        final String now = Long.toString(System.currentTimeMillis());
        final String hash = ProtocolUtil.md5(Utils.concatenateStrings(uid, now, HASH_KEY));
        // The url is expected to have no query part, since "?" is appended directly. Example: url
        // "U" gives "U?uid=7&timestamp=1000&hash=H".
        final String urlWithParams = Utils.concatenateStrings(url, "?uid=", uid, "&timestamp=", now, "&hash=", hash);
        pepsiIntent.putExtra(APPLICATION_URL_KEY, urlWithParams);
        activity.startActivityForResult(pepsiIntent, PEPSI_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void checkPepsi(String url, final OnCheckPepsiCallback cb) {
        switch (pepsiCampaignState){
            case ONLINE:
                cb.onResult(true);
                break;
            case OFFLINE:
                cb.onResult(false);
                break;
            case NOT_ASKED:
            default:
                // Every call made while the state is still NOT_ASKED sends its own request, since
                // the state changes only when a response arrives.
                final HttpRequest.HttpRequestBuilder httpRequestBuilder = new HttpRequest.HttpRequestBuilder("GET", url, Collections.<String, String>emptyMap());
                httpRequestBuilder.enableLogging();
                final HttpRequest request = httpRequestBuilder.build();
                final HttpRequestInterfaceListener httpRequestInterfaceListener = new HttpRequestInterfaceListener() {
                    @Override
                    public void onHttpResponseReceived(HttpRequest httpRequest, int responseCode, String responseText) {
                        final boolean success = PEPSI_CHECK_SUCCESS_VALUE.equals(responseText);
                        log.d("Pepsi campaign is ONLINE: " + success);
                        pepsiCampaignState = success? PepsiCampaignState.ONLINE : PepsiCampaignState.OFFLINE;
                        cb.onResult(success);
                    }

                    @Override
                    public void onHttpRequestException(HttpRequest httpRequest, Throwable throwable) {
                        // A failed request leaves the state NOT_ASKED, so the next check tries
                        // again.
                        log.e("Failed to check pepsi campaign!",throwable);
                        cb.onResult(false);
                    }
                };

                httpRequestInterface.sendHttpRequest(httpRequestInterfaceListener,request);

                break;
        }
    }


    public enum PepsiCampaignState {
        NOT_ASKED, OFFLINE, ONLINE
    }
}
