/*
 * Opens or closes the soft keyboard for the game view by briefly showing a dialog. Each call posts
 * to the UI thread, shows the dialog, asks InputMethodManager to show input for glView or to hide
 * it, then hides the dialog again.
 */
package net.renroria.mobile.android.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class CustomDialog extends Dialog {
    private Activity activity;
    private View glView;

    public CustomDialog(Activity activity, View glView) {
        super(activity);
        this.activity = activity;
        this.glView = glView;
    }

    public void prepareKeyboard() {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                show();

                InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard open until it is explicitly hidden, even after
                // the dialog is hidden below.
                mgr.showSoftInput(glView, InputMethodManager.SHOW_FORCED);

                hide();
            }
        });

    }

    public void hideKeyboard() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                show();

                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Requires a focused view in the activity, because its window token is what the
                // keyboard is hidden from.
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);

                hide();
            }
        });

    }
}
