/*
 * Seeds the stub server with a pending household-member check, signs in, and expects a dialog that
 * names the applicant's mobile number. Confirming that dialog must start the check screen with the
 * seeded check's id. Each test gets a fresh server from StandIn.start and stops it afterwards, so
 * seeded lists don't carry over between tests.
 */
package com.meltenex.warmhome.account;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.usercenter.MyUserInHouserCheckActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.obj;

/** An owner is prompted about a pending household-member application after login. */
@RunWith(RobolectricTestRunner.class)
public class OwnerPromptTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void ownerIsAskedToCheckTheApplication() throws Exception {
		// a neighbour applied to live in the owner's house as a family member
		server.list("houseChecks").add(obj("checkId", "4999", "mobileNo", "13900000999", "houseId", "3001",
				"checkType", "02", "isDefault", "Y", "certificateStatus", "02", "remark", ""));
		// The check is seeded before signing in, so it is already in the houseChecks list when the
		// app asks for it.
		MainActivity main = StandIn.signIn();
		// The dialog appears asynchronously, so the test polls. Keying on btn_dialog_sure makes it
		// wait until the latest dialog is this prompt, not some earlier one.
		waitFor("the prompt", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_sure) != null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		String text = ((TextView) prompt.findViewById(R.id.tv_dialog_content)).getText().toString();
		assertTrue(text, text.contains("13900000999") && text.contains(main.getString(R.string.string_houseAccount_user5)));

		prompt.findViewById(R.id.btn_dialog_sure).performClick();
		// getNextStartedActivity takes the intent the click queued. Its checkId must be the seeded
		// 4999 so the check screen opens that application.
		Intent check = shadowOf(main).getNextStartedActivity();
		assertEquals(MyUserInHouserCheckActivity.class.getName(), check.getComponent().getClassName());
		assertEquals("4999", check.getStringExtra("checkId"));
	}
}
