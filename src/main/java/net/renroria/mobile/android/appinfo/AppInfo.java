/*
 * Value object describing an app's install state, filled through its two factory methods and
 * exposed only through getters. createInstalledApp sets the version code, version name and label
 * and marks the app installed. createNotInstalledApp stores just a name in labelName and leaves
 * versionCode at 0 and versionName null.
 */
package net.renroria.mobile.android.appinfo;

public class AppInfo {
    private boolean isInstalled = false;
    private int versionCode;
    private String versionName;
    private String labelName; 
    
    static public AppInfo createInstalledApp(int versionCode, String versionName, String labelName) {
        AppInfo installedApp = new AppInfo();
        installedApp.versionCode = versionCode;
        installedApp.versionName = versionName;
        installedApp.labelName = labelName;
        installedApp.isInstalled = true;
        return installedApp;
    }

    /**
     * Both callers shown pass a package name here, so for apps that aren't installed labelName
     * holds a package identifier rather than a display label.
     */
    static public AppInfo createNotInstalledApp(String labelName) {
        AppInfo notInstalledApp = new AppInfo();
        notInstalledApp.labelName = labelName;
        notInstalledApp.isInstalled = false;
        return notInstalledApp;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getLabelName() {
        return labelName;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    @Override
    public String toString() {
        return "AppInfo [isInstalled=" + isInstalled + ", versionCode=" + versionCode + ", versionName=" + versionName + ", labelName=" + labelName + "]";
    }
    
}
