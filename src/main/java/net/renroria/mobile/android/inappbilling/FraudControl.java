/*
 * Asks a server whether a user may buy, signing the request with an MD5 hash of the user id, the
 * time and a shared key. checkForFraud reports the start to the tracking helper and sends the
 * request. In every outcome it reports the end, with the server's answer or -1, before calling
 * exactly one listener method. updateKey changes the key used by later checks.
 */
package net.renroria.mobile.android.inappbilling;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestHelper;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;

/**
 * Checks fraud from server side through basic HTTP request.
 */
public class FraudControl implements FraudControlInterface {

    /**
     * Reported to the tracking helper in place of a server answer when the request fails or is
     * cancelled.
     */
    public static final String FRAUD_CONTROL_FAILURE = "-1";

    private Logger logger;
    private KontagentGamingLibHelper kontagentGamingLibHelper;
    /**
     * Mixed into every hash; replaced through updateKey, which only affects requests signed
     * afterwards.
     */
    private String key = "FRAUD_CONTROL_KEY_PLACEHOLDER";
    private HttpRequestHelper httpRequestHelper;

    @Inject
    public FraudControl(Logger logger, KontagentGamingLibHelper kontagentGamingLibHelper, HttpRequestHelper httpRequestHelper) {
        this.logger = logger;
        this.kontagentGamingLibHelper = kontagentGamingLibHelper;
        this.httpRequestHelper = httpRequestHelper;
    }

    @Override
    public void checkForFraud(String urlForFraudControl, String userId, final FraudControlListener fraudControlListener) {
        kontagentGamingLibHelper.fraudControlStarted();
        long currentTimeMills = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder();
        // The parts are joined with no separator: user u7 at time 123 hashes the text u7123
        // followed by the key. uid and time are also sent as parameters next to the hash.
        sb.append(userId).append(currentTimeMills).append(key);
        String hash = ProtocolUtil.md5(sb.toString());

        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("uid", userId);
        postParams.put("time", String.valueOf(currentTimeMills));
        postParams.put("hash", hash);

        Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
        httpRequest.setUrl(urlForFraudControl);
        // The parameters are URL-encoded as name=value pairs joined by &, and their order follows
        // the HashMap, so it is not fixed.
        httpRequest.setContent(HttpParametersUtils.convertHttpParameters(postParams));
        // Twenty seconds, given in milliseconds.
        httpRequest.setTimeOut(20000);

        logger.d("Sending fraud control request ( HTTP GET ): " + httpRequest.getUrl() + "?" + httpRequest.getContent());

        httpRequestHelper.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                String responseValue = httpResponse.getResultAsString();
                kontagentGamingLibHelper.fraudControlEnded(responseValue);
                logger.d("Fraud control service returned '" + responseValue + "' for user " + userId);
                // Only the exact text 1 allows the purchase. Any other answer, including empty
                // text or 1 with surrounding whitespace, forbids it.
                if ("1".equals(responseValue)) {
                    logger.d("User " + userId + " can purchase items.");
                    fraudControlListener.onPurchaseAllowed();
                } else {
                    logger.w("User " + userId + " is not allowed to purchase items.");
                    fraudControlListener.onPurchaseForbidden();
                }
            }

            @Override
            public void failed(Throwable t) {
                // Failure and cancellation are handled alike: the tracking helper gets -1 and the
                // listener gets onFailure, not onPurchaseForbidden.
                kontagentGamingLibHelper.fraudControlEnded(FRAUD_CONTROL_FAILURE);
                fraudControlListener.onFailure();
                logger.e("Fraud check failed.", t);
            }

            @Override
            public void cancelled() {
                kontagentGamingLibHelper.fraudControlEnded(FRAUD_CONTROL_FAILURE);
                fraudControlListener.onFailure();
                logger.w("Fraud check canceled.");
            }
        });


    }

    @Override
    public void updateKey(String newKey) {
        key = newKey;
    }

}
