/*
 * The result of one purchase verification attempt, as posted on the bus by the retry manager. Each
 * static factory sets the state and fills only the fields that state uses: the first four carry
 * the purchase success event, error also carries the throwable, and unsuccessfulPurchase carries
 * the failure event instead. isRetry tells whether the purchase was read back from a saved file.
 */
package net.renroria.mobile.android.inappbilling.verify;

import net.renroria.mobile.android.inappbilling.events.PurchaseFailureEvent;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;

public class PurchaseVerificationEvent {
    private PurchaseSuccessEvent purchaseSuccessEvent;
    private PurchaseFailureEvent purchaseFailureEvent;
    private VerificationState state;
    private Throwable throwable;
    private boolean isRetry;

    public static PurchaseVerificationEvent success(final PurchaseSuccessEvent purchaseSuccessEvent, final boolean isRetry) {
        final PurchaseVerificationEvent event = new PurchaseVerificationEvent();
        event.state = VerificationState.SUCCESS;
        event.purchaseSuccessEvent = purchaseSuccessEvent;
        event.isRetry = isRetry;
        return event;
    }

    public static PurchaseVerificationEvent failed(final PurchaseSuccessEvent purchaseSuccessEvent, final boolean isRetry) {
        final PurchaseVerificationEvent event = new PurchaseVerificationEvent();
        event.state = VerificationState.FAILED;
        event.purchaseSuccessEvent = purchaseSuccessEvent;
        event.isRetry = isRetry;
        return event;
    }

    public static PurchaseVerificationEvent alreadyVerified(final PurchaseSuccessEvent purchaseSuccessEvent, final boolean isRetry) {
        final PurchaseVerificationEvent event = new PurchaseVerificationEvent();
        event.state = VerificationState.ALREADY_VERIFIED;
        event.purchaseSuccessEvent = purchaseSuccessEvent;
        event.isRetry = isRetry;
        return event;
    }

    public static PurchaseVerificationEvent error(final PurchaseSuccessEvent purchaseSuccessEvent, final Throwable throwable, final boolean isRetry) {
        final PurchaseVerificationEvent event = new PurchaseVerificationEvent();
        event.state = VerificationState.ERROR;
        event.purchaseSuccessEvent = purchaseSuccessEvent;
        event.throwable = throwable;
        event.isRetry = isRetry;
        return event;
    }

    public static PurchaseVerificationEvent unsuccessfulPurchase(final PurchaseFailureEvent failedPurchase, final boolean isRetry) {
        final PurchaseVerificationEvent event = new PurchaseVerificationEvent();
        event.state = VerificationState.UNSUCCESSFUL_MARKET_PURCHASE;
        event.purchaseFailureEvent = failedPurchase;
        event.isRetry = isRetry;
        return event;
    }

    public VerificationState getState() {
        return state;
    }

    /**
     * Null for an event built by unsuccessfulPurchase.
     */
    public PurchaseSuccessEvent getPurchaseSuccessEvent() {
        return purchaseSuccessEvent;
    }

    /**
     * Set only by unsuccessfulPurchase; null for every other factory.
     */
    public PurchaseFailureEvent getPurchaseFailureEvent() {
        return purchaseFailureEvent;
    }

    /**
     * Set only by error; null for every other factory.
     */
    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isRetry() {
        return isRetry;
    }

    @Override public String toString() {
        return "PurchaseVerificationEvent{" +
                "purchaseSuccessEvent=" + purchaseSuccessEvent +
                ", purchaseFailureEvent=" + purchaseFailureEvent +
                ", state=" + state +
                ", throwable=" + throwable +
                ", isRetry=" + isRetry +
                '}';
    }

    /**
     * The retry manager posts SUCCESS, FAILED, ALREADY_VERIFIED and ERROR from the matching
     * verifier callbacks. It posts UNSUCCESSFUL_MARKET_PURCHASE, always with isRetry false, when a
     * purchase fails before verification.
     */
    public static enum VerificationState {
        SUCCESS, FAILED, ALREADY_VERIFIED, ERROR, UNSUCCESSFUL_MARKET_PURCHASE
    }

}
