/*
 * Shows the credit-settings widget with a back arrow that closes the screen. Each of the widget's
 * four navigation callbacks opens one screen: profile info, photos, phone binding or ID check,
 * passing no form data. Requests show a progress indicator until finished.
 */
package com.obradex.yuans.main.app.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.credit.IUserSettingCreditWidgetView;
import com.app.usersettingwidget.credit.UserSettingCreditWidget;
import com.obradex.yuans.main.R;

/**
 * 用户信誉活动
 * 
 */
public class UserCreditActivity extends YFBaseActivity implements
		IUserSettingCreditWidgetView {

	private UserSettingCreditWidget widget = null;

	@Override
	protected BaseWidget onCreateWidget() {
		widget = (UserSettingCreditWidget) findViewById(R.id.user_setting_credit_widget);
		widget.setWidgetView(this);
		widget.start();
		setTitle(R.string.string_user_set_title_credit);
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 快捷方式回到上级页面
				finish();
			}
		});
		return widget;
	}

	@Override
	public void requestDataFail(String msg) {
		super.requestDataFail(msg);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// Unlike the other settings screens, this one uses a literal text for the progress
		// message.
		showProgress("请求数据中");
	}

	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		showToast(R.string.string_user_net_error);
	}

	/**
	 * Each to* callback maps to one screen: info, photos, phone binding and ID check.
	 */
	@Override
	public void toAddInfo() {
		goTo(UserInfoActivity.class, null);
	}

	@Override
	public void toPostPhoto() {
		goTo(UserPhotoActivity.class, null);
	}

	@Override
	public void toBindPhone() {
		goTo(UserBindPhoneActivity.class, null);
	}

	@Override
	public void toCheckID() {
		goTo(UserCheckIdActivity.class, null);
	}

}
