// Stand-in for QuickSDK (the channel's sign-in and billing service), which can't be had here.
package com.quicksdk;

public interface BaseCallBack {
	void onSuccess(Object... objs);

	void onFailed(Object... objs);
}
