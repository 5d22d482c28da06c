// Stand-in for Amazon GameCircle's service status (com.amazon.ags.api.AmazonGamesStatus).
package com.amazon.ags.api;

public enum AmazonGamesStatus {
    SERVICE_CONNECTED, SERVICE_NOT_READY
}
