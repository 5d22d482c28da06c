package net.renroria.mobile.android.facebook.events;

/**
 * Result of fetching an app request: the request id and its data, filled only on success.
 */
public class FacebookRequestDataFetchedEvent {
	public String requestID;
	public boolean success;
	public String data;
}
