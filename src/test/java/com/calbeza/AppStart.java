/*
 * Runs MainActivity in Robolectric at 360×640 dp, mdpi, with native graphics. It waits for the
 * home grid through waitForRows and then two more seconds. It then prints the text of every
 * visible TextView, depth first, and saves a PNG of the whole window.
 */
package com.calbeza;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: launches MainActivity against the shop stand-in, lets the first
 * screen load, prints the texts it shows and saves a screenshot as target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart extends ShopCase {
	@Test
	public void start() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForRows((AdapterView<?>) main.findViewById(R.id.home_gridView), 1);
		long settle = System.currentTimeMillis() + 2000;
		waitFor(() -> System.currentTimeMillis() > settle);
		View root = main.getWindow().getDecorView();
		print(root);
		// The decor view draws itself into a bitmap of its own laid-out size; PNG compression
		// ignores the quality value.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}

	private static void print(View v) {
		// A view that is not shown or has no on-screen area is skipped along with all its
		// children, so hidden pages and off-screen rows print nothing.
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
