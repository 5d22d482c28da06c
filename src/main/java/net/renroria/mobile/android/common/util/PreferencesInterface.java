package net.renroria.mobile.android.common.util;

import java.util.Set;

/**
 * Key/value settings kept by the application, plus string sets stored under a key.
 * The put and remove methods return false when the value could not be stored.
 */
public interface PreferencesInterface {

	String getString(String key, String defaultValue);

	boolean getBoolean(String key, boolean defaultValue);

	int getInt(String key, int defaultValue);

	long getLong(String key, long defaultValue);

	boolean putString(String key, String value);

	boolean putBoolean(String key, boolean value);

	boolean putInt(String key, int value);

	boolean putLong(String key, long value);

	boolean remove(String key);

	boolean clear();

	boolean putToList(String key, String value);

	boolean existInList(String key, String value);

	Set<String> getList(String key);

	boolean removeFromList(String key, String value);
}
