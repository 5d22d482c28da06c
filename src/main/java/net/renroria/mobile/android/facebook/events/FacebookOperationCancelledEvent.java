package net.renroria.mobile.android.facebook.events;

/**
 * Posted when the user cancels the login dialog.
 */
public class FacebookOperationCancelledEvent {
	private final Exception exception;

	public FacebookOperationCancelledEvent(Exception exception) {
		this.exception = exception;
	}

	public Exception getException() {
		return exception;
	}
}
