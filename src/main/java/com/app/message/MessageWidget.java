/*
 * Hosts a pull-to-refresh list driven by MessageUsersPresenter through MessageUsersAdapter. The
 * adapter asks the presenter for the first or next page, the presenter hands each page back
 * through dataChange, and requestDataFinish stops the spinner and the pull indicator. The radio
 * group switches the presenter between PERSONAL and FOLLOWS and reloads. Status, greet and error
 * calls are passed on to the host given to setWidgetView.
 */
package com.app.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.activity.persenter.Presenter;
import com.app.message.users.IMessageView;
import com.app.message.users.IMessageWidgetView;
import com.app.message.users.MessageUsersAdapter;
import com.app.message.users.MessageUsersPresenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obradex.yuans.main.R;

import java.util.List;

/**
 * The messages tab: my conversations (with the greet group on top) or the users I follow, chosen
 * by the radio group; in show-only mode just the list. Pull down reloads, pull up loads the next page.
 */
public class MessageWidget extends BaseWidget implements IMessageView {

	public MessageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected PullToRefreshListView prlList = null;
	protected ProgressBar pgbWait = null;
	private RadioGroup rdGroup = null;
	private MessageUsersAdapter adapter = null;
	protected MessageUsersPresenter presenter = null;
	private IMessageWidgetView iview = null;
	private boolean showOnlyMode = false;

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.message_widget);
		prlList = (PullToRefreshListView) findViewById(R.id.prl_widget_message);
		pgbWait = (ProgressBar) findViewById(R.id.pgb_widget_message_wait);
		rdGroup = (RadioGroup) findViewById(R.id.rdBtnGroup_widget_message_group);
		// showOnlyMode is read only here, so setShowOnlyMode takes effect only if called before
		// the content is created.
		if (showOnlyMode) {
			rdGroup.setVisibility(View.GONE);
			findViewById(R.id.linear_group_action).setVisibility(View.GONE);
		}
		createList();
	}

	protected void createList() {
		// Uses the presenter field, which only getPresenter fills, so getPresenter must have run
		// before this.
		adapter = new MessageUsersAdapter(prlList.getListView(), presenter);
		prlList.setAdapter(adapter);
		// BOTH enables pulling down and pulling up; the listener from adapter.pageOnPull handles
		// both.
		prlList.setMode(PullToRefreshBase.Mode.BOTH);
		prlList.setShowIndicator(false);
	}

	@Override
	protected void addViewAction() {
		prlList.setOnRefreshListener(adapter.pageOnPull());
		prlList.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				presenter.open(adapter.get(position));
			}
		});
		// GreetMessageWidget's layout sets no radio group, so it stops here and gets neither the
		// mode switch nor the action rows.
		if (rdGroup == null) {
			return;
		}
		rdGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the follows button maps to PERSONAL; GREETS is never
				// chosen from here.
				int mode = checkedId == R.id.rdBtn_widget_message_follows ? MessageUsersPresenter.FOLLOWS
						: MessageUsersPresenter.PERSONAL;
				// Comparing first skips a second reload when showFollowers has already set the
				// mode before checking the button.
				if (mode != presenter.getMode()) {
					presenter.setMode(mode);
					refresh();
				}
			}
		});
		findViewById(R.id.linear_action_lookme).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.getAppController().getFunctionRouter().seeMeList();
			}
		});
		findViewById(R.id.linear_action_followeme).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.getAppController().getFunctionRouter().followedMe();
			}
		});
	}

	@Override
	protected void onAfterCreate() {
	}

	/** Every return to the screen reloads, so unread counts are current. */
	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			presenter = new MessageUsersPresenter(this);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView iview) {
		// The host must implement IMessageWidgetView, or this cast throws ClassCastException.
		this.iview = (IMessageWidgetView) iview;
	}

	public void setShowOnlyMode(boolean showOnlyMode) {
		this.showOnlyMode = showOnlyMode;
	}

	public void showFollowers() {
		// No reload here: the checked-change listener finds the mode already FOLLOWS and does
		// nothing.
		presenter.setMode(MessageUsersPresenter.FOLLOWS);
		((RadioButton) findViewById(R.id.rdBtn_widget_message_follows)).setChecked(true);
	}

	/** Empties the list and loads the first page again. */
	@Override
	public void refresh() {
		// Clearing before the request shows an empty list under the spinner, so rows of the
		// previous mode never mix with the new page.
		adapter.clearData();
		adapter.notifyDataSetChanged();
		pgbWait.setVisibility(View.VISIBLE);
		// The adapter calls presenter.getFirstPage, which resets the presenter's stored pages.
		adapter.getFirstPage();
	}

	public void ignore() {
		presenter.ignore();
	}

	@Override
	public void dataChange(List<Object> rows, int perPage) {
		adapter.notifyDataSetChanged(rows, perPage);
	}

	@Override
	public void alreadyLast() {
		// Ends the loading state itself, since no request follows once the last page is reached.
		requestDataFinish();
		iview.alreadyLast();
	}

	@Override
	public void greetSuccess(String msg) {
		iview.greetSuccess(msg);
	}

	@Override
	public void greetFail(String msg) {
		iview.greetFail(msg);
	}

	@Override
	public void showIgnore() {
		iview.showIgnore();
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	@Override
	public void startRequestData() {
		iview.startRequestData();
	}

	@Override
	public void requestDataFinish() {
		// Stops both the pull indicator and the first-load spinner, whichever one started the
		// request.
		prlList.onRefreshComplete();
		pgbWait.setVisibility(View.GONE);
		iview.requestDataFinish();
	}

	@Override
	public void requestDataFail(String msg) {
		iview.requestDataFail(msg);
	}
}
