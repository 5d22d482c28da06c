package net.renroria.mobile.android.googleplus.events;

/**
 * Posted when the player's leaderboard score could not be loaded.
 */
public class GooglePlusScoreRetrieveFailedEvent {
}
