package net.renroria.mobile.android.net;

import net.renroria.mobile.android.net.protocol.HttpRequest;

public interface HttpRequestInterfaceListener {

    /**
     * Called with the status code and the body of the answer to httpRequest.
     */
    void onHttpResponseReceived(HttpRequest httpRequest, int statusCode, String result);

    /**
     * Called when httpRequest could not be completed.
     */
    void onHttpRequestException(HttpRequest httpRequest, Throwable t);
}
