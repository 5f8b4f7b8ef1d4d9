/* Stand-in for the Taobao sign-in SDK's activity-result hook (see AlibabaSDK): it answers at once, so no result waits here. */
package com.alibaba.sdk.android.callback;

import android.content.Intent;

public class CallbackContext {
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
