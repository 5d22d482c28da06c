package net.renroria.mobile.android.net.protocol;

/**
 * The answer to an HttpRequest. It carries the request's code and response handler.
 */
public abstract class HttpResponse extends Response {
    private int statusCode;
    private int requestCode;
    private HttpResponseHandler responseHandler;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public HttpResponseHandler getResponseHandler() {
        return responseHandler;
    }

    public void setResponseHandler(HttpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }
}
