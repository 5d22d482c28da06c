/*
 * Describes one HTTP call: method, URL, a string-to-string content map, a request code, a timeout,
 * two logging flags and a response handler. A nested builder takes the method, URL and content up
 * front and lets the optional settings be chained. build() then copies everything into the private
 * constructor. Once built, only the response handler can change, through its setter; every other
 * value is read through getters.
 */
package net.renroria.mobile.android.net.protocol;

import java.util.Map;

public class HttpRequest {
    /**
     * 10 * 1000 = 10000 ms, ten seconds; the builder starts with this timeout when
     * requestTimeout() is never called.
     */
    public static final int DEFAULT_TIME_OUT_IN_MILLISECONDS = 10 * 1000;

    /**
     * Method names for callers to pass to the builder; the method field is a plain String, so
     * nothing here restricts it to these four.
     */
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String PUT = "PUT";
    public static final String DELETE = "DELETE";

    private HttpResponseHandler responseHandler;
    private String method;
    private String url;
    private Map<String, String> content;
    private int requestCode;
    private int requestTimeout;
    private boolean isLoggingEnabled;
    private boolean isSessionLoggingEnabled;

    public static class HttpRequestBuilder {
        private boolean isLoggingEnabled = false;
        private boolean isSessionLoggingEnabled = false;
        /**
         * Stays 0 unless requestCode() is called; both logging flags likewise stay false until
         * enabled.
         */
        private int requestCode;
        private int requestTimeout = DEFAULT_TIME_OUT_IN_MILLISECONDS;

        private final String method;
        private final String url;
        private final Map<String, String> content;

        private HttpResponseHandler responseHandler;

        /**
         * Method, URL and content are final here and can only be supplied through this
         * constructor.
         */
        public HttpRequestBuilder(String method, String url, Map<String, String> content) {
            this.method = method;
            this.url = url;
            this.content = content;
        }

        public HttpRequestBuilder enableLogging() {
            this.isLoggingEnabled = true;
            return this;
        }

        public HttpRequestBuilder enableSessionLogging() {
            this.isSessionLoggingEnabled = true;
            return this;
        }

        public HttpRequestBuilder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public HttpRequestBuilder requestTimeout(int requestTimeout) {
            this.requestTimeout = requestTimeout;
            return this;
        }

        public HttpRequestBuilder responseHandler(HttpResponseHandler httpResponseHandler) {
            this.responseHandler = httpResponseHandler;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }

    /**
     * Reached only through build(). It copies each builder field, so later builder calls don't
     * alter this request, but the content map is the same object reference, not a copy.
     */
    private HttpRequest(HttpRequestBuilder httpRequestBuilder) {
        this.requestCode = httpRequestBuilder.requestCode;
        this.requestTimeout = httpRequestBuilder.requestTimeout;
        this.content = httpRequestBuilder.content;
        this.isLoggingEnabled = httpRequestBuilder.isLoggingEnabled;
        this.isSessionLoggingEnabled = httpRequestBuilder.isSessionLoggingEnabled;
        this.responseHandler = httpRequestBuilder.responseHandler;
        this.method = httpRequestBuilder.method;
        this.url = httpRequestBuilder.url;
    }

    public String getMethod() {
        return method;
    }

    public boolean isLoggingEnabled() {
        return isLoggingEnabled;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getContent() {
        return content;
    }

    public boolean isSessionLoggingEnabled() {
        return isSessionLoggingEnabled;
    }

    public void setResponseHandler(HttpResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public HttpResponseHandler getResponseHandler() {
        return responseHandler;
    }
}
