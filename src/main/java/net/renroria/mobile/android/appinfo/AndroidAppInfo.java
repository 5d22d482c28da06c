/*
 * Looks up a package through the Android PackageManager and reports its version code, version name
 * and display label as an AppInfo. init must supply the PackageManager before any lookup. Any
 * failure, including a package that is not on the device, is logged and turned into a
 * not-installed AppInfo that carries the requested package name instead of a label. The Facebook
 * lookup runs the same query for a fixed package name.
 */
package net.renroria.mobile.android.appinfo;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

public class AndroidAppInfo implements ApplicationInfoInterface {
    
    private static final String FACEBOOK_APP_PACKAGE_NAME = "com.facebook.katana";
    /**
     * No flags are needed for getPackageInfo, because only versionCode and versionName are read
     * from the result.
     */
    private static final int NO_FLAG = 0;
    
    private PackageManager packageManager;
    private Logger log;
    
    @Inject
    public AndroidAppInfo(Logger log) {
        this.log = log;
    }
    
    public void init(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /* (non-Javadoc)
     * @see net.renroria.mobile.android.appinfo.ApplicationInfoInterface#getApplicationInfo(java.lang.String)
     */
    @Override
    public AppInfo getApplicationInfo(String packageName) {
        AppInfo appInfo;
        
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            CharSequence label = packageManager.getApplicationLabel(applicationInfo);
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, NO_FLAG);
            appInfo = AppInfo.createInstalledApp(packageInfo.versionCode, packageInfo.versionName, label.toString());
        }
        catch (Exception e) {
            log.e("Application couldn't find on device", e);
            appInfo = AppInfo.createNotInstalledApp(packageName);
        }
        return appInfo;
    }
    
    /* (non-Javadoc)
     * @see net.renroria.mobile.android.appinfo.ApplicationInfoInterface#getFacebookApplicationInfo()
     */
    @Override
    public AppInfo getFacebookApplicationInfo() {
        return getApplicationInfo(FACEBOOK_APP_PACKAGE_NAME);
    }

}
