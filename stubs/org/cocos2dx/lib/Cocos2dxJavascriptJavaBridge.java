// Stand-in for the Cocos2d-x engine's JS bridge: there is no JS engine here, so each script is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
	public static final String TAG = "evalString";

	public static void evalString(String js) {
		Log.i(TAG, js);
	}
}
