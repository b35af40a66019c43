/*
 * Streams the URL's body into fileName under the app's files directory and updates one
 * notification as the whole percentage changes. At the end the notification text switches to
 * success or failure. file stays null unless the copy finished without an exception, so a caller
 * can test it once run returns.
 */
package com.app.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.obradex.yuans.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads one file into the app's files folder with its progress in a notification
 * (notification_down); IAppController.downSoft runs it on its own thread.
 */
public class DownloadTask implements Runnable {

	private static final String CHANNEL = "download";
	private static final int NOTIFICATION_ID = 7001;
	public final String url;
	public final String fileName;
	public File file;

	public DownloadTask(String url, String fileName) {
		this.url = url;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		Context context = RuntimeData.getInstance().getContext();
		File target = new File(context.getFilesDir(), fileName);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel that already exists has no effect, so every run may call this.
		nm.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.notify_down),
				NotificationManager.IMPORTANCE_LOW));
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_down);
		views.setTextViewText(R.id.txt_download_name, fileName);
		Notification.Builder builder = new Notification.Builder(context, CHANNEL)
				.setSmallIcon(context.getApplicationInfo().icon).setCustomContentView(views);
		try {
			URLConnection connection = new URL(url).openConnection();
			// The value is -1 when the server sends no length; the bar then stays at 0 and is
			// shown indeterminate.
			long size = connection.getContentLengthLong();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
				byte[] buffer = new byte[8192];
				long done = 0;
				int shown = -1;
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					done += n;
					// Example: size 1,000,000 and done 254,000 give 25. Multiplying before
					// dividing keeps the fraction, and the long type keeps large files from
					// overflowing.
					int percent = size > 0 ? (int) (done * 100 / size) : 0;
					// Notifying only on a new whole percent caps updates at about 101, instead of
					// one per 8 KB buffer.
					if (percent != shown) {
						shown = percent;
						views.setProgressBar(R.id.pgb_update_notification, 100, percent, size <= 0);
						nm.notify(NOTIFICATION_ID, builder.build());
					}
				}
			}
			// Reached only after both streams closed without error, so a partial download leaves
			// file null.
			file = target;
		} catch (Exception e) {
			MLog.e("DownloadTask", url + ": " + e);
		}
		views.setTextViewText(R.id.txt_download_name,
				context.getString(file == null ? R.string.notify_down_fail : R.string.notify_down_success));
		nm.notify(NOTIFICATION_ID, builder.build());
	}
}
