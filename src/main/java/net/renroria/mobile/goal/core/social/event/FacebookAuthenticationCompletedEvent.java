/*
 * Reports the end of a Facebook authentication: whether it succeeded, the returned peak id, and
 * whether the user is new and a payer. All four values are fixed at construction, and isSuccess
 * reads the result argument.
 */
package net.renroria.mobile.goal.core.social.event;

public class FacebookAuthenticationCompletedEvent {
	private boolean result;
	private String peakId;
	private boolean newUser;
	private boolean payer;

	public FacebookAuthenticationCompletedEvent(boolean result, String peakId, boolean newUser, boolean payer) {
		this.result = result;
		this.peakId = peakId;
		this.newUser = newUser;
		this.payer = payer;
	}

	public boolean isSuccess() {
		return result;
	}

	public String getPeakId() {
		return peakId;
	}

	public boolean isNewUser() {
		return newUser;
	}

	public boolean isPayer() {
		return payer;
	}
}
