/*
 * Opens this app's page in the device's app store so the player can rate it. The store is picked
 * from the build flavour: Amazon builds use the Amazon app store scheme, and all other builds use
 * the Play market scheme. initialize must supply the activity before openAppStore is called.
 */
package net.renroria.mobile.goalgame.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import javax.inject.Inject;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.goal.core.util.AppRatingInterface;

public class AndroidAppRating implements AppRatingInterface {

    private Activity activity;
    private final Logger log;
    private ApplicationBuildInterface applicationBuildInterface;

    @Inject
    public AndroidAppRating(Logger log, ApplicationBuildInterface applicationBuildInterface) {
        this.log = log;
        this.applicationBuildInterface = applicationBuildInterface;
    }

    public void initialize(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void openAppStore() {
        String appPackageName = activity.getPackageName();
        Uri uri;
        if (applicationBuildInterface.isAmazon()) {
            uri = Uri.parse("amzn://apps/android?p=" + appPackageName);
        } else {
            uri = Uri.parse("market://details?id=" + appPackageName);
        }
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        marketIntent .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app handles the URI, startActivity throws; the exception is caught and
        // logged so the game keeps running.
        try {
            activity.startActivity(marketIntent);
        } catch (Exception e) {
            log.e("Failed to start market activity.", e);
        }

    }
}
