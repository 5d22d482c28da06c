/*
 * Gets a GCM registration id for the app and stores it, together with the app version code,
 * through PreferencesInterface. register first checks Google Play services against the activity
 * passed to initialize. It reuses a stored id when the stored version code matches the current
 * one, and otherwise registers on an AsyncTask. The listener hears the result through onSuccess or
 * onFailed, either on the caller's thread or on the background thread. initialize must run before
 * register, because the activity is used for the Play services check, the error dialog and the
 * GoogleCloudMessaging instance.
 */
package net.renroria.mobile.android.gcm;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import javax.inject.Inject;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;

/**
 * Android specific gcm handler. Supposed to register, ask for information about
 * google play services. and log the events.
 */
public class GcmAndroid implements GcmInterface {

	private static final String PROPERTY_REGISTRATION_ID = "GCM_REGISTRATION_ID";
	private static final String PROPERTY_APP_VERSION = "GCM_APP_VERSION";
	private static final String PROPERTY_GOOGLE_PLAY_SERVICES_ERROR_DIALOG_DISPLAYED = "GCM_ERROR_DIALOG_DISPLAYED";
	/**
	 * Request code passed to the Play services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9471;

	private Logger log;
	private PreferencesInterface preferencesInterface;
	private ApplicationBuildInterface buildInterface;

	/**
	 * Set by initialize and null until then.
	 */
	private Activity activity;

	@Inject
	public GcmAndroid(Logger logger, PreferencesInterface preferencesInterface, ApplicationBuildInterface buildInterface) {
		this.log = logger;
		this.preferencesInterface = preferencesInterface;
		this.buildInterface = buildInterface;
	}

	public void initialize(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void register(final String senderId, final GcmRegistrationListener gcmRegistrationListener) {
		log.d("Requesting gcm registration id. Sender id : " + senderId);

		// When Play services are unavailable, register fails at once. checkPlayServices may
		// already have shown the error dialog.
		if (!checkPlayServices()) {
			log.d("Google play services not available.");
			onFailed(new RuntimeException("Google play services not available."), gcmRegistrationListener);
		} else {
			String savedRegistrationId = getSavedRegistrationId();

			if (savedRegistrationId != null) {
				onSuccess(savedRegistrationId, gcmRegistrationListener);
			} else {
				registerInBackground(senderId, gcmRegistrationListener);
			}
		}
	}

	@Override
	public String getLocalRegistrationId() {
		// Returns the stored id without the version check that register applies, so it may be an
		// id saved under an older app version.
		return preferencesInterface.getString(PROPERTY_REGISTRATION_ID, null);
	}

	private void registerInBackground(final String senderId, GcmRegistrationListener gcmRegistrationListener) {
		AsyncTask<GcmRegistrationListener, Void, Void> task = new AsyncTask<GcmRegistrationListener, Void, Void>() {
			protected Void doInBackground(GcmRegistrationListener... params) {
				// Runs off the UI thread because gcm.register blocks on the network. The listener
				// is called from this background thread, both on success and on failure.
				try {
					GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(activity);
					String registrationId = gcm.register(senderId);
					// The id and version are saved before the listener is told of success, so a
					// later register call can reuse them.
					saveRegistrationId(registrationId);
					saveApplicationVersion();
					log.d("Registration id received " + registrationId);
					onSuccess(registrationId, params[0]);
				} catch (Exception ex) {
					onFailed(ex, params[0]);
				}

				return null;
			}
		};

		// The listener is passed in as the task parameter and read back inside the task as
		// params[0].
		task.execute(new GcmRegistrationListener[] { gcmRegistrationListener });
	}

	private void saveApplicationVersion() {
		preferencesInterface.putInt(PROPERTY_APP_VERSION, buildInterface.getAppVersionCode());
	}

	private void saveRegistrationId(String registrationId) {
		preferencesInterface.putString(PROPERTY_REGISTRATION_ID, registrationId);
	}

	private String getSavedRegistrationId() {
		String savedRegistrationId = preferencesInterface.getString(PROPERTY_REGISTRATION_ID, null);

		if (savedRegistrationId == null) {
			log.d("Saved gcm registration id not found.");
			savedRegistrationId = null;
		} else {
			log.d("Saved registration id found " + savedRegistrationId);

			// A stored id is discarded when the saved version code differs from the current build,
			// which forces a new registration.
			if (isApplicationUpdated()) {
				log.d("Application is updated, will request new registration id.");
				savedRegistrationId = null;
			} else {
				log.d("Using saved registration id");
			}
		}

		return savedRegistrationId;
	}

	private boolean checkPlayServices() {
		// Get the relevant info about Google System Service Compatibility.
		final int playServicesAvailableResultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		boolean success = false;
		
		if (playServicesAvailableResultCode == ConnectionResult.SUCCESS) {
			success = true;

		} else if (GooglePlayServicesUtil.isUserRecoverableError(playServicesAvailableResultCode)) {
			if (!isGpsErrorDialogDisplayed()) {
				activity.runOnUiThread(new Runnable() {

					public void run() {
						GooglePlayServicesUtil.getErrorDialog(playServicesAvailableResultCode, activity, PLAY_SERVICES_RESOLUTION_REQUEST).show();
					}
				});

				// The flag is set right after the dialog is posted, before it actually runs, so
				// later calls skip the dialog.
				setGpsErrorDialogDisplayed();
			} else {
				log.d("Gps error dialog displayed before.");
			}

		} else {
			log.d("Google Play Services is not supported on this.device");
		}

		// Only a SUCCESS code returns true. Recoverable and unsupported results both return false.
		return success;
	}

	private boolean isGpsErrorDialogDisplayed() {
		return preferencesInterface.getBoolean(PROPERTY_GOOGLE_PLAY_SERVICES_ERROR_DIALOG_DISPLAYED, false);
	}

	private void setGpsErrorDialogDisplayed() {
		preferencesInterface.putBoolean(PROPERTY_GOOGLE_PLAY_SERVICES_ERROR_DIALOG_DISPLAYED, true);
	}

	private boolean isApplicationUpdated() {
		// The MIN_VALUE default means a missing saved version counts as updated. For example, a
		// stored MIN_VALUE against a current code of 12 returns true.
		int registeredVersion = preferencesInterface.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
		int currentVersion = buildInterface.getAppVersionCode();

		return registeredVersion != currentVersion;
	}

	/**
	 * A null listener is allowed, and the result is then dropped.
	 */
	private void onSuccess(String id, GcmRegistrationListener listener) {
		if (listener != null) {
			listener.onSuccess(id);
		}
	}

	private void onFailed(Throwable t, GcmRegistrationListener listener) {
		if (listener != null) {
			listener.onFailed(t);
		}
	}
}
