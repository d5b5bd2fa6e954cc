/*
 * Drives the change-mobile screen against a fresh stub server after signing in as the seeded
 * resident. Four bad submissions each have their expected toast checked. A code is then requested
 * for the new number and read back from the server. Submitting it must finish the screen, start
 * IndexActivity, move the user and a house check to the new number and write the saved "logined"
 * flag as 0. A login screen built afterwards must be prefilled with the new number, and signing in
 * must map the new token to it in the server's token table.
 */
package com.meltenex.warmhome.account;

import android.content.Intent;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.main.LoginActivity;
import com.meltenex.warmhome.view.main.IndexActivity;
import com.meltenex.warmhome.view.usercenter.ChangeMobileNoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.idleFor;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Change the mobile number with a code sent to the new one, then the app restarts. */
@RunWith(RobolectricTestRunner.class)
public class ChangeMobileTest {

	private static final String NEW_MOBILE = "13900000555";

	private StubServer server;
	private ChangeMobileNoActivity change;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server and reset session statics, so users changed here do not
		// leak into other tests.
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void type(int id, String text) {
		((TextView) change.findViewById(id)).setText(text);
	}

	/**
	 * Only the latest toast is compared, so each call must come right after the click that should
	 * raise that toast.
	 */
	private void expect(int toast) {
		assertEquals(change.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newNumberNeedsItsCodeAndRestartsTheApp() throws Exception {
		StandIn.signIn();
		change = Robolectric.buildActivity(ChangeMobileNoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChangeMobileNoActivity.class)).setup().get();
		assertEquals(StandIn.MOBILE, ((TextView) change.findViewById(R.id.ed_oldmobileno)).getText().toString());

		// Ten digits, one short of NEW_MOBILE; asking for a code with it must be refused with the
		// new-number toast.
		type(R.id.ed_newmobileno, "1390000055");
		change.findViewById(R.id.bt_getvericode).performClick();
		expect(R.string.string_setting_mobileNumNew);
		// Submitting with the code field still empty must be refused before the number itself is
		// judged.
		change.findViewById(R.id.btn_titleBar_right).performClick();
		expect(R.string.string_setting_checkCodeAndMobileNotNull);
		type(R.id.ed_vericode, "123456");
		change.findViewById(R.id.btn_titleBar_right).performClick();
		// With a code now present, the ten-digit number is refused on submit with the
		// mobile-number toast.
		expect(R.string.string_setting_mobileNum);
		type(R.id.ed_newmobileno, StandIn.MOBILE);
		change.findViewById(R.id.btn_titleBar_right).performClick();
		// Submitting the number already on the account is refused as no change.
		expect(R.string.string_setting_mobileNumNotUpdate);

		type(R.id.ed_newmobileno, NEW_MOBILE);
		change.findViewById(R.id.bt_getvericode).performClick();
		// smsCode waits until the server has stored a code for NEW_MOBILE, then types that exact
		// code.
		type(R.id.ed_vericode, Accounts.smsCode(server, NEW_MOBILE));
		change.findViewById(R.id.btn_titleBar_right).performClick();
		// The success toast is only checked once the screen has finished, since the change needs
		// the server's reply.
		waitFor("the restart", change::isFinishing);
		expect(R.string.string_setting_updateSucceed);
		assertEquals(IndexActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(server.find("users", "mobileNo", NEW_MOBILE));
		assertNull(server.find("users", "mobileNo", StandIn.MOBILE));
		assertEquals("13900000555", server.find("houseChecks", "checkId", "4001").get("mobileNo").getAsString());
		// The default of 1 makes this prove the app wrote 0, not that the key is absent.
		assertEquals(0, change.getSharedPreferences("userlogininfo", 0).getInt("logined", 1));

		// the login screen after the restart offers the new number, which signs in
		idleFor(100);
		// A fresh login screen stands in for the one the restart would show; it reads the saved
		// username.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		assertEquals(NEW_MOBILE, ((TextView) login.findViewById(R.id.et_login_username)).getText().toString());
		login.findViewById(R.id.bt_login).performClick();
		waitFor("the main screen", login::isFinishing);
		// The token the app now holds must belong to NEW_MOBILE in the server's token map.
		assertEquals(NEW_MOBILE, server.tokens.get(WarmhomeContants.token));
	}
}
