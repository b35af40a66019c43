/*
 * Runs a repeating poll on the main thread: at each tick, when a user is logged in, it requests
 * pushes and hands every successful one to received(). The suspended flag, updated by each start
 * intent, decides whether notifications also reach the status bar. The poll starts in onCreate and
 * stops in onDestroy; onBind returns null, so clients cannot bind. START_STICKY asks the system to
 * recreate the service after it is killed, and in that case onStartCommand may get a null intent,
 * so the flag keeps its value.
 */
package com.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.app.controller.ControllerFactory;
import com.app.controller.IAppController;
import com.app.controller.RequestDataCallback;
import com.app.model.AppConfig;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.PushP;
import com.app.model.protocol.bean.NotifiesItemB;
import com.app.msg.MsgReceiver;
import com.app.receiver.Receiver;
import com.google.gson.Gson;
import com.obradex.yuans.main.R;

/**
 * Polls the server for pushes (unread count, notifications) while the app runs and broadcasts them
 * in the app; while the app is in the background (isSuspend) each also becomes a system
 * notification (push_notify) whose tap goes to the app's Receiver.
 */
public class MessageService extends Service {
	/**
	 * Delay from one poll tick to the next, in milliseconds (30 s).
	 */
	private static final long POLL_MS = 30000;
	private static final String CHANNEL = "push";
	/**
	 * Uses the main looper, so the poll and each re-post run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean suspended;
	/**
	 * Goes up by one with each notification shown; showNotification folds it into a small range of
	 * ids.
	 */
	private int notifyId;
	private final RequestDataCallback<PushP> callback = new RequestDataCallback<PushP>() {
		@Override
		public void dataCallback(PushP push) {
			// A push that fails or carries an error code is dropped; the next tick asks again.
			if (push != null && push.getError() == BaseProtocol.Error.ErrorNone.getValue()) {
				received(push);
			}
		}
	};
	private final Runnable poll = new Runnable() {
		@Override
		public void run() {
			if (ControllerFactory.getUserController().isLogin()) {
				ControllerFactory.getUserController().getPush(callback);
			}
			// This re-posts whether or not a user is logged in, so polling goes on and picks up a
			// later login.
			handler.postDelayed(this, POLL_MS);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// The first tick runs as soon as the main looper reaches it; each later tick re-posts
		// itself.
		handler.post(poll);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			// A missing extra keeps the current value rather than resetting it to false.
			suspended = intent.getBooleanExtra("isSuspend", suspended);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Removes the pending tick; otherwise the runnable would keep re-posting itself after the
		// service is gone.
		handler.removeCallbacks(poll);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void received(PushP push) {
		IAppController app = ControllerFactory.getAppController();
		app.setUnReadMessageCount(push.getUnread_count());
		app.sendReadMessageBroadcast(push.getUnread_count());
		// Each notification goes out in the app as its Gson JSON under MsgReceiver.EXTRA, whether
		// or not the app is suspended.
		for (NotifiesItemB notify : push.getNotifies()) {
			app.sendAppInnerBroadcast(new Intent(MsgReceiver.ACTION).putExtra(MsgReceiver.EXTRA, new Gson().toJson(notify)));
			if (suspended) {
				showNotification(app.getAppConfig(), notify);
			}
		}
	}

	private void showNotification(AppConfig config, NotifiesItemB notify) {
		NotificationManager manager = getSystemService(NotificationManager.class);
		// Creating a channel with an id that already exists does not add another channel, so
		// calling this for each notification leaves one "push" channel.
		manager.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.app_name),
				NotificationManager.IMPORTANCE_DEFAULT));
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.push_notify);
		views.setImageViewResource(R.id.img_push_notify_avatar, config.notificationIcon);
		views.setTextViewText(R.id.txt_push_notify_title,
				TextUtils.isEmpty(notify.getTitle()) ? notify.getNickname() : notify.getTitle());
		views.setTextViewText(R.id.txt_push_notify_desc, Html.fromHtml(notify.getDesc()));
		Intent click = new Intent(Receiver.ACTION).setPackage(getPackageName()).putExtra("type", notify.getType())
				.putExtra("uid", notify.getUid()).putExtra("nickname", notify.getNickname())
				.putExtra("avatar", notify.getAvatar());
		// Ids cycle through 0 to notificationCount-1, so with a count of 3 they run 0, 1, 2, 0 and
		// the fourth replaces the first. A count of 0 or less is raised to 1, so the modulo never
		// divides by zero.
		int id = notifyId++ % Math.max(1, config.notificationCount);
		Notification notification = new Notification.Builder(this, CHANNEL).setSmallIcon(config.notificationIcon)
				.setContent(views).setAutoCancel(true).setContentIntent(PendingIntent.getBroadcast(this, id, click,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.build();
		manager.notify(id, notification);
	}
}
