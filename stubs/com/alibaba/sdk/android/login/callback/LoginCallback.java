/* Stand-in for the Taobao sign-in SDK's login answer (see AlibabaSDK). */
package com.alibaba.sdk.android.login.callback;

import com.alibaba.sdk.android.session.model.Session;

public interface LoginCallback {
	void onSuccess(Session session);

	void onFailure(int code, String msg);
}
