/*
 * FragmentPagerAdapter calls getItem only for a position that has no fragment yet, so each page is
 * built once, by class name, and then kept.
 */
package com.calbeza.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of one fragment class, the page at position s getting the argument "s".
 */
public class TabAdapter extends FragmentPagerAdapter {
	private final Context mContext;
	private final Class<? extends Fragment> mPage;
	private final int mCount;

	public TabAdapter(Context context, FragmentManager fm, Class<? extends Fragment> page, int count) {
		super(fm);
		mContext = context;
		mPage = page;
		mCount = count;
	}

	@Override
	public Fragment getItem(int position) {
		Bundle args = new Bundle();
		args.putInt("s", position);
		// Fragment.instantiate needs mPage to have a public no-argument constructor; for example,
		// the third page gets s = 2.
		return Fragment.instantiate(mContext, mPage.getName(), args);
	}

	@Override
	public int getCount() {
		return mCount;
	}
}
