/*
 * Tests the category screen and GoodsClass_List against shop. Picking a category reloads the child
 * grid, and a failed load closes its dialog. Each of the four sort bars toggles between two
 * orders, and lists opened by n_id or m_bid load and page. ids reads the adapter's data and shown
 * reads the laid-out rows, so the checks cover both the data and what is drawn.
 */
package com.calbeza;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.calbeza.Goods.GoodsClass_List;
import com.calbeza.Info.Goods_Search_Info;
import com.calbeza.classs.ClassFragment;
import com.calbeza.classs.Goods_Search;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The category browser and the sorted goods list it opens. */
public class ClassTest extends ShopCase {
	static List<String> ids(AdapterView<?> grid) {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ids.add(((Goods_Search_Info) grid.getAdapter().getItem(i)).id);
		}
		return ids;
	}

	/** The ids that the grid's rows show, top to bottom. */
	static List<String> shown(AdapterView<?> grid) {
		List<String> ids = new ArrayList<>();
		// getChildCount counts only laid-out rows, so on a long grid this gives the visible part
		// rather than every item.
		for (int i = 0; i < grid.getChildCount(); i++) {
			ids.add(text(grid.getChildAt(i), R.id.search_goods_id));
		}
		return ids;
	}

	static GoodsClass_List goodsList(String extra, String value) {
		// Every list gets the same m_name; callers vary only the extra, as m_id, n_id or m_bid.
		Intent intent = new Intent().putExtra("m_name", "列表").putExtra(extra, value);
		return Robolectric.buildActivity(GoodsClass_List.class, intent).setup().get();
	}

	@Test
	public void categoryRowFillsGridWithItsChilds() {
		ClassFragment screen = Robolectric.buildActivity(ClassFragment.class).setup().get();
		ListView cats = (ListView) screen.findViewById(R.id.listView);
		AdapterView<?> childs = (AdapterView<?>) screen.findViewById(R.id.class_gridview);
		waitForRows(cats, 16);
		waitForRows(childs, 2);
		cats.performItemClick(cats.getChildAt(2), 2, 2);
		waitFor(() -> "女包".equals(((com.calbeza.Info.Childs_info2) childs.getAdapter().getItem(0)).name));
		// Waiting a further 300 ms after the new first child appears lets the count check catch a
		// late answer that would change the grid.
		long settle = System.currentTimeMillis() + 300;
		waitFor(() -> System.currentTimeMillis() > settle);
		assertEquals(2, childs.getAdapter().getCount());
		Intent open = HomeTest.click(screen, childs, 1);
		assertEquals(GoodsClass_List.class.getName(), open.getComponent().getClassName());
		assertEquals("106", open.getStringExtra("m_id"));
		assertEquals("运动鞋", open.getStringExtra("m_name"));
		screen.findViewById(R.id.class_HomeSearch).performClick();
		assertEquals(Goods_Search.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void categoriesThatFailToLoadCloseTheirDialog() throws Exception {
		goOffline();
		Robolectric.buildActivity(ClassFragment.class).setup();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
	}

	@Test
	public void sortBarsToggleTheirOrder() {
		GoodsClass_List list = goodsList("m_id", "6");
		AdapterView<?> grid = (AdapterView<?>) list.findViewById(R.id.goodsclass_gridView);
		waitForRows(grid, 5);
		assertEquals(Arrays.asList("1", "2", "3", "4", "30"), ids(grid));
		String[][] orders = {
				{ "30", "4", "3", "2", "1" }, { "1", "2", "3", "4", "30" }, // hot2, hot
				{ "3", "1", "30", "4", "2" }, { "2", "4", "30", "1", "3" }, // volume, volume2
				{ "2", "30", "4", "1", "3" }, { "3", "1", "4", "30", "2" }, // new, new2
				{ "30", "1", "2", "3", "4" }, { "4", "3", "2", "1", "30" } }; // promotion_price, 2
		int[] bars = { R.id.rl_sort_1, R.id.rl_sort_2, R.id.rl_sort_3, R.id.rl_sort_4 };
		for (int i = 0; i < orders.length; i++) {
			List<String> want = Arrays.asList(orders[i]);
			// bars[i / 2] taps each bar twice in a row: orders 0 and 1 belong to rl_sort_1, orders
			// 2 and 3 to rl_sort_2, and so on.
			list.findViewById(bars[i / 2]).performClick();
			waitFor(() -> shown(grid).equals(want));
			for (int r = 0; r < grid.getChildCount(); r++) { // rows reused for other goods
				// A sale_num under 10 means the row shows 今日上新 and hides the count; 7 gives 今日上新
				// and GONE, while 12 gives 已售 and VISIBLE.
				boolean isNew = Integer.parseInt(((Goods_Search_Info) grid.getAdapter().getItem(r)).sale_num) < 10;
				View row = grid.getChildAt(r);
				assertEquals(isNew ? "今日上新" : "已售", text(row, R.id.search_goods_sale_num1));
				assertEquals(isNew ? View.GONE : View.VISIBLE, row.findViewById(R.id.search_goods_sale_num).getVisibility());
			}
		}
		synchronized (shop) { // the next bar is tapped before the answer
			list.findViewById(R.id.rl_sort_1).performClick();
			list.findViewById(R.id.rl_sort_2).performClick();
		}
		// After both held taps, the grid must end on the first rl_sort_2 order and stay there
		// after a pause, so the earlier rl_sort_1 answer does not win.
		List<String> volume = Arrays.asList(orders[2]);
		waitFor(() -> ids(grid).equals(volume));
		settle(300);
		assertEquals(volume, ids(grid));
	}

	@Test
	public void listsByNidKeepTheirGoodsWhenSortedAndPaged() {
		GoodsClass_List list = goodsList("n_id", "13");
		AdapterView<?> grid = (AdapterView<?>) list.findViewById(R.id.goodsclass_gridView);
		waitForRows(grid, 3);
		list.findViewById(R.id.rl_sort_4).performClick();
		// Sorting an n_id list keeps the same three goods and only reorders them.
		waitFor(() -> ids(grid).equals(Arrays.asList("20", "18", "19")));
		// m_bid is the text null; one scroll to the bottom must take the grid from 14 to 28 rows
		// and show top_btn.
		GoodsClass_List all = goodsList("m_bid", "null");
		AdapterView<?> allGrid = (AdapterView<?>) all.findViewById(R.id.goodsclass_gridView);
		waitForRows(allGrid, 14);
		HomeTest.scrollToBottom((ScrollView) all.findViewById(R.id.i_bottom_scrollview));
		waitForRows(allGrid, 28);
		assertEquals(View.VISIBLE, all.findViewById(R.id.top_btn).getVisibility());
	}
}
