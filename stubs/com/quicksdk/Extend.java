// Stand-in for QuickSDK's channel extras (the channel's sign-in service), which can't be had here.
// Calls that only a real channel answers are logged under TAG.
package com.quicksdk;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

public class Extend {
	public static final String TAG = "Extend";
	private static final int FUNC_REAL_NAME = 105;
	private static final Extend INSTANCE = new Extend();

	private int channelType;
	private final Set<Integer> supported = new HashSet<>();

	public static Extend getInstance() {
		return INSTANCE;
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int type) {
		channelType = type;
	}

	public void setFunctionSupported(int funcCode, boolean isSupported) {
		if (isSupported) {
			supported.add(funcCode);
		} else {
			supported.remove(funcCode);
		}
	}

	public boolean isFunctionSupported(int funcCode) {
		return supported.contains(funcCode);
	}

	// The real-name function answers the signed-in account as an adult with its real name given.
	public void callFunctionWithParamsCallBack(Activity activity, int funcCode, BaseCallBack callBack) {
		if (funcCode != FUNC_REAL_NAME || !isFunctionSupported(funcCode) || User.getInstance().account == null) {
			callBack.onFailed("unsupported " + funcCode);
			return;
		}
		try {
			callBack.onSuccess(new JSONObject().put("uid", User.getInstance().account.getUID()).put("age", 18)
					.put("realName", true).put("resumeGame", true).put("other", ""));
		} catch (JSONException e) {
			callBack.onFailed(e.getMessage());
		}
	}

	public void callFunction(Activity activity, int funcCode) {
		Log.i(TAG, "callFunction " + funcCode);
	}

	public void callFunctionWithParams(Activity activity, int funcCode) {
		Log.i(TAG, "callFunctionWithParams " + funcCode);
	}

	public void uploadNode(Activity activity, String eventCode, String eventParams) {
		Log.i(TAG, "uploadNode " + eventCode + " " + eventParams);
	}

	public String getDeviceID(Activity activity) {
		return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// No channel config ships with the stand-in.
	public String getExtrasConfig(String key) {
		Log.i(TAG, "getExtrasConfig " + key);
		return null;
	}
}
