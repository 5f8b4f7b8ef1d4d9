/*
 * Runs RegisteredActivity's whole flow with the forget_password layout and op forget; that layout
 * must hold every id RegisteredActivity looks up.
 */
package com.calbeza.mine;

import com.calbeza.R;

/*
 *  忘记密码: sets a new password for a mobile, on the registration screen's form
 */
public class Forget_password extends RegisteredActivity {
	@Override
	protected int layout() {
		return R.layout.forget_password;
	}

	@Override
	protected String op() {
		return "forget";
	}
}
