// Stand-in for QuickSDK (the channel's sign-in and billing service), which can't be had here.
package com.quicksdk.notifier;

public interface PayNotifier {
	void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams);

	void onFailed(String cpOrderId, String message, String trace);

	void onCancel(String cpOrderId);
}
