package net.renroria.mobile.android.inappbilling;

import java.util.List;

import net.renroria.mobile.android.newbilling.IabItem;

/**
 * Receives the items of an initialized billing service, or the reason it failed.
 */
public interface InAppBillingListener {

    void onSuccess(List<IabItem> iabItems);

    void onFailure(String reason);
}
