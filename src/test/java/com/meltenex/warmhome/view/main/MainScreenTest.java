/*
 * Checks the main screen after sign-in: its home, shop and personal tabs, the unread mark, exiting
 * with two back presses, and logging out through settings. Tab switches are verified by the
 * screen's text and by the module hits the app posts to the stub server, which hit scans. Logout
 * is verified by the started login screen and the cleared login preferences.
 */
package com.meltenex.warmhome.view.main;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonElement;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.usercenter.SystemSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.idleFor;
import static com.meltenex.warmhome.StandIn.screen;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen's three tabs, red mark and exit; log out. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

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
	 * True once any posted module hit has the given type; tapping the shop tab posts "30" and
	 * tapping the personal tab posts "60".
	 */
	private boolean hit(String moduleType) {
		for (JsonElement e : server.list("moduleHits")) {
			if (moduleType.equals(e.getAsJsonObject().get("moduleType").getAsString())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void tabsShowWhatLoginStored() throws Exception {
		final MainActivity main = StandIn.signIn();
		String home = screen(main);
		// The home tab shows data stored at login: the community, the door control and a shop.
		assertTrue(home, home.contains("Green Garden") && home.contains("Open door") && home.contains("Morning Bakery"));
		// one unread message: the red mark on "Me"
		waitFor("the red mark", () -> main.findViewById(R.id.iv_redmark_geren).getVisibility() == View.VISIBLE);

		main.findViewById(R.id.llmain_merchant).performClick();
		waitFor("the shops", () -> screen(main).contains("Corner Market"));
		String shops = screen(main);
		// The shop tab lists other shops and categories, and the home tab's shop is gone from the
		// screen.
		assertTrue(shops, shops.contains("Groceries") && shops.contains("Night Store") && !shops.contains("Morning Bakery"));
		waitFor("the click count", () -> hit("30"));

		main.findViewById(R.id.llmain_geren).performClick();
		waitFor("the personal info", () -> screen(main).contains(StandIn.MOBILE));
		waitFor("the click count", () -> hit("60"));

		idleFor(2500);
		// The first back press only shows the press-again toast, and the screen stays open; the
		// second one finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(main.getString(R.string.string_login_pushEixtApp), ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		idleFor(2000);
		// Some time after exit the token is cleared.
		assertNull(WarmhomeContants.token);
	}

	@Test
	public void logoutReturnsToLogin() throws Exception {
		MainActivity main = StandIn.signIn();
		main.findViewById(R.id.llmain_geren).performClick();
		idleFor(100);
		GridView grid = (GridView) main.findViewById(R.id.gv_me_gridview3);
		// The seventh cell of the personal grid opens settings.
		grid.performItemClick(grid.getChildAt(6), 6, grid.getAdapter().getItemId(6));
		SystemSetActivity settings = StandIn.next(SystemSetActivity.class);
		settings.findViewById(R.id.bt_logout).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.bt_sure).performClick();
		StandIn.next(LoginActivity.class);
		// Logging out sets the login flag to 0, blanks the stored password and finishes both the
		// main and settings screens.
		assertEquals(0, settings.getSharedPreferences("userlogininfo", 0).getInt("logined", 1));
		assertEquals("", settings.getSharedPreferences("userlogininfo", 0).getString("passwd", null));
		assertTrue(main.isFinishing() && settings.isFinishing());
	}
}
