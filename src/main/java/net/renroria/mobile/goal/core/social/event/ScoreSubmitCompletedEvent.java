/*
 * Reports whether a score submission succeeded, using the constructor's result flag.
 */
package net.renroria.mobile.goal.core.social.event;

public class ScoreSubmitCompletedEvent {
	private boolean result;

	public ScoreSubmitCompletedEvent(boolean result) {
		this.result = result;
	}

	public boolean isSuccess() {
		return result;
	}
}
