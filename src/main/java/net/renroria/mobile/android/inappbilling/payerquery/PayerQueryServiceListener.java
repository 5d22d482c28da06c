/*
 * Callback for PayerQueryService.checkStatus: a status value on success, otherwise the error.
 */
package net.renroria.mobile.android.inappbilling.payerquery;

public interface PayerQueryServiceListener {

    void onSuccess(int status);

    void onError(Throwable throwable);
}
