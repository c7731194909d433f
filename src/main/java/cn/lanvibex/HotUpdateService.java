/*
 * Keeps a foreground service alive with an ongoing notification that mirrors hot-update progress.
 * onCreate creates the channel, the reusable builder and a main-thread handler, then enters the
 * foreground and starts a loop. Every 500 ms that loop reads progress JSON from HotUpdateInstaller
 * and rewrites the notification. onDestroy stops the loop. Progress is split into weighted phases
 * so that a single bar spans download, extract and retain.
 */
package cn.lanvibex;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.json.JSONObject;

public class HotUpdateService extends Service {

	private static final String CHANNEL_ID = "hot_update";
	private static final int NOTIFICATION_ID = 1213158485;
	private static final long UPDATE_INTERVAL_MS = 500;

	/**
	 * Phase shares of the overall bar: download covers 0–50%, extract 50–99% and retain 99–100%,
	 * so the three weights sum to 1.
	 */
	private static final double DOWNLOAD_WEIGHT = 0.50;
	private static final double EXTRACT_WEIGHT = 0.49;
	private static final double RETAIN_WEIGHT = 0.01;

	private Notification.Builder notifBuilder;
	private NotificationManager notificationManager;
	private Handler handler;

	/**
	 * Reposts itself after each update, so it keeps ticking on the main looper until onDestroy
	 * removes it.
	 */
	private final Runnable updateRunnable = new Runnable() {
		@Override
		public void run() {
			updateNotification();
			handler.postDelayed(this, UPDATE_INTERVAL_MS);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// On Android 8 and later the channel must exist before anything is posted to it, so it is
		// created before the first notification.
		createNotificationChannel();
		notificationManager = getSystemService(NotificationManager.class);
		handler = new Handler(Looper.getMainLooper());

		notifBuilder = createBuilder();
		Notification initialNotification = notifBuilder
				.setContentTitle("正在更新")
				.setContentText("准备中...")
				.setProgress(100, 0, true)
				.build();

		// Android 14 and later require a foreground service type, which is passed here as data
		// sync.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			startForeground(NOTIFICATION_ID, initialNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
		} else {
			startForeground(NOTIFICATION_ID, initialNotification);
		}

		handler.postDelayed(updateRunnable, UPDATE_INTERVAL_MS);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The system will not recreate this service if it is killed.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(updateRunnable);
		super.onDestroy();
	}

	private Notification.Builder createBuilder() {
		Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
				? new Notification.Builder(this, CHANNEL_ID)
				: new Notification.Builder(this);

		// Tapping the notification brings the existing game activity to the front instead of
		// starting a new one. The tap action is left out if the package has no launch intent.
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		if (launchIntent != null) {
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			PendingIntent pi = PendingIntent.getActivity(this, 0, launchIntent,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(pi);
		}

		// setOnlyAlertOnce stops the repeated notify calls from alerting the user on every tick.
		return builder.setSmallIcon(android.R.drawable.stat_sys_download)
				.setOngoing(true)
				.setOnlyAlertOnce(true);
	}

	private void createNotificationChannel() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(
					CHANNEL_ID,
					"游戏更新",
					NotificationManager.IMPORTANCE_LOW
			);
			channel.setDescription("正在下载游戏更新");
			// No sound and low importance keep the frequent progress updates silent.
			channel.setSound(null, null);
			getSystemService(NotificationManager.class).createNotificationChannel(channel);
		}
	}

	/**
	 * Maps the progress JSON to a title, a text and a percentage. Missing keys default to the idle
	 * phase and zero bytes. Example: the download phase with 30 of 60 MB gives 0.5 × 0.50 × 100 =
	 * 25%.
	 */
	private void updateNotification() {
		// Any exception while reading or parsing progress skips only this tick, because the
		// runnable reposts itself regardless.
		try {
			String progressJson = HotUpdateInstaller.getProgress();
			JSONObject json = new JSONObject(progressJson);
			String phase = json.optString("phase", "idle");
			long downloaded = json.optLong("downloadedBytes", 0);
			long total = json.optLong("totalBytes", 0);

			int percent;
			String title;
			String text;
			boolean animateProgress;

			switch (phase) {
				case "download": {
					double phaseP = (total > 0) ? (double) downloaded / total : 0;
					percent = (int) (phaseP * DOWNLOAD_WEIGHT * 100);
					title = "正在更新 " + percent + "%";
					text = "下载中 " + formatBytes(downloaded) + " / " + formatBytes(total);
					animateProgress = false;
					break;
				}
				case "extract": {
					// The extract phase reuses the byte fields as its own progress. Half done
					// gives (0.50 + 0.5 × 0.49) × 100 = 74.5, which the int cast truncates to 74%.
					double phaseP = (total > 0) ? (double) downloaded / total : 0;
					percent = (int) ((DOWNLOAD_WEIGHT + phaseP * EXTRACT_WEIGHT) * 100);
					title = "正在更新 " + percent + "%";
					text = "解压中，请勿退出";
					animateProgress = false;
					break;
				}
				case "retain": {
					// With no total, the retain phase counts as complete rather than empty, unlike
					// download and extract.
					double phaseP = (total > 0) ? (double) downloaded / total : 1;
					percent = (int) ((DOWNLOAD_WEIGHT + EXTRACT_WEIGHT + phaseP * RETAIN_WEIGHT) * 100);
					title = "正在更新 " + percent + "%";
					text = "整理文件中";
					animateProgress = false;
					break;
				}
				case "done":
					percent = 100;
					title = "更新完成";
					text = "即将重启游戏";
					animateProgress = false;
					break;
				case "idle":
				default:
					// Unknown phase names also land here and show an indeterminate bar.
					percent = 0;
					title = "正在更新";
					text = "准备中...";
					animateProgress = true;
					break;
			}

			notifBuilder.setContentTitle(title)
					.setContentText(text)
					.setProgress(100, percent, animateProgress);
			// The same builder is changed and rebuilt on every tick.
			notificationManager.notify(NOTIFICATION_ID, notifBuilder.build());
		} catch (Exception e) {
		}
	}

	private static String formatBytes(long bytes) {
		// Uses decimal units, so 999,999 bytes prints as 1000 KB and 1,500,000 bytes prints as 1.5
		// MB.
		if (bytes < 1_000_000) {
			return String.format("%.0f KB", (double) bytes / 1_000);
		}
		return String.format("%.1f MB", (double) bytes / 1_000_000);
	}
}
