/*
 * Sends a mobile and a password to the server, and serves as the base for Forget_password, which
 * overrides layout() and op(). On a submit click, the two fields become key=value pairs, which are
 * sorted and joined with &. That string goes through the md5 helpers, and a List_Thread passes a
 * URL built from op(), md5.key1 and the pairs to HomeConfig.m_about_get. The returned code comes
 * back through mUIHandler on the main thread: 200 toasts success and closes the screen, and
 * anything else toasts failure.
 */
package com.calbeza.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calbeza.R;
import com.calbeza.common.HomeConfig;
import com.calbeza.md5.md5;

import java.util.Arrays;

/*
 *  手机注册: a mobile with its password
 */
public class RegisteredActivity extends Activity implements View.OnClickListener {
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 200;
	private Button imageBack, reg_btn;
	private EditText reg_mobile, reg_edit_pwd;
	private Handler mUIHandler;
	String msn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// layout() is called before any view lookup, so a subclass's layout must hold imageBack,
		// reg_btn, reg_mobile and reg_edit_pwd.
		setContentView(layout());
		imageBack = (Button) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(this);
		reg_btn = (Button) findViewById(R.id.reg_btn);
		reg_btn.setOnClickListener(this);
		reg_mobile = (EditText) findViewById(R.id.reg_mobile);
		reg_edit_pwd = (EditText) findViewById(R.id.reg_edit_pwd);
		mUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_AUTO_P_LOGIN_SUCCESS) {
					Toast.makeText(RegisteredActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(RegisteredActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	protected int layout() {
		return R.layout.registered_activity;
	}

	/* the server's op for a mobile and its password */
	protected String op() {
		return "register";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.reg_btn:
			String[] strs = { "mobile=" + reg_mobile.getText().toString().trim(),
					"password=" + reg_edit_pwd.getText().toString().trim() };
			// Sorting fixes the order before signing; "mobile=" always sorts before "password="
			// because m precedes p, so msn is always the mobile first.
			Arrays.sort(strs);
			msn = strs[0] + "&" + strs[1];
			md5.Md5(msn);
			md5.Md51(md5.key + "YOUR_SIGN_SALT");
			new List_Thread().start();
			break;
		}
	}

	class List_Thread extends Thread {
		/**
		 * Built at construction, after Md51, so the URL carries this click's key1 and msn.
		 */
		String url = "https://www.shop.example/?mod=android&ac=user&op=" + op() + "&hash=" + md5.key1 + "&" + msn;

		@Override
		public void run() {
			Message uiMsg = mUIHandler.obtainMessage();
			uiMsg.what = HomeConfig.m_about_get(url);
			mUIHandler.sendMessage(uiMsg);
		}
	}
}
