package net.renroria.mobile.android.pepsi;

import android.app.Activity;

/**
 * The campaign page: checkPepsi tells through its callback whether the campaign is online,
 * openPepsiActivity shows the campaign page for a user.
 */
public interface PepsiInterface {

    void initialize(Activity activity);

    void openPepsiActivity(String url, String uid);

    void checkPepsi(String url, OnCheckPepsiCallback cb);
}
