/*
 * Reuses MessageActivity's screen with a GreetMessageWidget in place of its widget, adds back and
 * refresh buttons, and swaps in its own end-of-list toast.
 */
package com.obradex.yuans.main.app.activity;

import android.os.Bundle;

import com.app.message.GreetMessageWidget;
import com.app.ui.BaseWidget;
import com.obradex.yuans.main.R;

/**
 * The users who greeted me, as MessageActivity shows its list; tapping one opens the chat with them.
 */
public class GreetMessageActivity extends MessageActivity {

	@Override
	protected BaseWidget onCreateWidget() {
		// The widget goes into the inherited MessageWidget field, so the parent's code works on it
		// too.
		widget = (GreetMessageWidget) findViewById(R.id.widget_greet_message);
		widget.start(this);
		return widget;
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		showLeftBack(v -> finish());
		showRightRefresh(v -> widget.refresh());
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

	/**
	 * Left empty so the title-bar ignore button that MessageActivity adds never appears here.
	 */
	@Override
	public void showIgnore() {
	}
}
