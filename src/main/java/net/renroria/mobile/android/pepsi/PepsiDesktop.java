/*
 * Implements the campaign interface without Android: initialize and opening do nothing, and every
 * check reports the campaign offline.
 */
package net.renroria.mobile.android.pepsi;

import android.app.Activity;

public class PepsiDesktop implements PepsiInterface {
    @Override
    public void initialize(Activity activity) {

    }

    @Override
    public void openPepsiActivity(String url, String uid) {

    }

    @Override
    public void checkPepsi(String url, OnCheckPepsiCallback cb) {
        cb.onResult(false);
    }
}
