/*
 * The game's Cocos2d-x activity: every create registers Mediator's six notifiers on the QuickSDK
 * singleton, replacing those of any earlier activity.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.quicksdk.QuickSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

import cn.lanvibex.Mediator;

/**
 * The game activity. It hands Mediator's notifiers to QuickSDK before the game's JS can call
 * Mediator.init().
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The channel map is built before any notifier is registered.
		Mediator.initChannelMap();
		QuickSDK.getInstance()
				.setInitNotifier(Mediator.mInitNotifier)
				.setLoginNotifier(Mediator.mLoginNotifier)
				.setLogoutNotifier(Mediator.mLogoutNotifier)
				.setSwitchAccountNotifier(Mediator.mSwitchAccountNotifier)
				.setPayNotifier(Mediator.mPayNotifier)
				.setExitNotifier(Mediator.mExitNotifier);
	}
}
