/*
 * Shows the profile-info widget and saves through its presenter. The back arrow and the back key
 * both save and then close the screen, while the save text only saves. When the presenter reports
 * a message through toastPersenter, the screen closes and the message is shown. Request start and
 * finish show and hide a saving indicator.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.userinfowidget.IUserInfoWidgetView;
import com.app.userinfowidget.UserInfoPresenter;
import com.app.userinfowidget.UserInfoWidget;
import com.obradex.yuans.main.R;

public class UserInfoActivity extends YFBaseActivity implements
		IUserInfoWidgetView {

	private UserInfoWidget iWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		iWidget = (UserInfoWidget) findViewById(R.id.user_info_widget);
		iWidget.setWidgetView(this);
		iWidget.start();
		return iWidget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.string_user_set_title_info);
		// Leaving by the arrow saves first, the same as the back key.
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 快捷方式回到上级页面
				save();
			}
		});
		// The save text saves but leaves the screen open.
		setRightText(getString(R.string.userinfo_save), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoPresenter p = (UserInfoPresenter) iWidget
						.getPresenter();
				p.saveUserInfo();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void toastPersenter(String message) {
		// finish only schedules the close, so the toast can still be made with this context.
		finish();
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void requestDataFail(String msg) {
		super.requestDataFail(msg);
		showToast(msg);
	}

	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		// Uses the long toast duration, unlike the other settings screens.
		showToast(R.string.string_user_net_error, Toast.LENGTH_LONG);
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		showProgress(R.string.string_user_saving, true);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void toBindPhone() {

	}

	@Override
	public void toSetNickname() {

	}

	@Override
	public void toSetMobologue() {

	}

	/**
	 * 快捷方式回到上级页面 按后退键返回之前修改用户信息 onKeyDown 方法复写
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is consumed here, by saving and closing; other keys keep their handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			save();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 保存方法代码复用
	 */
	private void save() {
		// finish is called as soon as saveUserInfo returns, not from a result callback.
		UserInfoPresenter p = (UserInfoPresenter) iWidget.getPresenter();
		p.saveUserInfo();
		finish();
	}
}
