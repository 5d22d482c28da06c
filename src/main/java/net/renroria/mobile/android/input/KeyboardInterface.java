/*
 * Contract for raising and lowering the soft keyboard on its own.
 */
package net.renroria.mobile.android.input;

public interface KeyboardInterface {

    void showKeyboard();
    void hideKeyboard();
}
