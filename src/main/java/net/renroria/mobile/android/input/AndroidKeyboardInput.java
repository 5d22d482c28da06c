/*
 * Shows a translucent, bottom-aligned dialog holding a single-line EditText, so the soft keyboard
 * can collect free text or digits over a given view and report it to a listener. Each show method
 * posts its work to the activity's UI thread: it resets or preloads the field, schedules a fake
 * tap 100 ms later to raise the keyboard, then shows the dialog. An editor action such as Done
 * calls onFinish and dismisses the dialog. A back key, an outside touch or a click on the dimmed
 * container ends in onCancel, and every edit calls onUpdate. The hideWithState flag, set by the
 * two hide methods, decides whether the next showKeyboardInput keeps the previous text.
 */
package net.renroria.mobile.android.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AndroidKeyboardInput extends Dialog implements KeyboardInputInterface, TextView.OnEditorActionListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,TextWatcher,  View.OnClickListener {
    private Activity context;
    private View view;
    /**
     * May be null; every callback checks it before use.
     */
    private KeyboardInputInterfaceListener listener;
    private RelativeLayout container;
    private EditText editText;
    /**
     * Text key listener captured at construction, so showKeyboardInput can restore it after
     * numeric mode has replaced it with a digits-only listener.
     */
    private KeyListener defaultListener;
    /**
     * True only after hideKeyboardInputWithState; any dismiss clears it again through onDismiss
     * and hideKeyboardInput.
     */
    private boolean hideWithState;

    public AndroidKeyboardInput(Activity context, View view) {
        // The translucent theme keeps the view behind the dialog visible.
        super(context, android.R.style.Theme_Translucent);
        this.context = context;
        this.view = view;

        container = new RelativeLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        container.setLayoutParams(containerParams);

        editText = new EditText(context);
        editText.setOnEditorActionListener(this);
        // Keeps the IME from switching to its fullscreen extract editor, so the dialog's own field
        // stays the visible input.
        editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        editText.setSingleLine();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        editText.setLayoutParams(params);
        editText.addTextChangedListener(this);

        // Window features must be requested before setContentView adds content, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        container.addView(editText);
        setContentView(container);

        defaultListener = editText.getKeyListener();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Pins the dialog window to the bottom; together with full width and wrap-content height
        // below, it sits just above the keyboard.
        layoutParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(layoutParams);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setOnCancelListener(this);
        setOnDismissListener(this);
        // An outside touch cancels the dialog, which reaches onCancel and the listener's onCancel.
        setCanceledOnTouchOutside(true);

        container.setOnClickListener(this);
    }

    @Override
    public void setListener(KeyboardInputInterfaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(String string) {
        editText.setText(string);
        // Puts the caret after the last character; string must not be null, because its length is
        // read.
        editText.setSelection(string.length());
    }

    @Override
    public void hideKeyboardInput() {
        Log.d("AndroidKeyboardInput", "hideKeyboardInput");
        hideSoftInput();
        dismissManual();
        hideWithState = false;
    }

    private void hideSoftInput() {
        Log.d("AndroidKeyboardInput", "hideSoftInput");
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the outer view, not the dialog's own window.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void dismissManual(){
        // The guard matters because dismiss fires onDismiss, which calls back into
        // hideKeyboardInput; by then isShowing is false, so dismiss is not repeated.
        if (isShowing())
            dismiss();
    }

    @Override
    public void hideKeyboardInputWithState() {
        Log.d("AndroidKeyboardInput", "hideKeyboardInputWithState");
        hideSoftInput();
        hideDialogOnUIThread();
        // Set at once on the calling thread, before the posted hide runs. hide does not fire the
        // dismiss listener, so the flag survives until the next show.
        hideWithState = true;
    }

    private void hideDialogOnUIThread(){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.d("AndroidKeyboardInput", "onBackPressed");
        hideKeyboardInput();
        // The base handler cancels a cancelable dialog, which leads to onCancel and the listener's
        // onCancel.
        super.onBackPressed();
    }

    @Override
    public void showKeyboardInput() {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // toggleKeyboard only posts its tap 100 ms later, so the input type, listener,
                // layout and show call below all take effect before the tap.
                resetEditTextIfRequired();
                toggleKeyboard();
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                // Undoes the digits-only listener that showNumericKeyboardInput may have
                // installed.
                editText.setKeyListener(defaultListener);
                // Restores the height that numeric mode without a dialog sets to 0.
                editText.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                editText.requestLayout();
                // ARGB value with alpha 0x80, a half-transparent black that dims the content
                // behind.
                container.setBackgroundColor(0x80000000);

                AndroidKeyboardInput.this.show();
            }
        });
    }

    private void resetEditTextIfRequired() {
        // Keeps the text typed before a hideKeyboardInputWithState; otherwise each new text entry
        // starts empty.
        if (!hideWithState)
            editText.setText("");
    }

    @Override
    public void showNumericKeyboardInput(final String text, final boolean showDialog) {
        context.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // text must not be null, because its length is read below to place the caret.
                editText.setText(text);
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setSelection(text.length());
                // Restricts typed characters to 0 through 9, in addition to the numeric input
                // type.
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

                toggleKeyboard();

                if (showDialog) {
                    editText.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                    container.setBackgroundColor(0x80000000);
                }
                else {
                    // With showDialog false, the field collapses to zero height on a transparent
                    // background, so only the keyboard shows while digits still go into the hidden
                    // field.
                    editText.getLayoutParams().height = 0;
                    container.setBackgroundColor(Color.TRANSPARENT);
                }
                editText.requestLayout();

                AndroidKeyboardInput.this.show();
            }
        });
    }

    @Override
    public void showNumericKeyboardInput(boolean showDialog) {
        // Starts with an empty field, unlike showKeyboardInput, which may keep earlier text.
        showNumericKeyboardInput("", showDialog);
    }

    @Override
    public void showNumericKeyboardInput(){
        showNumericKeyboardInput(true);
    }

    /**
     * Fakes a tap so the EditText opens the soft keyboard once the dialog is up. It sends
     * ACTION_DOWN then ACTION_UP at (0, 0) 100 ms later. The caret is then moved to the end, since
     * the tap may have placed it at the start.
     */
    private void toggleKeyboard() {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                editText.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                editText.setSelection(editText.getText().length());
            }
        }, 100L);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done, Next, Go, Send or an Enter key all count as finishing input.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (listener != null) {
                listener.onFinish(v.getText().toString());
            }
            // The dismiss also runs onDismiss, which hides the keyboard and clears hideWithState.
            dismiss();
        }
        // Returns true only for IME_NULL, the id sent with hardware Enter events. For Done, Next,
        // Go and Send it returns false, so TextView's default action handling still runs.
        return actionId == EditorInfo.IME_NULL;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up: cancel leads to onCancel, which hides the input and reports
        // the current text as cancelled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancel();
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes every key down that the dialog's views leave unhandled, including back, so back
        // acts only in onKeyUp.
        return true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.d("AndroidKeyboardInput", "onCancel");
        // The text is read after hiding; dismiss does not clear the field, so the listener still
        // receives what was typed.
        hideKeyboardInput();
        if (listener != null) {
            listener.onCancel(editText.getText().toString());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Log.d("AndroidKeyboardInput", "onDismiss");
        // Every dismiss ends here, including those caused by cancel, onEditorAction and container
        // clicks.
        hideKeyboardInput();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (listener != null) {
            // Also fires for programmatic changes, such as the setText calls in the show methods
            // and in resetEditTextIfRequired.
            listener.onUpdate(editText.getText().toString());
        }
    }

    @Override
    public void onClick(View view) {
        // A click on the dimmed container dismisses and reports the text as cancelled, not
        // finished.
        dismiss();
        if (listener != null) {
          listener.onCancel(editText.getText().toString());
        }
    }
}
