/*
 * Flips the settings screen's switches for a signed-in user. Each effect is checked in the
 * server's user record, in the two preference files and in the services the screen starts. Push
 * off must reach the server as canPush N. Screen-on door opening is refused while the login flag
 * is 0. Once allowed, it sets the server flag and a preference, shows a tip and starts the door
 * service. The floating-button switch sets its preference and starts its service, and about us
 * opens a page whose URL carries the package.
 */
package com.meltenex.warmhome.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.view.bluetooth.services.MyOpenDoorService;
import com.meltenex.warmhome.view.floatwindow.FloatWindowService;
import com.meltenex.warmhome.view.usercenter.SystemSetActivity;
import com.meltenex.warmhome.view.wuye.notice.NoticeDetailActivity;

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

/** Settings: push, screen-on door opening and floating button switches, about us. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String stored(String field) {
		// The record is looked up by the signed-in number on every call, so polling through it
		// sees updates the app made.
		return server.find("users", "mobileNo", StandIn.MOBILE).get(field).getAsString();
	}

	/** Whether the screen started that service since the last call. */
	private static boolean started(SystemSetActivity settings, Class<?> service) {
		boolean found = false;
		// Drains the whole started-service queue, so the next call sees only services started
		// after this one. found is ORed so a match is kept while the rest drains.
		for (Intent i; (i = shadowOf(settings).getNextStartedService()) != null; ) {
			found |= service.getName().equals(i.getComponent().getClassName());
		}
		return found;
	}

	@Test
	public void switchesReachServerAndPhone() throws Exception {
		StandIn.signIn();
		SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SystemSetActivity.class)).setup().get();
		// Mode 0 is MODE_PRIVATE; the test reads these files and writes the login flag into them.
		SharedPreferences prefs = settings.getSharedPreferences("usersettinginfo", 0);
		SharedPreferences login = settings.getSharedPreferences("userlogininfo", 0);
		assertTrue(((TextView) settings.findViewById(R.id.tv_version)).getText().toString().startsWith("V1.0"));

		settings.findViewById(R.id.iv_pushset).performClick();
		// The change reaches the server asynchronously, so the stored record is polled.
		waitFor("push off", () -> "N".equals(stored("canPush")));

		// signed out, the door switches stay off
		login.edit().putInt("logined", 0).commit();
		settings.findViewById(R.id.sb_lightScreen).performClick();
		assertEquals(settings.getString(R.string.string_text_noLogin), ShadowToast.getTextOfLatestToast());
		assertEquals("N", stored("isOpenDoor"));
		// The flag is set back to 1 so the next attempt is allowed.
		login.edit().putInt("logined", 1).commit();

		// Called only to empty the service queue before the switch is turned on.
		started(settings, MyOpenDoorService.class);
		settings.findViewById(R.id.sb_lightScreen).performClick();
		waitFor("screen-on door opening", () -> prefs.getInt("isScreenOpenDoor", 0) == 1);
		assertEquals("Y", stored("isOpenDoor"));
		assertEquals(settings.getString(R.string.string_opendoor_tip),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString());
		// The door service is looked for only after the tip's sure button is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		assertTrue(started(settings, MyOpenDoorService.class));

		settings.findViewById(R.id.sb_floatWindow_isShow).performClick();
		assertEquals(1, prefs.getInt("isShowFloatWindow", 0));
		assertTrue(started(settings, FloatWindowService.class));

		settings.findViewById(R.id.rl_aboutus).performClick();
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals(NoticeDetailActivity.class.getName(), about.getComponent().getClassName());
		assertEquals(SystemSetActivity.ABOUTUS, about.getStringExtra("type"));
		assertTrue(about.getStringExtra("url"), about.getStringExtra("url").contains("/about?package="));
	}
}
