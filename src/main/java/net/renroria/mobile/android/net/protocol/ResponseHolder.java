package net.renroria.mobile.android.net.protocol;

/**
 * Event posted by the Messenger for each message received over the socket.
 */
public class ResponseHolder {
    private final Response response;

    public ResponseHolder(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
