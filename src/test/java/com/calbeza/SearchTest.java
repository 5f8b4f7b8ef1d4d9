/*
 * These tests cover Goods_Search with its stored history and Goods_Search_List with its results. A
 * search is judged by the screen it starts: search returns the goods_name extra, or null when the
 * term is refused. history reads each history row back as text. The results tests check illegal
 * terms, that only the last of two quick searches shows, and paging after a failed page.
 */
package com.calbeza;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;

import com.calbeza.classs.Goods_Search;
import com.calbeza.classs.Goods_Search_List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Search with its history, and the search results. */
public class SearchTest extends ShopCase {
	/** The search box is left untouched: nothing has the focus. */
	private static Goods_Search searchScreen() {
		return Robolectric.buildActivity(Goods_Search.class).setup().get();
	}

	private static String search(Goods_Search search, String term) {
		((EditText) search.findViewById(R.id.search_edit)).setText(term);
		search.findViewById(R.id.search_btn).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		// A refused term starts nothing, so null means the search was refused.
		return next == null ? null : next.getStringExtra("goods_name");
	}

	private static List<String> history(Goods_Search search) {
		AdapterView<?> list = (AdapterView<?>) search.findViewById(R.id.listView2);
		List<String> names = new ArrayList<>();
		// Each row is built from the adapter, so rows outside the screen are read too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(text(list.getAdapter().getView(i, null, list), R.id.simple_text));
		}
		return names;
	}

	@Test
	public void searchStoresTermOnceAndListsHistoryNewestFirst() {
		Goods_Search search = searchScreen();
		assertEquals("手机", search(search, "手机"));
		// Spaces around the term are trimmed before it is used and stored.
		assertEquals("零食", search(search, " 零食 "));
		assertEquals("手机", search(search, "手机"));
		// Searching the first term again stores nothing new and keeps its place: the history after
		// the three searches is two entries, with the second term first.
		assertEquals(Arrays.asList("零食", "手机"), history(search));
		// search_4 is a quick-term button; its term starts a search and goes to the front of the
		// history.
		search.findViewById(R.id.search_4).performClick();
		assertEquals("运动鞋", shadowOf(search).getNextStartedActivity().getStringExtra("goods_name"));
		assertEquals(Arrays.asList("运动鞋", "零食", "手机"), history(search));
		// History row 2 holds the oldest term, and tapping it searches that term again.
		Intent again = HomeTest.click(search, (AdapterView<?>) search.findViewById(R.id.listView2), 2);
		assertEquals(Goods_Search_List.class.getName(), again.getComponent().getClassName());
		assertEquals("手机", again.getStringExtra("goods_name"));
		search.findViewById(R.id.tv_clear).performClick();
		// tv_clear empties the whole history.
		assertEquals(0, history(search).size());
	}

	@Test
	public void emptyAndIllegalTermsAreRefused() {
		Goods_Search search = searchScreen();
		assertNull(search(search, "   "));
		assertEquals("请输入要搜索的关键字", ShadowToast.getTextOfLatestToast());
		// Terms with "!" or a full-width comma are refused, and none of these refused terms is
		// stored.
		assertNull(search(search, "手机!"));
		assertEquals("输入非法字符", ShadowToast.getTextOfLatestToast());
		assertNull(search(search, "手机，"));
		assertEquals(0, history(search).size());
	}

	@Test
	public void resultsListTheTermsGoodsAndSearchAgain() {
		// A term with a space in it still finds the one matching goods.
		Goods_Search_List list = Robolectric.buildActivity(Goods_Search_List.class,
				new Intent().putExtra("goods_name", "连衣裙 summer")).setup().get();
		AdapterView<?> grid = (AdapterView<?>) list.findViewById(R.id.search_gridView);
		waitForRows(grid, 1);
		assertEquals(Arrays.asList("1"), ClassTest.ids(grid));
		EditText box = (EditText) list.findViewById(R.id.search_edit);
		box.setText("#");
		list.findViewById(R.id.search_btn).performClick();
		assertEquals("输入非法字符", ShadowToast.getTextOfLatestToast());
		// While the server is held, two searches are sent, so both answers arrive together.
		synchronized (shop) { // searched again before the answer
			box.setText("新款");
			list.findViewById(R.id.search_btn).performClick();
			box.setText("手机");
			list.findViewById(R.id.search_btn).performClick();
		}
		// Only the later term's goods may show, and after a further 300 ms the earlier answer must
		// not have replaced them.
		waitFor(() -> ClassTest.ids(grid).equals(Arrays.asList("14", "15")));
		settle(300);
		assertEquals(Arrays.asList("14", "15"), ClassTest.ids(grid));
		Intent open = HomeTest.click(list, grid, 1);
		assertEquals("15", open.getStringExtra("goods_url"));
	}

	@Test
	public void resultsPageOnAtTheBottom() throws Exception {
		Goods_Search_List list = Robolectric.buildActivity(Goods_Search_List.class,
				new Intent().putExtra("goods_name", "新款")).setup().get();
		AdapterView<?> grid = (AdapterView<?>) list.findViewById(R.id.search_gridView);
		// 14 rows make the first page of this term.
		waitForRows(grid, 14);
		goOffline();
		HomeTest.scrollToBottom((ScrollView) list.findViewById(R.id.i_bottom_scrollview)); // this page fails
		settle(300);
		goOnline();
		HomeTest.scrollToBottom((ScrollView) list.findViewById(R.id.i_bottom_scrollview));
		// After the failed try, the next scroll loads the remaining 2 goods, for 16 in all.
		waitForRows(grid, 16);
		assertEquals(16, grid.getAdapter().getCount());
	}
}
