/*
 * Checks under Robolectric that the spinner shows its choices in an Android alert dialog, with the
 * given title and the given item checked. It also checks that tapping an entry reports that
 * entry's index to the listener and closes the dialog.
 */
package net.renroria.mobile.android.spinner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidSpinnerTest {

    @Test
    public void reportsTheTappedItemAndCloses() {
        AndroidSpinner spinner = new AndroidSpinner();
        spinner.initialize(Robolectric.setupActivity(Activity.class));
        // Starts at -1 so that a tap which is never reported leaves a value no item index can
        // have. AtomicInteger gives the anonymous listener a final holder whose value it can
        // change.
        final AtomicInteger selected = new AtomicInteger(-1);
        spinner.setSpinnerListener(new SpinnerListener() {
            @Override
            public void itemSelected(int which) {
                selected.set(which);
            }
        });

        // The third argument, 1, is expected to come back as the checked position, so "Silver" is
        // preselected.
        spinner.show("League", Arrays.asList("Bronze", "Silver", "Gold"), 1);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("League", shadowOf(dialog).getTitle().toString());
        assertArrayEquals(new CharSequence[] {"Bronze", "Silver", "Gold"}, shadowOf(dialog).getItems());
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        // Tapping index 2 ("Gold") must reach itemSelected(2) before clickOnItem returns, because
        // the next assertion reads the value without waiting.
        shadowOf(dialog).clickOnItem(2);
        assertEquals(2, selected.get());
        assertFalse(dialog.isShowing());
    }
}
