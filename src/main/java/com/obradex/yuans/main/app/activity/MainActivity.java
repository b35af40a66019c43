/*
 * Builds five tabs, each an Intent to its activity with an inflated indicator, and keeps the
 * message tab's badge. RollWidget is started with this activity as its view. Two local-broadcast
 * receivers live from onCreate to onDestroy. One switches tabs or updates the unread badge. The
 * other is a MAMsgReceiver given this activity, whose onNotify passes notifications to the roll
 * bar. onResume refreshes the badge from the app controller and marks the app active, while
 * leaving or destroying the screen marks it inactive. Taps in the roll bar go to the message tab
 * or through the function router.
 */
package com.obradex.yuans.main.app.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.impl.AppControllerImpl;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.msg.IMsgObserver;
import com.app.msg.MsgReceiver;
import com.app.widget.IRollWidgetView;
import com.app.widget.RollWidget;
import com.obradex.yuans.main.R;
import com.obradex.yuans.main.app.MAMsgReceiver;

/**
 * The main screen: tabs in the router's order (yuanfen 0, search 1, message 2, radar 3, then me),
 * the unread count on the message tab and the notification bar (RollWidget).
 */
public class MainActivity extends TabActivity implements IRollWidgetView, IMsgObserver {

	private TextView txtMsgCount;
	private RollWidget rollWidget;
	private final MsgReceiver msgReceiver = new MAMsgReceiver(this);
	private final BroadcastReceiver tabReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// One receiver serves both filter actions. The unread action carries a count extra,
			// and any other intent it gets is read as a tab switch, with tabIndex defaulting to 0.
			if (AppControllerImpl.ACTION_UNREAD_MESSAGE.equals(intent.getAction())) {
				showUnread(intent.getIntExtra("count", 0));
			} else {
				getTabHost().setCurrentTab(intent.getIntExtra("tabIndex", 0));
			}
		}
	};

	private IAppController app() {
		return ControllerFactory.getAppController();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		addTab(R.string.tab_yuanfen, R.drawable.tab_yuanfen, YuanFenActivity.class, R.layout.tab_yuanfen);
		addTab(R.string.tab_search, R.drawable.tab_souai, SouyuanActivity.class, R.layout.tab_yuanfen);
		// Only the message tab uses the badge layout, and its txt_msgCount view is kept for
		// showUnread.
		txtMsgCount = (TextView) addTab(R.string.tab_message, R.drawable.tab_sixin, MessageActivity.class,
				R.layout.tab_yuanfen_badge).findViewById(R.id.txt_msgCount);
		addTab(R.string.tab_nearby, R.drawable.tab_fujin, NearbyActivity.class, R.layout.tab_yuanfen);
		addTab(R.string.tab_me, R.drawable.tab_woo, UserMainActivity.class, R.layout.tab_yuanfen);
		rollWidget = (RollWidget) findViewById(R.id.roll_widget);
		rollWidget.setWidgetView(this);
		rollWidget.start();
		// The tab-change action comes from the controller, so a sender must broadcast exactly
		// getTabChangeAction.
		IntentFilter filter = new IntentFilter(app().getTabChangeAction());
		filter.addAction(AppControllerImpl.ACTION_UNREAD_MESSAGE);
		LocalBroadcastManager.getInstance(this).registerReceiver(tabReceiver, filter);
		LocalBroadcastManager.getInstance(this).registerReceiver(msgReceiver, new IntentFilter(MsgReceiver.ACTION));
	}

	private View addTab(int title, int icon, Class<?> cls, int layout) {
		View indicator = getLayoutInflater().inflate(layout, getTabWidget(), false);
		((ImageView) indicator.findViewById(R.id.img_tabIcon)).setImageResource(icon);
		((TextView) indicator.findViewById(R.id.txt_tabTitle)).setText(title);
		TabHost host = getTabHost();
		host.addTab(host.newTabSpec(cls.getSimpleName()).setIndicator(indicator).setContent(new Intent(this, cls)));
		return indicator;
	}

	private void showUnread(int count) {
		// A count of zero or less hides the badge. For example, 3 shows "3", while 0 sets the text
		// "0" and then hides it.
		txtMsgCount.setText(String.valueOf(count));
		txtMsgCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showUnread(app().getUnReadMessageCount());
		app().appStatus(true);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Leaving through a user action such as Home marks the app inactive; onResume marks it
		// active again.
		app().appStatus(false);
	}

	@Override
	protected void onDestroy() {
		app().appStatus(false);
		// Both receivers are unregistered here, matching their registration in onCreate, so
		// neither outlives the activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(tabReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(msgReceiver);
		super.onDestroy();
	}

	@Override
	public void onNotify(NotifiesItemB notify) {
		rollWidget.setRollItem(notify);
	}

	@Override
	public void toMessage() {
		// Index 2 is the message tab, the third tab added in onCreate, so reordering the addTab
		// calls breaks this.
		getTabHost().setCurrentTab(2);
	}

	@Override
	public void toUserDetail(UIDForm form) {
		app().getFunctionRouter().userDetails(form);
	}

	@Override
	public void toChat(UIDForm form) {
		app().getFunctionRouter().chatWith(form);
	}

	@Override
	public void toLoveShow(String url) {
		app().getFunctionRouter().openWebView(url);
	}

	/**
	 * This screen does not use the IView request callbacks, so they stay empty.
	 */
	@Override
	public void netUnable() {
	}

	@Override
	public void netUnablePrompt() {
	}

	@Override
	public void startRequestData() {
	}

	@Override
	public void requestDataFinish() {
	}

	@Override
	public void requestDataFail(String msg) {
	}
}
