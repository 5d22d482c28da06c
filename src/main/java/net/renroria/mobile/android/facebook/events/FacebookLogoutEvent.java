package net.renroria.mobile.android.facebook.events;

/**
 * Posted when the Facebook session is closed.
 */
public class FacebookLogoutEvent {
}
