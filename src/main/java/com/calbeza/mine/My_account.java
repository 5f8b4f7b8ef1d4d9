/*
 * Shows the signed-in user's linked third-party accounts, each as a row with a switch, and lets
 * the user link or unlink them. Every server call follows one pattern: sort the query parameters
 * into `msn`, call `md5.Md5` and `md5.Md51`, start a worker thread that puts `md5.key1` and `msn`
 * into the URL, and post the `HomeConfig` result code to `mUIHandler`. The handler then acts on
 * that code on the UI thread. It refreshes the list, reloads after an unlink, opens a
 * phone-binding screen, or stores the login in `MyApplication` and closes.
 */
package com.calbeza.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.CallbackContext;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calbeza.Info.Account_Info;
import com.calbeza.LoadingDialog.LoadingDialog;
import com.calbeza.R;
import com.calbeza.common.AnimateFirstDisplayListener;
import com.calbeza.common.HomeConfig;
import com.calbeza.common.Login;
import com.calbeza.common.MyApplication;
import com.calbeza.common.User;
import com.calbeza.md5.md5;
import com.calbeza.util.SlipButton;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class My_account extends Activity implements View.OnClickListener {

	/**
	 * `mUIHandler` switches on the code returned by the `HomeConfig` call, so these constants must
	 * equal the codes those calls return.
	 */
	private static final int MSG_NO_BIND = 2;
	public static final int RET_TAOBAO_B = 6;
	public static final int RET_TAOBAO_A = 5;
	public static final int RET_QQ_B = 4;

	public static final int RET_QQ_A = 3;
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 1;
	private Button imageBack;
	public static final int RET_FAIL = 0;
	private Handler mUIHandler;
	private Dialog mLoadingDlg;
	private ListView account_list;
	/**
	 * The adapter holds this same list object, so it is only cleared and refilled in place, never
	 * reassigned.
	 */
	private ArrayList<Account_Info> account_info = new ArrayList<Account_Info>();
	public int pageno = 1;
	private User user;
	private MyApplication app;
	/**
	 * The current sorted query string, for example `uid=7`; worker threads append it to the URL
	 * after the hash.
	 */
	String msn;
	private Tencent mTencent;
	private IUiListener iuilisten;
	private String username = "";
	private PhoneInfoAdapter mPhoneInfoAdapter;
	private String access_token;
	private String openid;
	public String url;
	private Login login;
	private String taobao_nick;
	private String taobao_uid;

	/**
	 * Each holds one entry of the sorted parameter array just before the entries are joined with
	 * `&`.
	 */
	public String a = "";
	public String b = "";
	public String c = "";
	public String d = "";
	public String e = "";
	public String f = "";
	public String g = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		app = (MyApplication) this.getApplicationContext();
		user = new User();
		login = new Login();
		imageBack = (Button) this.findViewById(R.id.imageBack);
		imageBack.setOnClickListener(this);
		account_list = (ListView) this.findViewById(R.id.account_list);
		// Every worker thread reports here, which keeps dialog and list changes on the UI thread.
		mUIHandler = new Handler() {
			@Override
			@SuppressWarnings("deprecation")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case RET_FAIL:
					showLoadingDlg(false);
					break;

				case MSG_AUTO_P_LOGIN_SUCCESS:
					account_info.clear();
					// The rows list comes from `Strat_Thread`; copying its contents into
					// `account_info` is what updates the adapter's data.
					account_info.addAll((ArrayList<Account_Info>) msg.obj);
					// The first load creates the adapter on the shared list; later loads only need
					// `notifyDataSetChanged`.
					if (mPhoneInfoAdapter == null) {
						showLoadingDlg(false);
						mPhoneInfoAdapter = new PhoneInfoAdapter(My_account.this, account_info);
						account_list.setAdapter(mPhoneInfoAdapter);
					} else {
						showLoadingDlg(false);
						mPhoneInfoAdapter.notifyDataSetChanged();
					}
					break;
				// After an unlink, the list is fetched again with a fresh `uid` signature so the
				// switches show the server's new state.
				case MSG_NO_BIND:
					showLoadingDlg(false);
					android.widget.Toast.makeText(My_account.this, "解绑成功", Toast.LENGTH_LONG).show();
					String[] strs = { "uid=" + app.getLogin().getUid() };
					Arrays.sort(strs);
					for (int j = 0; j < strs.length; j++) {
						a = strs[0];
					}
					msn = a;
					md5.Md5(msn);// 计算安全码
					md5.Md51(md5.key + "YOUR_SIGN_KEY");
					new Strat_Thread().start();
					break;
				// No account matched the QQ login, so the token and openid go to the phone-binding
				// screen.
				case RET_QQ_A:
					showLoadingDlg(false);
					Intent intent = new Intent(My_account.this, Bound_mobile.class);
					intent.putExtra("m_access_token", access_token);
					intent.putExtra("m_openid", openid);
					startActivity(intent);
					break;
				// `url` is the fastlogin URL that `qq_Thread` wrote, and it is stored as the phone
				// value with login count 1.
				case RET_QQ_B:
					showLoadingDlg(false);
					app.setPhone(url);
					app.setLoginnum(1);
					app.setLogin(login);
					finish();
					break;
				// The Taobao counterpart of the QQ binding branch; the token passed on is always
				// the literal `"1"` used in `showLogin`.
				case RET_TAOBAO_A:
					showLoadingDlg(false);
					Intent intent2 = new Intent(My_account.this, Bound_mobile2.class);
					intent2.putExtra("m_token", "1");
					intent2.putExtra("m_uid", taobao_uid);
					intent2.putExtra("m_nick", taobao_nick);
					startActivity(intent2);
					break;
				case RET_TAOBAO_B:
					showLoadingDlg(false);
					app.setPhone(url);
					app.setLoginnum(1);
					app.setLogin(login);
					finish();
					break;
				default:
					break;
				}
			}
		};
		// The initial load: the single `uid` parameter is signed before `Strat_Thread` is built,
		// because its URL field reads `md5.key1` and `msn` at construction.
		String[] strs = { "uid=" + app.getLogin().getUid() };

		Arrays.sort(strs);
		for (int j = 0; j < strs.length; j++) {
			a = strs[0];
		}
		msn = a;
		md5.Md5(msn);// 计算安全码
		md5.Md51(md5.key + "YOUR_SIGN_KEY");
		showLoadingDlg(true);
		new Strat_Thread().start();

	}

	/**
	 * Binds `Account_Info` rows to views: `desc` and `api` as text, and `type` as the switch
	 * state.
	 */
	public class PhoneInfoAdapter extends BaseAdapter {
		ArrayList<Account_Info> mItems = new ArrayList<Account_Info>();
		LayoutInflater mInflater;
		private int selectItem = 0;

		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.ic_launcher)
				.resetViewBeforeLoading(true).delayBeforeLoading(500).cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();

		private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

		/**
		 * Keeps a reference to the caller's list rather than a copy, so changes to `account_info`
		 * show after `notifyDataSetChanged`.
		 */
		PhoneInfoAdapter(Context c, ArrayList<Account_Info> items) {
			mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mItems = items;
		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewItem viewItem = null;
			final Account_Info feed = (Account_Info) getItem(position);
			if (view == null) {

				viewItem = new ViewItem();
				view = mInflater.inflate(R.layout.account_list, parent, false);
				viewItem.m_desc = (TextView) view.findViewById(R.id.account_desc);
				viewItem.account_type = (TextView) view.findViewById(R.id.account_type);
				viewItem.account_splitbutton = (SlipButton) view.findViewById(R.id.account_splitbutton);
				view.setTag(viewItem);
			} else
				viewItem = (ViewItem) view.getTag();

			viewItem.m_desc.setText(feed.desc);
			viewItem.account_type.setText(feed.api);
			System.out.println("11111111111112  " + Integer.parseInt(feed.type));
			// `type` must be a numeric string, since `parseInt` throws on anything else; only
			// `"1"` turns the switch on.
			if (Integer.parseInt(feed.type) == 1)
				viewItem.account_splitbutton.setCheck(true);
			else
				viewItem.account_splitbutton.setCheck(false);
			// A listener is set on every bind because rows are recycled; the `feed` it captures
			// must belong to the row being shown.
			viewItem.account_splitbutton.SetOnChangedListener(new SlipButton.OnChangedListener() {
				@Override
				public void OnChanged(boolean CheckState) {
					// Turning a switch on starts the QQ login flow when `api` is `"qq"`, and the
					// Taobao login for any other value.
					if (CheckState)
						if ("qq".equals(feed.api))
							login();
						else
							showLogin();
					else {
						AlertDialog.Builder builder = new AlertDialog.Builder(My_account.this);
						builder.setTitle("确定解除绑定?").setMessage("解绑" + feed.desc + "?");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// Sorting puts `"api=..."` before `"uid=..."`, so for `api` `qq`
								// and uid 7 `msn` becomes `api=qq&uid=7`.
								String[] strs = { "uid=" + app.getLogin().getUid(), "api=" + feed.api };
								Arrays.sort(strs);
								for (int j = 0; j < strs.length; j++) {
									a = strs[0];
									b = strs[1];
								}
								msn = a + "&" + b;
								md5.Md5(msn);// 计算安全码
								md5.Md51(md5.key + "YOUR_SIGN_KEY");
								new Nobind_Thread().start();
							}
						}).setNegativeButton("再想想", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancelling reloads the list, so the switch the user turned off
								// is redrawn from the server's state.
								String[] strs = { "uid=" + app.getLogin().getUid() };

								Arrays.sort(strs);
								for (int j = 0; j < strs.length; j++) {
									a = strs[0];
								}
								msn = a;
								md5.Md5(msn);// 计算安全码
								md5.Md51(md5.key + "YOUR_SIGN_KEY");
								showLoadingDlg(true);
								new Strat_Thread().start();

							}
						}).create().show();

					}

				}
			});

			return view;
		}
	}

	/**
	 * list列表
	 */
	static class ViewItem {
		TextView m_desc;
		TextView account_type;
		SlipButton account_splitbutton;
	}

	class Strat_Thread extends Thread {
		/**
		 * This initializer runs in the constructor on the calling thread, so `msn` and `md5.key1`
		 * must already be set when `new Strat_Thread()` is called.
		 */
		String url = "http://www.shop.example/?mod=android&ac=user&op=account&hash=" + md5.key1 + "&" + msn;

		@Override
		public void run() {
			try {
				// The rows are read into a list of its own; the handler puts them into account_info.
				ArrayList<Account_Info> rows = new ArrayList<Account_Info>();
				// The rows are filled by `get_account_list`, and the returned code selects the
				// handler branch.
				int iRet = HomeConfig.get_account_list(url, rows);
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.what = iRet;
				uiMsg.obj = rows;
				mUIHandler.sendMessage(uiMsg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	class Nobind_Thread extends Thread {
		String url = "http://www.shop.example/?mod=android&ac=user&op=nobind&hash=" + md5.key1 + "&" + msn;

		@Override
		public void run() {
			try {
				// The message carries no object; a result code of 2 leads to the reload in the
				// `MSG_NO_BIND` branch.
				int iRet = HomeConfig.get_account_nobind(url);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Forwards results to the Alibaba SDK so its login screen can return to the callback in
		// `showLogin`.
		CallbackContext.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 用户登录授权
	 */
	@SuppressWarnings("deprecation")
	public void login() {

		iuilisten = new IUiListener() {

			@Override
			public void onCancel() {

			}

			@Override
			public void onComplete(Object response) {
				// A null or empty response ends the flow before any loading dialog is shown, as do
				// `onCancel` and `onError`.
				if (null == response) {
					System.out.println("返回为空登录失败");
					return;
				}
				JSONObject jsonResponse = (JSONObject) response;

				if (null != jsonResponse && jsonResponse.length() == 0) {
					System.out.println("返回为空登录失败");

					return;

				}

				System.out.println("登录成功");

				String str = response.toString();

				try {

					// Wrapping the object text in brackets parses it as a one-element array; a
					// missing `access_token` or `openid` throws `JSONException`, which ends the
					// flow.
					JSONArray myjson = new JSONArray("[" + str + "]");

					for (int i = 0; i < myjson.length(); i++) {

						JSONObject myoject = myjson.getJSONObject(i);

						access_token = myoject.getString("access_token");

						openid = myoject.getString("openid");

					}

					// `username` is always empty here, since this class only initializes it.
					// Sorted, the order is `api=qq`, `apiuid`, `avatar`, `mobile`, `step`,
					// `token`, `username`, because `=` sorts before `u`.
					String[] strs = { "api=qq", "token=" + access_token, "username=" + username, "apiuid=" + openid,
							"avatar=", "mobile=", "step=0" };

					Arrays.sort(strs);
					for (int j = 0; j < strs.length; j++) {
						a = strs[0];
						b = strs[1];
						c = strs[2];
						d = strs[3];
						e = strs[4];
						f = strs[5];
						g = strs[6];
					}
					msn = a + "&" + b + "&" + c + "&" + d + "&" + e + "&" + f + "&" + g;
					md5.Md5(msn);// 计算安全码
					md5.Md51(md5.key + "YOUR_SIGN_KEY");
					showLoadingDlg(true);
					// `qq_Thread` builds its URL inside `run()` from `msn` and `md5.key1`, so
					// those must not change before it starts.
					new qq_Thread().start();// 判断是否有注册过

				}

				catch (JSONException e) {

					e.printStackTrace();

				}

			}

			@Override
			public void onError(UiError arg0) {

			}

		};

		mTencent.login(this, "all", iuilisten);

	}

	public void showLogin() {
		LoginService loginService = AlibabaSDK.getService(LoginService.class);
		loginService.showLogin(this, new LoginCallback() {
			@Override
			public void onSuccess(Session session) {
				System.out.println("000000011 " + "-isLogin-" + session.isLogin() + "-UserId-" + session.getUserId()
						+ "-LoginTime-" + session.getLoginTime() + "[user]:nick=" + session.getUser().nick + "头像"
						+ session.getUser().avatarUrl);
				// Sorts into the same order as the QQ parameters, from `api=taobao` through
				// `username=<nick>`. The nick and uid are also kept for the binding screen.
				String[] strs = { "api=taobao", "token=1", "username=" + session.getUser().nick,
						"apiuid=" + session.getUserId(), "avatar=", "mobile=", "step=0" };
				taobao_nick = session.getUser().nick;
				taobao_uid = session.getUserId();

				Arrays.sort(strs);
				for (int j = 0; j < strs.length; j++) {
					a = strs[0];
					b = strs[1];
					c = strs[2];
					d = strs[3];
					e = strs[4];
					f = strs[5];
					g = strs[6];
				}
				msn = a + "&" + b + "&" + c + "&" + d + "&" + e + "&" + f + "&" + g;
				md5.Md5(msn);// 计算安全码
				md5.Md51(md5.key + "YOUR_SIGN_KEY");

				// No loading dialog is shown for this flow; the handler's hide call then creates a
				// dialog and cancels it at once.
				new taobao_Thread().start();

			}

			@Override
			public void onFailure(int code, String message) {
				// 错误回调
				Toast.makeText(My_account.this, "授权取消" + code + message, Toast.LENGTH_SHORT).show();

			}
		});

	}

	class qq_Thread extends Thread {

		@Override
		public void run() {
			// Also stored in the activity's `url` field, which the `RET_QQ_B` branch saves as the
			// phone value.
			url = "http://www.shop.example/?mod=android&ac=user&op=fastlogin&hash=" + md5.key1 + "&" + msn;
			try {
				int iRet = HomeConfig.get_qq_login(url);
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.what = iRet;
				mUIHandler.sendMessage(uiMsg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	class taobao_Thread extends Thread {

		@Override
		public void run() {
			url = "http://www.shop.example/?mod=android&ac=user&op=fastlogin&hash=" + md5.key1 + "&" + msn;
			try {
				int iRet = HomeConfig.get_taobao_login(url);
				Message uiMsg = mUIHandler.obtainMessage();
				uiMsg.what = iRet;
				mUIHandler.sendMessage(uiMsg);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Each hide cancels the dialog and drops it, so the next show builds a new one. A hide with no
	 * dialog creates one just to cancel it.
	 */
	private void showLoadingDlg(boolean bShow) {
		if (mLoadingDlg == null) {
			mLoadingDlg = LoadingDialog.createLoadingDialog(this, "");
			mLoadingDlg.setCancelable(true);
		}

		if (bShow)
			mLoadingDlg.show();
		else {
			mLoadingDlg.cancel();
			mLoadingDlg = null;
		}

	}

}
