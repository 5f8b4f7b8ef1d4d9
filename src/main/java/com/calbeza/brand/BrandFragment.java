/*
 * Uses the same pager pattern as MainActivity: TabAdapter builds each BrandFragment2 page on
 * demand and passes its index as s.
 */
package com.calbeza.brand;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calbeza.R;
import com.calbeza.home.TabAdapter;

/**
 * The brand screen: the four brand types (BrandFragment2 s=0..3, swiped) and a button to every
 * brand name (Brand_List).
 */
public class BrandFragment extends FragmentActivity implements View.OnClickListener {
	/**
	 * Page count; the positions 0 to 3 reach the pages as s = 0 to 3.
	 */
	private static final int BRAND_TYPES = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_brandfragment);
		ViewPager vp = (ViewPager) findViewById(R.id.vp);
		vp.setAdapter(new TabAdapter(this, getSupportFragmentManager(), BrandFragment2.class, BRAND_TYPES));
		findViewById(R.id.brand_list3).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Other ids are ignored, since only brand_list3 is given this listener.
		if (v.getId() == R.id.brand_list3) {
			startActivity(new Intent(this, Brand_List.class));
		}
	}
}
