/*
 * Shows the condition-settings widget, with a back arrow that closes the screen and a save text.
 * The save text asks the widget's presenter to save. Request start and finish show and hide a
 * saving indicator, and messages from the widget become toasts.
 */
package com.obradex.yuans.main.app.activity;

import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.userconditionwidget.IUserConditionWidgetView;
import com.app.userconditionwidget.UserConditionPresenter;
import com.app.userconditionwidget.UserConditionWidget;
import com.obradex.yuans.main.R;

public class UserConditionActivity extends YFBaseActivity implements
		IUserConditionWidgetView {

	private UserConditionWidget iWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		iWidget = (UserConditionWidget) findViewById(R.id.user_condition_widget);
		iWidget.setWidgetView(this);
		iWidget.start();
		setTitle(R.string.string_user_set_title_condition);
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 快捷方式回到上级页面
				finish();
			}
		});
		// Save goes through the widget's presenter, which must be a UserConditionPresenter for the
		// cast to succeed.
		setRightText("保存", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UserConditionPresenter p = (UserConditionPresenter) iWidget
						.getPresenter();
				p.saveUserCondition();
			}
		});
		return iWidget;
	}

	@Override
	public void requestDataFail(String msg) {
		super.requestDataFail(msg);
	}

	@Override
	public void netUnable() {
		super.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		// Only the prompt callback shows a toast; netUnable just defers to the base class.
		showToast(R.string.string_user_net_error);
	}

	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}

	@Override
	public void startRequestData() {
		super.startRequestData();
		// Shown on request start and hidden in requestDataFinish.
		showProgress(R.string.string_user_saving, true);
	}

	@Override
	public void toastMsg(String message) {
		showToast(message);
	}

}
