package net.renroria.mobile.android.appinfo;

/**
 * Desktop implementation that queries no package store. Every lookup, including the Facebook one,
 * returns a not-installed AppInfo whose label is the requested package name.
 */
public class DesktopAppInfo implements ApplicationInfoInterface {
    /**
     * This value is used only as the label of the not-installed result.
     */
    public static final String FACEBOOK_APP_PACKAGE_NAME = "com.facebook.desktop";
    
    /* (non-Javadoc)
     * @see net.renroria.mobile.android.appinfo.ApplicationInfoInterface#getApplicationInfo(java.lang.String)
     */
    @Override
    public AppInfo getApplicationInfo(String packageName) {
        return AppInfo.createNotInstalledApp(packageName);
    }

    /* (non-Javadoc)
     * @see net.renroria.mobile.android.appinfo.ApplicationInfoInterface#getFacebookApplicationInfo()
     */
    @Override
    public AppInfo getFacebookApplicationInfo() {
        return getApplicationInfo(FACEBOOK_APP_PACKAGE_NAME);
    }
    
}
