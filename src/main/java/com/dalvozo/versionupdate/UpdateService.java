/*
 * Started service that downloads an installer from the "package_url" extra into the external cache
 * directory on a background thread, then launches the system installer. Progress shows in a single
 * notification. The manager and builder fields are shared between onStartCommand and that thread.
 * The thread stops the service when it ends, whether the download succeeded or failed.
 */
package com.dalvozo.versionupdate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.dalvozo.appointment.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包（显示进度通知），完成后交给系统安装程序
 */
public class UpdateService extends Service {
	/**
	 * Uses one fixed id, so every notify call updates the same notification instead of posting a
	 * new one.
	 */
	private static final int NOTIFY_ID = 0x100;
	private NotificationManager manager;
	private Notification.Builder builder;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String appName = intent.getStringExtra("app_name");
		final String url = intent.getStringExtra("package_url");
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Android O and later need a channel before notifying. Low importance keeps the frequent
		// progress updates quiet.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("update", appName, NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, "update");
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(appName).setContentText("正在下载...").setProgress(100, 0, false);
		manager.notify(NOTIFY_ID, builder.build());
		new Thread() {
			@Override
			public void run() {
				try {
					// The file name comes from the "app_name" extra, so downloading again
					// overwrites the same file.
					File apk = new File(getExternalCacheDir(), appName + ".apk");
					download(url, apk);
					// setProgress(0, 0, false) removes the progress bar from the notification.
					builder.setContentText("下载完成").setProgress(0, 0, false);
					manager.notify(NOTIFY_ID, builder.build());
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// NEW_TASK is required because the activity is started from a service context
					// rather than an activity.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (Exception e) {
					e.printStackTrace();
					builder.setContentText("下载失败").setProgress(0, 0, false);
					manager.notify(NOTIFY_ID, builder.build());
				}
				stopSelf();
			}
		}.start();
		// Not sticky: if the process is killed, the system does not recreate the service, and the
		// unfinished download is dropped.
		return START_NOT_STICKY;
	}

	private void download(String url, File apk) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Is -1 when the server sends no length. The bar then stays at 0 until the final "done" or
		// "failed" update.
		int total = conn.getContentLength();
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(apk);
		byte[] buffer = new byte[8192];
		int done = 0;
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
			done += n;
			if (total > 0) {
				// For example, 4096 of 8192 bytes gives 50.
				builder.setProgress(100, done * 100 / total, false);
				manager.notify(NOTIFY_ID, builder.build());
			}
		}
		out.close();
		in.close();
	}
}
