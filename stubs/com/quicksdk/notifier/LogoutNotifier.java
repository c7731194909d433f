// Stand-in for QuickSDK (the channel's sign-in and billing service), which can't be had here.
package com.quicksdk.notifier;

public interface LogoutNotifier {
	void onSuccess();

	void onFailed(String code, String msg);
}
