// Stand-in for Google Play games' player (com.google.android.gms.games.Player).
package com.google.android.gms.games;

import android.net.Uri;

public class Player {

    private final String playerId;
    private final String displayName;
    private final Uri iconImageUri;
    private final Uri hiResImageUri;

    public Player(String playerId, String displayName, Uri iconImageUri, Uri hiResImageUri) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.iconImageUri = iconImageUri;
        this.hiResImageUri = hiResImageUri;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Null when the player has no image.
     */
    public Uri getIconImageUri() {
        return iconImageUri;
    }

    /**
     * Null when the player has no image.
     */
    public Uri getHiResImageUri() {
        return hiResImageUri;
    }
}
