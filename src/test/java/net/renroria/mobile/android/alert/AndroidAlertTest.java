/*
 * Checks that AndroidAlert builds a dialog with the title given to init and the message and button
 * text given to show, and that pressing the positive button dismisses it. Robolectric's
 * ShadowAlertDialog gives access to the last dialog shown.
 */
package net.renroria.mobile.android.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AndroidAlertTest {

    @Test
    public void showsTheMessageUntilOkIsPressed() {
        AndroidAlert alert = new AndroidAlert();
        alert.init(Robolectric.setupActivity(Activity.class), "Goal");

        alert.show("No connection", "Ok");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Goal", shadowOf(dialog).getTitle().toString());
        assertEquals("No connection", shadowOf(dialog).getMessage().toString());
        assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismissal is posted to the main looper, which Robolectric holds paused; idling runs
        // it before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
