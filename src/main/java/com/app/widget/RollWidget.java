/*
 * Shows one notification at a time as a text banner and sends a tap on it to the matching screen
 * through the host's IRollWidgetView. setRollItem fills the banner from a NotifiesItemB and keeps
 * that item as the current one. The close icon hides the banner and records the time, so items
 * arriving in the next three seconds are ignored. A tap on the text hides the banner, sets the
 * item's expire_at to 0 and, by notify type, opens messages, a user's details, a chat or a
 * love-show URL; setWidgetView must run first because those handlers use widgetView.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.MessageUserB;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.lanbetia.widget.rollwidget.R;

public class RollWidget extends BaseWidget {

	private AutoTextView rollView = null;
	private ImageView imgClose = null;
	private NotifiesItemB currNotify = null;
	private IRollWidgetView widgetView = null;
	/**
	 * Time in ms of the last close-icon tap; 0 means never, so the first setRollItem is not held
	 * back.
	 */
	private long closeTime = 0;

	private final long CLOSE_TIME = 1000 * 3l;

	public RollWidget(Context context) {
		super(context);
	}

	public RollWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RollWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.roll_widget);
		rollView = (AutoTextView) findViewById(R.id.autoTextView_roll);
		// Alpha 200 of 255 leaves the banner background partly see-through.
		rollView.getBackground().setAlpha(200);
		rollView.setTextSize(12);
		rollView.setTextColor(Color.WHITE);

		imgClose = (ImageView) findViewById(R.id.img_roll_close);
	}

	@Override
	public void setWidgetView(IView iview) {
		widgetView = (IRollWidgetView) iview;
	}

	@Override
	protected void onAfterCreate() {
	}

	@Override
	protected void addViewAction() {
		imgClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeTime = System.currentTimeMillis();
				setVisibility(View.GONE);
			}
		});

		rollView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hiding through the text does not update closeTime, so the next setRollItem may
				// show the banner again at once.
				setVisibility(View.GONE);
				if (currNotify != null) {
					currNotify.setExpire_at(0);
					if (currNotify.getType() == NotifiesItemB.NotifyType.NotifyUnReadMsgCount
							.getValue()) {
						widgetView.toMessage();
					} else if (currNotify.getType() == NotifiesItemB.NotifyType.NotifyGuest
							.getValue()) {
						toDetails();
					} else if (currNotify.getType() == NotifiesItemB.NotifyType.NotifyFollowers
							.getValue()) {
						toDetails();
					} else if (currNotify.getType() == NotifiesItemB.NotifyType.NotifyNewSender
							.getValue()) {
						toChat();
					} else if (currNotify.getType() == NotifiesItemB.NotifyType.NotifyPayResult
							.getValue()) {
						toChat();
					}else if(currNotify.getType() == NotifiesItemB.NotifyType.NotifyLoveShow.getValue()){
						widgetView.toLoveShow(currNotify.getUrl());
					}
				}
			}
		});
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	/**
	 * 设置轮播消息
	 * 
	 * @param notify
	 */
	public void setRollItem(NotifiesItemB notify) {
		long now = System.currentTimeMillis();// 当前系统时间
		// Drops updates for 3000 ms after a close: closed at time t, an item at t+2000 is ignored
		// and one at t+3001 is shown.
		if (now - closeTime > CLOSE_TIME) {
			if (notify == null) {
				setVisibility(View.GONE);
			} else {
				setVisibility(View.VISIBLE);
				currNotify = notify;
				// An empty description leaves the previous text on screen; a non-empty one is
				// parsed as HTML before display.
				if (!TextUtils.isEmpty(notify.getDesc() )) {
					if(MLog.debug){
						MLog.i("Rollmsg", notify.getDesc());
					}
					rollView.setText(Html.fromHtml(notify.getDesc()));
				}
			}
		}
	}
	/**
	 * Opens the notifying user's profile with status true; used for guest and follower
	 * notifications.
	 */
	private void toDetails(){
		UIDForm form = new UIDForm();
		form.setUid(currNotify.getUid());
		form.setStatus(true);
		widgetView.toUserDetail(form);
		clearFirstView();
	}
	/**
	 * Stores a MessageUserB under the uid as app temp data before navigating, carrying avatar and
	 * nickname alongside the uid form; used for new-sender and pay-result notifications.
	 */
	private void toChat(){
		MessageUserB user = new MessageUserB();
		user.setAvatar(currNotify.getAvatar());
		user.setUid(currNotify.getUid());
		user.setNickname(currNotify.getNickname());
		ControllerFactory.getAppController().setTempData(currNotify.getUid(),user);
		UIDForm form = new UIDForm();
		form.setUid(currNotify.getUid());
		widgetView.toChat(form);
		clearFirstView();
	}
	/**
	 * Clears only the text; visibility and currNotify keep their values.
	 */
	public void clearFirstView() {
		rollView.setText("");
	}
}
