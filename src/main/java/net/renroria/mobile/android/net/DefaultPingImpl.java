/*
 * Fixed PING/PONG pair that NettySocketImpl uses unless setPingInterface replaces it.
 */
package net.renroria.mobile.android.net;

import net.renroria.mobile.android.net.protocol.PingInterface;

/**
 * Sends "PING" and takes "PONG" as the server's answer.
 */
public class DefaultPingImpl implements PingInterface {
    private static final String PING_MESSAGE = "PING";
    private static final String PING_RESPONSE = "PONG";

    @Override
    public String getPingMessage() {
        return PING_MESSAGE;
    }

    @Override
    public boolean isPingResponse(String message) {
        // The constant comes first, so a null message gives false instead of throwing; matching is
        // exact and case-sensitive.
        return PING_RESPONSE.equals(message);
    }
}
