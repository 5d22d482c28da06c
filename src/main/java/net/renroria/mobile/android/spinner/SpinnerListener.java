/*
 * Callback that receives the zero-based index of the item a user picked.
 */
package net.renroria.mobile.android.spinner;

public interface SpinnerListener {
    public void itemSelected(int which);
}
