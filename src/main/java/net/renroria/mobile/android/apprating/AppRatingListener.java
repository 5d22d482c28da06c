package net.renroria.mobile.android.apprating;

/**
 * Told whether the rating service accepted the rating made from the rating dialog.
 */
public interface AppRatingListener {

    void onAppRatingSuccess();

    void onAppRatingFailure();
}
