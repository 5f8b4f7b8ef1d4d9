/*
 * Reuses the whole bind flow and changes only the layout and the account: the Taobao token, uid
 * and nick, with the nick used as username.
 */
package com.calbeza.mine;

import com.calbeza.R;

/*
 *  绑定手机: the same binding for a Taobao account
 */
public class Bound_mobile2 extends Bound_mobile {
	@Override
	protected int layout() {
		return R.layout.bound_mobile2;
	}

	@Override
	protected String[] account() {
		return new String[] { "taobao", getIntent().getStringExtra("m_token"),
				getIntent().getStringExtra("m_uid"), getIntent().getStringExtra("m_nick") };
	}
}
