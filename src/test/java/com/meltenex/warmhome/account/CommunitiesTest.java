/*
 * Signs in and opens the community switcher, whose grid must hold three items: two followed
 * communities and the add tile. It checks that tapping the first item names "Green Garden" in a
 * toast, and that the current community cannot be deleted while "Lakeside Court" can. Adding then
 * goes through RegisterFindAreaActivity, whose result is fed back to the switcher by hand. The
 * switcher must finish, save community id "1003" and start an auto-login intent. MainActivity
 * built from that intent must show "Hill View" as the current community.
 */
package com.meltenex.warmhome.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.usercenter.ChooseAreaActivity;
import com.meltenex.warmhome.view.usercenter.RegisterFindAreaActivity;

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

import static com.meltenex.warmhome.StandIn.idleFor;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Delete, add and switch a community, then restart signed in. */
@RunWith(RobolectricTestRunner.class)
public class CommunitiesTest {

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
	 * Assumes the long-press just showed a confirmation dialog; it taps bt_sure on the newest
	 * dialog.
	 */
	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.bt_sure).performClick();
	}

	@Test
	public void addedCommunityBecomesTheCurrentOne() throws Exception {
		StandIn.signIn();
		ChooseAreaActivity choose = Robolectric.buildActivity(ChooseAreaActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChooseAreaActivity.class)).setup().get();
		final GridView grid = (GridView) choose.findViewById(R.id.gv_areas);
		// the two followed communities and the tile that adds one
		waitFor("the communities", () -> grid.getAdapter().getCount() == 3);

		grid.performItemClick(Accounts.row(grid, 0), 0, 0);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Green Garden"));

		// the current community stays, another one goes
		int current = Accounts.find(grid, R.id.name, "Green Garden");
		View row = Accounts.row(grid, current);
		// Calls the grid's long-click listener directly with the row and its position, which is
		// what opens the delete dialog.
		grid.getOnItemLongClickListener().onItemLongClick(grid, row, current, 0);
		confirm();
		// The grid still holds three items here, since the current community is refused before any
		// server call.
		assertEquals(choose.getString(R.string.string_villageSwitch_notDeleteDefaultVillage), ShadowToast.getTextOfLatestToast());
		int other = Accounts.find(grid, R.id.name, "Lakeside Court");
		grid.getOnItemLongClickListener().onItemLongClick(grid, Accounts.row(grid, other), other, 0);
		confirm();
		// Deletion needs the server, so the test polls until the grid shrinks to two items.
		waitFor("the list without it", () -> grid.getAdapter().getCount() == 2);

		// With one community left, the grid holds two items; tapping position 1 must start the
		// area search for a result.
		grid.performItemClick(Accounts.row(grid, 1), 1, 0);
		// The request is only peeked, so StandIn.next can still take it while this copy matches
		// the result later.
		Intent request = shadowOf(choose).peekNextStartedActivityForResult().intent;
		RegisterFindAreaActivity areas = StandIn.next(RegisterFindAreaActivity.class);
		Accounts.pickArea(areas, "Hill", "Hill View");
		// Robolectric does not pass results between activities on its own; this feeds the search
		// screen's result code and intent into the switcher.
		shadowOf(choose).receiveResult(request, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());

		waitFor("the restart", choose::isFinishing);
		assertEquals("1003", RuntimeEnvironment.getApplication().getSharedPreferences("userlogininfo", 0).getString("communityId", ""));
		Intent restart = shadowOf(choose).getNextStartedActivity();
		assertTrue(restart.getBooleanExtra("AUTOLOGIN", false));
		idleFor(100);
		// The restart intent is used as is, so the auto-login extra drives how MainActivity
		// starts.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
		waitFor("the tabs", () -> main.findViewById(R.id.ly_bottom).getVisibility() == View.VISIBLE);
		assertEquals("Hill View", WarmhomeContants.userInfo.getCommunityName());
		assertEquals("04", WarmhomeContants.userInfo.getCheckType());
	}
}
