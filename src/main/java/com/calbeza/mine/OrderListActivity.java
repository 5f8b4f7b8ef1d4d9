/*
 * Opens an order-list web page in a `WebView` with JavaScript, DOM storage and database enabled,
 * logging whether cookies exist once a page finishes. Meanwhile a worker thread runs
 * `HomeConfig.m_Login7`. When that returns 1, the handler saves `HomeConfig.m_cookie_sb` to shared
 * preferences.
 */
package com.calbeza.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.calbeza.R;
import com.calbeza.common.HomeConfig;
import com.calbeza.common.myConfig;

public class OrderListActivity extends Activity implements View.OnClickListener {

	public static final int RET_FAIL = 0;
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 1;
	private Handler mUIHandler;
	private Button imageBack;

	private WebView order_webview ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.orderlistactivity);

		imageBack = (Button) this.findViewById(R.id.imageBack);
		imageBack.setOnClickListener(this);
		// The sync manager must exist before `getInstance().startSync()` is called in
		// `shouldOverrideUrlLoading`.
		CookieSyncManager.createInstance(this);
		order_webview = (WebView) this.findViewById(R.id.order_webview);

		WebSettings setting = order_webview.getSettings();
		order_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		order_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		order_webview.getSettings().setDomStorageEnabled(true);
		setting.setJavaScriptEnabled(true);
		setting.setGeolocationEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);  
		setting.setAppCacheEnabled(false);
		// The cache mode is set three times; this last call wins, so pages always load from the
		// network.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		order_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				CookieSyncManager.getInstance().startSync();
				System.out.println("override: " + url);
				// Starting sync pushes cookies before each navigation; returning the default
				// result lets the `WebView` load the URL itself.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				 CookieManager cookieManager = CookieManager.getInstance();
				  
				 // `getCookie` returns null when no cookie is stored for this URL, which is what
				 // the log reports.
				 String CookieStr = cookieManager.getCookie(url);
				 Log.e("devlog", "Cookies present = " + (CookieStr != null));
				super.onPageFinished(view, url);

			}
		});
		order_webview.loadUrl("https://h5.m.taobao.com/mlapp/olist.html");
		
		// This must be assigned before `Cookie_Thread` starts, because `run()` posts through it.
		mUIHandler = new Handler() {
			@Override
			@SuppressWarnings("deprecation")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				
				case RET_FAIL:// 登录失败

					break;
				case MSG_AUTO_P_LOGIN_SUCCESS:

					String cookie = HomeConfig.m_cookie_sb;
					// The cookie string is stored under file `"cc"` and key `"cc"` through
					// `myConfig.putSharePre`.
					myConfig.putSharePre(OrderListActivity.this, "cc", "cc", cookie);
					break;
				default:
					break;
				}
			}
		};
		new Cookie_Thread().start();
	}

	class Cookie_Thread extends Thread {

		@Override
		public void run() {
			try {
				// The returned code becomes `msg.what`: 1 saves the cookie, while 0 and any other
				// value do nothing.
				int iRet = HomeConfig.m_Login7();
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.what = iRet;
				mUIHandler.sendMessage(uiMsg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;

		default:
			break;
		}
	}

}
