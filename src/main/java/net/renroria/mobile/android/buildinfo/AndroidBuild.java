/*
 * Collects device and app build details on Android and serves them through
 * ApplicationBuildInterface getters. initialize(Activity) must run first: it copies
 * android.os.Build constants and this package's PackageInfo into fields, and keeps the Activity
 * for the advertising-ID lookup; until then, getters return null, zero or false. The advertising
 * ID is fetched lazily. getGoogleAdvertisingId answers from the cached field when it is set.
 * Otherwise it posts an AsyncTask through the Activity's UI thread, and the task's background step
 * stores the ID in the shared field and calls the listener. The debug and Amazon flags change only
 * through their setters.
 */
package net.renroria.mobile.android.buildinfo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AndroidBuild implements ApplicationBuildInterface {
    private String manifacturer;
    private String model;
    private String operationSystem;
    private String packageName;
    private String appVersion;
    private int appVersionCode;
    private boolean debug = false;
    private boolean isAmazon = false;
    /**
     * Null until the first successful background fetch; written on the task's worker thread and
     * read by getGoogleAdvertisingId on the caller's thread.
     */
    private String googleAdvertisingId= null;
    /**
     * Set only by initialize; supplies both the PackageManager and the context for
     * AdvertisingIdClient.
     */
    private Activity activity;
    private int sdkInt;
    private String sdk;
    private String codename;
    private String brand;
    private String device;
    private String display;
    private String product;
    private String andriodId;
    private String board;
    private String hardware;
    private String cpuAbi1;
    private String cpuAbi2;
    private String bootloader;
    private String user;
    private String host;
    private String tags;
    private String type;
    /**
     * Install and update timestamps from PackageInfo; 0 means they could not be read, which
     * isFreshInstall treats as fresh.
     */
    private long lastUpdateTime;
    private long firstInstallTime;

    public void initialize(Activity activity) {
        this.manifacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.activity = activity;
        this.operationSystem = Build.VERSION.RELEASE;
        try {
            PackageInfo pInfo;
            // Flags 0 asks for no optional sections; the query is for this app's own package name.
            pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0 );
            appVersion = pInfo.versionName;
            appVersionCode = pInfo.versionCode;
            packageName = pInfo.packageName;
            firstInstallTime = pInfo.firstInstallTime;
            lastUpdateTime = pInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            // Only these three fields get fallbacks: appVersionCode stays 0 and packageName stays
            // null, and the zero times make isFreshInstall return true.
            appVersion = "No Version!!!";
            firstInstallTime = 0;
            lastUpdateTime = 0;
        }
        sdkInt = Build.VERSION.SDK_INT;
        sdk = Build.VERSION.SDK;
        codename = Build.VERSION.CODENAME;
        brand = Build.BRAND;
        device = Build.DEVICE;
        product = Build.PRODUCT;
        display = Build.DISPLAY;
        andriodId = Build.ID;
        board = Build.BOARD;
        hardware = Build.HARDWARE;
        cpuAbi1 = Build.CPU_ABI;
        cpuAbi2 = Build.CPU_ABI2;
        bootloader = Build.BOOTLOADER;
        user = Build.USER;
        host = Build.HOST;
        tags = Build.TAGS;
        type = Build.TYPE; 
    }
    
    @Override
    public String getManifacturer() {
        return manifacturer;
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public String getOperatingSystem() {
        return operationSystem;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }
    
    @Override
    public int getAppVersionCode() {
    	return appVersionCode;
    }

    @Override
    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean val) {
        debug = val;
    }

    @Override
    public boolean isAmazon() {
        return isAmazon;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public void getGoogleAdvertisingId(final GoogleAdvertisingIdListener advertisingIdListener) {
        // A null listener makes the call a no-op.
        if (advertisingIdListener != null) {
            // The Amazon check comes first, so an already cached ID is not returned while the flag
            // is set.
            if (isAmazon()) {
                advertisingIdListener.onError("Google Play Services not supported for amazon devices.");
            } else if (googleAdvertisingId != null) {
                advertisingIdListener.onAdvertisingIdReceived(googleAdvertisingId);
            } else if (activity != null) {
                // AsyncTask is created and executed on the UI thread, as the platform requires.
                // Calls made before the first result arrives each start their own task.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AsyncTask<GoogleAdvertisingIdListener, Void, String> fetchGoogleAdIdTask = new FetchGoogleAdIdTask();
                        fetchGoogleAdIdTask.execute(advertisingIdListener);
                    }
                });
            }

        }
    }

    public void setAmazon(boolean isAmazon){
        this.isAmazon = isAmazon;
    }

	@Override
	public int getSdkInt() {
		return sdkInt;
	}

	@Override
	public String getSdk() {
		return sdk;
	}

	@Override
	public String getCodename() {
		return codename;
	}

	@Override
	public String getBrand() {
		return brand;
	}

	@Override
	public String getDevice() {
		return device;
	}

	@Override
	public String getProduct() {
		return product;
	}

	@Override
	public String getDisplay() {
		return display;
	}

	@Override
	public String getId() {
		return andriodId;
	}

	@Override
	public String getBoard() {
		return board;
	}

	@Override
	public String getHardware() {
		return hardware;
	}

	@Override
	public String getCpuAbi1() {
		return cpuAbi1;
	}

	@Override
	public String getCpuAbi2() {
		return cpuAbi2;
	}

	@Override
	public String getBootloader() {
		return bootloader;
	}

	@Override
	public String getUser() {
		return user;
	}

	@Override
	public String getHost() {
		return host;
	}

	@Override
	public String getTags() {
		return tags;
	}

	@Override
	public String getType() {
		return type;
	}

	@Override
	public boolean isFreshInstall() {
		// True when either time is unknown or the app was never updated. Example: first 1000, last
		// 1000 gives true; first 1000, last 2000 gives false; either one 0 gives true.
		return lastUpdateTime == 0 || firstInstallTime == 0 || (lastUpdateTime == firstInstallTime);
	}

	private class FetchGoogleAdIdTask extends AsyncTask<GoogleAdvertisingIdListener, Void, String>{

		@Override
		protected String doInBackground(GoogleAdvertisingIdListener... params) {
			// execute is always given exactly one listener, so only params[0] is read.
			GoogleAdvertisingIdListener googleAdvertisingIdListener = params[0];
			try {
				// This is a blocking call, so it runs in doInBackground, and the listener is
				// called back on the worker thread, not the UI thread.
				AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
				googleAdvertisingId = adInfo.getId();
				googleAdvertisingIdListener.onAdvertisingIdReceived(googleAdvertisingId);
				return googleAdvertisingId;
			} catch (Exception e) {
				googleAdvertisingIdListener.onError("Failed to get google ad id. " + e.getMessage());
			}
			// No onPostExecute is overridden, so this return value is not used.
			return null;
		}
	}
}
