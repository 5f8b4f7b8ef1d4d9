/*
 * Sets up one ViewPager of home tabs through TabAdapter and handles the five bottom buttons
 * itself. The home button only moves that pager back to its first tab. The other four each start a
 * new screen with an Intent and leave this activity running beneath it.
 */
package com.calbeza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calbeza.brand.BrandFragment;
import com.calbeza.cart.CartFragment;
import com.calbeza.classs.ClassFragment;
import com.calbeza.home.CommonFragment;
import com.calbeza.home.TabAdapter;
import com.calbeza.mine.MineFragment;

/**
 * The start: the home tabs (CommonFragment s=0..16, swiped) over the bottom bar, whose other
 * buttons open the category, brand, cart and mine screens.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * TabAdapter passes each page its position as s, so the 17 pages get s from 0 to 16.
	 */
	private static final int HOME_TABS = 17;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewPager vp = (ViewPager) findViewById(R.id.vp);
		vp.setAdapter(new TabAdapter(this, getSupportFragmentManager(), CommonFragment.class, HOME_TABS));
		findViewById(R.id.btnHomeID).setOnClickListener(this);
		findViewById(R.id.btnClassID).setOnClickListener(this);
		findViewById(R.id.btnbrandID).setOnClickListener(this);
		findViewById(R.id.btnCartID).setOnClickListener(this);
		findViewById(R.id.btnMineID).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The home button looks the pager up again, since onCreate keeps no field for it, and
		// moves it back to tab 0.
		case R.id.btnHomeID:
			((ViewPager) findViewById(R.id.vp)).setCurrentItem(0);
			break;
		case R.id.btnClassID:
			// None of the four start calls finishes this activity, so pressing back returns to the
			// home tabs.
			startActivity(new Intent(this, ClassFragment.class));
			break;
		case R.id.btnbrandID:
			startActivity(new Intent(this, BrandFragment.class));
			break;
		case R.id.btnCartID:
			startActivity(new Intent(this, CartFragment.class));
			break;
		case R.id.btnMineID:
			startActivity(new Intent(this, MineFragment.class));
			break;
		default:
			break;
		}
	}
}
