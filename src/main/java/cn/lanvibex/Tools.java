/*
 * Runs a JS string in the Cocos2d-x engine from any Java thread by posting it to the current
 * Cocos2dxActivity's GL thread.
 */
package cn.lanvibex;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Tools {
	// The JS engine lives on the GL thread, so scripts are evaluated there.
	public static void callJSfromJava(final String js) {
		((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(js);
			}
		});
	}
}
