/*
 * Shows a single-choice dialog on the Android UI thread and forwards the tapped index to a
 * SpinnerListener. initialize must supply the activity before show is called.
 */
package net.renroria.mobile.android.spinner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

public class AndroidSpinner implements SpinnerInterface {

    private Activity activity;
    private SpinnerListener listener;
    private AlertDialog dialog;

    public void initialize(Activity context) {
        this.activity = context;
    }

    @Override
    public void show(final String title, final List<String> items, final int seletedItemIndex) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder b = new AlertDialog.Builder(activity);
                b.setTitle(title);
                // Copies the list into the array that setSingleChoiceItems takes, keeping item
                // order so indexes match what the listener receives.
                String[] itemsArray = new String[items.size()];
                for (int i = 0; i < itemsArray.length; i++) {
                    itemsArray[i] = items.get(i);
                }
                b.setSingleChoiceItems(itemsArray, seletedItemIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // dialog is read at click time, when it already holds the dialog from
                        // b.show. Tapping an item closes the dialog, then reports which, the
                        // zero-based position.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (listener != null) {
                            listener.itemSelected(which);
                        }
                    }
                });
                dialog = b.show();
            }
        });
    }

    @Override
    public void setSpinnerListener(SpinnerListener listener) {
        this.listener = listener;
    }

}
