/*
 * Lets the user accept a picture handed in as the intent's data URI. onCreateWidget decodes it at
 * reduced size and shows it, and submit crops it, shrinks it and writes it to the cache directory
 * before returning. Cancel, a failed decode and a failed write all finish without calling
 * setResult, so the caller gets no RESULT_OK.
 */
package com.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the picture of the intent's data; on submit cuts its centre square, scales it down to at
 * most 640 px, saves it as a JPEG and returns its file path as the extra "path".
 */
public class CropActivity extends YFBaseActivity {

	/**
	 * Longest side of the saved square, and also the target of the decode sampling.
	 */
	private static final int MAX_SIDE = 640;
	private Bitmap picture;

	@Override
	protected BaseWidget onCreateWidget() {
		picture = decode();
		((ImageView) findViewById(R.id.src_pic)).setImageBitmap(picture);
		// No widget, so YFBaseActivity has no presenter for this screen.
		return null;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		setTitle(R.string.crop_title);
		setLeftText(getString(R.string.crop_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightText(R.string.crop_submit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private Bitmap decode() {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions into options, without allocating pixels.
			// That stream is then used up, so a second one is opened for the real decode.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inJustDecodeBounds = false;
			// The sample size comes from the shorter side. A 3000x2000 picture asks for 2000 / 640
			// = 3, which decodes to about 1000x666. Any shorter side under 1280 gives 1, which
			// means full size.
			options.inSampleSize = Math.max(1, Math.min(options.outWidth, options.outHeight) / MAX_SIDE);
			in = getContentResolver().openInputStream(getIntent().getData());
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			// Any failure, including an unreadable URI, leaves picture null, and submit then just
			// finishes.
			return null;
		}
	}

	private void submit() {
		if (picture == null) {
			finish();
			return;
		}
		// Cuts the centre square. A 1000x666 picture gives side 666, an x offset of (1000 - 666) /
		// 2 = 167 and a y offset of 0.
		int side = Math.min(picture.getWidth(), picture.getHeight());
		Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
				(picture.getHeight() - side) / 2, side, side);
		// Only squares larger than 640 are scaled down to 640; smaller ones are saved at their own
		// size.
		if (side > MAX_SIDE) {
			square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
		}
		// The time-stamped name keeps successive crops from overwriting a path a caller may still
		// hold.
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			finish();
			return;
		}
		setResult(Activity.RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
		finish();
	}
}
