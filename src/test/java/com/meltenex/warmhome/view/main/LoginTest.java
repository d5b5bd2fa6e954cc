/*
 * Tests the login screen under Robolectric against a stub server started for every test. The first
 * test enters credentials three times, hitting a server-side rejection, a local format rejection
 * and a success whose token, user info and login flag are then checked. The second drives the
 * logo-tap counter that shows the server address and then opens a dialog to change it, and signs
 * in at the new address.
 */
package com.meltenex.warmhome.view.main;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with mobile number and password, the hidden server dialog. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private StubServer server;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		// A fresh login screen for every test, built only after the server is up.
		login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Fills both fields and taps login; whatever checks run follow from that one click.
	 */
	private void enter(String mobile, String password) {
		((TextView) login.findViewById(R.id.et_login_username)).setText(mobile);
		((TextView) login.findViewById(R.id.et_login_password)).setText(password);
		login.findViewById(R.id.bt_login).performClick();
	}

	@Test
	public void loginOpensTheMainScreen() throws Exception {
		enter(StandIn.MOBILE, "654321");
		// A wrong password reaches the server, which answers with the error toast, and no screen
		// starts.
		waitFor("the server's answer", () -> "Wrong mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());

		enter("138 00000001", StandIn.PASSWORD);
		// A number with a space is rejected locally; the toast is read straight away, without
		// waiting for the server.
		assertEquals(login.getString(R.string.login_text_intputLimits), ShadowToast.getTextOfLatestToast());

		enter(StandIn.MOBILE, StandIn.PASSWORD);
		waitFor("the main screen", login::isFinishing);
		StandIn.next(MainActivity.class);
		// The server's token map sends the app's token back to the signed-in mobile number, and
		// the login flag in the preferences is 1.
		assertEquals(StandIn.MOBILE, server.tokens.get(WarmhomeContants.token));
		assertEquals("Green Garden", WarmhomeContants.userInfo.getCommunityName());
		assertEquals(1, login.getSharedPreferences("userlogininfo", 0).getInt("logined", 0));
	}

	@Test
	public void tappingTheLogoShowsAndSetsTheServer() throws Exception {
		// Clears any stored address before tapping; the toast is then checked against whatever
		// WarmhomeContants.IP holds.
		WarmhomeContants.setIp(null, null);
		// the first tap starts the count: the 6th shows the address, the 9th opens the dialog
		for (int i = 0; i < 6; i++) {
			login.findViewById(R.id.iv_login_logo).performClick();
		}
		String shown = ShadowToast.getTextOfLatestToast();
		assertTrue(shown, shown.contains(WarmhomeContants.IP) && shown.contains("1.0"));
		for (int i = 0; i < 3; i++) {
			login.findViewById(R.id.iv_login_logo).performClick();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.et_content_wy)).setText(server.address());
		((EditText) dialog.findViewById(R.id.et_content_llg)).setText(server.address());
		dialog.findViewById(R.id.bt_sure).performClick();
		// Confirming the dialog with the server address in both fields sets WarmhomeContants.IP to
		// that address.
		assertEquals(server.address(), WarmhomeContants.IP);

		// the app now signs in at that server
		enter(StandIn.MOBILE, StandIn.PASSWORD);
		waitFor("the main screen", login::isFinishing);
		assertEquals(StandIn.MOBILE, server.tokens.get(WarmhomeContants.token));
	}
}
