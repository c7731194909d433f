/*
 * Tests HotUpdateInstaller end to end with a file: URL, and tests HotUpdateService's notification
 * for each phase. The install test runs the real worker and polls the progress JSON until the
 * wanted phase appears. The service test sets progress by hand and advances the main looper.
 * Progress is static, so serviceShowsEachPhase ending on idle keeps the other test's opening idle
 * check true in either order.
 */
package cn.lanvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Polls every 10 ms up to 500 times, about five seconds, and returns the last phase seen
	 * rather than failing, so the assertion shows where the worker stopped.
	 */
	private static String awaitPhase(String phase) throws Exception {
		for (int i = 0; i < 500 && !new JSONObject(HotUpdateInstaller.getProgress()).getString("phase").equals(phase); i++) {
			Thread.sleep(10);
		}
		return new JSONObject(HotUpdateInstaller.getProgress()).getString("phase");
	}

	@Test
	public void installReplacesDirAndKeepsOldFiles() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals("{\"phase\":\"idle\",\"downloadedBytes\":0,\"totalBytes\":0}", HotUpdateInstaller.getProgress());
		File zip = temp.newFile("update.zip");
		// main.js replaces the installed one, res/a.png is new, and res/kept.txt exists only in
		// the old folder, covering all three outcomes.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("main.js"));
			out.write("new".getBytes(StandardCharsets.UTF_8));
			out.putNextEntry(new ZipEntry("res/a.png"));
			out.write("png".getBytes(StandardCharsets.UTF_8));
		}
		File dir = new File(temp.getRoot(), "game");
		write(new File(dir, "main.js"), "old");
		write(new File(dir, "res/kept.txt"), "kept");

		// zip.toURI gives a file: URL, which URLConnection reads from disk, so no server is
		// needed.
		HotUpdateInstaller.install(zip.toURI().toString(), dir.getPath());
		assertEquals(HotUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("done", awaitPhase("done"));
		assertEquals("new", read(new File(dir, "main.js")));
		assertEquals("png", read(new File(dir, "res/a.png")));
		assertEquals("kept", read(new File(dir, "res/kept.txt")));
		assertFalse(new File(temp.getRoot(), "game.staging").exists());

		// A missing file fails in download, so the folder must keep the first update and the
		// service must be stopped.
		HotUpdateInstaller.install(new File(temp.getRoot(), "missing.zip").toURI().toString(), dir.getPath());
		assertEquals("idle", awaitPhase("idle"));
		assertEquals(HotUpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("new", read(new File(dir, "main.js")));
	}

	/**
	 * Sets progress, advances the main looper 500 ms so the service can refresh, and reads the
	 * first notification, expecting a single one updated in place.
	 */
	private static Notification poll(NotificationManager manager, String phase, long downloaded, long total) {
		HotUpdateInstaller.setProgress(phase, downloaded, total);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		return shadowOf(manager).getAllNotifications().get(0);
	}

	private static String title(Notification n) {
		return n.extras.getString(Notification.EXTRA_TITLE);
	}

	@Test
	public void serviceShowsEachPhase() {
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		Robolectric.buildService(HotUpdateService.class).create();

		// 500 000 of 1 500 000 is a third of the download, yet the title expects 16%, so the
		// figure is not the phase's own fraction. The byte text uses units of 1000, giving 500 KB
		// and 1.5 MB.
		Notification n = poll(manager, "download", 500_000, 1_500_000);
		assertEquals("正在更新 16%", title(n));
		assertEquals("下载中 500 KB / 1.5 MB", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("hot_update", n.getChannelId());
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertEquals(SplashActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		assertEquals("正在更新 74%", title(poll(manager, "extract", 50, 100)));
		// A zero total, as retain reports when nothing is missing, must read 100%.
		assertEquals("正在更新 100%", title(poll(manager, "retain", 0, 0)));
		assertEquals("更新完成", title(poll(manager, "done", 0, 0)));
		assertEquals("准备中...", poll(manager, "idle", 0, 0).extras.getString(Notification.EXTRA_TEXT));
	}
}
