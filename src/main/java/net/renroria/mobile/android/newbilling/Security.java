package net.renroria.mobile.android.newbilling;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import org.apache.commons.codec.binary.Base64;

import net.renroria.mobile.android.common.util.Utils;

/**
 * Checks that purchase data was signed by the store: an RSA signature (SHA1withRSA) over the
 * purchase data, checked with the application's public key. Anything that can not be verified is
 * refused.
 */
public class Security {
    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * @param base64PublicKey the store's public key for the application, a base64 X.509 key.
     * @param signedData      the purchase data as the store returned it.
     * @param signature       the base64 signature of signedData.
     * @return true only when signature is a valid signature of signedData under the key.
     */
    public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        if (Utils.stringIsNullOrEmpty(base64PublicKey) || Utils.stringIsNullOrEmpty(signedData) || Utils.stringIsNullOrEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM)
                    .generatePublic(new X509EncodedKeySpec(Base64.decodeBase64(base64PublicKey)));
            Signature verifier = Signature.getInstance(SIGNATURE_ALGORITHM);
            verifier.initVerify(key);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decodeBase64(signature));
        } catch (Exception e) {
            return false;
        }
    }
}
