/*
 * Keeps one static application Context, filled in by set, which HotUpdateInstaller uses to start
 * its service and find the cache folder.
 */
package cn.lanvibex;

import android.app.Application;
import android.content.Context;

public class AppContext {
	// The application's context, for code that runs outside an activity.
	public static Context context;

	public static void set(Context base) {
		// Called from attachBaseContext, where getApplicationContext() is still null and the
		// application itself is that context.
		context = base instanceof Application ? base : base.getApplicationContext();
	}
}
