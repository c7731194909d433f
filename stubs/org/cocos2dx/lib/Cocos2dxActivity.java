// Stand-in for the Cocos2d-x engine's activity, which can't be had here: no GL view and no JS engine.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
	private static Cocos2dxActivity current;

	public static Context getContext() {
		return current;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This stub's onCreate only records the instance, unlike Cocos2d-x, which also builds its
		// GL view here.
		current = this;
	}

	// There is no GL thread here, so the UI thread stands in for it.
	public void runOnGLThread(Runnable runnable) {
		runOnUiThread(runnable);
	}
}
