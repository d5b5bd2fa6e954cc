/*
 * Walks a new resident through registration from the login screen. The register screen first
 * rejects a ten-digit number, then rejects a submit without a community. Next a community is
 * picked on the area screen, an SMS code is read from the stub server, the protocol dialog is
 * accepted and the form goes through. The register screen's result is fed back to login, which
 * must finish and open the main screen with a token bound to the new number. Each activity's
 * result is handed back by hand with receiveResult, under the request intent saved when it
 * started.
 */
package com.meltenex.warmhome.account;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.main.LoginActivity;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.usercenter.RegisterFindAreaActivity;
import com.meltenex.warmhome.view.usercenter.RegisterUserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register: community, SMS code, protocol page, submit, then signed in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Eleven digits, unlike the ten-digit number typed first. The stored user, the SMS code and
	 * the final token are all looked up by this number.
	 */
	private static final String NEW_MOBILE = "13900000123";

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Sets the view's text directly, with no key events; the id must name a TextView on the
	 * register screen.
	 */
	private static void type(RegisterUserInfoActivity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	@Test
	public void registeringSignsTheNewResidentIn() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		login.findViewById(R.id.bt_register).performClick();
		// peek reads the request without removing it. The intent is kept as the request key for
		// the receiveResult call at the end.
		Intent registerRequest = shadowOf(login).peekNextStartedActivityForResult().intent;
		RegisterUserInfoActivity register = StandIn.next(RegisterUserInfoActivity.class);

		// a number of 10 digits gets no code; without a community nothing is submitted
		type(register, R.id.et_register_phone, "1390000012");
		register.findViewById(R.id.bt_register_getVericode).performClick();
		assertEquals(register.getString(R.string.string_registe_phoneError), ShadowToast.getTextOfLatestToast());
		type(register, R.id.et_register_phone, NEW_MOBILE);
		type(register, R.id.et_register_vericode, "000000");
		type(register, R.id.et_register_password, "secret1");
		register.findViewById(R.id.bt_register_submit).performClick();
		// Phone, code and password are filled, so this infoRemind toast comes from the missing
		// community.
		assertEquals(register.getString(R.string.string_registe_infoRemind), ShadowToast.getTextOfLatestToast());

		register.findViewById(R.id.rl_register_area).performClick();
		Intent areaRequest = shadowOf(register).peekNextStartedActivityForResult().intent;
		RegisterFindAreaActivity areas = StandIn.next(RegisterFindAreaActivity.class);
		Accounts.pickArea(areas, "Green", "Green Garden");
		// Replays the area screen's result code and intent into the register screen under the
		// original request, which fills the community label checked next.
		shadowOf(register).receiveResult(areaRequest, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
		assertEquals("Green Garden", ((TextView) register.findViewById(R.id.bt_register_areaName)).getText().toString());

		register.findViewById(R.id.bt_register_getVericode).performClick();
		// The code is read from the server after the getVericode click, when one has been issued
		// for NEW_MOBILE.
		type(register, R.id.et_register_vericode, Accounts.smsCode(server, NEW_MOBILE));

		register.findViewById(R.id.ll_register_protocol).performClick();
		Dialog protocol = ShadowDialog.getLatestDialog();
		String page = shadowOf((WebView) protocol.findViewById(R.id.webview)).getLastLoadedUrl();
		// The protocol page URL must carry the app's package name as a query value, and the sure
		// button must close the dialog.
		assertTrue(page, page.contains("/protocol?package=" + WarmhomeContants.packageName));
		protocol.findViewById(R.id.sure).performClick();
		assertTrue(!protocol.isShowing());

		register.findViewById(R.id.bt_register_submit).performClick();
		// Submission completes asynchronously; the register screen finishing marks its end.
		waitFor("the registration", register::isFinishing);
		assertEquals(register.getString(R.string.string_registe_succeed), ShadowToast.getTextOfLatestToast());
		// The stored user's communityId must be 1001, which shows the picked community was sent
		// with the form.
		assertEquals("1001", server.find("users", "mobileNo", NEW_MOBILE).get("communityId").getAsString());

		shadowOf(login).receiveResult(registerRequest, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		waitFor("the main screen", login::isFinishing);
		StandIn.next(MainActivity.class);
		// server.tokens maps each issued token to a mobile number. The app's current token must
		// map to the new number, and the cached user's checkType must be 04.
		assertEquals(NEW_MOBILE, server.tokens.get(WarmhomeContants.token));
		assertEquals("04", WarmhomeContants.userInfo.getCheckType());
	}
}
