package com.app.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.model.protocol.bean.NotifiesItemB;
import com.google.gson.Gson;

/** Receives the notifications the message service broadcasts (ACTION, JSON in EXTRA) and hands them to its observer. */
public class MsgReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.app.action.NOTIFY";
	public static final String EXTRA = "notify";
	private IMsgObserver msgObserver;

	public MsgReceiver() {
	}

	public MsgReceiver(IMsgObserver msgObserver) {
		this.msgObserver = msgObserver;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (msgObserver != null) {
			msgObserver.onNotify(new Gson().fromJson(intent.getStringExtra(EXTRA), NotifiesItemB.class));
		}
	}
}
