package net.renroria.mobile.android.inappbilling;

public interface FraudControlListener {

    void onPurchaseAllowed();

    void onPurchaseForbidden();

    /**
     * The server could not be asked; the user is neither allowed nor forbidden.
     */
    void onFailure();
}
