package com.app.message;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.app.message.users.MessageUsersPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obradex.yuans.main.R;

/**
 * The users who greeted me, as MessageWidget lists them; a tap opens the chat with one.
 */
public class GreetMessageWidget extends MessageWidget {

	public GreetMessageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.greet_message_widget);
		prlList = (PullToRefreshListView) findViewById(R.id.prl_widget_greet_message);
		pgbWait = (ProgressBar) findViewById(R.id.pgb_widget_greet_message);
		presenter.setMode(MessageUsersPresenter.GREETS);
		createList();
	}
}
