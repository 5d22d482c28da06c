package net.renroria.mobile.android.googleplus.events;

/**
 * Posted when the player's achievements could not be loaded.
 */
public class GooglePlusAchievementsRetrieveFailedEvent {
}
