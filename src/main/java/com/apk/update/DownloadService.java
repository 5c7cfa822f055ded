/*
 * Downloads a file from a URL and reports progress in a notification. onStartCommand reads the
 * notification's layout, view ids, icon and app name from the start intent, builds an ongoing
 * notification and hands the URL and target path to a Download task. The task copies the stream
 * off the main thread and publishes whole percentages. onProgressUpdate passes each percentage to
 * show(), which redraws the one notification under NOTIFY_ID. When the task ends, onPostExecute
 * makes the notification dismissable, shows the outcome, opens the file through the activity held
 * by ActivityUtil if one is set, and stops the service.
 */
package com.apk.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads an update package ("ApkUrl") into the app's external files as "ApkName", showing its
 * progress in a notification made of the given layout and views, then opens it for installing.
 */
public class DownloadService extends Service {

	/**
	 * Every show() call reposts under this id, so progress replaces a single notification rather
	 * than adding new ones.
	 */
	public static final int NOTIFY_ID = 2107;

	public static ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	private NotificationManager manager;
	private Notification.Builder builder;
	private RemoteViews views;
	/**
	 * View ids inside the custom layout, read from the extras Tv_progress and Progressbar; show()
	 * writes the bar and the percentage text to them.
	 */
	private int tvProgress, progressbar;

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// From Android O a notification must name a channel; re-creating an existing channel id
		// does not add a second one, so each start can call this.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("update", "update",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "update");
		} else {
			builder = new Notification.Builder(this);
		}
		tvProgress = intent.getIntExtra("Tv_progress", 0);
		progressbar = intent.getIntExtra("Progressbar", 0);
		views = new RemoteViews(getPackageName(), intent.getIntExtra("Layout", 0));
		views.setTextViewText(intent.getIntExtra("Text", 0), intent.getStringExtra("AppName"));
		builder.setSmallIcon(intent.getIntExtra("Icon", 0)).setContent(views).setOngoing(true);
		// Posts the notification at 0% before the download starts, so it is visible while the
		// connection opens.
		show(0, "0%");
		new Download().execute(intent.getStringExtra("ApkUrl"),
				new File(getExternalFilesDir(null), intent.getStringExtra("ApkName")).getPath());
		// START_NOT_STICKY means a killed process is not restarted with a null intent, which the
		// extra reads above could not handle.
		return START_NOT_STICKY;
	}

	private void show(int progress, String text) {
		views.setProgressBar(progressbar, 100, progress, false);
		views.setTextViewText(tvProgress, text);
		manager.notify(NOTIFY_ID, builder.build());
	}

	private class Download extends AsyncTask<String, Integer, File> {

		@Override
		protected File doInBackground(String... args) {
			File file = new File(args[1]);
			try {
				URLConnection connection = new URL(args[0]).openConnection();
				// total is -1 when the server sends no length; then no progress is published and
				// the bar stays at 0 until the end. With a length, done 4096 of total 16384 gives
				// 4096*100/16384 = 25.
				long total = connection.getContentLengthLong(), done = 0;
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0)
						publishProgress((int) (done * 100 / total));
				}
				out.close();
				in.close();
				return file;
			} catch (IOException e) {
				// A partial file is deleted so nothing half-written is left; null tells
				// onPostExecute the download failed.
				file.delete();
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			show(values[0], values[0] + "%");
		}

		@Override
		protected void onPostExecute(File file) {
			// Clearing ongoing before the last show() lets the user swipe the final notification
			// away.
			builder.setOngoing(false);
			if (file == null) {
				show(0, "下载失败");
			} else {
				show(100, "下载完成");
				Activity activity = ActivityUtil.getActivity();
				if (activity != null) {
					StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
					activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(
							Uri.fromFile(file), "application/vnd.android.package-archive"));
				}
			}
			// Reached on both success and failure, so the service stops either way.
			stopSelf();
		}
	}
}
