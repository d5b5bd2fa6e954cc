/*
 * Drives the start screen through two states of stored data. On a first start it pages through the
 * five guide pages and taps the last one, which leads to login. It then starts again and finds the
 * guide hidden. Once signed in, it clears the static session fields to mimic a new process and
 * starts again. The main screen must then log in by itself and show the start advert before the
 * bottom bar.
 */
package com.meltenex.warmhome.view.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.usercenter.FeedBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.idleFor;
import static com.meltenex.warmhome.StandIn.next;
import static com.meltenex.warmhome.StandIn.signIn;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open the app (guide pages on the first start), start again when signed in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets a fresh server and stops it in tearDown, even when an assertion fails.
		server = com.meltenex.warmhome.StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void firstStartShowsGuidePagesThenLogin() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		idleFor(1000);
		ViewPager pager = (ViewPager) index.findViewById(R.id.tabpager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(5, pager.getAdapter().getCount());
		// Steps straight to each later page without animation, ending on the fifth; the tap target
		// is looked up among the pager's children afterwards.
		for (int i = 1; i < 5; i++) {
			pager.setCurrentItem(i, false);
		}
		idleFor(100);
		ImageView last = null;
		// Of the pages the pager holds as children, only the one with a click listener is kept;
		// the assertion message names it as the last guide page.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				last = (ImageView) pager.getChildAt(i);
			}
		}
		assertNotNull("the last guide page takes a tap", last);
		last.performClick();
		// next takes the login intent off the queue of started screens, and the guide screen has
		// finished itself after the tap.
		next(LoginActivity.class);
		assertTrue(index.isFinishing());

		// the guide shows once: the next start goes straight to the login screen, also when another
		// app starts it naming an inner screen to open
		Intent named = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class)
				.putExtra("className", FeedBackActivity.class);
		// Although the extra names an inner screen, no one is signed in, so this start still leads
		// to login, and the pager stays gone because the guide was already seen.
		IndexActivity again = Robolectric.buildActivity(IndexActivity.class, named).setup().get();
		idleFor(1000);
		assertEquals(View.GONE, again.findViewById(R.id.tabpager).getVisibility());
		next(LoginActivity.class);
	}

	@Test
	public void startWhenSignedInLogsInAgainAndShowsTheStartAdvert() throws Exception {
		signIn();
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("userlogininfo", Context.MODE_PRIVATE);
		// signIn leaves the stored flag at 1, and the restart below relies on it to log in again.
		assertEquals(1, prefs.getInt("logined", 0));
		// a new process after the guide was seen: the session is gone, the stored account stays
		prefs.edit().putBoolean(WarmhomeUtils.getAppVersion(RuntimeEnvironment.getApplication()) + "_APPFIRSTSTART", false)
				.commit();
		WarmhomeContants.APPSTART = 0;
		WarmhomeContants.token = null;
		WarmhomeContants.userInfo = null;
		// Drops the screens signIn started, so next(MainActivity.class) below gets the one the new
		// start opens.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

		Robolectric.buildActivity(IndexActivity.class).setup();
		idleFor(1000);
		final MainActivity main = next(MainActivity.class);
		assertTrue(main.getIntent().getBooleanExtra("AUTOLOGIN", false));
		// Waits until the new token is set and the advert's image has loaded; meanwhile the bottom
		// bar stays hidden.
		waitFor("the auto-login", () -> WarmhomeContants.token != null
				&& main.findViewById(R.id.iv_main_advertisement).getVisibility() == View.VISIBLE
				&& ((ImageView) main.findViewById(R.id.iv_main_advertisement)).getDrawable() != null);
		assertTrue(server.tokens.containsKey(WarmhomeContants.token));
		assertFalse(main.findViewById(R.id.ly_bottom).isShown());
		// the start page's playTime is 2 s
		idleFor(2000);
		// Once those 2 s pass, the advert is gone and the bottom bar shows.
		assertEquals(View.GONE, main.findViewById(R.id.iv_main_advertisement).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.ly_bottom).getVisibility());
	}
}
