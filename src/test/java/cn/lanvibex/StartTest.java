/*
 * Checks startup: the Application is App and AppContext holds that very instance, the launcher
 * intent opens SplashActivity, and after its delay the splash starts AppActivity and finishes.
 */
package cn.lanvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOpensSplashThenGame() {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof App);
		// assertSame, because AppContext.set must keep the application object itself, not a
		// wrapped context.
		assertSame(app, AppContext.context);

		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Nothing is started at setup; advancing the main looper by one second lets the splash's
		// delayed stop run.
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
