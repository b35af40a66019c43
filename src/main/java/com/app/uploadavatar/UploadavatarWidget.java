/*
 * Avatar screen widget: the album, camera and upload controls ask the host for a picture path. The
 * host returns the path through the shared picked callback, which starts the presenter's upload.
 * The widget itself is the HttpProgress, so the percentage appears in upload_status as bytes go
 * out. The presenter takes iview when it is built, so setWidgetView has to come before the first
 * getPresenter call.
 */
package com.app.uploadavatar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.controller.RequestDataCallback;
import com.app.model.net.HttpProgress;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.obradex.yuans.main.R;

/** Picks an avatar from the album or the camera and uploads it, showing how much is sent. */
public class UploadavatarWidget extends BaseWidget implements View.OnClickListener, HttpProgress {

	private IUploadavatarWidgetView iview;
	private UploadavatarPresenter presenter;
	private TextView upload_status;
	/**
	 * One callback for all three sources, so every path the host returns goes to the same upload.
	 */
	private RequestDataCallback<String> picked = new RequestDataCallback<String>() {
		@Override
		public void dataCallback(String path) {
			// Uses the presenter field directly, so getPresenter must already have created it.
			presenter.uploadAvatar(path, UploadavatarWidget.this);
		}
	};

	public UploadavatarWidget(Context context) {
		super(context);
	}

	public UploadavatarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UploadavatarWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.uploadavatar_layout);
		upload_status = (TextView) findViewById(R.id.upload_status);
	}

	@Override
	protected void addViewAction() {
		findViewById(R.id.layout_upload_avatar_select_photo).setOnClickListener(this);
		findViewById(R.id.layout_upload_avatar_select_camera).setOnClickListener(this);
		findViewById(R.id.click_upload).setOnClickListener(this);
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null)
			presenter = new UploadavatarPresenter(iview);
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		this.iview = (IUploadavatarWidgetView) iview;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_upload_avatar_select_photo) {
			iview.toAlbum(picked);
		} else if (v.getId() == R.id.layout_upload_avatar_select_camera) {
			iview.toTakePhoto(picked);
		} else {
			// Any other click, which among the registered views is only click_upload, asks the
			// host to take a picture.
			iview.takePicture(picked);
		}
	}

	@Override
	public void progress(long done, long total) {
		upload_status.setVisibility(VISIBLE);
		// Multiplies before dividing so integer division keeps the percentage: 512 of 2048 bytes
		// gives 51200 / 2048 = 25, whereas 512 / 2048 would give 0 first.
		upload_status.setText(done * 100 / total + "%");
	}

	public void skip() {
		// Skips the upload and moves the process on with -1 instead of a server value; like the
		// picked callback, it relies on getPresenter having run.
		presenter.after(-1);
	}
}
