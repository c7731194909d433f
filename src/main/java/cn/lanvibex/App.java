/*
 * Application entry point that stores itself in AppContext from attachBaseContext, before onCreate
 * and before any component starts.
 */
package cn.lanvibex;

import android.content.Context;

import com.quicksdk.QuickSdkApplication;

public class App extends QuickSdkApplication {

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		AppContext.set(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
