/*
 * Every field reads null until something sets it. setUser and getjson are package-private, so
 * outside com.calbeza.common only setjson can write.
 */
package com.calbeza.common;

/**
 * The signed-in user (filled by HomeConfig) and the selected category's childs json (set by
 * ClassFragment). Kept in static fields, so every new Login() sees the same values.
 */
public class Login {
	private static String uid;
	private static String user_name;
	private static String avatar;
	private static String json;

	static void setUser(String uid, String user_name, String avatar) {
		Login.uid = uid;
		Login.user_name = user_name;
		Login.avatar = avatar;
	}

	/**
	 * An instance method that writes shared static state; the instance itself holds nothing.
	 */
	public void setjson(String json) {
		Login.json = json;
	}

	static String getjson() {
		return json;
	}

	public String getUid() {
		return uid;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getAvatar() {
		return avatar;
	}
}
