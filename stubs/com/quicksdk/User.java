// Stand-in for QuickSDK's account service (the channel's sign-in service), which can't be had here.
// Its login screen answers with the account that signIn (a test's call) has signed in, and stays open
// while there is none.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class User {
	private static final User INSTANCE = new User();

	UserInfo account;
	private GameRoleInfo gameRoleInfo;
	private boolean createRole;

	public static User getInstance() {
		return INSTANCE;
	}

	public void signIn(UserInfo userInfo) {
		account = userInfo;
	}

	public void login(Activity activity) {
		if (account != null) {
			QuickSDK.getInstance().loginNotifier.onSuccess(account);
		}
	}

	public void logout(Activity activity) {
		account = null;
		QuickSDK.getInstance().logoutNotifier.onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreateRole) {
		gameRoleInfo = roleInfo;
		createRole = isCreateRole;
	}

	public GameRoleInfo getGameRoleInfo() {
		return gameRoleInfo;
	}

	public boolean isCreateRole() {
		return createRole;
	}
}
