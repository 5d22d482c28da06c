package net.renroria.mobile.android.net.protocol;

/**
 * Turns received messages into response objects.
 */
public interface MessageFactoryInterface {

    /**
     * @param message a message received over the socket.
     */
    Response createResponse(String message);

    /**
     * @param request the request that was answered.
     * @param type    the HTTP status code of the answer.
     * @param message the body of the answer.
     */
    HttpResponse createHttpResponse(HttpRequest request, int type, String message);
}
