package net.renroria.mobile.android.net.protocol;

/**
 * The ping message a connection sends while idle, and how the server's answer to it is told apart
 * from other messages.
 */
public interface PingInterface {

    String getPingMessage();

    boolean isPingResponse(String message);
}
