/*
 * Darkens a pressed view by putting a gray multiply filter on its image (for an ImageView) or its
 * background on touch down, and takes the filter off on up or cancel. The listener returns false,
 * so the view's own touch and click handling still runs.
 */
package com.app.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/** Darkens a view while it is pressed. */
public class TouchAnimation {

	public static void addTouchDrak(View view) {
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Drawable drawable = v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground();
				if (drawable != null) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
					} else if (event.getAction() == MotionEvent.ACTION_UP
							|| event.getAction() == MotionEvent.ACTION_CANCEL) {
						drawable.clearColorFilter();
					}
				}
				return false;
			}
		});
	}
}
