/*
 * Shows the phone-binding widget with a back arrow that closes the screen. It turns request start,
 * finish and failure into a progress indicator and toasts. toastTitle reports the outcome of the
 * phone step.
 */
package com.obradex.yuans.main.app.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.userwidget.bindphone.IUserBindPhoneWidgetView;
import com.app.userwidget.bindphone.UserBindPhoneWidget;
import com.obradex.yuans.main.R;

public class UserBindPhoneActivity extends YFBaseActivity implements
		IUserBindPhoneWidgetView {

	private UserBindPhoneWidget iWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		// The widget gets this activity as its callback view before start and is returned as the
		// main widget.
		iWidget = (UserBindPhoneWidget) findViewById(R.id.widget_user_bind_phone);
		iWidget.setWidgetView(this);
		iWidget.start();
		setTitle(R.string.string_user_set_title_mobile);
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 快捷方式回到上级页面
				finish();
			}
		});
		return iWidget;
	}

	@Override
	public void bindSuccess(String msg) {

	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// The progress uses the verification-code text and is hidden again in requestDataFinish.
		showProgress(R.string.string_user_get_phone_check_num, true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void requestDataFail(String msg) {
		super.requestDataFail(msg);
		// The failure message is shown as a bottom toast.
		showToastBottom(msg);
	}

	@Override
	public void toastTitle(boolean success) {
		// Chooses between the success and error strings.
		if (success) {
			showToast(R.string.string_user_phone_success);
		} else {
			showToast(R.string.string_user_phone_error);
		}
	}

	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		showToast(R.string.string_user_net_error);
	}
}
