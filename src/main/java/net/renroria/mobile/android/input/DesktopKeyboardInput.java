/*
 * Implements every KeyboardInputInterface method as a no-op, so on desktop no field appears and
 * the listener from setListener is never called.
 */
package net.renroria.mobile.android.input;

public class DesktopKeyboardInput implements KeyboardInputInterface {

    @Override
    public void showKeyboardInput() {
    }

    @Override
    public void showNumericKeyboardInput() {
    }

    @Override
    public void showNumericKeyboardInput(boolean showDialog) {
    }

    @Override
    public void showNumericKeyboardInput(String initialText, boolean showDialog) {
    }

    @Override
    public void hideKeyboardInput() {
    }

    @Override
    public void setListener(KeyboardInputInterfaceListener listener) {
    }

    @Override
    public void setText(String string) {
    }

    @Override
    public void hideKeyboardInputWithState() {

    }
}
