/*
 * Shows the cart screen: when the activity is created it only inflates the cart layout.
 */
package com.calbeza.cart;

import android.app.Activity;
import android.os.Bundle;

import com.calbeza.R;

public class CartFragment extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		setContentView(R.layout.main_cartfragment);

	}
}
