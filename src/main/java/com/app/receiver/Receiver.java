/*
 * Subclasses supply the two activity classes. onReceive builds a UIDForm from the uid extra, picks
 * one of the two classes by the type extra, and starts it with the form. For the chat, it first
 * stores a MessageUserB built from the extras.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.controller.ControllerFactory;
import com.app.controller.impl.AppControllerImpl;
import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.MessageUserB;
import com.app.model.protocol.bean.NotifiesItemB.NotifyType;

/**
 * Opens the screen of a tapped system notification (ACTION, extras type, uid, nickname, avatar):
 * the chat for a new sender or a pay result, else the user's details.
 */
public abstract class Receiver extends BroadcastReceiver {
	public static final String ACTION = "com.app.action.NOTIFY_CLICK";

	public abstract Class<?> getChatClass();

	public abstract Class<?> getDetailClass();

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing type gives 0, which no NotifyType uses, so such a broadcast opens the details
		// screen.
		int type = intent.getIntExtra("type", 0);
		UIDForm form = new UIDForm();
		form.setUid(intent.getStringExtra("uid"));
		Class<?> cls = getDetailClass();
		if (type == NotifyType.NotifyNewSender.getValue() || type == NotifyType.NotifyPayResult.getValue()) {
			MessageUserB user = new MessageUserB();
			user.setUid(form.getUid());
			user.setNickname(intent.getStringExtra("nickname"));
			user.setAvatar(intent.getStringExtra("avatar"));
			// The user is stored under its uid before the chat activity starts.
			ControllerFactory.getAppController().setTempData(form.getUid(), user);
			cls = getChatClass();
		} else {
			// Status is set only on the details path.
			form.setStatus(true);
		}
		// A receiver's context is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		context.startActivity(new Intent(context, cls).putExtra(AppControllerImpl.EXTRA_FORM, form).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
