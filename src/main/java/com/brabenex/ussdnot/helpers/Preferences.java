/*
 * Wraps the app's private "Prefs" shared-preferences file with typed getters and setters used
 * under the KEY_ constants. Each setter commits synchronously, so the value is written before the
 * call returns.
 */
package com.brabenex.ussdnot.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

	public static String KEY_ACTIVE = "ACTIVE";
	public static String KEY_NOTIFICATION = "NOTIFICATION";
	public static String KEY_ENABLE_DELAY = "ENABLE_DELAY";
	public static String KEY_DELAY_VALUE = "DELAY_VALUE";
	public static String KEY_RATE_DIALOG = "RATE_DIALOG";


	Context context;
	SharedPreferences prefs;

	public Preferences(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("Prefs", Context.MODE_PRIVATE);
	}

	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	/**
	 * The Boolean value is unboxed, so passing null throws a NullPointerException.
	 */
	public void putBoolean(String key, Boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}


	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	/**
	 * The default is unboxed for the lookup, so passing null throws a NullPointerException.
	 */
	public Boolean getBoolean(String key, Boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

}
