package net.renroria.mobile.android.appinfo;

/**
 * Looks up whether an application is installed and, if so, its version and label.
 */
public interface ApplicationInfoInterface {

    AppInfo getApplicationInfo(String packageName);

    AppInfo getFacebookApplicationInfo();
}
