package net.renroria.mobile.android.facebook.events;

/**
 * Posted when a login flow fails; the message tells why.
 */
public class FacebookLoginFailureEvent {
	private final String errorMessage;

	public FacebookLoginFailureEvent(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
