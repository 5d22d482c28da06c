/*
 * Contract for requesting a push registration id through a listener and for reading the locally
 * known one.
 */
package net.renroria.mobile.android.gcm;

public interface GcmInterface {
	
	void register(String senderId, GcmRegistrationListener gcmRegistrationListener);
	String getLocalRegistrationId();
}
