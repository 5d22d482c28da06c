package net.renroria.mobile.android.inappbilling.verify;

import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;

/**
 * Verifies a purchase with the game's server; exactly one listener method answers.
 */
public interface PurchaseVerifierInterface {

    interface VerificationListener {
        void onVerificationSuccess();

        void onVerificationFailed();

        void onAlreadyVerified();

        void onError(Throwable throwable);
    }

    void verify(PurchaseSuccessEvent purchaseSuccessEvent, VerificationListener listener);
}
