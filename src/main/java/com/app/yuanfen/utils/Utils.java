package com.app.yuanfen.utils;

import android.content.Context;

/** Unit conversion for the card views. */
public class Utils {

	public static int convertDpToPixelInt(Context context, float dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
