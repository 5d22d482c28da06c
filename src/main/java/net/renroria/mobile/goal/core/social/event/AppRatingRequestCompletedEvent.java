/*
 * Carries the outcome of an app rating request as a single success flag, which is fixed when the
 * event is built.
 */
package net.renroria.mobile.goal.core.social.event;

public class AppRatingRequestCompletedEvent {

	private boolean success;

	public AppRatingRequestCompletedEvent(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

}
