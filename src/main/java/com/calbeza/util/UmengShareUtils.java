/*
 * Builds a plain-text ACTION_SEND intent from the title and GoodsDetailsActivity.share_url and
 * opens it in the system chooser, which is titled with the same title.
 */
package com.calbeza.util;

import android.app.Activity;
import android.content.Intent;

import com.calbeza.Goods.GoodsDetailsActivity;

/**
 * Shares a goods through the system share sheet: its title and GoodsDetailsActivity.share_url.
 */
public class UmengShareUtils {
	private final Activity mActivity;
	private final String mTitle;

	public UmengShareUtils(Activity activity, String title) {
		mActivity = activity;
		mTitle = title;
	}

	public void share() {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		// share_url is a static field read at the moment of sharing, so it holds whatever
		// GoodsDetailsActivity last stored; title "T" and share_url "u" give the text "T u".
		send.putExtra(Intent.EXTRA_TEXT, mTitle + " " + GoodsDetailsActivity.share_url);
		mActivity.startActivity(Intent.createChooser(send, mTitle));
	}

	/** The system share sheet signs in to nothing, so there is no result to collect. */
	public void authSSO(int requestCode, int resultCode, Intent data) {
	}
}
