package net.renroria.mobile.android.common.util;

/**
 * String settings that are stored encrypted.
 */
public interface SecurePreferencesInterface {

	boolean putString(String key, String value);

	String getString(String key, String defaultValue);

	boolean remove(String key);

	boolean clear();
}
