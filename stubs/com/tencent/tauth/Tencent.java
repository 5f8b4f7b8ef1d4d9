/*
 * Stand-in for the QQ sign-in SDK, which can't be had here. It signs in no one by itself: login
 * answers with the account set by setAccount (a test's or a try's), and cancels when none is set.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static String sOpenid;
	private static String sAccessToken;

	/** The QQ account that the next login answers with; null signs in no one. */
	public static void setAccount(String openid, String accessToken) {
		sOpenid = openid;
		sAccessToken = accessToken;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		if (sOpenid == null) {
			listener.onCancel();
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("openid", sOpenid).put("access_token", sAccessToken));
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage(), null));
		}
	}
}
