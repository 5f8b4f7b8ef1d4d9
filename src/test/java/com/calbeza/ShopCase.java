/*
 * This is the base of every test here: each runs under Robolectric with its own ShopServer, and
 * the app is pointed at it through the shop.server system property. startShop also clears the
 * static QQ and Taobao accounts so that none carries over from an earlier test, and stopShop stops
 * the server and clears the property. goOffline and goOnline move the property between a stopped
 * server and the live one. waitFor and its helpers pump the main looper while the app's worker
 * threads wait on the network.
 */
package com.calbeza;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.calbeza.mine.LoginActivity;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

import static org.junit.Assert.assertTrue;

/**
 * Runs each test against a fresh shop server stand-in on this machine, the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopCase {
	/**
	 * A new server for each test; tests hold its monitor with synchronized to keep its answers
	 * back.
	 */
	protected ShopServer shop;

	@Before
	public void startShop() throws Exception {
		shop = ShopServer.start(0);
		System.setProperty("shop.server", shop.url());
		// Both setAccount stores are static, so they are cleared here for every test.
		Tencent.setAccount(null, null);
		AlibabaSDK.setAccount(null, null);
	}

	@After
	public void stopShop() {
		shop.stop();
		System.clearProperty("shop.server");
	}

	/** Points the app at a server that has just stopped, so that its calls fail as offline ones do. */
	protected static void goOffline() throws Exception {
		ShopServer gone = ShopServer.start(0);
		gone.stop();
		// Stays in force until goOnline or stopShop, so a test that goes offline must call
		// goOnline to reach the shop again.
		System.setProperty("shop.server", gone.url());
	}

	protected void goOnline() {
		System.setProperty("shop.server", shop.url());
	}

	/** Lets the worker threads answer for ms milliseconds, the main looper running their messages. */
	public static void settle(long ms) {
		// This rides on waitFor, so ms must stay under its 10 s limit or the wait fails as timed
		// out.
		long end = System.currentTimeMillis() + ms;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Logs in by phone on LoginActivity, as the user would. */
	public static void login(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_mobile)).setText(mobile);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.start_login).performClick();
		// Returns only once the server has taken the login and the screen has finished.
		waitFor(login::isFinishing);
	}

	/** Lets the worker threads answer and the main looper run their messages until cond holds. */
	public static void waitFor(BooleanSupplier cond) {
		// The condition is checked before any pumping, so one that already holds returns at once;
		// otherwise it is polled about every 40 ms for up to 10 s.
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Advances the main looper's clock by 20 ms and runs what falls due, which delivers
			// messages posted by worker threads.
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
			try {
				// The real sleep gives worker threads time to get their network answers.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for adapter view list to hold at least n rows. */
	public static void waitForRows(AdapterView<?> list, int n) {
		// A null adapter counts as not ready, and more than n rows also passes.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
	}

	public static String text(View root, int id) {
		// Throws if id is missing under root or is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
