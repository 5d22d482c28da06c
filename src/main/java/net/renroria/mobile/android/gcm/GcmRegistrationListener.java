package net.renroria.mobile.android.gcm;

/**
 * Contains call back methods. 
 */
public interface GcmRegistrationListener {
	
	/**
	 * In GcmAndroid these callbacks can arrive on a background thread rather than the UI thread.
	 */
	void onSuccess(String registrationId);
	void onFailed(Throwable ex);
}
