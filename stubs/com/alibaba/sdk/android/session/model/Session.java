/* Stand-in for the Taobao sign-in SDK's session (see AlibabaSDK). */
package com.alibaba.sdk.android.session.model;

public class Session {
	private final String userId;
	private final long loginTime;
	private final User user = new User();

	public Session(String userId, String nick, long loginTime) {
		this.userId = userId;
		this.loginTime = loginTime;
		user.nick = nick;
	}

	public Boolean isLogin() {
		return true;
	}

	public String getUserId() {
		return userId;
	}

	public Long getLoginTime() {
		return loginTime;
	}

	public User getUser() {
		return user;
	}
}
