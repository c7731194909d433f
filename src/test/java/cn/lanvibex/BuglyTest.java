/*
 * Checks that Bugly.init skips crash reporting on a non-ARM ABI, logging "Skip x86_64" and not
 * taking the channel, then starts with XIAOMI once the original ABI is back.
 */
package cn.lanvibex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Build;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BuglyTest {
	// Bugly keeps static state, so it starts once: the skipped ABI first, then ARM.
	@Test
	public void startsOnArmOnly() {
		Robolectric.buildActivity(AppActivity.class).setup();
		String arm = Build.CPU_ABI;
		// Build.CPU_ABI is static final, so it is swapped by reflection and restored before the
		// second init.
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86_64");
		Bugly.init("OTHER");
		assertEquals("Skip x86_64", ShadowLog.getLogsForTag("Bugly").get(0).msg);
		assertNotEquals("OTHER", CrashReport.getAppChannel());

		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", arm);
		Bugly.init("XIAOMI");
		assertEquals("XIAOMI", CrashReport.getAppChannel());
	}
}
