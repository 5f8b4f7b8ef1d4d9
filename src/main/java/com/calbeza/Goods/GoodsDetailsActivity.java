/*
 * Shows one product in a WebView, with buttons for back, favourite, share and cart. onCreate
 * builds a sorted, signed query from the product id and the user id, then starts Start_Thread.
 * That thread fills details_info through HomeConfig and posts the returned code to mUIHandler,
 * which loads the product page and sets the favourite icon. The favourite and cart buttons follow
 * the same pattern with Collection_Thread and Taobao_Thread. msn and the md5 statics are shared
 * signing state, so each request must be signed just before its thread object is created.
 */
package com.calbeza.Goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbeza.Info.Goods_Details_Info;
import com.calbeza.Info.Taobaoid_Info;
import com.calbeza.LoadingDialog.LoadingDialog;
import com.calbeza.R;
import com.calbeza.common.HomeConfig;
import com.calbeza.common.MyApplication;
import com.calbeza.md5.md5;
import com.calbeza.mine.LoginActivity;
import com.calbeza.util.UmengShareUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class GoodsDetailsActivity extends Activity implements View.OnClickListener
{

	private Button imageBack;
	private ImageView gd_Collection;
	private TextView goods_name;
	private Button good_cart;
	private Button good_go;
	/**
	 * Filled by the detail request and read at index 0 by the handler and the share button, so
	 * those paths depend on the request having added an entry.
	 */
	private ArrayList<Goods_Details_Info> details_info = new ArrayList<Goods_Details_Info>();
	private ArrayList<Taobaoid_Info> taobao_info = new ArrayList<Taobaoid_Info>();
	private ImageView gd_share;
	private String goods_url;
	private WebView goods_webview;
	private String taobaoid;
	private MyApplication app;
	private GoodsClass_List.PhoneInfoAdapter mPhoneInfoAdapter;

	/**
	 * Hold the sorted query parts; every request overwrites them before building msn.
	 */
	public String firstSortedParam = "";
	public String secondSortedParam = "";

	/**
	 * Query string of the current request; each worker thread copies it into its URL when it is
	 * constructed.
	 */
	String msn;
	private Handler mUIHandler;
	/**
	 * The workers pass HomeConfig's return value as msg.what, so these codes must match what
	 * HomeConfig returns; RET_FAIL is also sent on an exception.
	 */
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 1;
	private Dialog mLoadingDlg;
	/**
	 * Static, so the values can be read outside this instance while sharing.
	 */
	public static String share_url;
	public static String share_img;
	private UmengShareUtils umengShareUtils;
	public static final int RET_FAIL = 0;

	private static final int MSG_COLLECTION_SUCCESS = 2;
	private static final int MSG_TAOBAOID_SUCCESS = 3;
	public String url;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// 设置资源
		setContentView(R.layout.goodsdetailsactivity);
		app = (MyApplication) this.getApplicationContext();
		this.getApplicationContext();
		Intent intent = getIntent();
		goods_url = intent.getStringExtra("goods_url");
		taobaoid = getIntent().getStringExtra("taobao_id");
		imageBack = (Button) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(this);
		gd_Collection = (ImageView) findViewById(R.id.gd_Collection);
		gd_Collection.setOnClickListener(this);
		gd_share = (ImageView) findViewById(R.id.gd_share);
		gd_share.setOnClickListener(this);
		goods_name = (TextView) findViewById(R.id.goods_name);
		good_cart = (Button) findViewById(R.id.good_cart);
		good_cart.setOnClickListener(this);
		good_go = (Button) findViewById(R.id.good_go);
		good_go.setOnClickListener(this);

		goods_webview = (WebView) findViewById(R.id.goods_webview);
		WebSettings setting = goods_webview.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setGeolocationEnabled(true);

		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);
		// With caching turned off, every load fetches the page again.
		setting.setAppCacheEnabled(false);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

		goods_webview.setWebViewClient(new WebViewClient()
		{

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Logs each navigation; returning the default leaves the loading to the WebView
				// itself.
				System.out.println("override: " + url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		mUIHandler = new Handler()
		{
			@Override
			public void handleMessage(android.os.Message msg)
			{
				switch (msg.what)
				{
				case MSG_AUTO_P_LOGIN_SUCCESS:
					showLoadingDlg(false);
					// Reached only when the detail request reports code 1, so details_info must
					// then hold at least one item.
					goods_webview.loadUrl(details_info.get(0).goods_url);

					// An is_collection of 1 marks the item as already favourited; any other value
					// shows the normal icon.
					if (details_info.get(0).is_collection == 1)
					{
						gd_Collection.setImageDrawable(getResources().getDrawable(
								R.drawable.ic_web_favor_select_old));
					}
					else
					{
						gd_Collection
								.setImageDrawable(getResources().getDrawable(R.drawable.ic_web_favor_normal));
					}

					break;

				case MSG_COLLECTION_SUCCESS:
					showLoadingDlg(false);
					Toast.makeText(GoodsDetailsActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
					gd_Collection.setImageDrawable(getResources().getDrawable(
							R.drawable.ic_web_favor_select_old));
					break;

				case MSG_TAOBAOID_SUCCESS:
					Toast.makeText(GoodsDetailsActivity.this, "加入购物车", Toast.LENGTH_LONG).show();
					break;

				// A failure only closes the dialog; no message is shown.
				case RET_FAIL:
					showLoadingDlg(false);
					break;
				}
			}
		};
		// When getLoginnum() is 0, the request is signed with the fixed uid 96; otherwise the
		// logged-in user's uid is used.
		if (app.getLoginnum() == 0)
		{
			String[] params = { "id=" + goods_url, "uid=" + 96 };
			// Sorting orders the parameters by name before signing. For goods_url "123", the array
			// {"id=123","uid=96"} keeps its order because 'i' sorts before 'u', which gives msn
			// "id=123&uid=96".
			Arrays.sort(params);

			for (int i = 0; i < params.length; i++)
			{

				firstSortedParam = params[0];
				secondSortedParam = params[1];

			}
			msn = firstSortedParam + "&" + secondSortedParam;
			md5.Md5(msn);
			// md5.key is joined with a fixed suffix and passed to Md51; the thread's URL then
			// reads md5.key1.
			md5.Md51(md5.key + "YOUR_API_SECRET");

			// Cleared so that the handler's index 0 refers to this response.
			details_info.clear();
			showLoadingDlg(true);
			new Start_Thread().start();

		}
		else
		{
			String[] params = { "id=" + goods_url, "uid=" + app.getLogin().getUid() };
			Arrays.sort(params);

			for (int i = 0; i < params.length; i++)
			{

				firstSortedParam = params[0];
				secondSortedParam = params[1];

			}
			msn = firstSortedParam + "&" + secondSortedParam;
			md5.Md5(msn);
			md5.Md51(md5.key + "YOUR_API_SECRET");

			details_info.clear();
			showLoadingDlg(true);
			new Start_Thread().start();

		}

	}

	class Start_Thread extends Thread
	{

		/**
		 * Built when the thread object is constructed, so it captures md5.key1 and msn as they
		 * stand at that moment.
		 */
		String url = "http://www.shop.example/?mod=android&ac=goods&op=detail&hash=" + md5.key1 + "&"
				+ msn;

		public void run()
		{

			try
			{

				// Fills details_info from the response; the return code becomes the handler's
				// message.
				int iRet = HomeConfig.get_goodsdetails(url, details_info);

				// The handler was created on the main thread, so handleMessage does its UI work
				// there rather than on this worker.
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.what = iRet;
				mUIHandler.sendMessage(uiMsg);

			}
			catch (Exception e)
			{
				e.printStackTrace();
				mUIHandler.sendEmptyMessage(RET_FAIL);
			}
		}
	}

	public void lodurl(final WebView webView, final String url)
	{

		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				webView.loadUrl(url);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imageBack:
			finish();
			break;

		case R.id.gd_Collection:
			// Favouriting needs a login; a tap while logged out opens LoginActivity and sends no
			// request.
			if (app.getLoginnum() == 0)
			{
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			else
			{
				// Same signing as in onCreate, but always with the logged-in uid.
				String[] params = { "id=" + goods_url, "uid=" + app.getLogin().getUid() };
				Arrays.sort(params);

				for (int i = 0; i < params.length; i++)
				{

					firstSortedParam = params[0];
					secondSortedParam = params[1];

				}
				msn = firstSortedParam + "&" + secondSortedParam;
				md5.Md5(msn);
				md5.Md51(md5.key + "YOUR_API_SECRET");
				showLoadingDlg(true);
				new Collection_Thread().start();

			}
			break;
		case R.id.gd_share:
			// Before the detail request has returned an item, there is nothing to share.
			if (details_info.isEmpty())
			{
				break;
			}
			// Stored in the static fields before share() runs.
			share_url = details_info.get(0).goods_url;
			share_img = details_info.get(0).pre_img;
			umengShareUtils = new UmengShareUtils(GoodsDetailsActivity.this, details_info.get(0).name);
			umengShareUtils.share();
			break;
		case R.id.good_cart:
			showItemDetailPage1();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the share helper created by the most recent share tap.
		umengShareUtils.authSSO(requestCode, resultCode, data);
	}

	class Collection_Thread extends Thread
	{

		/**
		 * Captured at construction, like the URL in Start_Thread; the handler treats code 2 as
		 * success.
		 */
		String url = "http://www.shop.example/?mod=android&ac=user&op=dofav&hash=" + md5.key1 + "&"
				+ msn;

		public void run()
		{

			try
			{

				int iRet = HomeConfig.get_collection(url);

				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.what = iRet;
				mUIHandler.sendMessage(uiMsg);

			}
			catch (Exception e)
			{
				e.printStackTrace();
				mUIHandler.sendEmptyMessage(RET_FAIL);
			}
		}
	}

	/**
	 * Signs a single num_iid parameter taken from the taobao_id extra, so sorting leaves it as is
	 * and msn becomes, for example, "num_iid=456".
	 */
	public void showItemDetailPage1()
	{
		String[] params = { "num_iid=" + taobaoid };
		Arrays.sort(params);

		for (int i = 0; i < params.length; i++)
		{

			firstSortedParam = params[0];

		}
		msn = firstSortedParam;
		md5.Md5(msn);
		md5.Md51(md5.key + "YOUR_API_SECRET");

		new Taobao_Thread().start();

	}

	class Taobao_Thread extends Thread
	{

		String url = "http://www.shop.example/?mod=android&ac=goods&op=open_iid&hash=" + md5.key1 + "&"
				+ msn;

		public void run()
		{

			try
			{

				// Fills taobao_info; the handler only shows a toast for code 3. If an exception
				// occurs, it is printed and no message is sent.
				int iRet = HomeConfig.get_taobaoid(url, taobao_info);

				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.what = iRet;
				mUIHandler.sendMessage(uiMsg);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * The dialog is created lazily and discarded on hide, so each show after a hide builds a new,
	 * non-cancellable dialog. Hiding when no dialog exists creates one and cancels it at once.
	 */
	private void showLoadingDlg(boolean bShow)
	{
		if (mLoadingDlg == null)
		{
			mLoadingDlg = LoadingDialog.createLoadingDialog(this, "");
			mLoadingDlg.setCancelable(false);
		}

		if (bShow)
		{
			mLoadingDlg.show();
		}
		else
		{
			mLoadingDlg.cancel();
			mLoadingDlg = null;
		}
	}

}
