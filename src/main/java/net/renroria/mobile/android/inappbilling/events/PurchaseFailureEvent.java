/*
 * Holds the store's failure message and the store it came from. Only the message has a getter;
 * toString prints both for logging.
 */
package net.renroria.mobile.android.inappbilling.events;

import net.renroria.mobile.android.inappbilling.PaymentType;

/**
 * Event for a purchase that the store did not complete.
 */
public class PurchaseFailureEvent {
    private final String message;
    private final PaymentType paymentType;

    public PurchaseFailureEvent(String message, PaymentType paymentType) {
        this.message = message;
        this.paymentType = paymentType;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Prints the message in single quotes, e.g. PurchaseFailureEvent{message='x',
        // paymentType=PLAY_STORE}.
        return "PurchaseFailureEvent{" +
                "message='" + message + '\'' +
                ", paymentType=" + paymentType +
                '}';
    }
}
