package net.renroria.mobile.android.net.protocol;

/**
 * Handles the answer to the HttpRequest it was given to.
 */
public interface HttpResponseHandler {

    void handleResponse(HttpResponse response);
}
