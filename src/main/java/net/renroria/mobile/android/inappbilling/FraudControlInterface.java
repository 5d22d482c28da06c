package net.renroria.mobile.android.inappbilling;

/**
 * Asks a server whether a user may purchase.
 */
public interface FraudControlInterface {

    void checkForFraud(String urlForFraudControl, String userId, FraudControlListener fraudControlListener);

    /**
     * Replaces the key the request hash is made with.
     */
    void updateKey(String newKey);
}
