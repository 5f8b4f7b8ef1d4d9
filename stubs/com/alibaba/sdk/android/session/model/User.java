/* Stand-in for the Taobao sign-in SDK's user (see AlibabaSDK). */
package com.alibaba.sdk.android.session.model;

public class User {
	public String nick;
	public String avatarUrl = "";
}
