/*
 * Offers a back button and a logout button; logout clears MyApplication's login count and stored
 * login, then closes the screen.
 */
package com.calbeza.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.calbeza.R;
import com.calbeza.common.MyApplication;

/*
 *  设置: logging out
 */
public class SettingActivity extends Activity implements View.OnClickListener {
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		app = (MyApplication) getApplicationContext();
		findViewById(R.id.imageBack).setOnClickListener(this);
		findViewById(R.id.exit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.exit_btn:
			// Both values live on the application object, so every screen that reads
			// app.getLogin() afterwards gets null.
			app.setLoginnum(0);
			app.setLogin(null);
			finish();
			break;
		}
	}
}
