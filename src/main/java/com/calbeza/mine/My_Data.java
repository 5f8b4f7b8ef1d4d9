/*
 * Shows the logged-in user's name from MyApplication and opens My_account from the account row.
 */
package com.calbeza.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calbeza.R;
import com.calbeza.common.MyApplication;

/*
 *  个人资料: the user's name, and the way to the account bindings
 */
public class My_Data extends Activity implements View.OnClickListener {
	private MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_data);
		app = (MyApplication) getApplicationContext();
		((TextView) findViewById(R.id.data_user_name)).setText(app.getLogin().getUser_name());
		findViewById(R.id.imageBack).setOnClickListener(this);
		findViewById(R.id.rl_account).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageBack:
			finish();
			break;
		case R.id.rl_account:
			startActivity(new Intent(this, My_account.class));
			break;
		}
	}
}
