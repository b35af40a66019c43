/*
 * Shows the nickname widget and sets the title when the content is created. Both the back arrow
 * and the back key call the widget's skip instead of closing the screen directly. Request start
 * and finish show and hide a saving indicator, and failures and network loss become toasts.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.userinfowidget.nickname.IUserNickNameWidgetView;
import com.app.userinfowidget.nickname.UserNickNameWidget;
import com.obradex.yuans.main.R;

public class UserChangeNicknameActivity extends YFBaseActivity implements
		IUserNickNameWidgetView {

	private UserNickNameWidget iWidget;

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setTitle(R.string.string_user_change_nick_name);
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The arrow uses skip, like the back key, so leaving goes through the widget.
				iWidget.skip();
			}
		});
	}

	@Override
	protected BaseWidget onCreateWidget() {
		iWidget = (UserNickNameWidget) findViewById(R.id.widget_user_nickname);
		iWidget.setWidgetView(this);
		iWidget.start();
		return iWidget;
	}

	@Override
	public void requestDataFail(String msg) {
		super.requestDataFail(msg);
		showToast(msg);
	}

	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		showToast(R.string.string_user_net_error);
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// Shown on request start and hidden in requestDataFinish.
		showProgress(R.string.string_user_saving, true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	/**
	 * 监听按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and handled by skip; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			iWidget.skip();
			return true;
		} else {
			return false;
		}
	}

	// 显示提示语
	@Override
	public void toastWarn() {
		// The warning text is a fixed string resource.
		showToast(R.string.user_nickname_warn);
	}

}
