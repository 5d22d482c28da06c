package net.renroria.mobile.android.net.protocol;

/**
 * Event posted by the Messenger with the answer to an HTTP request.
 */
public class HttpResponseHolder {
    private final HttpResponse response;

    public HttpResponseHolder(HttpResponse response) {
        this.response = response;
    }

    public HttpResponse getResponse() {
        return response;
    }
}
