/*
 * Hosts the monologue editing widget and turns its callbacks into UI. A progress indicator is
 * shown when saving starts and hidden when it finishes. Failures show the widget's message as a
 * toast, and a dialog appears when the text is too short.
 */
package com.obradex.yuans.main.app.activity;

import android.app.AlertDialog;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.userinfowidget.monologue.IUserMonologueWidgetView;
import com.app.userinfowidget.monologue.UserMonologueWidget;
import com.obradex.yuans.main.R;

/**
 * UserMonologueActivity
 *
 */
public class UserMonologueActivity extends YFBaseActivity implements IUserMonologueWidgetView{

	private UserMonologueWidget iWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		iWidget = (UserMonologueWidget) findViewById(R.id.widget_user_info_monologue);
		iWidget.setWidgetView(this);
		iWidget.start();
		
		setTitle(R.string.string_user_set_title_monologue);
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		return iWidget;
	}
	
	@Override
	public void showDialog() {
		// The dialog's message states a 15-character minimum; its only button has a null listener,
		// so tapping it just dismisses the dialog.
		new AlertDialog.Builder(this)
		.setTitle("字数不够\u02be").setMessage("最少要15字")
		.setNegativeButton("确定", null)
		.create().show();
	}
	@Override
	public void requestDataFail(String msg) {
		super.requestDataFail(msg);
		showToast(msg);
	}
	@Override
	public void requestDataFinish() {
		super.requestDataFinish();
		hideProgress();
	}
	@Override
	public void startRequestData() {
		super.startRequestData();
		// Shown as a saving indicator when a request starts; requestDataFinish hides it.
		showProgress(R.string.string_user_saving, true);
	}
	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		showToast(R.string.string_user_net_error);
	}
}
