/*
 * Reads and writes typed values in one named SharedPreferences file. Each method checks for a null
 * preferences field first, so calls made before initialize fall back to the default, null or
 * false. Each write is committed synchronously and returns the commit result. The list methods
 * store string sets, and they copy the set read back before changing it, then write the copy under
 * the same key.
 */
package net.renroria.mobile.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

/**
 * PreferencesInterface kept in the activity's SharedPreferences file of the given name, so the
 * values outlive the process. Lists are stored as string sets. Until initialize is called, reads
 * return the default value and writes return false.
 */
public class AndroidPreferences implements PreferencesInterface {

	private SharedPreferences preferences;
	private Logger logger;

	@Inject
	public AndroidPreferences(Logger logger) {
		this.logger = logger;
	}

	public void initialize(Activity activity, String preferencesName) {
		// MODE_PRIVATE keeps the file to this application. Calling initialize again switches to
		// the newly named file.
		preferences = activity.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		logger.d("Preferences " + preferencesName + " are opened.");
	}

	@Override
	public String getString(String key, String defaultValue) {
		return preferences != null ? preferences.getString(key, defaultValue) : defaultValue;
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences != null ? preferences.getBoolean(key, defaultValue) : defaultValue;
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return preferences != null ? preferences.getInt(key, defaultValue) : defaultValue;
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return preferences != null ? preferences.getLong(key, defaultValue) : defaultValue;
	}

	@Override
	public boolean putString(String key, String value) {
		// commit() writes at once and reports success. The && short-circuit returns false before
		// initialize.
		return preferences != null && preferences.edit().putString(key, value).commit();
	}

	@Override
	public boolean putBoolean(String key, boolean value) {
		return preferences != null && preferences.edit().putBoolean(key, value).commit();
	}

	@Override
	public boolean putInt(String key, int value) {
		return preferences != null && preferences.edit().putInt(key, value).commit();
	}

	@Override
	public boolean putLong(String key, long value) {
		return preferences != null && preferences.edit().putLong(key, value).commit();
	}

	@Override
	public boolean remove(String key) {
		// A missing key returns false without opening an editor.
		if (preferences != null && preferences.contains(key)) {
			return preferences.edit().remove(key).commit();
		}
		return false;
	}

	@Override
	public boolean clear() {
		return preferences != null && preferences.edit().clear().commit();
	}

	@Override
	public boolean putToList(String key, String value) {
		// getList returns null before initialize, so the check that follows is needed.
		Set<String> list = getList(key);
		if (preferences == null) {
			return false;
		}
		// The set from getStringSet must not be modified, so a new set is built. Adding a value
		// already present leaves it unchanged, but it is still written and the commit result
		// returned.
		list = list == null ? new HashSet<String>() : new HashSet<String>(list);
		list.add(value);
		return preferences.edit().putStringSet(key, list).commit();
	}

	@Override
	public boolean existInList(String key, String value) {
		Set<String> list = getList(key);
		// A missing key, or no preferences yet, counts as not found.
		return list != null && list.contains(value);
	}

	@Override
	public Set<String> getList(String key) {
		if (preferences == null) {
			return null;
		}
		// The null default lets callers tell an absent key from an empty set.
		return preferences.getStringSet(key, null);
	}

	@Override
	public boolean removeFromList(String key, String value) {
		Set<String> list = getList(key);
		// A non-null list means preferences is set, so the write below cannot meet a null field. A
		// value that is not present returns false without writing.
		if (list == null || !list.contains(value)) {
			return false;
		}
		list = new HashSet<String>(list);
		list.remove(value);
		return preferences.edit().putStringSet(key, list).commit();
	}

}
