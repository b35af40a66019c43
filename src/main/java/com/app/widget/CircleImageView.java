/*
 * Draws the image through a clip path that onDraw rebuilds from the view's current size. The path
 * is an oval until setRound gives radii, and a rounded rectangle after that. The same path is then
 * stroked with the border paint once setBorder has set a width. setRound and setBorder convert dp
 * to pixels and call invalidate, so each change shows on the next draw.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView clipped to a circle, or to a rounded rectangle after setRound, with an optional white border. */
public class CircleImageView extends ImageView {

	/**
	 * A negative value means no radii have been set, and onDraw reads that as circle mode.
	 */
	private float roundX = -1, roundY = -1;
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.WHITE);
	}

	/** Corner radii in dp. */
	public void setRound(int x, int y) {
		float density = getResources().getDisplayMetrics().density;
		roundX = x * density;
		roundY = y * density;
		invalidate();
	}

	/** Border width in dp. */
	public void setBorder(int width) {
		borderPaint.setStrokeWidth(width * getResources().getDisplayMetrics().density);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF bounds = new RectF(0, 0, getWidth(), getHeight());
		path.reset();
		if (roundX < 0) {
			path.addOval(bounds, Path.Direction.CW);
		} else {
			path.addRoundRect(bounds, roundX, roundY, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (borderPaint.getStrokeWidth() > 0) {
			canvas.drawPath(path, borderPaint);
		}
	}
}
