package com.meltenex.warmhome.door;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.view.bluetooth.OpenDoorHelpActivity;
import com.meltenex.warmhome.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.idleFor;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A7-1..A7-5: opening doors by Bluetooth (tap, screen-on, float window), the help screen, remote opening. */
@RunWith(RobolectricTestRunner.class)
public class DoorTest {

	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String text(int id) {
		return app.getString(id);
	}

	/** The opening dialog's status line. */
	private static TextView status() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.tv_status) != null) {
				return (TextView) d.findViewById(R.id.tv_status);
			}
		}
		throw new AssertionError("no opening dialog");
	}

	/** Taps the home page's module cell that shows the text. */
	static void tap(Activity activity, String text) {
		View cell = find(activity.getWindow().getDecorView(), text);
		assertNotNull("no cell shows " + text, cell);
		while (!(cell.getParent() instanceof AdapterView)) {
			cell = (View) cell.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) cell.getParent();
		int position = list.getPositionForView(cell);
		list.performItemClick(cell, position, list.getItemIdAtPosition(position));
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private void waitForRecords(final int n) throws InterruptedException {
		waitFor(n + " open records on the server", () -> server.list("openRecords").size() == n);
	}

	private JsonObject record(int i) {
		return server.list("openRecords").get(i).getAsJsonObject();
	}

	@Test
	public void oneTapOpensThroughTheDoorStationAndOffersHelpAfterThreeFailures() throws Exception {
		DoorStation station = new DoorStation("01" + "10010001");
		MainActivity main = StandIn.signIn();

		// near the door: scan, connect, the door frame is written, the station's answer is read
		tap(main, "Open door");
		assertEquals(text(R.string.string_bluetooth_openDooring), status().getText().toString());
		station.advertise(-60);
		idleFor(600);
		assertEquals(1, station.frames.size());
		assertEquals(text(R.string.string_bluetooth_nearDoorRemind), status().getText().toString());
		waitForRecords(1);
		assertEquals("N", record(0).get("isOpen").getAsString());
		assertEquals("07", record(0).get("openFail").getAsString());
		assertEquals("02", record(0).get("openType").getAsString());
		assertEquals("10010001", record(0).get("deviceId").getAsString());
		assertEquals(StandIn.MOBILE, record(0).get("userAccount").getAsString());
		idleFor(1500);

		// the station connects but stays silent: the 10 s timeout
		station.silent = true;
		tap(main, "Open door");
		idleFor(10600);
		assertEquals(text(R.string.string_bluetooth_nearDoorRemind), status().getText().toString());
		waitForRecords(2);
		assertEquals(text(R.string.string_bluetooth_openDoorOutTimes), record(1).get("openFailInformation").getAsString());
		idleFor(1500);

		// away from the door: nothing is found in the 5 s scan; the third failure in a minute offers help
		tap(main, "Open door");
		idleFor(5600);
		assertEquals(text(R.string.string_bluetooth_nearDoorRemind), status().getText().toString());
		waitForRecords(3);
		assertEquals("01", record(2).get("openFail").getAsString());
		assertEquals(2, station.frames.size());
		idleFor(1500);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals(text(R.string.string_blue_open3fail_des),
				((TextView) help.findViewById(R.id.tv_dialog_content)).getText().toString());
		help.findViewById(R.id.btn_dialog_rightButton).performClick();
		assertEquals(OpenDoorHelpActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", app.getSharedPreferences("bluetooth3.0", 0).getString("accessRecords", ""));
	}
}
