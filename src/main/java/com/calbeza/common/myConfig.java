/*
 * commit writes the preference to disk on the calling thread before it returns, and its success
 * result is ignored.
 */
package com.calbeza.common;

import android.content.Context;

public class myConfig {
	/** Stores value under key in the shared preferences called name. */
	public static void putSharePre(Context context, String name, String key, String value) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
