/*
 * Robolectric tests for the Android keyboard wrappers, plus a plain JUnit test for the desktop
 * keyboard. The Android tests call startActivity first, which builds a real activity whose only
 * content is a bare view standing in for the game surface. Both AndroidKeyboardInput and
 * AndroidKeyboard are attached to that activity and view. The text-input test records listener
 * callbacks in order, the soft-input test reads visibility from the shadow InputMethodManager, and
 * the desktop test captures standard output.
 */
package net.renroria.mobile.android.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    private Activity activity;
    private View glView;

    private void startActivity() {
        activity = Robolectric.setupActivity(Activity.class);
        glView = new View(activity);
        activity.setContentView(glView);
        // Focus is set through the shadow so the activity reports glView as its current focus, as
        // it would on a device while the game surface is active.
        shadowOf(activity).setCurrentFocus(glView);
    }

    @Test
    public void keyboardInputReportsTheTypedTextOnDone() {
        startActivity();
        // Each callback appends "kind text", so the list's string form shows both the order of
        // calls and what each one carried.
        final List<String> events = new ArrayList<String>();
        AndroidKeyboardInput input = new AndroidKeyboardInput(activity, glView);
        input.setListener(new KeyboardInputInterface.KeyboardInputInterfaceListener() {
            @Override
            public void onFinish(String text) {
                events.add("finish " + text);
            }

            @Override
            public void onCancel(String text) {
                events.add("cancel " + text);
            }

            @Override
            public void onUpdate(String text) {
                events.add("update " + text);
            }
        });

        input.showKeyboardInput();
        assertTrue(input.isShowing());
        // The EditText is found by position: the content frame, then its first child, then that
        // child's first child. Any change to the input's view tree breaks this cast.
        EditText editText = (EditText) ((ViewGroup) ((ViewGroup) input.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        editText.setText("Keeper");
        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // The first update carries the still empty text, the second follows setText, and Done
        // reports finish with the typed text and closes the input.
        assertEquals("[update , update Keeper, finish Keeper]", events.toString());
        assertFalse(input.isShowing());
    }

    @Test
    public void keyboardShowsAndHidesTheSoftInput() {
        startActivity();
        AndroidKeyboard keyboard = new AndroidKeyboard();
        keyboard.initialize(activity, glView);
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        keyboard.showKeyboard();
        assertTrue(shadowOf(inputMethodManager).isSoftInputVisible());
        keyboard.hideKeyboard();
        assertFalse(shadowOf(inputMethodManager).isSoftInputVisible());
    }

    @Test
    public void desktopKeyboardTellsShowAndHide() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured with autoflush, and the finally block restores the real stream even
        // if the keyboard throws.
        System.setOut(new PrintStream(printed, true));
        try {
            KeyboardInterface keyboard = new DesktopKeyboard();
            keyboard.showKeyboard();
            keyboard.hideKeyboard();
        } finally {
            System.setOut(out);
        }
        // Carriage returns are stripped so the check passes whatever line separator println uses
        // on the host.
        assertEquals("Show desktop keyboard!\nHide desktop keyboard!\n", printed.toString().replace("\r", ""));
    }
}
