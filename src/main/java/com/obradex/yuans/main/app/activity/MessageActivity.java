/*
 * Binds MessageWidget and turns its callbacks into UI. Greet results and load failures become
 * toasts, reaching the end of the list shows message_last, and showIgnore puts an ignore button in
 * the title bar. The widget field is protected so that GreetMessageActivity can bind its own
 * widget into it.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.message.MessageWidget;
import com.app.message.users.IMessageWidgetView;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;

/**
 * The messages tab (activity_message): conversations and follows through MessageWidget; unread
 * messages offer "ignore" in the title bar.
 */
public class MessageActivity extends YFBaseActivity implements IMessageWidgetView {

	protected MessageWidget widget = null;

	@Override
	protected BaseWidget onCreateWidget() {
		widget = (MessageWidget) findViewById(R.id.widget_message);
		widget.start(this);
		return widget;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.message_title);
	}

	@Override
	public void showIgnore() {
		setRightText(R.string.message_ignore, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding the button before calling ignore keeps a second tap from repeating it.
				v.setVisibility(View.GONE);
				widget.ignore();
			}
		});
	}

	@Override
	public void alreadyLast() {
		showToast(R.string.message_last);
	}

	@Override
	public void greetSuccess(String msg) {
		showToast(msg);
	}

	@Override
	public void greetFail(String msg) {
		showToast(msg);
	}

	@Override
	public void requestDataFail(String msg) {
		super.requestDataFail(msg);
		showToast(msg);
	}
}
