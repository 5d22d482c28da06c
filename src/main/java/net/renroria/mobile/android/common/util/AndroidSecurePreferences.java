/*
 * Wraps AndroidPreferences so that keys and values are stored as Base64 text of DES ciphertext.
 * initialize must be called first. It rewrites the key string, builds one encrypting and one
 * decrypting cipher, initializes the underlying preferences, and only then turns secure mode on.
 * If any step throws, secure mode stays off and encrypt and decrypt pass strings through
 * unchanged. Reads encrypt the lookup key, fetch the entry and decrypt it unless the default came
 * back; writes encrypt both key and value before storing.
 */
package net.renroria.mobile.android.common.util;

import android.app.Activity;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

import org.apache.commons.codec.binary.Base64;

public class AndroidSecurePreferences implements SecurePreferencesInterface {
    private static final String TRANSFORMATION = "DES";
    private static final String CHARSET = "UTF-8";

	/**
	 * Rewritten in place during init before it becomes key bytes; SecretKeySpec takes its bytes in
	 * the platform default charset.
	 */
	private String secureKey = "E6418D69";
    private Cipher encryptCipher = null;
    private Cipher decryptCipher = null;

	private AndroidPreferences preferences;
    /**
     * Turns true only after every step of init has succeeded.
     */
    private boolean secureModeOn = false;
	private Logger logger;

	@Inject
	public AndroidSecurePreferences(Logger logger) {
		preferences = new AndroidPreferences(logger);
		this.logger = logger;
	}

	public void initialize(Activity activity, String preferencesName) {
		init(activity, preferencesName);
	}

	private void init(Activity activity, String preferencesName) {
    	try {
	    	// Mutates the secureKey field, so each initialize call applies the rewriting to
	    	// whatever value the field holds at that moment.
	    	obfuscateSecureKey();
		    encryptCipher = Cipher.getInstance(TRANSFORMATION);
		    decryptCipher = Cipher.getInstance(TRANSFORMATION);
		    SecretKeySpec key = new SecretKeySpec(secureKey.getBytes(), TRANSFORMATION);
	        encryptCipher.init(Cipher.ENCRYPT_MODE, key);
	        decryptCipher.init(Cipher.DECRYPT_MODE, key);
	        preferences.initialize(activity, preferencesName);
	        secureModeOn = true;
    	} catch (Exception e) {
    		logger.e("Error occured while creating ciphers ! ", e);
    	}

    }

    // Retries once if the first attempt fails.
    @Override
	public boolean putString(String key, String value) {
    	// The second attempt runs only when the first returns false.
    	return putEncryptedString(key, value) ? true : putEncryptedString(key, value);
	}

    // Retries once if the first attempt fails.
    @Override
	public String getString(String key, String defaultValue) {
    	String decryptedString = getDecryptedString(key, defaultValue);
    	if (decryptedString == null) {
    		// Null means an exception occurred, because a missing entry yields defaultValue
    		// instead. With a null defaultValue and no stored entry, the comparison below throws,
    		// so both attempts return null.
    		decryptedString = getDecryptedString(key, defaultValue);
    	}
		return decryptedString;
	}


	private String getDecryptedString(String key, String defaultValue) {
		String decryptedString;
		try {
			decryptedString = preferences.getString(encrypt(key), defaultValue);
			// The comparison ignores case, so stored text equal to the default apart from case is
			// treated as absent and is not decrypted.
			if (!decryptedString.equalsIgnoreCase(defaultValue)) {
				decryptedString = decrypt(decryptedString);
			} else {
				decryptedString = defaultValue;
			}
		} catch (Exception e) {
			logger.e(Utils.getStackTrace(e));
			decryptedString = null;
		}
    	return decryptedString;
	}

	private boolean putEncryptedString(String key, String value) {
		try {
	        // Lookups depend on encrypt producing the same output for the same key string on every
	        // call.
	        key = encrypt(key);
	        value = encrypt(value);
			preferences.putString(key, value);
			return true;
		} catch (Exception e) {
			logger.e(Utils.getStackTrace(e));
			return false;
		}
	}

	private String encrypt(String string) throws Exception  {
		if (secureModeOn) {
	        byte[] stringToBeEncryptedByteArray = string.getBytes(CHARSET);
	        byte[] encryptedByteArray = encryptCipher.doFinal(stringToBeEncryptedByteArray);
	        // Base64 turns the ciphertext bytes into text that can be stored as a string
	        // preference.
	        byte[] encodedAsString = Base64.encodeBase64(encryptedByteArray);
	        string = new String(encodedAsString, CHARSET);
	    }
		return string;
    }

    private String decrypt(String string) throws Exception  {
		if (secureModeOn) {
	       try {
	            // Base64 text is ASCII, so the platform default charset is sufficient here.
	            byte[] encodedAsString = string.getBytes();
	            byte[] decodedByteArray = Base64.decodeBase64(encodedAsString);
	            byte[] decryptedByteArray = decryptCipher.doFinal(decodedByteArray);
	            string = new String(decryptedByteArray, CHARSET);
	        }catch (Exception e) {
	            throw e;
	        }
		}
		return string;
    }

    private void obfuscateSecureKey() {
    	// The replacements run in order, each applied to the previous result.
    	secureKey = secureKey.replace("418", "141");
    	secureKey = secureKey.replace("D69", "6Z1");
    	secureKey = secureKey.replace("16Z", "GJ2");
    }

	@Override
	public boolean remove(String key) {
		// Does nothing and always reports failure; clear below behaves the same way.
		return false;
	}

	@Override
	public boolean clear() {
		return false;
	}
}
