package net.renroria.mobile.android.common.uuid;

import android.content.Context;
import android.provider.Settings;

import java.io.File;

/*
 * Android implementation: the installation file is kept in the app's files directory
 * under "installation_" + package name, and android_id is used as device identifier.
 */
public class UUidAndroid extends AbstractUUid {
	/**
	 * setContext must be called before any getter below; each throws a RuntimeException while it
	 * is null.
	 */
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String getFileName() {
		if (context == null) {
			throw new RuntimeException("Context must be set before calling getFileName");
		}
		// Includes the package name so each app on the device keeps its own installation file.
		return "installation_" + context.getPackageName();
	}

	@Override
	public File getParentPath() {
		if (context == null) {
			throw new RuntimeException("Context must be set before calling getParentPath");
		}
		return context.getFilesDir();
	}

	@Override
	public String getDeviceIdentifier() {
		if (context == null) {
			throw new RuntimeException("Context must be set before calling getDeviceIndetifier");
		}
		// Reads the system ANDROID_ID through Settings.Secure.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
