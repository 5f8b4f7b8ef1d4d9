/*
 * These tests cover phone, QQ and Taobao login, email and phone registration, and a forgotten
 * password, all against the local shop server. They judge the outcome by whether a screen finishes
 * and by the login state held in MyApplication. Tencent.setAccount and AlibabaSDK.setAccount
 * choose which account the sign-in SDKs return, and ShopCase clears both before each test. type,
 * submit, refused and opens are static so that MineTest can reuse them.
 */
package com.calbeza;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.sdk.android.AlibabaSDK;
import com.calbeza.common.Login;
import com.calbeza.common.MyApplication;
import com.calbeza.mine.Bound_mobile;
import com.calbeza.mine.Bound_mobile2;
import com.calbeza.mine.Forget_password;
import com.calbeza.mine.LoginActivity;
import com.calbeza.mine.Login_email_reg;
import com.calbeza.mine.RegisteredActivity;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Phone, QQ and Taobao login, registration and a forgotten password. */
public class LoginTest extends ShopCase {
	static MyApplication app() {
		// The cast holds only while the manifest names MyApplication as the app's Application
		// class.
		return (MyApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Sets the whole text in one step, with no key events.
	 */
	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Taps button id; the server takes it and the screen closes. */
	static void submit(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// If the server refuses, the screen never finishes and waitFor fails with "timed out"
		// after 10 s.
		waitFor(screen::isFinishing);
	}

	/** Taps button id; the server refuses it and the screen stays. */
	static void refused(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Runs the looper for about a second so that any answer is handled before the check; only
		// "not finishing" is asserted, not why.
		long settle = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > settle);
		assertFalse(screen.isFinishing());
	}

	/** Taps button id and answers the screen that the server's answer opens. */
	static Intent opens(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// peek leaves the intent in place while waiting; get then consumes it for the caller.
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		return shadowOf(screen).getNextStartedActivity();
	}

	private static LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static void assertLoggedInAs(String name) {
		// getLoginnum reads 1 once a login succeeds; the Taobao part of a later test resets it to
		// 0 so that its second login can be seen.
		assertEquals(1, app().getLoginnum());
		assertEquals(name, app().getLogin().getUser_name());
	}

	@Test
	public void phoneLoginRefusesEmptyFieldsAndWrongPassword() {
		LoginActivity login = loginScreen();
		// An empty phone number is refused by a toast, with no request.
		login.findViewById(R.id.start_login).performClick();
		assertEquals("手机不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edit_mobile, "13800000001");
		login.findViewById(R.id.start_login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edit_password, "654321");
		refused(login, R.id.start_login);
		// The wrong password leaves the user logged out.
		assertEquals(0, app().getLoginnum());
		type(login, R.id.edit_password, "123456");
		submit(login, R.id.start_login);
		assertLoggedInAs("小明");
		// A freshly made Login still gives uid "7", so the uid is kept where a new Login object
		// can read it, not only in the app's instance.
		assertEquals("7", new Login().getUid());
	}

	@Test
	public void qqLoginOfBoundAccountLogsIn() {
		LoginActivity login = loginScreen();
		// No QQ account is set yet, so the tap starts no screen.
		login.findViewById(R.id.login_qq).performClick();
		assertNull(shadowOf(login).getNextStartedActivity());
		Tencent.setAccount("QQ-OPENID-7", "token7");
		// An openid that the server already knows logs in at once, with no binding screen.
		submit(login, R.id.login_qq);
		assertLoggedInAs("小明");
	}

	@Test
	public void unboundQqAndTaobaoBindAMobileAndLogIn() {
		Tencent.setAccount("QQ-NEW", "tokenNew");
		LoginActivity login = loginScreen();
		// An unknown openid opens Bound_mobile and passes the openid as m_openid.
		Intent bind = opens(login, R.id.login_qq);
		assertEquals(Bound_mobile.class.getName(), bind.getComponent().getClassName());
		assertEquals("QQ-NEW", bind.getStringExtra("m_openid"));
		Bound_mobile bound = Robolectric.buildActivity(Bound_mobile.class, bind).setup().get();
		// Binding a phone number that already has an account logs in as that account's user.
		type(bound, R.id.bound_mobile, "13800000001");
		submit(bound, R.id.bound_btn);
		assertLoggedInAs("小明");

		// Cleared so that assertLoggedInAs can see the Taobao login.
		app().setLoginnum(0);
		AlibabaSDK.setAccount("TB-1", "淘宝小红");
		login = loginScreen();
		bind = opens(login, R.id.login_taobao);
		assertEquals(Bound_mobile2.class.getName(), bind.getComponent().getClassName());
		Bound_mobile2 bound2 = Robolectric.buildActivity(Bound_mobile2.class, bind).setup().get();
		type(bound2, R.id.bound_mobile, "13900000002");
		// A new phone number bound to a Taobao account logs in under the Taobao nick.
		submit(bound2, R.id.bound_btn);
		assertLoggedInAs("淘宝小红");
		login = loginScreen();
		// Once bound, the same Taobao account closes the login screen directly.
		submit(login, R.id.login_taobao);
		login.findViewById(R.id.login_add).performClick();
		assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emailRegistrationClosesOnlyWhenTheServerTakesIt() {
		Login_email_reg reg = Robolectric.buildActivity(Login_email_reg.class).setup().get();
		type(reg, R.id.email_name, "小红");
		type(reg, R.id.email_email, "xiaohong@shop.example");
		type(reg, R.id.email_pwd, "abc123");
		type(reg, R.id.email_pwd2, "abc124");
		// The two passwords differ, so the screen stays.
		refused(reg, R.id.email_btn);
		type(reg, R.id.email_email, "xiaoming@shop.example");
		type(reg, R.id.email_pwd2, "abc123");
		// Another address with matching passwords is refused as well.
		refused(reg, R.id.email_btn);
		type(reg, R.id.email_email, "xiaohong@shop.example");
		// Only the first address with matching passwords is taken.
		submit(reg, R.id.email_btn);
		login("xiaohong@shop.example", "abc123");
		assertLoggedInAs("小红");
	}

	@Test
	public void phoneRegistrationAndForgottenPasswordThenLogIn() {
		LoginActivity login = loginScreen();
		// reg_btn starts RegisteredActivity, which is then built from that same intent.
		login.findViewById(R.id.reg_btn).performClick();
		Intent open = shadowOf(login).getNextStartedActivity();
		RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class, open).setup().get();
		type(reg, R.id.reg_mobile, "13800000001");
		type(reg, R.id.reg_edit_pwd, "pw1");
		// A phone number that already has an account is refused.
		refused(reg, R.id.reg_btn);
		type(reg, R.id.reg_mobile, "13700000003");
		submit(reg, R.id.reg_btn);
		login("13700000003", "pw1");
		// A new phone account takes its number as its user name.
		assertLoggedInAs("13700000003");

		// The login screen from the start of the test is still alive, and its hi_text opens
		// Forget_password.
		login.findViewById(R.id.hi_text).performClick();
		open = shadowOf(login).getNextStartedActivity();
		Forget_password forget = Robolectric.buildActivity(Forget_password.class, open).setup().get();
		type(forget, R.id.reg_mobile, "13800000001");
		type(forget, R.id.reg_edit_pwd, "newpw");
		submit(forget, R.id.reg_btn);
		// After the reset, only the new password is used to log in.
		login("13800000001", "newpw");
		assertLoggedInAs("小明");
	}
}
