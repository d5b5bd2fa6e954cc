/*
 * Signs in, opens the password screen by tapping its row in the settings and takes the activity
 * that tap starts. Three bad submissions follow: an empty new password, two new passwords that
 * differ, and a wrong old password. The first two toasts are asserted right after the click with
 * no looper run, while the wrong old password is waited for, as it needs the server's answer. A
 * correct submission must finish the screen, store "abc123" on the server and save it under
 * "passwd" in the login preferences.
 */
package com.meltenex.warmhome.account;

import android.content.Intent;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.view.usercenter.ChangePasswdActivity;
import com.meltenex.warmhome.view.usercenter.SystemSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Change the password from the settings. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	private StubServer server;
	private ChangePasswdActivity change;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Fills all three fields before each tap, so no value is carried over from the previous
	 * attempt.
	 */
	private void submit(String old, String new1, String new2) {
		((TextView) change.findViewById(R.id.ed_oldpasswd)).setText(old);
		((TextView) change.findViewById(R.id.ed_newpasswd1)).setText(new1);
		((TextView) change.findViewById(R.id.ed_newpasswd2)).setText(new2);
		change.findViewById(R.id.bt_submit).performClick();
	}

	@Test
	public void newPasswordIsStored() throws Exception {
		StandIn.signIn();
		SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SystemSetActivity.class)).setup().get();
		settings.findViewById(R.id.rl_changepasswd).performClick();
		// StandIn.next fails unless the row tap started exactly ChangePasswdActivity.
		change = StandIn.next(ChangePasswdActivity.class);

		submit(StandIn.PASSWORD, "", "");
		assertEquals(change.getString(R.string.string_setting_newOldPasswordNotNull), ShadowToast.getTextOfLatestToast());
		submit(StandIn.PASSWORD, "abc123", "abc124");
		assertEquals(change.getString(R.string.string_setting_doulePasswordNotSame), ShadowToast.getTextOfLatestToast());
		submit("wrong1", "abc123", "abc123");
		// The update-fail toast only appears after the server rejects the old password, so this
		// polls instead of asserting at once.
		waitFor("the refusal", () -> change.getString(R.string.string_setting_updateFail).equals(ShadowToast.getTextOfLatestToast()));

		submit(StandIn.PASSWORD, "abc123", "abc123");
		waitFor("the change", change::isFinishing);
		assertEquals(change.getString(R.string.string_setting_updateSucceed), ShadowToast.getTextOfLatestToast());
		assertEquals("abc123", server.find("users", "mobileNo", StandIn.MOBILE).get("password").getAsString());
		// The default of "" makes this prove the new password was written locally too.
		assertEquals("abc123", change.getSharedPreferences("userlogininfo", 0).getString("passwd", ""));
	}
}
