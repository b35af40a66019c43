/*
 * Converts dip to pixels and formats epoch seconds as date text.
 */
package com.app.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Unit and time helpers. */
public class Util {

	public static float dip2px(Context context, float dip) {
		// The 0.5 lets a caller that truncates to int round instead: 10 dip at density 1.5 gives
		// 15.5, which casts to 15.
		return dip * context.getResources().getDisplayMetrics().density + 0.5f;
	}

	public static String getCustomTimeString(int seconds) {
		// 1000L makes the product long, so large second counts don't overflow int.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(seconds * 1000L));
	}
}
