/*
 * These tests cover MineFragment, which they build as an Activity, and the screens it opens. The
 * header and the order and favourites links follow the login state. They also cover logout from
 * settings, messages, account bindings, favourites added from a details page, stored feedback, and
 * the session cookie of the orders page. Most of them log in first through ShopCase.login against
 * the local shop server.
 */
package com.calbeza;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbeza.Goods.GoodsDetailsActivity;
import com.calbeza.mine.Bound_mobile2;
import com.calbeza.mine.FavGoodsActivity;
import com.calbeza.mine.Feedback;
import com.calbeza.mine.LoginActivity;
import com.calbeza.mine.MineFragment;
import com.calbeza.mine.MyMessage;
import com.calbeza.mine.My_Data;
import com.calbeza.mine.My_account;
import com.calbeza.mine.OrderListActivity;
import com.calbeza.mine.Service_Activity;
import com.calbeza.mine.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine page and the screens it opens. */
public class MineTest extends ShopCase {
	private static String opened(MineFragment mine, int id) {
		// Taps the view and returns the class of the started screen; the intent is consumed, and
		// the call throws when nothing starts.
		mine.findViewById(id).performClick();
		return shadowOf(mine).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void mineHeaderFollowsLoginAndLinksOpenTheirScreens() {
		MineFragment mine = Robolectric.buildActivity(MineFragment.class).setup().get();
		// While logged out, the rl_no header shows and the rl_yes header is hidden.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_no).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.rl_yes).getVisibility());
		// Orders, favourites and the login button all send a logged-out user to LoginActivity.
		assertEquals(LoginActivity.class.getName(), opened(mine, R.id.lt_dd));
		assertEquals(LoginActivity.class.getName(), opened(mine, R.id.lt_fav));
		assertEquals(LoginActivity.class.getName(), opened(mine, R.id.login_btn));
		// Messages, feedback, service and settings open whether or not a user is logged in.
		assertEquals(MyMessage.class.getName(), opened(mine, R.id.lt_message));
		assertEquals(MyMessage.class.getName(), opened(mine, R.id.top_message));
		assertEquals(Feedback.class.getName(), opened(mine, R.id.rl_feedback));
		assertEquals(Service_Activity.class.getName(), opened(mine, R.id.rl_service));
		assertEquals(SettingActivity.class.getName(), opened(mine, R.id.setting_btn_no));

		login("13800000001", "123456");
		// A new screen is built after login, so that the header is read from the logged-in state.
		mine = Robolectric.buildActivity(MineFragment.class).setup().get();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_yes).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.rl_no).getVisibility());
		assertEquals("小明", text(mine.findViewById(android.R.id.content), R.id.yes_name));
		assertEquals(OrderListActivity.class.getName(), opened(mine, R.id.lt_dd));
		assertEquals(FavGoodsActivity.class.getName(), opened(mine, R.id.lt_fav));
		// Once logged in, orders and favourites open their own screens and the avatar opens
		// My_Data.
		assertEquals(My_Data.class.getName(), opened(mine, R.id.yes_img));
	}

	@Test
	public void myDataOpensBindingsAndSettingsLogOut() {
		login("13800000001", "123456");
		// The controller is kept so that the same screen can be paused and resumed around the
		// logout.
		ActivityController<MineFragment> mine = Robolectric.buildActivity(MineFragment.class).setup();
		My_Data data = Robolectric.buildActivity(My_Data.class).setup().get();
		assertEquals("小明", text(data.findViewById(android.R.id.content), R.id.data_user_name));
		data.findViewById(R.id.rl_account).performClick();
		assertEquals(My_account.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());
		// The screen is paused before the logout and resumed after it, so the rl_no header below
		// shows that the login state is read again on resume.
		mine.pause();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.exit_btn).performClick();
		// exit_btn logs out and closes settings.
		assertTrue(setting.isFinishing());
		mine.resume();
		assertEquals(View.VISIBLE, mine.get().findViewById(R.id.rl_no).getVisibility());
		assertEquals(View.GONE, mine.get().findViewById(R.id.rl_yes).getVisibility());
	}

	@Test
	public void messagesAreListed() {
		MyMessage messages = Robolectric.buildActivity(MyMessage.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) messages.findViewById(R.id.message_list);
		// Three messages load, and row 1 is built from the adapter to read its title.
		waitForRows(list, 3);
		assertEquals("双十二活动", text(list.getAdapter().getView(1, null, list), R.id.message_title));
	}

	@Test
	public void switchingBindingsOffUnbindsAndOnBinds() {
		login("13800000001", "123456");
		My_account account = Robolectric.buildActivity(My_account.class).setup().get();
		ListView list = (ListView) account.findViewById(R.id.account_list);
		// ListView children are only the rows laid out, so this waits for both binding rows to be
		// drawn.
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("qq", text(list.getChildAt(0), R.id.account_type));
		list.getChildAt(0).findViewById(R.id.account_splitbutton).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Switching a bound account off asks first; the positive button confirms the unbind.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the unbind the list reloads, and row 0's Account_Info type reads "0".
		waitFor(() -> list.getAdapter().getCount() == 2 && "0".equals(
				((com.calbeza.Info.Account_Info) list.getAdapter().getItem(0)).type));

		// A Taobao account for the SDK to return when binding.
		com.alibaba.sdk.android.AlibabaSDK.setAccount("TB-9", "淘宝小明");
		// The reload rebuilds the rows, so this waits for them to be laid out again.
		waitFor(() -> list.getChildCount() == 2);
		list.getChildAt(1).findViewById(R.id.account_splitbutton).performClick();
		waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
		Intent bind = shadowOf(account).getNextStartedActivity();
		assertEquals(Bound_mobile2.class.getName(), bind.getComponent().getClassName());
		// The uid returned by the SDK is passed on as m_uid to the binding screen.
		assertEquals("TB-9", bind.getStringExtra("m_uid"));
	}

	@Test
	public void favouritesAddedOnDetailsAreListed() {
		login("13800000001", "123456");
		GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class,
				new Intent().putExtra("goods_url", "18")).setup().get();
		// Waits until the details page has loaded before collecting, so the tap acts on a ready
		// screen.
		waitFor(() -> shadowOf((WebView) details.findViewById(R.id.goods_webview)).getLastLoadedUrl() != null);
		details.findViewById(R.id.gd_Collection).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		FavGoodsActivity favs = Robolectric.buildActivity(FavGoodsActivity.class).setup().get();
		AdapterView<?> grid = (AdapterView<?>) favs.findViewById(R.id.fav_gridView);
		waitForRows(grid, 2);
		// Goods 3 was already a favourite, and the new goods 18 follows it in order.
		assertEquals(Arrays.asList("3", "18"), ClassTest.ids(grid));
		Intent open = HomeTest.click(favs, grid, 1);
		assertEquals(GoodsDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("18", open.getStringExtra("goods_url"));
	}

	@Test
	public void feedbackIsStoredAndServiceTextsListed() {
		Feedback feedback = Robolectric.buildActivity(Feedback.class).setup().get();
		// An empty content is refused by a toast, with no request.
		feedback.findViewById(R.id.feedbck_btn).performClick();
		assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
		// The & would cut the value short if it were sent unencoded in a query or form body, so
		// the stored text proves it arrives whole.
		LoginTest.type(feedback, R.id.feedback_content, "希望多上新 & 包邮");
		LoginTest.submit(feedback, R.id.feedbck_btn);
		// shop.feedback() lists what the server stored.
		assertEquals(Arrays.asList("希望多上新 & 包邮"), shop.feedback());
		Service_Activity service = Robolectric.buildActivity(Service_Activity.class).setup().get();
		AdapterView<?> list = (AdapterView<?>) service.findViewById(R.id.service_list);
		waitForRows(list, 3);
		// Row 1's title is read from a row view built from the adapter.
		assertEquals("多久发货？", text(list.getAdapter().getView(1, null, list), R.id.title));
	}

	@Test
	public void ordersPageLoadsAndKeepsTheSessionCookie() {
		login("13800000001", "123456");
		OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
		// The orders page is asked for as soon as the screen is set up.
		assertTrue(shadowOf((WebView) orders.findViewById(R.id.order_webview)).getLastLoadedUrl().endsWith("olist.html"));
		// The cookie is stored only after the page answers, so this waits for the cc preference to
		// be written.
		waitFor(() -> orders.getSharedPreferences("cc", Context.MODE_PRIVATE).getString("cc", null) != null);
		assertTrue(orders.getSharedPreferences("cc", Context.MODE_PRIVATE).getString("cc", "").startsWith("session="));
	}
}
