/*
 * Lets the user pick an avatar from the camera or the album through a CameraPresenter, which crops
 * the image and then uploads the resulting path through the user controller. The layout is set and
 * the buttons are wired in addViewAction. Only successful activity results are passed on to the
 * presenter. Back and Home key presses do not reach the base key handling.
 */
package com.obradex.yuans.main.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.app.activity.CropActivity;
import com.app.activity.persenter.Presenter;
import com.app.activity.presenter.CameraPresenter;
import com.app.controller.ControllerFactory;
import com.app.ui.BaseActivity;
import com.obradex.yuans.main.R;

public class VipActivity extends BaseActivity implements View.OnClickListener {

	private Button btnCamera, btnAlbum;
	/**
	 * Built when the field is initialized, with this activity and CropActivity; its path callback
	 * uploads the file as the avatar and ignores the upload result.
	 */
	private CameraPresenter cameraPresenter = new CameraPresenter(this, CropActivity.class,
			path -> ControllerFactory.getUserController().uploadAvatar(path, result -> {}, null));
	String actionid;

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.app_name);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		// The content view is set here, so the button lookups that follow can find their views.
		setContentView(R.layout.activity_present_vip_avatar);
		btnCamera = (Button) findViewById(R.id.btn_present_vip_avatar_from_camera);
		btnAlbum = (Button) findViewById(R.id.btn_present_vip_avatar_from_album);
		btnCamera.setOnClickListener(this);
		btnAlbum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_present_vip_avatar_from_camera:
			cameraPresenter.getPicFromCamera();
			break;
		case R.id.btn_present_vip_avatar_from_album:
			cameraPresenter.getPicFromAlbum();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are dropped; only RESULT_OK reaches the presenter.
		if (Activity.RESULT_OK == resultCode) {
			if(cameraPresenter != null) {
			cameraPresenter.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For these two keys, super.onKeyDown is skipped and false is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Presenter getPresenter() {
		return null;
	}
}
