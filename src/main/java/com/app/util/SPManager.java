/*
 * Wraps one SharedPreferences file for app-wide settings behind a static instance.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/** App-wide settings kept in SharedPreferences; init(Context) runs once at start. */
public class SPManager {

	private static SPManager instance;
	private final SharedPreferences sp;

	private SPManager(Context context) {
		sp = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		// The application context is kept, so no activity is held. Until init runs, getInstance
		// returns null, and calling init again replaces the instance.
		instance = new SPManager(context.getApplicationContext());
	}

	public static SPManager getInstance() {
		return instance;
	}

	public void putBoolean(String key, boolean value) {
		// apply saves in the background and reports no failure.
		sp.edit().putBoolean(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public String getString(String key) {
		return sp.getString(key, null);
	}
}
