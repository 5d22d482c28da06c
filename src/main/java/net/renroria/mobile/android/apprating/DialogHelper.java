/*
 * Builds and shows the rating dialog on the activity's UI thread, so it can be called from any
 * thread. Each button's listener, and the cancel listener, forwards the user's answer to one
 * AndroidAppRater method.
 */
package net.renroria.mobile.android.apprating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the rating dialog and hands the user's choice back to the app rater: rate now, remind me
 * later, or no thanks (also when the dialog is cancelled).
 */
public class DialogHelper {

    /**
     * Receives every answer the dialog produces.
     */
    private AndroidAppRater appRater;

    public DialogHelper(AndroidAppRater appRater) {
        this.appRater = appRater;
    }

    public void displayRatingDialog(final Activity activity, AppRaterConfig config) {
        // Android dialogs must be created and shown on the UI thread, so the whole build runs in
        // this Runnable.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Rate this app");
                builder.setMessage("If you enjoy playing, would you mind taking a moment to rate it?");
                builder.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appRater.rateApplication();
                    }
                });
                builder.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appRater.remindUserLater();
                    }
                });
                builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        appRater.userCanceledMarketRating();
                    }
                });
                // Back or a touch outside the dialog cancels it. That counts as a refusal, so
                // closing the dialog always reports one answer to appRater.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        appRater.userCanceledMarketRating();
                    }
                });
                // show() both creates the dialog and displays it. Nothing waits for the answer
                // here; the listeners above handle it.
                builder.show();
            }
        });
    }
}
