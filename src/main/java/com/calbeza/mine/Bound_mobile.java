/*
 * Takes the account from the Intent through the account() hook. The bind button builds a sorted
 * parameter string, signs it in two MD5 steps, and runs the fastlogin call on bound_Thread. The
 * worker's result code comes back to mUIHandler on the main thread, which hides the dialog and
 * then either stores the login and closes or shows a toast.
 */
package com.calbeza.mine;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calbeza.LoadingDialog.LoadingDialog;
import com.calbeza.R;
import com.calbeza.common.HomeConfig;
import com.calbeza.common.Login;
import com.calbeza.common.MyApplication;
import com.calbeza.md5.md5;

import java.util.Arrays;

/*
 *  绑定手机: a QQ account that no user has yet is bound to the user with this mobile, then logs in
 */
public class Bound_mobile extends Activity implements View.OnClickListener {
	public static final int RET_FAIL = 0;
	public static final int RET_QQ_B = 4;/*qq绑定成功*/
	public static final int RET_TAOBAO_B = 6;/*taobao绑定成功*/
	private Button imageBack, bound_btn;
	private EditText bound_mobile;
	private MyApplication app;
	private Login login;
	private Handler mUIHandler;
	private Dialog mLoadingDlg;
	/* api, token, apiuid, username of the account to bind */
	private String[] account;
	public String url;
	String msn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		app = (MyApplication) getApplicationContext();
		login = new Login();
		account = account();
		imageBack = (Button) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(this);
		bound_btn = (Button) findViewById(R.id.bound_btn);
		bound_btn.setOnClickListener(this);
		bound_mobile = (EditText) findViewById(R.id.bound_mobile);
		mUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				showLoadingDlg(false);
				switch (msg.what) {
				// 4 and 6 are the bound results of get_qq_login and get_taobao_login; the unbound
				// results 3 and 5, and RET_FAIL, fall through to the failure toast.
				case RET_QQ_B:
				case RET_TAOBAO_B:
					app.setPhone(bound_mobile.getText().toString().trim());
					app.setLoginnum(1);
					// This Login holds no data of its own; its getters read the static user that
					// fastlogin has just filled.
					app.setLogin(login);
					finish();
					break;
				default:
					Toast.makeText(Bound_mobile.this, "绑定失败", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	protected int layout() {
		return R.layout.bound_mobile;
	}

	/**
	 * Called once in onCreate; a null fourth entry makes the mobile number serve as username.
	 */
	protected String[] account() {
		return new String[] { "qq", getIntent().getStringExtra("m_access_token"),
				getIntent().getStringExtra("m_openid"), null };
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.bound_btn:
			String mobile = bound_mobile.getText().toString().trim();
			if (mobile.equals("")) {
				Toast.makeText(this, "手机不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String username = account[3] == null ? mobile : account[3];
			String[] strs = { "api=" + account[0], "token=" + account[1], "username=" + username,
					"apiuid=" + account[2], "avatar=", "mobile=" + mobile, "step=1" };
			// Sorting orders the params by name, for example
			// api=qq&apiuid=O&avatar=&mobile=M&step=1&token=T&username=M; the hash is taken over
			// this unencoded text.
			Arrays.sort(strs);
			msn = strs[0];
			for (int i = 1; i < strs.length; i++) {
				msn = msn + "&" + strs[i];
			}
			md5.Md5(msn);
			// The second hash covers the first one's hex plus a fixed suffix, and key1 is what the
			// request sends as hash.
			md5.Md51(md5.key + "YOUR_SIGN_SALT");
			// The dialog cannot be cancelled, so it stays up until the worker's message closes it.
			showLoadingDlg(true);
			new bound_Thread().start();
			break;
		}
	}

	class bound_Thread extends Thread {
		@Override
		public void run() {
			url = "https://www.shop.example/?mod=android&ac=user&op=fastlogin&hash=" + md5.key1 + "&" + msn;
			int iRet = "qq".equals(account[0]) ? HomeConfig.get_qq_login(url) : HomeConfig.get_taobao_login(url);
			Message uiMsg = mUIHandler.obtainMessage();
			uiMsg.what = iRet;
			mUIHandler.sendMessage(uiMsg);
		}
	}

	private void showLoadingDlg(boolean bShow) {
		// Built lazily and dropped on hide, so each show gets a new dialog; a hide with no dialog
		// builds one only to cancel it.
		if (mLoadingDlg == null) {
			mLoadingDlg = LoadingDialog.createLoadingDialog(this, "");
			mLoadingDlg.setCancelable(false);
		}
		if (bShow) {
			mLoadingDlg.show();
		} else {
			mLoadingDlg.cancel();
			mLoadingDlg = null;
		}
	}
}
