/*
 * Runs a hot update on a background thread and publishes progress as a static phase, byte count
 * and total, all guarded by the class lock. install starts HotUpdateService, then the worker goes
 * through download, extract and retain, each streaming through copy, which updates progress after
 * every buffer. getProgress returns those values as JSON. Any exception resets the phase to "idle"
 * and stops the service.
 */
package cn.lanvibex;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs a hot update: downloads the zip, extracts it into a staging folder beside dir, copies
 * the installed files that the update lacks into it, then swaps it in. HotUpdateService shows the
 * progress.
 */
public class HotUpdateInstaller {
	private static final String TAG = "HotUpdateInstaller";

	private static String phase = "idle";
	/**
	 * Counts for the current phase only; each phase restarts them at 0, and a total of 0 means
	 * unknown or empty.
	 */
	private static long downloadedBytes;
	private static long totalBytes;

	/**
	 * Synchronized with setProgress so a reader never pairs one phase with another phase's counts.
	 */
	public static synchronized String getProgress() {
		try {
			return new JSONObject().put("phase", phase).put("downloadedBytes", downloadedBytes)
					.put("totalBytes", totalBytes).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static synchronized void setProgress(String newPhase, long downloaded, long total) {
		phase = newPhase;
		downloadedBytes = downloaded;
		totalBytes = total;
	}

	public static void install(final String zipUrl, final String dir) {
		final Context context = AppContext.context;
		final Intent service = new Intent(context, HotUpdateService.class);
		context.startService(service);
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File installed = new File(dir);
					File zip = new File(context.getCacheDir(), "hot_update.zip");
					download(zipUrl, zip);
					// A sibling of dir, so game gives game.staging, which keeps the later renameTo
					// on one file system.
					File staging = new File(installed.getParentFile(), installed.getName() + ".staging");
					deleteRecursively(staging);
					extract(zip, staging);
					// Runs after extract, so the zip's files win and only files the zip lacks are
					// carried over.
					retain(installed, staging);
					// Nothing installed is deleted until staging is complete, so a failure before
					// this point leaves the old game as it was.
					deleteRecursively(installed);
					if (!staging.renameTo(installed)) {
						throw new IOException("Cannot move " + staging + " to " + installed);
					}
					zip.delete();
					setProgress("done", 0, 0);
				} catch (Exception e) {
					Log.e(TAG, "Hot update failed", e);
					setProgress("idle", 0, 0);
					context.stopService(service);
				}
			}
		}).start();
	}

	private static void download(String zipUrl, File zip) throws IOException {
		URLConnection connection = new URL(zipUrl).openConnection();
		// getContentLengthLong is -1 when the length is unknown; clamping gives the usual 0.
		long total = Math.max(connection.getContentLengthLong(), 0);
		setProgress("download", 0, total);
		try (InputStream in = connection.getInputStream()) {
			copy(in, zip, "download", 0, total);
		}
	}

	private static void extract(File zip, File staging) throws IOException {
		// The first pass only sums sizes for the total; getSize is -1 when a size isn't recorded,
		// so such entries add 0.
		try (ZipFile zipFile = new ZipFile(zip)) {
			long total = 0;
			for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) {
				total += Math.max(e.nextElement().getSize(), 0);
			}
			setProgress("extract", 0, total);
			long done = 0;
			for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements(); ) {
				ZipEntry entry = e.nextElement();
				File target = new File(staging, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				try (InputStream in = zipFile.getInputStream(entry)) {
					// done carries across entries rather than restarting for each file.
					done = copy(in, target, "extract", done, total);
				}
			}
		}
	}

	// Copies the installed files that the update lacks into the staging folder.
	private static void retain(File installed, File staging) throws IOException {
		List<File[]> missing = new ArrayList<>();
		long total = collectMissing(installed, staging, missing);
		setProgress("retain", 0, total);
		long done = 0;
		for (File[] pair : missing) {
			try (InputStream in = new FileInputStream(pair[0])) {
				done = copy(in, pair[1], "retain", done, total);
			}
		}
	}

	private static long collectMissing(File from, File to, List<File[]> missing) {
		long bytes = 0;
		File[] children = from.listFiles();
		// listFiles is null when from is missing, as on a first install, so nothing is retained.
		if (children == null) {
			return 0;
		}
		for (File child : children) {
			File target = new File(to, child.getName());
			if (child.isDirectory()) {
				bytes += collectMissing(child, target, missing);
			} else if (!target.exists()) {
				missing.add(new File[] {child, target});
				bytes += child.length();
			}
		}
		return bytes;
	}

	/**
	 * Returns the running count so callers can chain several files within one phase; for example,
	 * a 3-byte file copied from done 0 returns 3.
	 */
	private static long copy(InputStream in, File target, String phase, long done, long total) throws IOException {
		target.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
				done += n;
				setProgress(phase, done, total);
			}
		}
		return done;
	}

	/**
	 * Children go first because File.delete fails on a non-empty folder; a path that is missing
	 * just fails quietly.
	 */
	private static void deleteRecursively(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}
}
