/*
 * Drives a three-step activity-result chain. It starts with an album pick or a camera capture.
 * Next it opens the crop activity with the picture as intent data, and finally hands the crop's
 * "path" extra to the callback. The owning activity has to forward onActivityResult, because the
 * presenter starts each step through that activity and tells the results apart by request code.
 */
package com.app.activity.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.controller.RequestDataCallback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Gets a picture for an activity from the album or the camera, has the crop activity cut it and
 * hands the file path of the result to the callback. The activity passes its results on to
 * onActivityResult.
 */
public class CameraPresenter {

	/**
	 * Distinct codes let one onActivityResult tell the three steps apart.
	 */
	private static final int REQUEST_ALBUM = 9101, REQUEST_CAMERA = 9102, REQUEST_CROP = 9103;
	private final Activity activity;
	private final Class<? extends Activity> cropActivity;
	private final RequestDataCallback<String> callback;

	public CameraPresenter(Activity activity, Class<? extends Activity> cropActivity,
			RequestDataCallback<String> callback) {
		this.activity = activity;
		this.cropActivity = cropActivity;
		this.callback = callback;
	}

	public void getPicFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	public void getPicFromCamera() {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or empty result at any step ends the chain without calling the callback.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_CROP) {
			callback.dataCallback(data.getStringExtra("path"));
			return;
		}
		Uri picture = null;
		if (requestCode == REQUEST_ALBUM) {
			picture = data.getData();
		} else if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
			// A capture intent without an output URI returns only a small bitmap under "data". It
			// is written to a file so the crop screen can read it through a URI.
			picture = save((Bitmap) data.getExtras().get("data"));
		}
		if (picture != null) {
			activity.startActivityForResult(new Intent(activity, cropActivity).setData(picture), REQUEST_CROP);
		}
	}

	private Uri save(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// A fixed name, so each capture overwrites the previous file.
		File file = new File(activity.getCacheDir(), "camera.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			return null;
		}
		return Uri.fromFile(file);
	}
}
