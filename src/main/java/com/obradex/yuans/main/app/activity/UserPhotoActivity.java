/*
 * Hosts the personal album widget and serves its callbacks. A camera request runs through the base
 * takePicture with a crop step, and the resulting path is handed back to the widget. Save and
 * delete results become toasts that fall back to built-in strings. Checking a photo opens
 * PhotoActivity with the given form.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.app.activity.CameraActivity;
import com.app.activity.CropActivity;
import com.app.activity.PhotoActivity;
import com.app.controller.RequestDataCallback;
import com.app.model.form.PhotoForm;
import com.app.ui.BaseWidget;
import com.app.usercenterphoto.IUserCenterphotoWidgetView;
import com.app.usercenterphoto.UserCenterPhotoWidget;
import com.obradex.yuans.main.R;

/**
 * 个人相册
 */
public class UserPhotoActivity extends CameraActivity implements
		IUserCenterphotoWidgetView {

	/**
	 * Set in onCreateWidget; the camera callback writes the photo path into it, so it must exist
	 * before getCameraPhoto runs.
	 */
	private UserCenterPhotoWidget centerPhotoWidget = null;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.userphoto_title);
	}

	@Override
	protected BaseWidget onCreateWidget() {
		centerPhotoWidget = (UserCenterPhotoWidget) findViewById(R.id.user_center_photo);
		centerPhotoWidget.setWidgetView(this);
		centerPhotoWidget.start();
		return centerPhotoWidget;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		showLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// The progress indicator appears when a request starts and is removed by
		// requestDataFinish.
		showProgress(R.string.string_user_get_phone_check_num, true);
	}

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);

	}

	@Override
	public void getPhotoisExist() {
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void getPhotoExist(String photoUrl) {

	}

	@Override
	public void getCameraPhoto() {
		takePicture(new RequestDataCallback<String>() {
			@Override
			public void dataCallback(String path) {
				// The cropped image path is passed back to the widget.
				centerPhotoWidget.setCameraPhotoPath(path);
			}
		}, CropActivity.class, 1);
	}

	@Override
	public void setComeraPhotoSuccess(String msg) {
		// An empty or null message falls back to the save-success resource string; any other text
		// is shown as given.
		showToast(TextUtils.isEmpty(msg) ? getResString(R.string.userphoto_save_success)
				: msg);
	}

	@Override
	public void setComeraPhotoFail(String msg) {
		showToast(TextUtils.isEmpty(msg) ? getResString(R.string.userphoto_save_fail)
				: msg);
	}

	@Override
	public void delectPhotoSuccess(String msg) {
		showToast(TextUtils.isEmpty(msg) ? getResString(R.string.userphoto_delect_success)
				: msg);
	}

	@Override
	public void delectPhotoFail(String msg) {
		showToast(TextUtils.isEmpty(msg) ? getResString(R.string.userphoto_delect_fail)
				: msg);
	}

	@Override
	public void showJoinVIP() {

	}

	@Override
	public void checkPhoto(PhotoForm form) {
		// The PhotoForm is passed unchanged as the parameter of the next screen.
		goTo(PhotoActivity.class, form);
	}
}
