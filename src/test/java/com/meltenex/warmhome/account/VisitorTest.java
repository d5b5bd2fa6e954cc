/*
 * Enters as a visitor: the login screen starts the area screen, and its result is handed back so
 * login finishes and starts the main screen. The main screen is then built from that started
 * intent, and both the cached user and the server's record are checked. Opening repairs from the
 * home fragment must show the register prompt. A main screen rebuilt after the first is destroyed
 * must show a new dialog, not the old instance.
 */
package com.meltenex.warmhome.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.home.HomeFragment;
import com.meltenex.warmhome.view.main.LoginActivity;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.usercenter.RegisterFindAreaActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/** Enter as a visitor: pick a community from the searched list, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {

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
	public void visitorEntersThePickedCommunity() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		login.findViewById(R.id.bt_visitor).performClick();
		// The request intent is kept so the area screen's result can be replayed into login.
		Intent request = shadowOf(login).peekNextStartedActivityForResult().intent;
		RegisterFindAreaActivity areas = StandIn.next(RegisterFindAreaActivity.class);

		// pickArea returns the activity that set the result, and the result code and intent are
		// read from it.
		Activity picked = Accounts.pickArea(areas, "Lake", "Lakeside Court");
		shadowOf(login).receiveResult(request, shadowOf(picked).getResultCode(), shadowOf(picked).getResultIntent());

		waitFor("the main screen", login::isFinishing);
		Intent mainScreen = StandIn.started(MainActivity.class);
		// Robolectric records started activities without launching them, so the main screen is
		// built from the intent login started.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, mainScreen).setup();
		assertEquals("Lakeside Court", WarmhomeContants.userInfo.getCommunityName());
		assertEquals("05", WarmhomeContants.userInfo.getCheckType());
		// The server record is found through the mobile number the current token maps to. The
		// visitor's server account must hold the same checkType 05 as the cache.
		assertEquals("05", server.find("users", "mobileNo", server.tokens.get(WarmhomeContants.token)).get("checkType").getAsString());

		// repairs ask a visitor to register; once that screen is gone, the next screen asks again
		((HomeFragment) ReflectionHelpers.getField(main.get(), "homeFragment")).jumpEvent("1", "10011", "", "Repairs", 0);
		// jumpEvent is called directly on the fragment read by reflection from the private
		// homeFragment field. The prompt is the dialog that holds ll_exit.
		Dialog prompt = StandIn.dialogWith(R.id.ll_exit);
		assertEquals(main.get().getString(R.string.checkType_title_Visitor), StandIn.text(prompt.getWindow().getDecorView(), R.id.tv_content));
		// The first screen is destroyed before the second is built. The second prompt must then
		// differ from the one this screen showed.
		main.pause().stop().destroy();
		MainActivity again = Robolectric.buildActivity(MainActivity.class, mainScreen).setup().get();
		((HomeFragment) ReflectionHelpers.getField(again, "homeFragment")).jumpEvent("1", "10011", "", "Repairs", 0);
		assertNotSame(prompt, StandIn.dialogWith(R.id.ll_exit));
	}
}
