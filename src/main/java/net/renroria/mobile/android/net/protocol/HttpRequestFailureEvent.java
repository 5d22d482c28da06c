package net.renroria.mobile.android.net.protocol;

/**
 * Event posted by the Messenger when an HTTP request could not be completed.
 */
public class HttpRequestFailureEvent {
    private final HttpRequest request;
    private final Throwable throwable;

    public HttpRequestFailureEvent(HttpRequest request, Throwable throwable) {
        this.request = request;
        this.throwable = throwable;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
