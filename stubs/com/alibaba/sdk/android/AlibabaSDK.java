/*
 * Stand-in for the Taobao sign-in SDK, which can't be had here. Its LoginService signs in no one by
 * itself: showLogin answers with the account set by setAccount (a test's or a try's), and fails
 * as cancelled when none is set.
 */
package com.alibaba.sdk.android;

import android.app.Activity;

import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;

public class AlibabaSDK {
	private static Session sSession;

	/** The Taobao account that the next showLogin answers with; a null userId signs in no one. */
	public static void setAccount(String userId, String nick) {
		sSession = userId == null ? null : new Session(userId, nick, System.currentTimeMillis());
	}

	public static <T> T getService(Class<T> type) {
		if (type != LoginService.class) {
			return null;
		}
		return type.cast(new LoginService() {
			@Override
			public void showLogin(Activity activity, LoginCallback callback) {
				if (sSession == null) {
					callback.onFailure(10003, "cancel");
				} else {
					callback.onSuccess(sSession);
				}
			}
		});
	}
}
