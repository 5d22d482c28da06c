package com.parse;

import java.util.UUID;

import standin.social.SocialServer;

/**
 * Stand-in for this device's Parse installation, one per standin.social.SocialServer state.
 */
public class ParseInstallation extends ParseObject {
    /**
     * A new random id per object; the Parse SDK keeps it on disk across launches.
     */
    private final String installationId = UUID.randomUUID().toString();

    private ParseInstallation() {
        super("_Installation", null);
    }

    public static ParseInstallation getCurrentInstallation() {
        SocialServer server = SocialServer.get();
        synchronized (server) {
            if (server.installation == null) {
                server.installation = new ParseInstallation();
            }
            return server.installation;
        }
    }

    public String getInstallationId() {
        return installationId;
    }
}
