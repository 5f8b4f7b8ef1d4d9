/*
 * Calls HomeConfig directly against shop, with no screen. get_goodsclass_list is checked under
 * several filters and paging. get_goodsdetails must return 1 on success and 0 for an unknown id or
 * a stopped server.
 */
package com.calbeza;

import com.calbeza.Info.Goods_Details_Info;
import com.calbeza.Info.Goods_Search_Info;
import com.calbeza.common.HomeConfig;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The shop calls' rules: goods/list filters, the server setting, refusals and faults. */
public class HomeConfigTest extends ShopCase {
	private static final String LIST = "http://www.shop.example/?mod=android&ac=goods&op=list&hash=h&";

	/**
	 * Asserts that the call returns 1, then gives the goods ids in list order.
	 */
	private static List<String> goods(String params) {
		ArrayList<Goods_Search_Info> list = new ArrayList<>();
		assertEquals(1, HomeConfig.get_goodsclass_list(LIST + params, list));
		List<String> ids = new ArrayList<>();
		for (Goods_Search_Info g : list) {
			ids.add(g.id);
		}
		return ids;
	}

	@Test
	public void goodsListFilters() {
		assertEquals(List.of("1", "2", "30"), goods("cid=101&page=1"));
		assertEquals(List.of("10", "21", "22"), goods("bid=3&cid=null&nid=null&page=1"));
		assertEquals(List.of("12", "13"), goods("bid=6&cid=10&page=1"));
		assertEquals(List.of("1"), goods("keyword=SUMMER&page=1"));
		assertEquals(List.of("1", "2", "3", "4", "5"), goods("cid=0&limit=5&page=1"));
		// Page 3 with a limit of 14 starts after 28 goods, which leaves only the last two, 29 and
		// 30.
		assertEquals(List.of("29", "30"), goods("bid=null&limit=14&page=3"));
	}

	@Test
	public void refusalsAndFaultsFail() {
		ArrayList<Goods_Details_Info> details = new ArrayList<>();
		String detail = "https://www.shop.example/?mod=android&ac=goods&op=detail&hash=h&id=";
		assertEquals(1, HomeConfig.get_goodsdetails(detail + "2&uid=7", details));
		assertEquals("新款雪纺连衣裙", details.get(0).name);
		assertEquals(0, HomeConfig.get_goodsdetails(detail + "99&uid=7", details));
		shop.stop();
		assertEquals(0, HomeConfig.get_goodsdetails(detail + "2&uid=7", details));
		// The failed calls add nothing, so the list still holds only the first detail.
		assertEquals(1, details.size());
	}
}
