/*
 * Lets the user send a feedback text. A click on the submit button checks the trimmed text and
 * builds a content query from it. It then runs the md5 helpers on that query and starts a thread
 * that passes a URL holding md5.key1 and the query to HomeConfig.m_about_get. The returned code
 * goes back through mUIHandler, which is created in onCreate and so runs on the main thread.
 * There, 200 shows a success toast and closes the screen, and any other code shows a failure
 * toast.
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

/*
 *  意见反馈
 */
public class Feedback extends Activity implements View.OnClickListener {
	private static final int MSG_AUTO_P_LOGIN_SUCCESS = 200;
	private Button imageBack, feedbck_btn;
	private EditText feedback_content;
	private Handler mUIHandler;
	String msn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		imageBack = (Button) findViewById(R.id.imageBack);
		imageBack.setOnClickListener(this);
		feedbck_btn = (Button) findViewById(R.id.feedbck_btn);
		feedbck_btn.setOnClickListener(this);
		feedback_content = (EditText) findViewById(R.id.feedback_content);
		mUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_AUTO_P_LOGIN_SUCCESS) {
					Toast.makeText(Feedback.this, "提交成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(Feedback.this, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.feedbck_btn:
			String content = feedback_content.getText().toString().trim();
			if (content.equals("")) {
				Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			msn = "content=" + content;
			md5.Md5(msn);
			md5.Md51(md5.key + "YOUR_SIGN_SALT");
			// The url field is filled when the thread object is built, so it captures this click's
			// msn and the static md5.key1 that Md51 has just set; the calls must keep this order.
			new Feedback_Thread().start();
			break;
		}
	}

	class Feedback_Thread extends Thread {
		String url = "http://www.shop.example/?mod=android&ac=user&op=feedback&hash=" + md5.key1 + "&" + msn;

		@Override
		public void run() {
			Message uiMsg = mUIHandler.obtainMessage();
			uiMsg.what = HomeConfig.m_about_get(url);
			mUIHandler.sendMessage(uiMsg);
		}
	}
}
