package net.renroria.mobile.android.crypto;

import javax.crypto.SecretKey;

/**
 * Encrypts and decrypts strings, the cipher text carried as base64.
 */
public interface CryptInterface {

    void initialize(SecretKey key) throws Exception;

    String encryptBase64(String unencryptedString) throws Exception;

    String decryptBase64(String encryptedString) throws Exception;
}
