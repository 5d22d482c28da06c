package net.renroria.mobile.android.facebook.events;

/**
 * Posted when the user cancels the login dialog.
 */
public class FacebookOperationCancelledEvent {
	public FacebookOperationCancelledEvent(Exception exception) {
	}
}
