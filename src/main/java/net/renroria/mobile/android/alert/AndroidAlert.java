package net.renroria.mobile.android.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Android implementation of AlertInterface.
 */
public class AndroidAlert implements AlertInterface {

    /**
     * Must be set by init before any show call, otherwise show throws a NullPointerException.
     */
    private Activity activity;
    private String title;

    /**
     * After pressing "Ok" button, alert will be canceled.
     * 
     * @param activity activity the alert is shown on
     */
    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * After pressing "Ok" button, alert will be canceled.
     * 
     * @param activity activity the alert is shown on
     * @param title Alert title will be shown if displayed.
     */
    public void init(Activity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override
    public void show(String message, String okButtonText) {
        // Uses a fixed title when init was called without one.
        this.show(this.title == null ? "SAMPLE STUDIO" : this.title, message, okButtonText);
    }

    @Override
    public void show(final String title, final String message, final String okButtonText) {
        // Android dialogs must be built and shown on the UI thread, so show can be called from any
        // thread.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                alertDialog.setButton(okButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ok only closes the dialog and has no other effect.
                        alertDialog.cancel();
                    }
                });
                alertDialog.show();
            }
        });
    }

}
