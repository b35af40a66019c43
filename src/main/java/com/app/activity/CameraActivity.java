/*
 * Gives a screen the pick-and-crop picture flow of CameraPresenter. takePicture shows a two-item
 * dialog: its first item starts the camera and the other starts the album. Each path builds a new
 * presenter that holds the callback and the crop activity. The latest presenter is kept in a field
 * so that onActivityResult can pass the camera, album and crop results to it, and in the end the
 * callback gets the cropped file's path.
 */
package com.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.app.activity.presenter.CameraPresenter;
import com.app.controller.RequestDataCallback;
import com.obradex.yuans.main.R;

/** A screen that takes pictures: album or camera, then the crop activity, then the file path. */
public abstract class CameraActivity extends YFBaseActivity {

	/**
	 * Replaced on each selectAlbum or camera call, so only the latest request gets results. It is
	 * null until the first call, and until then onActivityResult forwards nothing.
	 */
	private CameraPresenter cameraPresenter;

	public void selectAlbum(RequestDataCallback<String> callback, Class<? extends Activity> cropActivity) {
		cameraPresenter = new CameraPresenter(this, cropActivity, callback);
		cameraPresenter.getPicFromAlbum();
	}

	public void camera(RequestDataCallback<String> callback, Class<? extends Activity> cropActivity) {
		cameraPresenter = new CameraPresenter(this, cropActivity, callback);
		cameraPresenter.getPicFromCamera();
	}

	/** Lets the user choose the camera or the album. */
	public void takePicture(final RequestDataCallback<String> callback, final Class<? extends Activity> cropActivity,
			int num) {
		new AlertDialog.Builder(this)
				.setItems(new String[] { getString(R.string.camera_pop_camera), getString(R.string.camera_pop_album) },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Index 0 is the camera string, as placed first in the array
								// above; any other index, here 1, means the album.
								if (which == 0) {
									camera(callback, cropActivity);
								} else {
									selectAlbum(callback, cropActivity);
								}
							}
						})
				.setNegativeButton(R.string.camera_pop_cancel, null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that arrive before any picture request are left to the superclass alone.
		if (cameraPresenter != null) {
			cameraPresenter.onActivityResult(requestCode, resultCode, data);
		}
	}
}
