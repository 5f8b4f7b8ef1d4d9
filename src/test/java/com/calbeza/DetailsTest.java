/*
 * Opens GoodsDetailsActivity with a goods_url id and, optionally, a taobao_id. It checks the web
 * page, the favourite icon, the share intent and the cart toast, both logged out and logged in. It
 * also covers a missing taobao_id and details that fail to load. details() waits until the web
 * view has loaded a URL, and favIcon compares icons by the resource they were made from.
 */
package com.calbeza;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.calbeza.Goods.GoodsDetailsActivity;
import com.calbeza.mine.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Goods details, favourite, share and cart. */
public class DetailsTest extends ShopCase {
	private static GoodsDetailsActivity details(String id) {
		// taobao_id is 52000 followed by the id, so id 3 gives 520003.
		Intent intent = new Intent().putExtra("goods_url", id).putExtra("taobao_id", "52000" + id);
		GoodsDetailsActivity screen = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
		waitFor(() -> shadowOf((WebView) screen.findViewById(R.id.goods_webview)).getLastLoadedUrl() != null);
		return screen;
	}

	private static int favIcon(GoodsDetailsActivity screen) {
		// getCreatedFromResId reports which drawable resource the image came from, so icons can be
		// compared by resource id.
		return shadowOf(((ImageView) screen.findViewById(R.id.gd_Collection)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void detailsLoadShareAndCartWhenLoggedOut() {
		GoodsDetailsActivity screen = details("3");
		String page = shop.url() + "/goods/3.html";
		assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.goods_webview)).getLastLoadedUrl());
		assertEquals(R.drawable.ic_web_favor_normal, favIcon(screen));
		screen.findViewById(R.id.gd_Collection).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.gd_share).performClick();
		// The started intent is the chooser; the ACTION_SEND it wraps sits in its EXTRA_INTENT
		// extra.
		Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("新款纯棉T恤 " + page, send.getStringExtra(Intent.EXTRA_TEXT));
		screen.findViewById(R.id.good_cart).performClick();
		waitFor(() -> "加入购物车".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void noTaobaoIdOrNoDetailsClaimsNoCartAndSharesNothing() throws Exception {
		GoodsDetailsActivity listed = Robolectric.buildActivity(GoodsDetailsActivity.class,
				new Intent().putExtra("goods_url", "3")).setup().get(); // as the goods lists open it
		// Without a taobao_id, the cart click must show no toast, which is checked after a pause.
		listed.findViewById(R.id.good_cart).performClick();
		settle(300);
		assertNull(ShadowToast.getTextOfLatestToast());
		goOffline();
		GoodsDetailsActivity failed = Robolectric.buildActivity(GoodsDetailsActivity.class,
				new Intent().putExtra("goods_url", "3")).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		// Once the failed load has closed its dialog, share must start nothing.
		failed.findViewById(R.id.gd_share).performClick();
		assertNull(shadowOf(failed).getNextStartedActivity());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void favouriteShowsAndIsAddedWhenLoggedIn() {
		login("13800000001", "123456");
		GoodsDetailsActivity fav = details("3");
		assertEquals(R.drawable.ic_web_favor_select_old, favIcon(fav));
		ImageView icon = (ImageView) fav.findViewById(R.id.gd_Collection);
		Bitmap drawn = ((BitmapDrawable) icon.getDrawable()).getBitmap();
		int titleBar = ((ColorDrawable) ((View) icon.getParent()).getBackground()).getColor();
		// Pixel (16, 16) of the selected icon must differ from the title bar's colour, so the icon
		// is not invisible against its bar; NATIVE graphics mode gives real pixels to compare.
		assertNotEquals(titleBar, drawn.getPixel(16, 16));
		GoodsDetailsActivity screen = details("5");
		assertEquals(R.drawable.ic_web_favor_normal, favIcon(screen));
		screen.findViewById(R.id.gd_Collection).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.ic_web_favor_select_old, favIcon(screen));
		// A fresh screen for goods 5 must also show it selected, so the favourite outlives the
		// screen that set it.
		assertEquals(R.drawable.ic_web_favor_select_old, favIcon(details("5")));
	}
}
