/*
 * Contract for a text-entry overlay: show methods open free or numeric entry, hide methods close
 * it with or without keeping text, and the listener gets finish, cancel and edits.
 */
package net.renroria.mobile.android.input;

public interface KeyboardInputInterface {
    void showKeyboardInput();
    void showNumericKeyboardInput();
    void showNumericKeyboardInput(boolean showDialog);
    void showNumericKeyboardInput(String initialText, boolean showDialog);
    void hideKeyboardInput();
    void setListener(KeyboardInputInterfaceListener listener);
    void setText(String string);
    void hideKeyboardInputWithState();

    public interface KeyboardInputInterfaceListener {
        void onFinish(String text);

        void onCancel(String text);

        void onUpdate(String text);
    }
}
