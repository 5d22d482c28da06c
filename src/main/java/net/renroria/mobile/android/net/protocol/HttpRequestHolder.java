package net.renroria.mobile.android.net.protocol;

/**
 * Event that asks the Messenger to send an HTTP request.
 */
public class HttpRequestHolder {
    private final HttpRequest request;

    public HttpRequestHolder(HttpRequest request) {
        this.request = request;
    }

    public HttpRequest getRequest() {
        return request;
    }
}
