/*
 * Sends a GET to a login web service and turns every outcome into a LoginServiceResponse handed to
 * the caller's LoginListener. buildUrl assembles a URL with uid and access_token parameters.
 * callLoginService sends a request to a given URL through the injected HttpRequestHelper, and the
 * answer arrives asynchronously in one of three callbacks. The timeout is read when each request
 * is built, so setConnectTimeout affects only later calls.
 */
package net.renroria.mobile.android.phplogin;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestHelper;

public class LoginServiceHelper {

    /**
     * Milliseconds, used until setConnectTimeout replaces it.
     */
    public static final int CONNECT_TIMEOUT = 20000;//20 seconds.
    private Logger logger;
    private KontagentGamingLibHelper kontagentGamingLibHelper;
    private HttpRequestHelper httpRequestHelper;
    private int connectTimeout = CONNECT_TIMEOUT;

    @Inject
    public LoginServiceHelper(Logger logger, KontagentGamingLibHelper kontagentGamingLibHelper,
                              HttpRequestHelper httpRequestHelper) {
        this.logger = logger;
        this.kontagentGamingLibHelper = kontagentGamingLibHelper;
        this.httpRequestHelper = httpRequestHelper;
    }

    private void warn(String log, Throwable t) {
        logger.w(log, t);
    }

    public void callLoginService(String url, final LoginListener loginListener) {
        Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
        request.setUrl(url);
        request.setTimeOut(connectTimeout);

        logger.d("Calling login service url " + request.getUrl() + " timeout = " + connectTimeout + " ms.");
        // Paired with hashRequestEnded in the response and failure callbacks.
        kontagentGamingLibHelper.hashRequestStarted();
        httpRequestHelper.sendHttpRequest(request,
                new Net.HttpResponseListener() {
                    @Override
                    public void handleHttpResponse(Net.HttpResponse httpResponse) {
                        kontagentGamingLibHelper.hashRequestEnded();

                        HttpStatus status = httpResponse.getStatus();
                        // Only status 200 is parsed as JSON; any other code, even another 2xx,
                        // becomes a failure response carrying that status.
                        if (status.getStatusCode() == HttpStatus.SC_OK) {
                            String responseString = httpResponse.getResultAsString();
                            logger.d("Http login service returned : " + responseString);
                            // build catches parse errors and returns a client error response
                            // instead, so the listener is still called.
                            LoginServiceResponse response = LoginServiceResponse.build(responseString);
                            loginListener.onLoginServiceResponse(response);
                        } else {
                            logger.d("Login service returned http status code : " + status.getStatusCode());
                            loginListener.onLoginServiceResponse(LoginServiceResponse.buildHttpFailureLoginResponse(status.getStatusCode()));
                        }
                    }

                    @Override
                    public void failed(Throwable throwable) {
                        kontagentGamingLibHelper.hashRequestEnded();
                        warn("Exception caught while calling login service", throwable);
                        loginListener.onLoginServiceResponse(LoginServiceResponse.buildClientErrorResponse(throwable));
                    }

                    @Override
                    public void cancelled() {
                        logger.d("User canceled login service call.");
                        // Cancellation is reported like a failure, with the description Canceled.
                        loginListener.onLoginServiceResponse(LoginServiceResponse.buildClientErrorResponse(new RuntimeException("Canceled.")));
                    }
                });
    }


    /**
     * Only the token is encoded. Example: buildUrl("base", "42", "a b&c") gives
     * base?uid=42&access_token=a+b%26c. webApiUrl must carry no query of its own, since another ?
     * is appended.
     */
    public String buildUrl(String webApiUrl, String userId, String accessToken) {
        StringBuilder loginCallUrl = new StringBuilder(webApiUrl);
        loginCallUrl.append("?");
        loginCallUrl.append("uid=").append(userId);
        String encodedAccessToken = encode(accessToken);
        loginCallUrl.append("&access_token=").append(encodedAccessToken);
        return loginCallUrl.toString();
    }

    /**
     * Encodes as UTF-8 form data, so spaces become + and reserved characters become percent
     * escapes. On UnsupportedEncodingException the input is logged and returned unencoded.
     */
    private String encode(String string) {
        try {
            string = URLEncoder.encode(string, "utf-8");
        } catch (UnsupportedEncodingException e) {
            logger.e("Failed to url encode " + string);
        }
        return string;
    }

    public interface LoginListener {
        public void onLoginServiceResponse(LoginServiceResponse loginServiceResponse);
    }

    /**
     * Milliseconds; requests already sent keep their timeout.
     */
    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

}
