/*
 * Shows the account settings widget with a back arrow that closes the screen. It shows a saving
 * progress indicator while a request runs and opens the phone-binding screen on request.
 */
package com.obradex.yuans.main.app.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.account.IUserSettingAccountWidgetView;
import com.app.usersettingwidget.account.UserSettingAccountWidget;
import com.obradex.yuans.main.R;

/**
 * 用户账号活动
 * 
 */
public class UserAccountActivity extends YFBaseActivity implements
		IUserSettingAccountWidgetView {

	private UserSettingAccountWidget iwidget;

	@Override
	protected BaseWidget onCreateWidget() {
		// The widget is started first, then the title and back arrow are set; the widget is
		// returned as the screen's main widget.
		iwidget = (UserSettingAccountWidget) findViewById(R.id.user_setting_account_widget);
		iwidget.setWidgetView(this);
		iwidget.start();
		setTitle(R.string.string_user_set_title_account);
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 快捷方式回到上级页面
				finish();
			}
		});
		return iwidget;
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
		// Progress starts with the request; requestDataFinish hides it.
		showProgress(R.string.string_user_saving, true);
	}

	@Override
	public void toBindPhone() {
		// No form data is passed, so the binding screen starts with no input.
		goTo(UserBindPhoneActivity.class, null);
	}

	@Override
	public void toAmendPassword() {
		
	}

}
