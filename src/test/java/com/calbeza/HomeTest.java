/*
 * These tests drive MainActivity under Robolectric against the local shop server and check the
 * home tab and a category tab. They cover the rows loaded into each grid, the screens and extras
 * that taps start, paging on scroll, the back-to-top button, and answers that arrive late or after
 * the page is gone. JUnit runs ShopCase's @Before before launch, so the server property is set
 * before any activity is built. tab selects a pager position and waits for its fragment's view,
 * and every wait pumps the main looper through ShopCase.waitFor. scrollToBottom and click are
 * static so the search and mine tests reuse them.
 */
package com.calbeza;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.calbeza.Goods.GoodsClass_List;
import com.calbeza.Goods.GoodsDetailsActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home page and its category tabs, in MainActivity's ViewPager. */
public class HomeTest extends ShopCase {
	/**
	 * Rebuilt before each test; the slow-brand test replaces it with one built after the server
	 * property is changed.
	 */
	private MainActivity main;

	@Before
	public void launch() {
		// setup() takes the activity through create, start and resume, so its pager and first page
		// exist.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The pager builds a page's fragment and view on its own schedule, so this waits for both
	 * before returning the view of position s.
	 */
	private View tab(int s) {
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(s);
		waitFor(() -> page(s) != null && page(s).getView() != null);
		return page(s).getView();
	}

	private Fragment page(int s) {
		// Looks the page up by the tag FragmentPagerAdapter gives it, built from the pager's view
		// id and the item id, here taken as the position; this gives null until the pager has made
		// that page.
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + s);
	}

	/** Scrolls to the bottom as a finger would, which asks the next page. */
	static void scrollToBottom(ScrollView scroll) {
		// While a layout is pending, the child's height can be stale and scrollTo would be clamped
		// short of the real bottom.
		waitFor(() -> !scroll.isLayoutRequested());
		// A value far beyond any content height; ScrollView clamps it to its last scroll position.
		scroll.scrollTo(0, Integer.MAX_VALUE >> 2);
		// scrollTo alone sends no touch, so a move event is dispatched for the app's touch
		// handling to notice the new position.
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
	}

	/** Taps row position of grid and answers the screen that it starts. */
	static Intent click(Activity activity, AdapterView<?> grid, int position) {
		// performItemClick needs a row view, so one is built from the adapter; the position is
		// also passed as the row id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// getNextStartedActivity consumes the intent, so the next call sees only later starts; it
		// gives null when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void homePageLoadsAndOpensWhatIsTapped() {
		View home = tab(0);
		AdapterView<?> goods = (AdapterView<?>) home.findViewById(R.id.home_gridView);
		AdapterView<?> icons = (AdapterView<?>) home.findViewById(R.id.home_gridView_item);
		AdapterView<?> brands = (AdapterView<?>) home.findViewById(R.id.home_gridView_brand);
		// The waits accept at least n rows; 14, 4 and 3 are the first-page counts the local
		// server's data gives.
		waitForRows(goods, 14);
		waitForRows(icons, 4);
		waitForRows(brands, 3);
		// The ad area's first child is a ViewPager with one page per ad.
		ViewPager ads = (ViewPager) ((ViewGroup) home.findViewById(R.id.ad_view3)).getChildAt(0);
		assertEquals(3, ads.getAdapter().getCount());

		Intent icon = click(main, icons, 0);
		assertEquals(GoodsClass_List.class.getName(), icon.getComponent().getClassName());
		assertEquals("女装", icon.getStringExtra("m_name"));
		assertEquals("6", icon.getStringExtra("n_id"));
		Intent brand = click(main, brands, 1);
		assertEquals("迅捷", brand.getStringExtra("m_name"));
		assertEquals("3", brand.getStringExtra("m_bid"));
		Intent detail = click(main, goods, 0);
		assertEquals(GoodsDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("goods_url"));
		assertEquals("520001", detail.getStringExtra("taobao_id"));
		// A tap on the first ad page opens the brand it points to, with the same extras a brand
		// row gives.
		ads.getChildAt(0).performClick();
		Intent ad = shadowOf(main).getNextStartedActivity();
		assertEquals("花间品牌周", ad.getStringExtra("m_name"));
		assertEquals("1", ad.getStringExtra("m_bid"));
	}

	@Test
	public void brandGroupsShowWhenTheyAnswerAfterTheGoods() throws Exception {
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The default executor runs handlers on the dispatcher thread, where the one-second sleep
		// would hold up every other request; a pool lets the goods answer go first.
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.createContext("/", ex -> {
			// getRawQuery is null when there is no query; String.valueOf turns that into text, so
			// contains cannot throw.
			if (String.valueOf(ex.getRequestURI().getRawQuery()).contains("op=index&")) {
				try {
					Thread.sleep(1000); // brand/index answers last
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
			// Forwards the same path and query to the test's shop server and copies its body back
			// unchanged.
			byte[] body = new URL(shop.url() + ex.getRequestURI()).openStream().readAllBytes();
			// The length is sent before the body, and close ends the exchange so the app's read
			// completes.
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		slow.start();
		// Set before the new activity is built so that all of its requests go through the delaying
		// proxy; the activity from launch still talks to the shop directly.
		System.setProperty("shop.server", "http://127.0.0.1:" + slow.getAddress().getPort());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = tab(0);
		waitForRows((AdapterView<?>) home.findViewById(R.id.home_gridView), 14);
		AdapterView<?> brands = (AdapterView<?>) home.findViewById(R.id.home_gridView_brand);
		// The brand grid must fill even though its answer arrives about a second after the goods.
		waitFor(() -> brands.getCount() == 3);
		slow.stop(0);
	}

	@Test
	public void leavingTheHomePageBeforeItsAnswersCrashesNothing() {
		// While this thread holds shop's monitor, the activity is created and destroyed in full.
		synchronized (shop) { // the server answers once the page is left
			Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		}
		// Runs the looper so that the delayed answers reach the destroyed activity; the test has
		// no assertion and fails only if something throws.
		settle(500);
	}

	@Test
	public void homePageScrollsToNextPageAndBackToTop() throws Exception {
		View home = tab(0);
		AdapterView<?> goods = (AdapterView<?>) home.findViewById(R.id.home_gridView);
		waitForRows(goods, 14);
		ScrollView scroll = (ScrollView) home.findViewById(R.id.home_scrollview);
		// Points the next request at a stopped server, so the request for the second page fails.
		goOffline();
		scrollToBottom(scroll); // this page fails
		settle(300);
		// The retry must ask for the same second page again: 14 rows plus 14 more make the 28
		// below, so a failed page cannot be counted as loaded.
		goOnline();
		scrollToBottom(scroll);
		waitForRows(goods, 28);
		assertEquals(28, goods.getAdapter().getCount());
		View top = home.findViewById(R.id.top_btn);
		// The top button shows once the view has scrolled down.
		assertEquals(View.VISIBLE, top.getVisibility());
		top.performClick();
		waitFor(() -> {
			scroll.computeScroll(); // a frame: Robolectric draws none by itself
			return scroll.getScrollY() == 0;
		});
		// The button hides again once the scroll is back at 0.
		assertEquals(View.GONE, top.getVisibility());
	}

	@Test
	public void tabsThatComeBackShowTheirFirstPageOnce() {
		// Both tabs first show their first pages: 3 brand rows on tab 0 and 5 goods on tab 1.
		waitForRows((AdapterView<?>) tab(0).findViewById(R.id.home_gridView_brand), 3);
		waitForRows((AdapterView<?>) tab(1).findViewById(R.id.home1_gridView), 5);
		((ViewPager) main.findViewById(R.id.vp)).setCurrentItem(3, false); // tabs 0 and 1 lose their views
		main.findViewById(R.id.btnHomeID).performClick(); // and build them again
		AdapterView<?> brands = (AdapterView<?>) tab(0).findViewById(R.id.home_gridView_brand);
		AdapterView<?> goods = (AdapterView<?>) tab(1).findViewById(R.id.home1_gridView);
		waitForRows(brands, 3);
		waitForRows(goods, 5);
		// The waits allow more than n rows, so these exact counts catch a first page added twice
		// when the views come back.
		assertEquals(3, brands.getAdapter().getCount());
		assertEquals(5, goods.getAdapter().getCount());
	}

	@Test
	public void categoryTabShowsItsSubCategoriesAndGoods() {
		View men = tab(3);
		AdapterView<?> subs = (AdapterView<?>) men.findViewById(R.id.home_gridView_item2);
		AdapterView<?> goods = (AdapterView<?>) men.findViewById(R.id.home1_gridView);
		waitForRows(subs, 2);
		waitForRows(goods, 3);
		// A category tab shows the lt2 block and hides lt1.
		assertEquals(View.VISIBLE, men.findViewById(R.id.lt2).getVisibility());
		assertEquals(View.GONE, men.findViewById(R.id.lt1).getVisibility());
		Intent sub = click(main, subs, 1);
		assertEquals("夹克", sub.getStringExtra("m_name"));
		assertEquals("104", sub.getStringExtra("m_id"));
		// Row 2 of this tab's goods opens the details screen for goods 7.
		Intent detail = click(main, goods, 2);
		assertEquals("7", detail.getStringExtra("goods_url"));
	}
}
