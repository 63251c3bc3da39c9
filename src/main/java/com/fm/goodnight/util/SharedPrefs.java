/*
 * Wraps one preferences file named "fm", opened through the application instance, with typed
 * getters and putters. Each write commits synchronously and returns whether it was stored. Missing
 * keys fall back to defaults that differ by getter.
 */
package com.fm.goodnight.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fm.goodnight.common.MyApplication;

public class SharedPrefs {

	/**
	 * MODE_MULTI_PROCESS makes each fetch re-check the file so writes from other processes are
	 * seen, and the file is fetched anew on every call.
	 */
	static public SharedPreferences getPrefs() {
		return MyApplication.instance.getSharedPreferences("fm",
				Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
	}
	
	static public String getString(String key) {
		// A missing key yields null.
		return getPrefs().getString(key, null);

	}
	static public boolean putInt(String key, int value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putInt(key, value);
		// commit writes on the calling thread; false means the value was not stored.
		return editor.commit();
	}
	
	static public boolean putLong(String key, long value) {

		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putLong(key, value);
		return editor.commit();
	}
	
	static public boolean putString(String key, String value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putString(key, value);
		return editor.commit();
	}

	static public boolean getBoolean(String key, boolean defValue) {
		return getPrefs().getBoolean(key, defValue);
	}
	
	static public long getLong(String key) {
		// A missing key reads as 0, the same as a stored 0; getLongOrDefault lets the caller pick
		// the fallback.
		return getPrefs().getLong(key, 0);
	}
	
	static public long getLongOrDefault(String key, long defValue) {
		return getPrefs().getLong(key, defValue);
	}
	
	static public boolean putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = getPrefs().edit();
		editor.putBoolean(key, value);
		return editor.commit();
	}
	
	static public boolean remove(String key) {

		SharedPreferences.Editor editor = getPrefs().edit();
		editor.remove(key);
		return editor.commit();
	}
	static public int getInt(String key) {
		// A missing key yields -1.
		return getPrefs().getInt(key, -1);
	}
}
