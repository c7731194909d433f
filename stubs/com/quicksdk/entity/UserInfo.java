// Stand-in for QuickSDK (the channel's sign-in and billing service), which can't be had here.
package com.quicksdk.entity;

public class UserInfo {
	private String uid;
	private String userName;
	private String token;
	private String platformUid;
	private String platformUsername;

	public void setUID(String value) {
		uid = value;
	}

	public String getUID() {
		return uid;
	}

	public void setUserName(String value) {
		userName = value;
	}

	public String getUserName() {
		return userName;
	}

	public void setToken(String value) {
		token = value;
	}

	public String getToken() {
		return token;
	}

	public void setPlatformUid(String value) {
		platformUid = value;
	}

	public String getPlatformUid() {
		return platformUid;
	}

	public void setPlatformUsername(String value) {
		platformUsername = value;
	}

	public String getPlatformUsername() {
		return platformUsername;
	}
}
