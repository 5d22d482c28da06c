/*
 * Checks Security.verifyPurchase with a fresh RSA key pair. The public key is passed as Base64 of
 * its encoded form, and signatures are SHA1withRSA over the UTF-8 bytes, also in Base64. Changed
 * data, a signature from another key, an empty signature and a string that is not a key all return
 * false without throwing.
 */
package net.renroria.mobile.android.newbilling;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.apache.commons.codec.binary.Base64;
import org.junit.Test;

public class SecurityTest {
    private static final String PURCHASE = "{\"orderId\":\"1\",\"productId\":\"lives_10\"}";

    private static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A new 2048-bit key is generated for each call, so the second key pair in the test
        // differs from the first.
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static String sign(KeyPair keyPair, String data) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(keyPair.getPrivate());
        signature.update(data.getBytes("UTF-8"));
        return Base64.encodeBase64String(signature.sign());
    }

    @Test
    public void acceptsOnlyDataSignedWithTheKey() throws Exception {
        KeyPair keyPair = newKeyPair();
        // getEncoded yields the X.509 form of the public key, which is then Base64 encoded as the
        // key string.
        String publicKey = Base64.encodeBase64String(keyPair.getPublic().getEncoded());
        String signature = sign(keyPair, PURCHASE);

        assertTrue(Security.verifyPurchase(publicKey, PURCHASE, signature));
        // Changing the product id breaks the signature over the data.
        assertFalse(Security.verifyPurchase(publicKey, PURCHASE.replace("lives_10", "lives_50"), signature));
        assertFalse(Security.verifyPurchase(publicKey, PURCHASE, sign(newKeyPair(), PURCHASE)));
        assertFalse(Security.verifyPurchase(publicKey, PURCHASE, ""));
        assertFalse(Security.verifyPurchase("not a key", PURCHASE, signature));
    }
}
