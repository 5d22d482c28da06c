/*
 * Does nothing on desktop: show displays nothing, and the listener is never stored or called.
 */
package net.renroria.mobile.android.spinner;

import java.util.List;

public class DesktopSpinner implements SpinnerInterface {

    @Override
    public void show(String title, List<String> items, int seletedItemIndex) {
    }

    @Override
    public void setSpinnerListener(SpinnerListener listener) {
    }

}
