package com.obradex.yuans.main.app.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.YFBaseActivity;
import com.app.message.GreetMessageWidget;
import com.app.message.users.IMessageWidgetView;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;

/**
 * The users who greeted me; tapping one opens the chat with them.
 */
public class GreetMessageActivity extends YFBaseActivity implements IMessageWidgetView {

	private GreetMessageWidget widget = null;

	@Override
	protected BaseWidget onCreateWidget() {
		widget = (GreetMessageWidget) findViewById(R.id.widget_greet_message);
		widget.start(this);
		return widget;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		showLeftBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showRightRefresh(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				widget.refresh();
			}
		});
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.greet_message_title);
	}

	@Override
	public void alreadyLast() {
		showToast(R.string.greet_message_last);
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
	public void showIgnore() {
	}

	@Override
	public void requestDataFail(String msg) {
		super.requestDataFail(msg);
		showToast(msg);
	}
}
