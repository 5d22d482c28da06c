package net.renroria.mobile.android.buildinfo;

/**
 * Information about the running build and the device it runs on.
 */
public interface ApplicationBuildInterface {

    /**
     * Receives the Google advertising id, which is fetched in the background.
     */
    interface GoogleAdvertisingIdListener {
        void onAdvertisingIdReceived(String googleAdId);

        void onError(String errorMessage);
    }

    String getManifacturer();

    String getModel();

    String getOperatingSystem();

    String getAppVersion();

    int getAppVersionCode();

    boolean isDebug();

    boolean isAmazon();

    String getPackageName();

    void getGoogleAdvertisingId(GoogleAdvertisingIdListener listener);

    int getSdkInt();

    String getSdk();

    String getCodename();

    String getBrand();

    String getDevice();

    String getProduct();

    String getDisplay();

    String getId();

    String getBoard();

    String getHardware();

    String getCpuAbi1();

    String getCpuAbi2();

    String getBootloader();

    String getUser();

    String getHost();

    String getTags();

    String getType();

    boolean isFreshInstall();
}
