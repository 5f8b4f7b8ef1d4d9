/*
 * Drives the brand screens against shop. It covers the brand-type pager with paging and one failed
 * page, and a screen left before its answers arrive. It also covers the all-brands list with its
 * goods intent and its offline loading dialog, and the cart page.
 */
package com.calbeza;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.calbeza.Goods.GoodsClass_List;
import com.calbeza.brand.BrandFragment;
import com.calbeza.brand.Brand_List;
import com.calbeza.cart.CartFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The brand screen's lists, every brand name, and the cart page. */
public class BrandTest extends ShopCase {
	@Test
	public void brandTypesListTheirBrandsWithSalesAndPageOn() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnbrandID).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		BrandFragment brands = Robolectric.buildActivity(BrandFragment.class, open).setup().get();
		// Pages are fragments that the pager adds after setup, so the test waits for both the
		// fragment and its view.
		waitFor(() -> page(brands, 0) != null && page(brands, 0).getView() != null);
		View type0 = page(brands, 0).getView();
		AdapterView<?> rows = (AdapterView<?>) type0.findViewById(R.id.brand_listview1);
		waitForRows(rows, 14);
		assertEquals("今日上新", text(rows.getAdapter().getView(2, null, rows), R.id.brand_salenum));
		// The scroll made while offline must add no rows; once back online, a second scroll must
		// still take the list from 14 to 15 rows.
		goOffline();
		HomeTest.scrollToBottom((ScrollView) type0.findViewById(R.id.bottom_scrollview)); // this page fails
		settle(300);
		goOnline();
		HomeTest.scrollToBottom((ScrollView) type0.findViewById(R.id.bottom_scrollview));
		waitForRows(rows, 15);
		assertEquals(15, rows.getAdapter().getCount());

		((ViewPager) brands.findViewById(R.id.vp)).setCurrentItem(2, false); // type 0 loses its view
		waitFor(() -> page(brands, 2) != null && page(brands, 2).getView() != null);
		AdapterView<?> type2 = (AdapterView<?>) page(brands, 2).getView().findViewById(R.id.brand_listview1);
		waitForRows(type2, 2);
		// getView is called directly with no convertView, so the row is freshly bound from the
		// adapter's data rather than taken from the list's laid-out children.
		View sweet = type2.getAdapter().getView(1, null, type2);
		assertEquals("甜心", text(sweet, R.id.brand_name));
		assertEquals("3702已售出", text(sweet, R.id.brand_salenum));
		Intent list = HomeTest.click(brands, type2, 1);
		assertEquals(GoodsClass_List.class.getName(), list.getComponent().getClassName());
		assertEquals("6", list.getStringExtra("m_bid"));

		((ViewPager) brands.findViewById(R.id.vp)).setCurrentItem(0); // type 0 is built again
		// Here the fragment is already known, so only the rebuilt view is awaited; the count of
		// exactly 14 checks that rebuilding the view does not append the first page again.
		waitFor(() -> page(brands, 0).getView() != null);
		AdapterView<?> again = (AdapterView<?>) page(brands, 0).getView().findViewById(R.id.brand_listview1);
		waitForRows(again, 14);
		assertEquals(14, again.getAdapter().getCount());
	}

	@Test
	public void leavingTheBrandScreenBeforeItsAnswersCrashesNothing() {
		synchronized (shop) { // the server answers once the screen is left
			Robolectric.buildActivity(BrandFragment.class).setup().pause().stop().destroy();
		}
		// The pause after the lock is released lets the held answers reach the destroyed screen;
		// the test only checks that nothing throws.
		settle(500);
	}

	private static Fragment page(BrandFragment brands, int s) {
		// FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so a page
		// can be found without the adapter.
		return brands.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + s);
	}

	@Test
	public void allBrandNamesOpenTheirGoods() throws Exception {
		BrandFragment brands = Robolectric.buildActivity(BrandFragment.class).setup().get();
		brands.findViewById(R.id.brand_list3).performClick();
		Intent open = shadowOf(brands).getNextStartedActivity();
		assertEquals(Brand_List.class.getName(), open.getComponent().getClassName());
		// The intent captured from the click is used to build Brand_List, as the app would start
		// it.
		Brand_List names = Robolectric.buildActivity(Brand_List.class, open).setup().get();
		AdapterView<?> list = (AdapterView<?>) names.findViewById(R.id.brand_listview);
		waitForRows(list, 21);
		assertEquals(21, list.getAdapter().getCount());
		Intent goods = HomeTest.click(names, list, 3);
		assertEquals("果壳", goods.getStringExtra("m_name"));
		assertEquals("4", goods.getStringExtra("m_bid"));

		// Offline, the list must still dismiss its loading dialog once the load fails.
		goOffline();
		Robolectric.buildActivity(Brand_List.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	@Test
	public void cartPageShows() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnCartID).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(CartFragment.class.getName(), open.getComponent().getClassName());
		CartFragment cart = Robolectric.buildActivity(CartFragment.class, open).setup().get();
		assertEquals(View.VISIBLE, cart.findViewById(android.R.id.content).getVisibility());
		// Exactly one child under android.R.id.content shows that the cart layout was set.
		assertEquals(1, ((android.view.ViewGroup) cart.findViewById(android.R.id.content)).getChildCount());
	}
}
