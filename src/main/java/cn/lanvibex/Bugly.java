/*
 * Starts crash reporting tagged with device ID, model and channel, but only on ARM ABIs.
 */
package cn.lanvibex;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Bugly {
    public static void init(String channel) {
        // Any ABI without arm in its name, such as x86, returns here and gets no crash reporting
        // at all.
        if (!Build.CPU_ABI.contains("arm")) {
            Log.d("Bugly", "Skip " + Build.CPU_ABI);
            return;
        }

        // This is the Cocos activity context, so init must run after that activity exists.
        Context appContext = Cocos2dxActivity.getContext();

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        strategy.setDeviceID(Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        strategy.setDeviceModel(Build.MODEL);
        strategy.setAppChannel(channel);

        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false /*isDebug*/, strategy);
    }
}
