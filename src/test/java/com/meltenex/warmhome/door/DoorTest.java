/*
 * Drives the door-opening flows in Robolectric against a StubServer that each test starts fresh
 * and stops afterwards. A DoorStation object advertises at a signal strength and keeps the frames
 * the phone writes to it, and its silent flag stops it from answering. Each test taps a module
 * cell or a settings switch, advances the clock with idleFor, and then checks three things: the
 * status line of the opening dialog, the open records the phone uploads to the server, and the
 * dialogs, activities and services the app starts. Services are not run on their own, so the tests
 * build them from the intents the app queued.
 */
package com.meltenex.warmhome.door;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.bluetooth.OpenDoor4BlueToothMain;
import com.meltenex.warmhome.view.bluetooth.OpenDoorHelpActivity;
import com.meltenex.warmhome.view.bluetooth.OpenDoorRemoteActivity;
import com.meltenex.warmhome.view.bluetooth.myblue.BlueToothService;
import com.meltenex.warmhome.view.bluetooth.services.MyOpenDoorService;
import com.meltenex.warmhome.view.floatwindow.FloatWindowBigView;
import com.meltenex.warmhome.view.floatwindow.FloatWindowService;
import com.meltenex.warmhome.view.floatwindow.FloatWindowSmallView;
import com.meltenex.warmhome.view.home.MoreModuleActivity;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.usercenter.SystemSetActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.idleFor;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening doors by Bluetooth (tap, screen-on, float window), the help screen, remote opening. */
@RunWith(RobolectricTestRunner.class)
public class DoorTest {

	/**
	 * Lists such as "openRecords", "remoteOpens", "remoteDoors" and "users" are read from this
	 * server. The tests also change those lists to steer the app.
	 */
	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
		// the door singletons live as long as the app's process: each test is a new one
		ReflectionHelpers.setStaticField(OpenDoor4BlueToothMain.class, "instance", null);
		// ReflectionHelpers throws if no static field has exactly this name, so renaming either
		// singleton field breaks setUp in every test.
		ReflectionHelpers.setStaticField(BlueToothService.class, "blueToothService", null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Resolves a string resource, so the assertions follow the app's own text and not a hard-coded
	 * copy.
	 */
	private String text(int id) {
		return app.getString(id);
	}

	/** The opening dialog's status line. */
	private static TextView status() {
		// Searches every dialog shown so far, not only the latest, because a help dialog may open
		// on top of the opening dialog. The first dialog holding tv_status wins.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.findViewById(R.id.tv_status) != null) {
				return (TextView) d.findViewById(R.id.tv_status);
			}
		}
		// Fails with a message instead of a NullPointerException later on.
		throw new AssertionError("no opening dialog");
	}

	/** Taps the module cell (home page or more screen) that shows the text. */
	static void tap(Activity activity, String text) {
		// Depth-first search from the window root for a shown TextView whose whole text is exactly
		// this.
		View cell = find(activity.getWindow().getDecorView(), text);
		assertNotNull("no cell shows " + text, cell);
		// Climbs until the view is a direct child of an AdapterView, which is the grid or list
		// cell. If the text has no AdapterView above it, the climb reaches the window root and the
		// cast throws.
		while (!(cell.getParent() instanceof AdapterView)) {
			cell = (View) cell.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) cell.getParent();
		int position = list.getPositionForView(cell);
		// Uses performItemClick so the list's item listener gets the cell's position and id, as it
		// would from a real tap. A plain click on the cell would not reach that listener.
		list.performItemClick(cell, position, list.getItemIdAtPosition(position));
	}

	private static View find(View view, String text) {
		// isShown skips views that are hidden or sit under a hidden parent. The match is exact, so
		// "Open door" does not match a longer label.
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// The instanceof check in the loop condition ends the loop at once for leaf views.
		// Children are searched in order, and the first match is returned.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Waits until the phone has uploaded its open records and the server holds n. */
	private void waitForRecords(final int n) throws InterruptedException {
		// Both conditions must hold. The server must hold exactly n records, and the phone's
		// pending queue "accessRecords" in "bluetooth3.0" must be empty. So waitForRecords(2)
		// waits until the second attempt is uploaded and nothing is left to send.
		waitFor(n + " open records uploaded", () -> server.list("openRecords").size() == n
				&& app.getSharedPreferences("bluetooth3.0", 0).getString("accessRecords", "").isEmpty());
	}

	private JsonObject record(int i) {
		// Records are indexed in upload order, so record(0) is the first attempt of the test.
		return server.list("openRecords").get(i).getAsJsonObject();
	}

	@Test
	public void oneTapTalksToTheDoorStationAndOffersHelpAfterThreeFailures() throws Exception {
		// The records later report deviceId "10010001", which is the part of this id after "01".
		DoorStation station = new DoorStation("01" + "10010001");
		MainActivity main = StandIn.signIn();

		// away from the door: nothing is found in the 5 s scan
		tap(main, "Open door");
		// The "opening" text shows straight after the tap, before any scan result.
		assertEquals(text(R.string.string_bluetooth_openDooring), status().getText().toString());
		// 5600 ms is the 5000 ms scan plus a 600 ms margin.
		idleFor(5600);
		assertEquals(text(R.string.string_bluetooth_nearDoorRemind), status().getText().toString());
		waitForRecords(1);
		assertEquals("N", record(0).get("isOpen").getAsString());
		assertEquals("01", record(0).get("openFail").getAsString());
		// openType "02" marks a tap opening. The screen-on test expects "01" for the same field.
		assertEquals("02", record(0).get("openType").getAsString());
		assertEquals(StandIn.MOBILE, record(0).get("userAccount").getAsString());
		// A pause between attempts. The three failures must still fall within one minute for the
		// help offer to appear.
		idleFor(1500);

		// near the door: scan, connect, the door frame is written, the station's answer is read
		tap(main, "Open door");
		// The station starts advertising at -60 only after the tap, so it is found during the
		// scan.
		station.advertise(-60);
		idleFor(600);
		assertEquals(1, station.frames.size());
		// The station did answer and the frame was written, yet the status still reads
		// nearDoorRemind and the record has openFail "07". That answer counts as a failure.
		assertEquals(text(R.string.string_bluetooth_nearDoorRemind), status().getText().toString());
		waitForRecords(2);
		assertEquals("07", record(1).get("openFail").getAsString());
		assertEquals("10010001", record(1).get("deviceId").getAsString());
		idleFor(1500);

		// the station stays silent: the 10 s timeout; the third failure in a minute offers help
		station.silent = true;
		tap(main, "Open door");
		station.advertise(-60);
		// 10600 ms is the 10 s timeout plus a 600 ms margin.
		idleFor(10600);
		// The phone still writes its frame to the silent station, which makes two frames in all.
		assertEquals(2, station.frames.size());
		assertEquals(text(R.string.string_bluetooth_nearDoorRemind), status().getText().toString());
		waitForRecords(3);
		assertEquals(text(R.string.string_bluetooth_openDoorOutTimes), record(2).get("openFailInformation").getAsString());
		idleFor(1500);
		// After the third failure the latest dialog is the help offer, not the opening dialog.
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals(text(R.string.string_blue_open3fail_des),
				((TextView) help.findViewById(R.id.tv_dialog_content)).getText().toString());
		help.findViewById(R.id.btn_dialog_rightButton).performClick();
		assertEquals(OpenDoorHelpActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void helpShowsThePictureAndDialsThePropertyEvenWithoutIt() throws Exception {
		StandIn.signIn();
		// This is a static field, so the URL stays set for any later test in the same process.
		WarmhomeContants.OPENDOOR_HELP_IMAGE = "http://" + server.address() + "/img/door-help.png";
		OpenDoorHelpActivity help = Robolectric.buildActivity(OpenDoorHelpActivity.class,
				new Intent(app, OpenDoorHelpActivity.class)).setup().get();
		assertEquals(text(R.string.string_blue_help), ((TextView) help.findViewById(R.id.title)).getText().toString());
		waitFor("the picture", () -> ((ImageView) help.findViewById(R.id.iv_openDoorHelp_image)).getDrawable() != null);
		assertEquals("tel:02088886600", dial(help).getData().toString());

		// no picture: the phone number is fetched all the same
		WarmhomeContants.OPENDOOR_HELP_IMAGE = "http://" + server.address() + "/missing/door-help.jpg";
		final OpenDoorHelpActivity bare = Robolectric.buildActivity(OpenDoorHelpActivity.class,
				new Intent(app, OpenDoorHelpActivity.class)).setup().get();
		assertEquals("tel:02088886600", dial(bare).getData().toString());
	}

	/** Taps the call button until the phone number is there: the dial intent. */
	private Intent dial(final Activity help) throws InterruptedException {
		// A one-element array, because the lambda can only capture effectively final locals but
		// must hand back the intent.
		final Intent[] it = new Intent[1];
		waitFor("the property's phone", () -> {
			// Clicks on every poll. The wait ends once a dial activity has started or the latest
			// toast is no longer the "no phone info" message.
			help.findViewById(R.id.bt_openDoorHelp_call).performClick();
			it[0] = shadowOf(app).getNextStartedActivity();
			return it[0] != null || !text(R.string.string_blue_notPhoneInfo).equals(ShadowToast.getTextOfLatestToast());
		});
		// ButterKnife takes the next click only after this tap's re-enable has run
		idleFor(10);
		assertEquals(Intent.ACTION_DIAL, it[0].getAction());
		return it[0];
	}

	@Test
	public void remoteOpeningListsTheCommunitysDoorsAndOpensTheChosenOne() throws Exception {
		MainActivity main = StandIn.signIn();
		tap(main, "More");
		final MoreModuleActivity more = StandIn.next(MoreModuleActivity.class);
		// the door group is the list's second row
		((ListView) more.findViewById(R.id.lv_myList)).setSelection(1);
		// Lets the list lay out the row it scrolled to. find only matches views that are shown.
		idleFor(10);
		tap(more, "Remote door");
		final OpenDoorRemoteActivity remote = StandIn.next(OpenDoorRemoteActivity.class);
		assertEquals("Remote door", ((TextView) remote.findViewById(R.id.title)).getText().toString());
		final TextView door = (TextView) remote.findViewById(R.id.tv_openDoor_doorName);
		// The door name stays empty until the server's door list has loaded.
		waitFor("the doors", () -> door.getText().length() > 0);
		assertEquals("Building 2 unit door", door.getText().toString());

		remote.findViewById(R.id.iv_openDoor_ket).performClick();
		waitFor("the door to open", () -> server.list("remoteOpens").size() == 1);
		waitFor("the result", () -> text(R.string.string_bluetooth_openDoorSucceed).equals(ShadowToast.getTextOfLatestToast()));
		// The server records the chosen door by its id: "D2-1" for the first door in the list.
		assertEquals("D2-1", server.list("remoteOpens").get(0).getAsJsonObject().get("door").getAsString());

		// another door is chosen by its name; one the server no longer has is refused with its message
		door.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Building 2 garage", door.getText().toString());
		// The second door is taken off the server after it was chosen, so the phone asks to open a
		// door the server no longer lists.
		server.list("remoteDoors").remove(1);
		remote.findViewById(R.id.iv_openDoor_ket).performClick();
		waitFor("the refusal", () -> "No such door in your community".equals(ShadowToast.getTextOfLatestToast()));
		// The refused attempt adds nothing to "remoteOpens".
		assertEquals(1, server.list("remoteOpens").size());
	}

	@Test
	public void screenOnOpensThroughTheServiceWhichBootStartsOnceTurnedOn() throws Exception {
		DoorStation station = new DoorStation("01" + "10010001");
		StandIn.signIn();
		// Reading with a default of -1 shows that the setting is already stored as 0 before the
		// switch is touched.
		assertEquals(0, app.getSharedPreferences("usersettinginfo", 0).getInt("isScreenOpenDoor", -1));
		SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class,
				new Intent(app, SystemSetActivity.class)).setup().get();
		settings.findViewById(R.id.sb_lightScreen).performClick();
		waitFor("the setting to be stored", () -> app.getSharedPreferences("usersettinginfo", 0).getInt("isScreenOpenDoor", 0) == 1);
		assertEquals("Y", server.find("users", "mobileNo", StandIn.MOBILE).get("isOpenDoor").getAsString());
		// Robolectric only records startService, so the test creates the service from the queued
		// intent and delivers its first start command by hand.
		Intent started = startedService(MyOpenDoorService.class);
		ServiceController<MyOpenDoorService> service = Robolectric.buildService(MyOpenDoorService.class, started)
				.create().startCommand(0, 1);

		// the screen turns on near the door: the service scans, connects and writes the door frame
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		// Lets the broadcast run. The service is then started again, and that second intent is
		// delivered as start id 2.
		idleFor(10);
		service.withIntent(startedService(MyOpenDoorService.class)).startCommand(0, 2);
		station.advertise(-60);
		idleFor(600);
		assertEquals(1, station.frames.size());
		waitForRecords(1);
		// openType "01" marks a screen-on opening, against "02" for a tap.
		assertEquals("01", record(0).get("openType").getAsString());
		assertEquals("N", record(0).get("isOpen").getAsString());

		// after a restart the boot receiver starts the service, which opens at once
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idleFor(10);
		// The boot broadcast queues a fresh start of the service with an empty "From" extra.
		Intent boot = startedService(MyOpenDoorService.class);
		assertEquals("", boot.getStringExtra("From"));
		// Destroyed so the service does not outlive the test.
		service.destroy();
	}

	@Test
	public void floatWindowOpensTheDoorFromItsBigWindowAndShrinksBack() throws Exception {
		DoorStation station = new DoorStation("01" + "10010001");
		StandIn.signIn();
		SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class,
				new Intent(app, SystemSetActivity.class)).setup().get();
		settings.findViewById(R.id.sb_floatWindow_isShow).performClick();
		Intent started = startedService(FloatWindowService.class);
		ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class, started)
				.create().startCommand(0, 1);
		// Switching the setting on shows exactly one float window, the small one.
		View small = window();
		assertTrue(small instanceof FloatWindowSmallView);

		// Clicking the small window swaps it for the big one, which starts opening at once.
		small.findViewById(R.id.ll_floatWindow_small_layout).performClick();
		View big = window();
		assertTrue(big instanceof FloatWindowBigView);
		TextView content = (TextView) big.findViewById(R.id.tv_content);
		assertEquals(text(R.string.string_bluetooth_openDooring), content.getText().toString());
		station.advertise(-60);
		idleFor(100);
		assertEquals(1, station.frames.size());
		// The station answered the frame within 100 ms, and the big window shows the fail text.
		assertEquals(text(R.string.string_bluetooth_openDoorFail), content.getText().toString());
		// 600 ms later the big window has shrunk back to the small one.
		idleFor(600);
		assertTrue(window() instanceof FloatWindowSmallView);
		waitForRecords(1);

		// switched off: the window goes with the service
		settings.findViewById(R.id.sb_floatWindow_isShow).performClick();
		// Switching off removes every float window and stops the service.
		assertEquals(0, windows().size());
		assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
	}

	/** The intent of the next service of the class the app started (the others it started are passed over). */
	private Intent startedService(Class<?> cls) {
		// getNextStartedService removes each intent from the queue. Intents of other services
		// skipped here are lost to later calls.
		for (Intent it = shadowOf(app).getNextStartedService(); it != null; it = shadowOf(app).getNextStartedService()) {
			if (cls.getName().equals(it.getComponent().getClassName())) {
				return it;
			}
		}
		throw new AssertionError(cls.getSimpleName() + " not started");
	}

	/** The float windows on screen (the activities' windows left out). */
	private List<View> windows() {
		// The window manager's shadow lists every added view, including the activities' decor
		// views. The filter keeps only the two float window types.
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		List<View> views = new ArrayList<View>();
		for (View v : wm.getViews()) {
			if (v instanceof FloatWindowSmallView || v instanceof FloatWindowBigView) {
				views.add(v);
			}
		}
		return views;
	}

	/** The one float window on screen. */
	private View window() {
		List<View> views = windows();
		// Fails unless exactly one float window is on screen.
		assertEquals(1, views.size());
		return views.get(0);
	}
}
