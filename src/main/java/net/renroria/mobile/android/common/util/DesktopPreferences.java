/*
 * Keeps preferences in memory only: scalar values live in one Hashtable keyed by name, and string
 * sets in another. initialize() creates both maps. Before it runs, scalar reads return the
 * default, and put, remove and clear return false. The list methods other than putToList throw
 * NullPointerException; putToList catches it and returns false. clear empties only the scalar map.
 */
package net.renroria.mobile.android.common.util;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import net.renroria.mobile.android.log.Logger;

public class DesktopPreferences implements PreferencesInterface {

	private Map<String, Object> settings;
	private Map<String, Set<String>> settingsListCacheMap;
	private Logger logger;

	@Inject
	public DesktopPreferences(Logger logger) {
		this.logger = logger;
	}

	public void initialize() {
		settings = new Hashtable<String, Object>();
		settingsListCacheMap = new Hashtable<String, Set<String>>();		
	}

	@Override
	public String getString(String key, String defaultValue) {
		// Each typed getter casts the stored object, so reading a key stored under another type
		// throws ClassCastException, e.g. putInt("a", 1) followed by getString("a", "x").
		return (settings != null && settings.containsKey(key)) ? (String) settings.get(key) : defaultValue;
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return (settings != null && settings.containsKey(key)) ? (Boolean) settings.get(key) : defaultValue;
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return (settings != null && settings.containsKey(key)) ? (Integer) settings.get(key) : defaultValue;
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return (settings != null && settings.containsKey(key)) ? (Long) settings.get(key) : defaultValue;
	}

	@Override
	public boolean putString(String key, String value) {
		return put(key, value);
	}

	@Override
	public boolean putBoolean(String key, boolean value) {
		return put(key, value);
	}

	@Override
	public boolean putInt(String key, int value) {
		return put(key, value);
	}

	@Override
	public boolean putLong(String key, long value) {
		return put(key, value);
	}

	@Override
	public boolean remove(String key) {
		if (settings != null && settings.containsKey(key)){
			settings.remove(key);
			return true;
		}
		return false;
	}

	@Override
	public boolean clear() {
		if (settings == null){
			return false;
		}
		settings.clear();
		return true;
	}

	/**
	 * Hashtable rejects null keys and values with NullPointerException, which this method turns
	 * into false.
	 */
	private boolean put(String key, Object val) {
		if (settings == null) {
			return false;
		}
		try {
			settings.put(key, val);
			return true;
		} catch (NullPointerException e) {
			logger.e("Given key/value is null.");
			logger.e(Utils.getStackTrace(e));
			return false;
		}
	}

	@Override
	public boolean putToList(String key, String value) {
		try {
			// The first value for a key creates its set; adding a duplicate leaves the set
			// unchanged but still returns true.
			if (!settingsListCacheMap.containsKey(key)) {
				settingsListCacheMap.put(key, new HashSet<String>());
			}
			settingsListCacheMap.get(key).add(value);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public boolean existInList(String key, String value) {
		boolean isExist = false;
		if (settingsListCacheMap.containsKey(key)) {
			isExist = settingsListCacheMap.get(key).contains(value);
		}
		return isExist;
	}

	@Override
	public Set<String> getList(String key) {
		// Returns the stored set itself, or null for an unknown key, so changes the caller makes
		// to it affect the stored list.
		return settingsListCacheMap.get(key);
	}

	@Override
	public boolean removeFromList(String key, String value) {
		if (settingsListCacheMap.containsKey(key)) {
			return settingsListCacheMap.get(key).remove(value);
		}
		return false;
	}

}
