package net.renroria.mobile.android.spinner;

import java.util.List;

/**
 * Shows a single-choice list; the chosen index goes to the SpinnerListener.
 */
public interface SpinnerInterface {

    void show(String title, List<String> items, int seletedItemIndex);

    void setSpinnerListener(SpinnerListener listener);
}
