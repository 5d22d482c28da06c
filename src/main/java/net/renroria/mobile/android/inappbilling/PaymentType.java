package net.renroria.mobile.android.inappbilling;

/**
 * The store a purchase was made in. Stored as its int value.
 */
public enum PaymentType {
    PLAY_STORE(1),
    AMAZON_STORE(2);

    private final int value;

    PaymentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * @return the type whose value is given, or null when there is none.
     */
    public static PaymentType getType(int value) {
        for (PaymentType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
