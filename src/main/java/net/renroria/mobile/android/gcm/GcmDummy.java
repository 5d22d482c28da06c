/*
 * GcmInterface implementation that answers register synchronously without any network access. It
 * reports a settable registration id, or a failure after setSuccess(false) is called.
 */
package net.renroria.mobile.android.gcm;

public class GcmDummy implements GcmInterface {

	private String registrationId = "test-gcm-registration-id";
	private boolean success = true;
	
	public void register(String senderId, GcmRegistrationListener gcmRegistrationListener) {
		// A null listener is replaced with a no-op one, so the calls below need no null check.
		if(gcmRegistrationListener == null) {
			gcmRegistrationListener = new GcmRegistrationListener() {	
				public void onSuccess(String registrationId) {}
				
				public void onFailed(Throwable throwable) {}
			};
		}
		
		if(success) {
			gcmRegistrationListener.onSuccess(registrationId);
		} else {
			gcmRegistrationListener.onFailed(new RuntimeException("Test gcm registration failed."));
		}
	}
	
	@Override
	public String getLocalRegistrationId() {
		// Returns the configured id even when registration is set to fail.
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
