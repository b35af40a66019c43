package com.app.faceemoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the face codes of chat text into pictures: a code is the name of a face drawable in
 * brackets, "[emoji_1]" to "[emoji_30]"; an unknown name stays text.
 */
public class ChatFaceConversionUtil {

	private static final ChatFaceConversionUtil INSTANCE = new ChatFaceConversionUtil();
	private static final Pattern FACE = Pattern.compile("\\[(emoji_\\d+)\\]");

	public static ChatFaceConversionUtil getInstace() {
		return INSTANCE;
	}

	public SpannableString getExpressionString(Context context, String text) {
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		Matcher matcher = FACE.matcher(spannable);
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		while (matcher.find()) {
			int resId = context.getResources().getIdentifier(matcher.group(1), "drawable", context.getPackageName());
			if (resId != 0) {
				Drawable face = context.getResources().getDrawable(resId);
				face.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(face), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
