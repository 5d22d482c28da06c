/*
 * Callback for CrmPaymentApi.fetchProducts: the product list on success, otherwise the failure.
 */
package net.renroria.mobile.android.inappbilling.crm;

import java.util.List;

public interface CrmPaymentApiListener {

    void onSuccess(List<IabProduct> iabProducts);

    void onFailure(Throwable throwable);
}
