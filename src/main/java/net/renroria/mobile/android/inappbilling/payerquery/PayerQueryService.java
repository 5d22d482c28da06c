package net.renroria.mobile.android.inappbilling.payerquery;

/**
 * Whether a user has paid before. Status values: 1 payer, 2 not a payer, 3 unknown.
 */
public interface PayerQueryService {

    /**
     * @return the known status of uid, without asking the server.
     */
    int getStatus(String uid);

    /**
     * Asks the server at payerqueryApiEndpoint for the status of uid and keeps it.
     */
    void checkStatus(String uid, String payerqueryApiEndpoint, PayerQueryServiceListener listener);

    /**
     * Replaces the key the request hash is made with.
     */
    void updateKey(String key);

    void updateStatus(int status, String uid);
}
