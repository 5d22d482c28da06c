package net.renroria.mobile.android.inappbilling;

/**
 * Creates the in-app billing implementation of a market.
 */
public interface IabFactoryInterface {

    enum MarketType {
        GOOGLE, AMAZON, DESKTOP
    }

    /**
     * @param base64Key the market's public key, encoded with the offset (see newbilling.Vigenere).
     * @param offset    the offset the key was encoded with.
     */
    IabInterface createIab(MarketType marketType, String base64Key, int offset);
}
