/*
 * Drives the reset-password screen, opened from login's forgot-password link, through each
 * validation toast and then a successful reset. submitAndExpect clicks submit and compares the
 * latest toast, so before each call the fields must break exactly one rule. The reset field is set
 * once the screen opens; type and submitAndExpect use it, so neither can run before that.
 */
package com.meltenex.warmhome.account;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.main.LoginActivity;
import com.meltenex.warmhome.view.usercenter.ResetUserPasswdActivity;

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

/** Reset a forgotten password with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

	private StubServer server;
	private ResetUserPasswdActivity reset;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void type(int id, String text) {
		((TextView) reset.findViewById(id)).setText(text);
	}

	private void submitAndExpect(int toast) {
		reset.findViewById(R.id.bt_resetPassword_submit).performClick();
		assertEquals(reset.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCodeSetsANewPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		login.findViewById(R.id.tv_login_forgetPassword).performClick();
		reset = StandIn.next(ResetUserPasswdActivity.class);

		// Ten digits, so the code request is refused with the phone-number toast.
		type(R.id.et_resetPassword_phone, "1380000000");
		reset.findViewById(R.id.bt_resetPassword_getVericode).performClick();
		assertEquals(reset.getString(R.string.string_text_pleaseInputPhoneNum), ShadowToast.getTextOfLatestToast());

		type(R.id.et_resetPassword_phone, StandIn.MOBILE);
		reset.findViewById(R.id.bt_resetPassword_getVericode).performClick();
		String code = Accounts.smsCode(server, StandIn.MOBILE);
		// the reply carries the token the reset is sent with
		waitFor("the reply", () -> WarmhomeContants.token != null);

		// Nothing is typed in the code field yet, so the rule hit is the empty code.
		submitAndExpect(R.string.string_text_checkCodeIsNull);
		type(R.id.et_resetPassword_vericode, code);
		// The passwords match but contain a space, which gives the space toast.
		type(R.id.et_resetPassword_password1, "new 123");
		type(R.id.et_resetPassword_password2, "new 123");
		submitAndExpect(R.string.string_text_passwordHasSpace);
		type(R.id.et_resetPassword_password1, "new123");
		type(R.id.et_resetPassword_password2, "new124");
		submitAndExpect(R.string.string_text_doublePasswordIsNotSame);

		type(R.id.et_resetPassword_password2, "new123");
		reset.findViewById(R.id.bt_resetPassword_submit).performClick();
		// Success shows a dialog rather than a toast. Waiting for tv_content ensures the dialog
		// taken is that one.
		waitFor("the reset", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals(reset.getString(R.string.string_text_resetSucceed),
				((TextView) done.findViewById(R.id.tv_content)).getText().toString());
		// The user record on the stub server holds the new password as typed.
		assertEquals("new123", server.find("users", "mobileNo", StandIn.MOBILE).get("password").getAsString());

		// Confirming the dialog must finish the reset screen and start the login screen.
		done.findViewById(R.id.bt_sure).performClick();
		assertTrue(reset.isFinishing());
		StandIn.next(LoginActivity.class);
	}
}
