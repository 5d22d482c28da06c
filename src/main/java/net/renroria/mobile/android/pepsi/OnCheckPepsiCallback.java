package net.renroria.mobile.android.pepsi;

/**
 * online is true only when the campaign service answered that the campaign is running.
 */
public interface OnCheckPepsiCallback {

    void onResult(boolean online);
}
