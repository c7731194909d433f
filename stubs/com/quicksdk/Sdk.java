// Stand-in for QuickSDK (the channel's sign-in and billing service), which can't be had here:
// init always succeeds and exit always goes through.
package com.quicksdk;

import android.app.Activity;

public class Sdk {
	private static final Sdk INSTANCE = new Sdk();

	public static Sdk getInstance() {
		return INSTANCE;
	}

	public void init(Activity activity, String productCode, String productKey) {
		QuickSDK.getInstance().initNotifier.onSuccess();
	}

	public void onCreate(Activity activity) {
	}

	public void exit(Activity activity) {
		QuickSDK.getInstance().exitNotifier.onSuccess();
	}
}
