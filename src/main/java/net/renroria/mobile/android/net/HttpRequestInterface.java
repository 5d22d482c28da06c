package net.renroria.mobile.android.net;

import net.renroria.mobile.android.net.protocol.HttpRequest;

/**
 * Sends HTTP requests; the answer or the failure goes to the given listener.
 */
public interface HttpRequestInterface {

    void sendHttpRequest(HttpRequestInterfaceListener listener, HttpRequest httpRequest);
}
