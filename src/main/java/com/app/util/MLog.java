package com.app.util;

import android.util.Log;

/** Logging through android.util.Log; callers test debug before verbose output. */
public class MLog {

	public static boolean debug = false;

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
