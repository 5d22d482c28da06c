package net.renroria.mobile.android.googleplus.events;

/**
 * Posted when the player signed out of Google Play games from its own screens.
 */
public class GooglePlusLogoutEvent {
}
