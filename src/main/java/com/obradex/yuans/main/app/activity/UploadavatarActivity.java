/*
 * Lets the user choose an avatar picture from the album or the camera, cropping it with
 * CropActivity. Both the skip text and the back key call the widget's skip.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.controller.RequestDataCallback;
import com.app.model.ActivityManager;
import com.app.ui.BaseWidget;
import com.app.uploadavatar.IUploadavatarWidgetView;
import com.app.uploadavatar.UploadavatarWidget;
import com.obradex.yuans.main.R;

public class UploadavatarActivity extends CameraActivity implements
		IUploadavatarWidgetView {

	private UploadavatarWidget uploadWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		// Registers this screen with the shared ActivityManager before the widget is set up.
		ActivityManager.getInstance().addActivity(this);
		uploadWidget = (UploadavatarWidget) findViewById(R.id.widget_uploadavatar);
		uploadWidget.setWidgetView(this);
		uploadWidget.start();
		return uploadWidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.uploadavatar);
		setRightText(R.string.skip, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				uploadWidget.skip();
			}
		});
	}

	@Override
	public void toAlbum(RequestDataCallback<String> callBack) {
		// Each picture source passes the callback on with CropActivity as the crop step, so the
		// widget receives the cropped result.
		selectAlbum(callBack, CropActivity.class);
	}

	@Override
	public void toTakePhoto(RequestDataCallback<String> callBack) {
		camera(callBack, CropActivity.class);
	}

	@Override
	public void takePicture(RequestDataCallback<String> callBack) {
		// Same as the camera path but through the three-argument takePicture with an extra
		// argument of 1.
		takePicture(callBack, CropActivity.class, 1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the skip text; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			uploadWidget.skip();
			return true;
		}
		return false;
	}

	@Override
	public void updateSuccess(String msg) {
		showToast(msg);

	}
}
