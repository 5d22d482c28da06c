/*
 * Desktop KeyboardInterface that only prints a console line for each show or hide request.
 */
package net.renroria.mobile.android.input;

public class DesktopKeyboard implements KeyboardInterface {

    @Override
    public void showKeyboard() {
        System.out.println("Show desktop keyboard!");
    }

    @Override
    public void hideKeyboard() {
        System.out.println("Hide desktop keyboard!");
    }
}
