/*
 * Hosts the message and do-not-disturb settings widget: it starts the widget, sets the title,
 * gives a back arrow that closes the screen, and shows a toast when the network is unavailable.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.ui.BaseWidget;
import com.app.usersettingwidget.message.IUserSettingMessageWidgetView;
import com.app.usersettingwidget.message.UserSettingMessageWidget;
import com.obradex.yuans.main.R;

public class UserMessageActivity extends YFBaseActivity implements IUserSettingMessageWidgetView{
	
	private UserSettingMessageWidget iWidget;

	@Override
	protected BaseWidget onCreateWidget() {
		// The widget is linked to this activity before start so that its callbacks, such as
		// netUnablePrompt, land here.
		iWidget = (UserSettingMessageWidget) findViewById(R.id.user_setting_message_widget);
		iWidget.setWidgetView(this);
		iWidget.start();
		return iWidget;
	}
	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		// The title is set here, after creation, rather than in onCreateWidget.
		setTitle(R.string.string_user_set_title_no_disturbing);
	}
	@Override
	protected void addViewAction() {
		super.addViewAction();
		setLeftPic(R.drawable.back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public void netUnablePrompt() {
		super.netUnablePrompt();
		showToast(R.string.string_user_net_error);
	}
}
