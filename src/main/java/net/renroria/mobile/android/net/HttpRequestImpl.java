/*
 * Turns a protocol-level HttpRequest into a libGDX request, optionally logs it, and sends it
 * through HttpRequestHelper, which adds the client parameters. The libGDX callbacks are turned
 * back into HttpRequestInterfaceListener calls that carry the original protocol request, so the
 * caller can match each answer to the request it sent.
 */
package net.renroria.mobile.android.net;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpParametersUtils;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.HttpRequest;

public class HttpRequestImpl implements HttpRequestInterface {

    private SessionLogger sessionLogger;
    private Logger logger;
    private HttpRequestHelper httpRequestHelper;

    @Inject
    public HttpRequestImpl(SessionLogger sessionLogger, Logger logger, HttpRequestHelper httpRequestHelper) {
        this.sessionLogger = sessionLogger;
        this.logger = logger;
        this.httpRequestHelper = httpRequestHelper;
    }

    @Override
    public void sendHttpRequest(final HttpRequestInterfaceListener listener, final HttpRequest httpRequest) {
        final Net.HttpRequest request = new Net.HttpRequest(httpRequest.getMethod());
        request.setUrl(httpRequest.getUrl());
        // The request's content map is encoded here into a key=value form string; the helper later
        // appends its own parameters to it.
        request.setContent(HttpParametersUtils.convertHttpParameters(httpRequest.getContent()));
        request.setTimeOut(httpRequest.getRequestTimeout());

        // Both logs are written before the helper adds the client parameters, so they show the
        // request without them.
        if (httpRequest.isLoggingEnabled()) {
            logger.d("HTTP " + request.getMethod() + " " + request.getUrl() + " " + request.getContent());
        }
        if (httpRequest.isSessionLoggingEnabled()) {
            sessionLogger.append("HTTP " + request.getMethod() + " " + request.getUrl() + " " + request.getContent());
        }
        httpRequestHelper.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The body is read once into result and reused for both logs and the listener.
                String result = httpResponse.getResultAsString();
                if (httpRequest.isLoggingEnabled()) {
                    logger.d("HTTP RESP: " + result);
                }
                if (httpRequest.isSessionLoggingEnabled()) {
                    sessionLogger.append("HTTP RESP: " + result);
                }
                // A null listener is allowed; the response is then only logged.
                if (listener != null) {
                    listener.onHttpResponseReceived(httpRequest, httpResponse.getStatus().getStatusCode(), result);
                }
            }

            @Override
            public void failed(Throwable t) {
                if (listener != null) {
                    listener.onHttpRequestException(httpRequest, t);
                }
            }

            @Override
            public void cancelled() {
                // Cancellation is only logged; the listener is not told.
                logger.w("Request " + request.getUrl() + " canceled.");
            }
        });
    }
}
