/*
 * Opens the building-and-room picker after sign-in and waits for its two buildings. Typing "2"
 * must filter the grid to one, and tapping "Building 2" switches the title to the room search with
 * one room listed. Back must restore the building title and both buildings. Picking room "102" of
 * "Building 1" must finish the picker with a RegisterModel under "registerModel" holding floor
 * "2001", room "3002" and room name "102".
 */
package com.meltenex.warmhome.account;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.model.RegisterModel;
import com.meltenex.warmhome.view.usercenter.CompleteFindFloorAndRoom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick a building and a room, as room authentication asks for them. */
@RunWith(RobolectricTestRunner.class)
public class FloorRoomTest {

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
	public void pickedRoomGoesBack() throws Exception {
		StandIn.signIn();
		CompleteFindFloorAndRoom pick = Robolectric.buildActivity(CompleteFindFloorAndRoom.class,
				new Intent(RuntimeEnvironment.getApplication(), CompleteFindFloorAndRoom.class)).setup().get();
		final GridView grid = (GridView) pick.findViewById(R.id.complete_afr_gridView);
		TextView title = (TextView) pick.findViewById(R.id.title);
		// Both buildings arrive from the server, so the grid is polled until it holds two.
		waitFor("the buildings", () -> grid.getAdapter().getCount() == 2);
		((EditText) pick.findViewById(R.id.complete_afrname)).setText("2");
		// The filter runs on the typed text without a server call, so the count is asserted at
		// once.
		assertEquals(1, grid.getAdapter().getCount());

		Accounts.tap(grid, R.id.afr_name, "Building 2");
		// The title change is the signal that the rooms have loaded; before it the grid still
		// shows buildings.
		waitFor("the rooms", () -> pick.getString(R.string.room_search).contentEquals(title.getText()));
		assertEquals(1, grid.getAdapter().getCount());
		// back shows the buildings again
		pick.findViewById(R.id.back).performClick();
		assertEquals(pick.getString(R.string.floor_search), title.getText().toString());
		// Both buildings show again, so back does not keep the "2" filter narrowing the list.
		assertEquals(2, grid.getAdapter().getCount());

		Accounts.tap(grid, R.id.afr_name, "Building 1");
		waitFor("the rooms", () -> pick.getString(R.string.room_search).contentEquals(title.getText()));
		Accounts.tap(grid, R.id.afr_name, "102");
		// Picking a room finishes the picker at once, without waiting for the server.
		assertTrue(pick.isFinishing());
		RegisterModel picked = shadowOf(pick).getResultIntent().getParcelableExtra("registerModel");
		assertEquals("2001", picked.getFloorId());
		assertEquals("3002", picked.getRoomId());
		assertEquals("102", picked.getRoomName());
	}
}
