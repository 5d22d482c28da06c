/*
 * Fetches the purchasable product list for a user over HTTP and hands it to a listener.
 * fetchProducts sends a JSON-RPC POST to the live or test endpoint. If that request fails, or its
 * reply cannot be turned into a CrmPaymentModel, callFallbackApi sends a GET for the API key's
 * default list, and only a failure there reaches onFailure. A cancelled request on either path
 * goes straight to onFailure without a retry.
 */
package net.renroria.mobile.android.inappbilling.crm;

import com.badlogic.gdx.Net;

import java.util.List;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.util.http.AsyncHttpInterface;

import org.json.JSONObject;

public class CrmPaymentApiImpl implements CrmPaymentApi {
    private static final String END_POINT = "https://billing-service.example/jsonrpc";
    private static final String END_POINT_TEST = "https://billing-staging.example/jsonrpc";
    private static final String FALLBACK_END_POINT = "https://billing-cdn.example/payment/defaults/";
    /**
     * Milliseconds, so both the primary and the fallback request wait up to 15 seconds.
     */
    private static final int HTTP_REQUEST_TIMEOUT = 15000;
	
	private Logger logger;
    private AsyncHttpInterface httpInterface;

    /**
     * Read when each request is built, so enableTestMode affects only later fetchProducts calls.
     */
    private boolean testModeEnabled = false;
	
	@Inject public CrmPaymentApiImpl(Logger logger, AsyncHttpInterface httpInterface) {
		this.logger = logger;
        this.httpInterface = httpInterface;
	}
	
	@Override
	public void fetchProducts(final String userId, final String apiKey, final CrmPaymentApiListener listener) {
		logger.d("CrmPaymentApi.fetchProducts userId:" + userId);

        Net.HttpRequest httpRequest = createHttpRequest(userId, apiKey);

        httpInterface.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                try {
                    // Parse response
                    String stringResponse = httpResponse.getResultAsString();
                    JSONObject jsonResponse = new JSONObject(stringResponse);
                    // Only the JSON-RPC "result" member is passed on; a reply without it throws
                    // here and goes to the fallback.
                    jsonResponse = jsonResponse.getJSONObject("result");

                    // true allows a single fallback if building the model from this result fails.
                    handleCrmApiResponse(jsonResponse, listener, apiKey, true);
                } catch (Exception e) {
                    logger.w("CrmPaymentApi failed to parse response.");
                    callFallbackApi(apiKey, listener);
                }
            }

            @Override
            public void failed(Throwable t) {
                callFallbackApi(apiKey, listener);
            }

            @Override
            public void cancelled() {
                listener.onFailure(new RuntimeException("Http request canceled."));
            }
        });
	}

    @Override
    public void enableTestMode(boolean test){
        testModeEnabled = test;
        logger.d("CrmPaymentApi test mode : " + test);
    }

    /**
     * callFallbackService is true only for the primary reply, so a bad fallback reply ends in
     * onFailure and the fallback runs at most once per fetch.
     */
    private void handleCrmApiResponse(JSONObject jsonResponse, CrmPaymentApiListener listener, String apiKey, boolean callFallbackService) {
        try {
            logger.d("CrmPaymentApi response received. " + jsonResponse.toString());

            CrmPaymentModel crmPaymentModel = CrmPaymentModel.build(jsonResponse);
            List<IabProduct> iabProducts = crmPaymentModel.getIabProducts();
            listener.onSuccess(iabProducts);
        } catch (Exception e) {
            logger.w("Failed to parse CrmPaymentApi response.", e);
            if (callFallbackService) {
                callFallbackApi(apiKey, listener);
            } else {
                listener.onFailure(e);
            }
        }
    }

    private Net.HttpRequest createHttpRequest(final String userId, final String apiKey){

        Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.POST);
        String content = generatePostData(userId, apiKey);

        // For example, after enableTestMode(true), the next request goes to END_POINT_TEST.
        String endPoint = testModeEnabled ? END_POINT_TEST : END_POINT;
        httpRequest.setUrl(endPoint);

        logger.d("CrmPaymentApi END_POINT url: " + httpRequest.getUrl());

        httpRequest.setContent(content);
        httpRequest.getHeaders().put("Content-Type", "application/json; charset=utf8");
        // Set from the character count of the body string.
        httpRequest.getHeaders().put("Content-Length", String.valueOf(content.length()));
        httpRequest.setTimeOut(HTTP_REQUEST_TIMEOUT);

        return httpRequest;
    }

    private Net.HttpRequest createFallbackHttpRequest(final String apiKey) {

        final Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
        // The API key is appended directly to the base path, so the fallback URL is the defaults
        // path plus the key.
        httpRequest.setUrl(FALLBACK_END_POINT + apiKey);
        httpRequest.setTimeOut(HTTP_REQUEST_TIMEOUT);

        return httpRequest;
    }

    void callFallbackApi(final String apiKey, final CrmPaymentApiListener listener) {
        logger.d("CrmPaymentApi calling fallback service " + FALLBACK_END_POINT);

        Net.HttpRequest httpRequest = createFallbackHttpRequest(apiKey);

        httpInterface.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                try {
                    String stringResponse = httpResponse.getResultAsString();
                    JSONObject jsonResponse = new JSONObject(stringResponse);
                    // The fallback body is parsed whole, with no "result" wrapper, so it must
                    // itself hold the "packages" array.
                    handleCrmApiResponse(jsonResponse, listener, apiKey, false);
                } catch (Exception e) {
                    logger.w("CrmPaymentApi failed to parse fallback response.");
                    listener.onFailure(e);
                }
            }

            @Override
            public void failed(Throwable t) {
                logger.w("CrmPaymentApi fallback service call failed.");
                listener.onFailure(t);
            }

            @Override
            public void cancelled() {
                listener.onFailure(new RuntimeException("Http request canceled."));
            }
        });
    }

    /**
     * For example, userId "42" and apiKey "k" give "params":{"api_key":"k", "uid":42}; the user id
     * goes in without quotes, so it appears as a bare JSON value.
     */
    String generatePostData(String userId, String apiKey) {
        final String json = "{\"jsonrpc\":\"2.0\",\"method\":\"crm.payment.get\",\"params\":{\"api_key\":\"%s\", \"uid\":%s},\"id\":1}";
        return String.format(json, apiKey, userId);
    }
}
