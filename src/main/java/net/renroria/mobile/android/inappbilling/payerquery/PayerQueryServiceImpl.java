/*
 * Tracks whether a user id belongs to a payer, using 1 for payer, 2 for non-payer and 3 for
 * unknown. Known statuses live in an in-memory map and in preferences under IS_PAID_USER_ plus the
 * uid, and getStatus reads the map first and the preferences second. checkStatus sends a GET
 * carrying the uid and a hash of the uid plus the key, stores the answer and reports it to the
 * listener. Failed or unexpected responses mark the uid unknown, except where a payer status is
 * already saved.
 */
package net.renroria.mobile.android.inappbilling.payerquery;

import com.badlogic.gdx.Net;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;

public class PayerQueryServiceImpl implements PayerQueryService {

    private final HttpRequestHelper httpRequestHelper;
    private final PreferencesInterface preferences;
    private final Logger log;
    private final Map<String, Integer> statusMap = new HashMap<String, Integer>();

    /**
     * Appended to the uid before hashing; updateKey replaces it for every later request.
     */
    private String key = "PAYER_QUERY_KEY";

    @Inject
    public PayerQueryServiceImpl(HttpRequestHelper httpRequestHelper, PreferencesInterface preferences, Logger logger) {
        this.httpRequestHelper = httpRequestHelper;
        this.preferences = preferences;
        this.log = logger;
    }

    @Override
    public int getStatus(String uid) {
        int status;
        if (statusMap.containsKey(uid)) {
            status = statusMap.get(uid);
            log.d("PayerQueryService status found in memory : " + status);
        } else {
            status = getSavedStatus(uid);
            // Unknown is not cached in memory, so the next call reads preferences again and can
            // pick up a status saved in the meantime.
            if (status != 3) {
                statusMap.put(uid, status);
            } else {
                status = 3;
            }
        }
        return status;
    }

    @Override
    public void checkStatus(final String uid, String payerqueryApiEndpoint, final PayerQueryServiceListener listener) {
        Net.HttpRequest httpRequest = createHttpRequest(uid, payerqueryApiEndpoint);
        httpRequestHelper.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                int statusCode = httpResponse.getStatus().getStatusCode();
                // Starts at 3; on a non-200 reply it stays 3 and is still passed to onSuccess,
                // even when a saved payer status is kept.
                int status = 3;
                if (statusCode == 200) {
                    String response = httpResponse.getResultAsString();
                    log.d("Payer query service returned " + response);
                    // The body must be exactly 1 or 0; any other text, including whitespace around
                    // the digit, is saved as unknown.
                    if ("1".equals(response)) { //payer
                        status = setStatus(1, uid);
                    } else if ("0".equals(response)) {
                        status = setStatus(2, uid);
                    } else {
                        status = setStatus(3, uid);
                    }
                } else {
                    log.w("Unexpected status code received " + statusCode);
                    setStatusUnknownUnlessStatusPayer(uid);
                }
                if (listener != null) {
                    listener.onSuccess(status);
                }
            }

            @Override
            public void failed(Throwable t) {
                // The listener is told before the status is written, unlike in handleHttpResponse,
                // so a listener that calls getStatus here can still see the old value.
                if (listener != null) {
                    listener.onError(t);
                }
                setStatusUnknownUnlessStatusPayer(uid);
            }

            @Override
            public void cancelled() {
                if (listener != null) {
                    listener.onError(new RuntimeException("Http request canceled."));
                }
                setStatusUnknownUnlessStatusPayer(uid);
            }
        });
    }

    @Override
    public void updateKey(String key) {
        this.key = key;
    }

    @Override
    public void updateStatus(int status, String uid) {
        setStatus(status, uid);
    }

    private Net.HttpRequest createHttpRequest(String uid, String payerqueryApiEndpoint) {
        Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
        // For example, uid 42 with the default key produces the MD5 hash of the string
        // 42PAYER_QUERY_KEY.
        String urlWithHash = payerqueryApiEndpoint + "?uid=" + uid + "&hash=" + ProtocolUtil.md5(uid + key);
        httpRequest.setUrl(urlWithHash);
        return httpRequest;
    }

    private void setStatusUnknownUnlessStatusPayer(String uid) {
        // Reads preferences rather than the memory map; setStatus writes both, so they agree for
        // any status this class saved.
        if (getSavedStatus(uid) != 1) {
            setStatus(3, uid);
        }
    }

    // Any stored value other than 1 (payer) or 2 (non-payer) is treated as unknown (3)
    private int getSavedStatus(String uid) {
        int status;
        // -1 comes back when nothing is saved for the uid, and it then maps to 3.
        int savedStatus = preferences.getInt("IS_PAID_USER_" + uid, -1);
        log.d("PayerQueryService saved status is " + savedStatus);
        switch (savedStatus) {
            case 1:
                status = 1;
                break;
            case 2:
                status = 2;
                break;
            default:
                status = 3;
                break;
        }
        return status;
    }

    /**
     * Writes memory and preferences together and returns the status, so a caller can store and
     * report it in one expression. The value is not checked, so updateStatus can put any int in
     * the map, and getStatus returns it as is.
     */
    private int setStatus(int status, String uid) {
        statusMap.put(uid, status);
        preferences.putInt("IS_PAID_USER_" + uid, status);
        return status;
    }
}
