/*
 * Reports whether a secondary user authentication succeeded and whether its data was already
 * updated.
 */
package net.renroria.mobile.goal.core.social.event;

public class SecondaryUserAuthenticationCompletedEvent{
	private boolean result;
	private boolean alreadyUpdated;

	/**
	 * The argument order is alreadyUpdated first and result second, the reverse of the field
	 * order. Both are booleans, so swapping them still compiles.
	 */
	public SecondaryUserAuthenticationCompletedEvent(boolean alreadyUpdated, boolean result) {
		this.result = result;
		this.alreadyUpdated = alreadyUpdated;
	}

	public boolean isSuccess() {
		return result;
	}
	
	public boolean isAlreadyUpdated() {
		return alreadyUpdated;
	}
}
