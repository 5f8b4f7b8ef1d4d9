/*
 * Starts MainActivity and checks the five bottom-bar labels and the pager's 17 pages. The home
 * goods grid is found straight from the activity because page 0 is current at start, and its first
 * 14 rows must load.
 */
package com.calbeza;

import android.support.v4.view.ViewPager;
import android.widget.AdapterView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends ShopCase {
	@Test
	public void startShowsHomeWithBottomBar() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("首页", text(main.getWindow().getDecorView(), R.id.btnHomeID));
		assertEquals("分类", text(main.getWindow().getDecorView(), R.id.btnClassID));
		assertEquals("品牌", text(main.getWindow().getDecorView(), R.id.btnbrandID));
		assertEquals("购物车", text(main.getWindow().getDecorView(), R.id.btnCartID));
		assertEquals("我的", text(main.getWindow().getDecorView(), R.id.btnMineID));
		assertEquals(17, ((ViewPager) main.findViewById(R.id.vp)).getAdapter().getCount());
		// Page 0's view is already inside the activity's hierarchy, so no tab has to be selected
		// first.
		AdapterView<?> goods = (AdapterView<?>) main.findViewById(R.id.home_gridView);
		waitForRows(goods, 14);
		assertEquals(14, goods.getAdapter().getCount());
	}
}
