/*
 * Shows the identity-check widget with a back arrow that closes the screen. A successful check
 * shows a toast and closes it, and a failure shows a fixed toast. Separate callbacks report a
 * wrong name or a wrong ID number.
 */
package com.obradex.yuans.main.app.activity;

import android.view.View;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.userwidget.idcard.IUserCheckIdWidgetView;
import com.app.userwidget.idcard.UserCheckIdWidget;
import com.obradex.yuans.main.R;

/**
 * 个人信息认证
 */
public class UserCheckIdActivity extends YFBaseActivity implements
		IUserCheckIdWidgetView {

	private UserCheckIdWidget iWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		iWidget = (UserCheckIdWidget) findViewById(R.id.widget_user_check_id);
		iWidget.setWidgetView(this);
		iWidget.start();
		setTitle(R.string.string_user_set_title_id);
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
	public void checkSuccess() {
		// On success the screen closes right after the toast.
		Toast.makeText(this, "认证成功", Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void requestDataFail(String msg) {
		super.requestDataFail(msg);
		// A fixed failure text is shown; msg is passed only to the base class.
		Toast.makeText(this, "认证失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// The progress reuses the verification-code string and is hidden in requestDataFinish.
		showProgress(R.string.string_user_get_phone_check_num, true);
	}

	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		showToast(R.string.string_user_net_error);
	}

	@Override
	public void showNameWrong() {
		showToast(R.string.name_wrong);
	}

	@Override
	public void showIDWrong() {
		showToast(R.string.id_wrong);
	}

	@Override
	public void buyBeans(String sid) {
		
	}

}
