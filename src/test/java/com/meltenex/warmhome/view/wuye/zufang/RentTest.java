/*
 * Drives the renting module end to end under Robolectric against a StubServer that setUp starts
 * and tearDown stops around every test. A test signs in through openRenting, reaches the listings
 * or the resident's own rooms, and asserts on row texts, picker dialogs, toasts, started intents
 * and the rows stored in the server. Robolectric does not launch screens or route results between
 * them here. A test pops the next started intent, builds that activity itself, and passes each
 * result back with receiveResult, so these calls must follow the app's own navigation order.
 * Background requests are awaited by polling, mostly until WarmhomeUtils' static loadDialog field
 * is null.
 */
package com.meltenex.warmhome.view.wuye.zufang;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.ActivityTask;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.common.BigPicActivity;
import com.meltenex.warmhome.view.home.MoreModuleActivity;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.usercenter.MyhouseListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.row;
import static com.meltenex.warmhome.StandIn.text;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Renting from the module "Renting" (10012): the listings with their filters, a room's
 * detail, the resident's own rooms, publishing with photos, recalling, cancelling, refreshing and
 * editing a room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RentTest.RealTabHost.class, RentTest.RealTabSpec.class, RentTest.EmbeddedActivity.class })
public class RentTest {

	/**
	 * The publishing screen's TabHost holds its two forms as activities of a LocalActivityManager:
	 * Robolectric's own TabHost shadow shows no tab content, so the real TabHost runs.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// Declares no @Implementation method, so the TabSpec calls the publishing tabs make run the
	// framework's own code, alongside RealTabHost.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** An activity of a LocalActivityManager has its parent, and finishing it finishes the parent, as on a device. */
	@Implements(Activity.class)
	public static class EmbeddedActivity extends ShadowActivity {
		/**
		 * Injected with the very Activity this shadow is attached to, so getParent and finish act
		 * on that instance.
		 */
		@RealObject
		private Activity activity;

		/**
		 * Reads the private mParent field directly. It is non-null only for an activity embedded
		 * by a LocalActivityManager, and null sends finish down the plain path.
		 */
		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(activity, "mParent");
		}

		@Implementation
		protected void finish() {
			// For an embedded tab form, finishFromChild hands the finish to its parent, so
			// finishing the form finishes the publishing screen; publishASharedRoomWithThreePhotos
			// checks this with fb.isFinishing().
			if (getParent() != null) {
				getParent().finishFromChild(activity);
			} else {
				// A top-level activity keeps ShadowActivity's own finish behaviour.
				super.finish();
			}
		}
	}

	// The tests read and edit its "rents" and "houseChecks" collections and its uploads map
	// directly, and later requests from the app see those edits.
	private StubServer server;
	// Set only by openRenting; listings and myRooms click its entries, so every test calls
	// openRenting before either.
	private ZufangMainActivity renting;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		// Android 15's SDK-sandbox check, run when a LocalActivityManager launches an activity, needs
		// the system context that Robolectric's ActivityThread lacks: that check is left out here
		FeatureFlags current = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		// Swaps only when the current object is not already a fake. The replacement is not undone
		// in tearDown, so later tests in the same process find the fake and leave it as it is,
		// instead of wrapping it again.
		if (!(current instanceof FakeFeatureFlagsImpl)) {
			// The fake starts from the current flag values, so only the one flag turned off below
			// changes.
			FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(current);
			flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		}
	}

	@After
	public void tearDown() {
		// Each test then runs against the server its own setUp started.
		server.stop();
	}

	/** Signs in and opens the module "Renting" from the more-modules screen. */
	private void openRenting() throws Exception {
		MainActivity main = StandIn.signIn();
		StandIn.tapModule(main, "More");
		// The activity returned is the one the preceding tap opened, so each next call follows a
		// tap.
		MoreModuleActivity more = StandIn.next(MoreModuleActivity.class);
		StandIn.tapModule(more, "Renting");
		renting = StandIn.next(ZufangMainActivity.class);
		assertEquals("Renting", text(renting, R.id.title));
	}

	private ZFRoomListActivity listings() throws Exception {
		// Waits for at least one row, not for the loading dialog, so a test must not reach this
		// while the stored listings match nothing.
		renting.findViewById(R.id.rl_zf).performClick();
		final ZFRoomListActivity zl = StandIn.next(ZFRoomListActivity.class);
		waitFor("the listings", () -> rooms(zl).getAdapter().getCount() > 0);
		return zl;
	}

	private FBRoomListActivity myRooms() throws Exception {
		renting.findViewById(R.id.rl_fb).performClick();
		// Waits on the loading dialog rather than a row count, because the resident may have no
		// rooms at all, as in myRoomsAndTheFirstUseHint.
		FBRoomListActivity fl = StandIn.next(FBRoomListActivity.class);
		waitForLoaded();
		return fl;
	}

	private static ListView rooms(Activity a) {
		// Chooses the list by activity type: ZFRoomListActivity uses its own list id, and any
		// other activity, FBRoomListActivity here, uses the published-rooms list.
		return (ListView) a.findViewById(a instanceof ZFRoomListActivity ? R.id.zufang_zfroom_listView : R.id.zufang_fbroom_listView);
	}

	private static void tapRow(AdapterView<?> list, int position) {
		// The position is passed as both position and id, and the row view comes from row, so the
		// app's item listener receives a real row.
		list.performItemClick(row(list, position), position, position);
	}

	/** The texts of the list's rows, one TextView each, joined by " | " per row. */
	private static List<String> texts(AdapterView<?> list, int... ids) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder line = new StringBuilder();
			for (int id : ids) {
				// The separator is added only before a row's second and later fields, e.g.
				// tv_rentInfoId and tv_communityName give "12010 | Green Garden". The list's
				// toString is compared whole, so row order counts.
				line.append(line.length() == 0 ? "" : " | ").append(text(row(list, i), id));
			}
			out.add(line.toString());
		}
		return out;
	}

	/** Waits until the app's loading dialog is gone. */
	private static void waitForLoaded() throws InterruptedException {
		// Treats a null static loadDialog as no request in flight; the field is private, hence the
		// reflective read.
		waitFor("the request", () -> ReflectionHelpers.getStaticField(WarmhomeUtils.class, "loadDialog") == null);
	}

	private static void waitForToast(final String text) throws InterruptedException {
		try {
			// Only the latest toast is compared, so a matching toast followed by another one does
			// not count.
			waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			// On timeout, the latest toast is added to the message to show what the app said
			// instead.
			throw new AssertionError(e.getMessage() + ", the last one: " + ShadowToast.getTextOfLatestToast());
		}
	}

	/** Picks the entry of that name in the picker dialog shown last, once its list has loaded. */
	private static void pick(String value) throws InterruptedException {
		final Dialog dialog = picker();
		final ListView list = (ListView) dialog.findViewById(R.id.lv_tab);
		// Also waits for the loading dialog, because some pickers, such as the region list, fetch
		// their entries from the server.
		waitFor("the choices", () -> list.getAdapter().getCount() > 0 && ReflectionHelpers.getStaticField(WarmhomeUtils.class, "loadDialog") == null);
		List<String> values = texts(list, R.id.tv_content);
		assertTrue(value + " in " + values, values.contains(value));
		tapRow(list, values.indexOf(value));
		// The tap must close the picker; one that stays open fails here.
		assertFalse(dialog.isShowing());
	}

	/** The picker dialog shown (the loading dialog may show above it). */
	private static Dialog picker() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks the shown dialogs from newest to oldest and keeps the first one still showing that
		// has lv_tab, which skips a loading dialog on top. If none qualifies, it throws an
		// AssertionError.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.lv_tab) != null) {
				return shown.get(i);
			}
		}
		throw new AssertionError("no picker shown");
	}

	private Intent started(Class<?> cls) {
		// Pops one intent from the application's queue, so each call consumes exactly one started
		// screen. With none queued, getComponent below fails on null.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private JsonObject room(String rentInfoId) {
		// Tests edit the returned object in place and expect the app's next request to see the
		// change, so copies are made explicitly with deepCopy.
		return server.find("rents", "rentInfoId", rentInfoId);
	}

	/** A picture file as the gallery or the camera leaves it. */
	private static File picture(File file, int color) throws Exception {
		// The camera's capture file may sit in a folder that does not exist yet.
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// Each color gives a distinct 40×30 PNG, so the photos added in one test differ.
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** Adds a picture through the form's add button: from the gallery, or else with the camera. */
	private static void addPhoto(Activity host, View form, boolean gallery, int color) throws Exception {
		// pic4 is the form's add button. The chooser it opens is then taken as the latest dialog.
		form.findViewById(R.id.pic4).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		choose.findViewById(gallery ? R.id.tv_uploadPic : R.id.tv_takePhoto).performClick();
		Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent result = new Intent();
		if (gallery) {
			assertEquals(Intent.ACTION_PICK, request.getAction());
			// The gallery path answers with the picked file's Uri in the result data.
			result.setData(Uri.fromFile(picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery" + color + ".png"), color)));
		} else {
			assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
			// The camera path answers with an empty intent. The picture is written to
			// WarmhomeUtils.myCaptureFile, the file the capture request points the camera at.
			picture(WarmhomeUtils.myCaptureFile, color);
		}
		// Delivered to the host passed in: the outer publishing screen in
		// publishASharedRoomWithThreePhotos, and the edit form itself in
		// editARejectedRoomWithItsPictures.
		shadowOf(host).receiveResult(request, Activity.RESULT_OK, result);
	}

	@Test
	public void browseFilterPageAndCall() throws Exception {
		openRenting();
		final ZFRoomListActivity zl = listings();
		assertEquals("Houses for rent", text(zl, R.id.title));
		// rooms under review or approved in the resident's city, last refreshed first
		assertEquals("[12010 | Green Garden | 2 bed 1 living 1 bath | 2500 CNY/month | Whole, 12002 | Lakeside Court | 3 bed 1 living 1 bath | 900 CNY/month | Shared, "
				+ "12001 | Green Garden | 2 bed 1 living 1 bath | 1800 CNY/month | Whole, 12012 | Green Garden | 2 bed 2 living 1 bath | 2600 CNY/month | Whole]",
				texts(rooms(zl), R.id.tv_rentInfoId, R.id.tv_communityName, R.id.tv_layoutType, R.id.tv_rentFree, R.id.tv_rentType).toString());
		// Row 2 is room 12001.
		assertEquals("Pay 1, deposit 1", text(row(rooms(zl), 2), R.id.tv_guarantyType));

		// the region from the dictionary
		zl.findViewById(R.id.ll_departCode).performClick();
		// Entries come from the region dictionary in its own order, with "All" first.
		assertEquals("[All, West District, East District]", waitForChoices());
		pick("East District");
		waitFor("the east rooms", () -> rooms(zl).getAdapter().getCount() == 1);
		assertEquals("East District", text(zl, R.id.tv_departCode));
		assertEquals("12002", text(row(rooms(zl), 0), R.id.tv_rentInfoId));
		// Resets the region so that the rent and bedroom filters below start from every room.
		zl.findViewById(R.id.ll_departCode).performClick();
		pick("All");
		// rent and bedrooms
		zl.findViewById(R.id.ll_rentFree).performClick();
		pick("2000-3000 CNY");
		// 2000-3000 keeps 12010 (2500) and 12012 (2600) and drops 12001 (1800) and 12002 (900).
		waitFor("the rooms of that rent", () -> texts(rooms(zl), R.id.tv_rentInfoId).toString().equals("[12010, 12012]"));
		zl.findViewById(R.id.ll_hall).performClick();
		pick("3 bedrooms");
		// Filters combine: three bedrooms within 2000-3000 matches nothing, and the empty-state
		// view shows.
		waitFor("no room", () -> rooms(zl).getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, zl.findViewById(R.id.rl_notData).getVisibility());
		zl.findViewById(R.id.ll_rentFree).performClick();
		pick("Any rent");
		waitFor("the 3-bedroom room", () -> texts(rooms(zl), R.id.tv_rentInfoId).toString().equals("[12002]"));

		// a second page
		for (int i = 0; i < 10; i++) {
			// Each copy keeps 12002's other fields, so it passes the three-bedroom filter too.
			// With 12002 that makes 11 matches, ids 1300 to 1309 for the copies.
			JsonObject copy = room("12002").deepCopy();
			copy.addProperty("rentInfoId", "130" + i);
			copy.addProperty("refreshTime", "2026-11-0" + i + " 08:00:00");
			server.list("rents").add(copy);
		}
		zl.onHeaderRefresh(null);
		// The header refresh reloads from the first page, which holds 10 of the 11.
		waitFor("page 1", () -> rooms(zl).getAdapter().getCount() == 10);
		zl.onFooterRefresh(null);
		waitFor("page 2", () -> rooms(zl).getAdapter().getCount() == 11);
		// The eleventh match arrives on page 2 as row 10, copy 1300.
		assertEquals("1300", text(row(rooms(zl), 10), R.id.tv_rentInfoId));
		zl.onFooterRefresh(null);
		// With nothing left to load, another footer refresh appends nothing and the count stays at
		// 11.
		StandIn.idleFor(100);
		assertEquals(11, rooms(zl).getAdapter().getCount());

		// call the contact, open the room
		row(rooms(zl), 0).findViewById(R.id.iv_phone).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The phone icon opens the dialer with the contact's number rather than placing a call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000005", dial.getDataString());
		tapRow(rooms(zl), 0);
		Intent detail = started(RoomDetailActivity.class);
		assertEquals("12002", detail.getStringExtra("rentInfoId"));
		// The listings send classType "02", while my rooms sends "01" for the same detail screen
		// (see myRoomsAndTheFirstUseHint).
		assertEquals("02", detail.getStringExtra("classType"));
	}

	private static String waitForChoices() throws InterruptedException {
		final ListView list = (ListView) picker().findViewById(R.id.lv_tab);
		// Waits only for entries, not for the loading dialog, and returns them joined for a
		// whole-list comparison.
		waitFor("the choices", () -> list.getAdapter().getCount() > 0);
		return texts(list, R.id.tv_content).toString();
	}

	@Test
	public void roomDetailWithPicturesAppliancesAndCall() throws Exception {
		openRenting();
		ZFRoomListActivity zl = listings();
		// Row 2 is room 12001, in Green Garden.
		tapRow(rooms(zl), 2);
		// setup takes the built activity through create, start and resume, which sends its detail
		// request.
		final RoomDetailActivity rd = Robolectric.buildActivity(RoomDetailActivity.class, started(RoomDetailActivity.class)).setup().get();
		waitFor("the room", () -> text(rd, R.id.tv_layout).length() > 0);
		assertEquals("Green Garden", text(rd, R.id.title));
		assertEquals("2 bed 1 living 1 bath | 75 m² | 1800 CNY/month | Pay 1, deposit 1 | Floor 3 of 6 floors | South | Flat | Furnished | Mr. Zhao | 13900000002",
				String.join(" | ", text(rd, R.id.tv_layout), text(rd, R.id.tv_area), text(rd, R.id.tv_rentFee), text(rd, R.id.tv_guarantyType),
						text(rd, R.id.tv_floor), text(rd, R.id.tv_faceDirection), text(rd, R.id.tv_houseType), text(rd, R.id.tv_decorationType),
						text(rd, R.id.tv_contactPerson), text(rd, R.id.tv_contactPhone)));
		// The rent type is shown as the view's hint, not its text.
		assertEquals("Whole", ((TextView) rd.findViewById(R.id.tv_rentType)).getHint().toString());
		assertEquals("Call the contact to see the room. No agency fee.", text(rd, R.id.tv_rentdescription));
		assertEquals("[Bed, Wardrobe, Fridge, Air conditioner]", texts((AdapterView<?>) rd.findViewById(R.id.gv_appliances), R.id.tv_content).toString());
		// two pictures, two dots; nothing to manage in another's room
		assertEquals(2, ((android.support.v4.view.ViewPager) rd.findViewById(R.id.picPager)).getAdapter().getCount());
		// One dot per picture, so the dot count equals the pager's page count.
		assertEquals(2, ((android.view.ViewGroup) rd.findViewById(R.id.ll_diandian)).getChildCount());
		// The status bar stays hidden for another resident's room, whereas recallCancelAndRefresh
		// shows it for the resident's own rooms.
		assertEquals(View.GONE, rd.findViewById(R.id.rl_status).getVisibility());
		assertEquals(View.GONE, rd.findViewById(R.id.rl_coRentSex).getVisibility());

		rd.findViewById(R.id.rl_takePhone).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000002", dial.getDataString());

		// a shared room without appliances: its sex and description, an empty grid
		server.find("rents", "rentInfoId", "12002").addProperty("electricIds", "");
		tapRow(rooms(zl), 1);
		final RoomDetailActivity shared = Robolectric.buildActivity(RoomDetailActivity.class, started(RoomDetailActivity.class)).setup().get();
		waitFor("the shared room", () -> text(shared, R.id.tv_layout).length() > 0);
		assertEquals(View.VISIBLE, shared.findViewById(R.id.rl_coRentSex).getVisibility());
		assertEquals("Female | One room in a shared flat", text(shared, R.id.tv_coRentSex) + " | " + text(shared, R.id.tv_coRentDesc));
		assertEquals(0, ((AdapterView<?>) shared.findViewById(R.id.gv_appliances)).getAdapter().getCount());
	}

	@Test
	public void myRoomsAndTheFirstUseHint() throws Exception {
		openRenting();
		FBRoomListActivity fl = myRooms();
		assertEquals("My listings", text(fl, R.id.title));
		assertEquals("[Green Garden\u3000Building 1-Unit 1-101 | Under review | 12010, Green Garden\u3000Building 1-Unit 1-101 | Rejected | 12011, "
				+ "Green Garden\u3000Building 1-Unit 1-101 | Approved | 12012]",
				texts(rooms(fl), R.id.zf_fblist_housedetail, R.id.zf_fblist_rentresult, R.id.rentInfoId).toString());
		// The first-use hint stays hidden while the resident has rooms.
		assertEquals(View.GONE, fl.findViewById(R.id.rl_czyd).getVisibility());
		tapRow(rooms(fl), 1);
		Intent detail = started(RoomDetailActivity.class);
		assertEquals("12011", detail.getStringExtra("rentInfoId"));
		assertEquals("01", detail.getStringExtra("classType"));

		// no rooms yet: the hint leads to publishing
		List<JsonElement> mine = new ArrayList<JsonElement>();
		// Matches are collected first and removed afterwards, because removing from the list while
		// iterating it would break the loop.
		for (JsonElement e : server.list("rents")) {
			if (StandIn.MOBILE.equals(e.getAsJsonObject().get("mobileNo").getAsString())) {
				mine.add(e);
			}
		}
		for (JsonElement e : mine) {
			server.list("rents").remove(e);
		}
		// The flag is static, so the value set here is what the next myRooms screen reads.
		WarmhomeContants.FABUHINT = true;
		FBRoomListActivity empty = myRooms();
		assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_notData).getVisibility());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_czyd).getVisibility());
		// Tapping the hint hides it, opens publishing and clears the flag.
		empty.findViewById(R.id.iv_czyd).performClick();
		assertEquals(View.GONE, empty.findViewById(R.id.rl_czyd).getVisibility());
		started(RoomFBActivity.class);
		assertFalse(WarmhomeContants.FABUHINT);
	}

	@Test
	public void publishASharedRoomWithThreePhotos() throws Exception {
		openRenting();
		final FBRoomListActivity fl = myRooms();
		fl.findViewById(R.id.btn_titleBar_right).performClick();
		Intent open = started(RoomFBActivity.class);
		// The controller is kept so the screen can later be paused, stopped and destroyed.
		ActivityController<RoomFBActivity> fbScreen = Robolectric.buildActivity(RoomFBActivity.class, open).setup();
		final RoomFBActivity fb = fbScreen.get();
		assertEquals("Publish", text(fb, R.id.title));
		final TabHost tabs = (TabHost) fb.findViewById(R.id.tabhost);
		assertEquals("Whole", text(tabs.getTabWidget().getChildTabViewAt(0), R.id.tab_label));
		// The whole-flat tab opens first, with six appliances and the shared-room section hidden.
		waitFor("the whole-flat form", () -> ((AdapterView<?>) tabs.getCurrentView().findViewById(R.id.gv_appliances)).getAdapter().getCount() == 6);
		assertEquals(View.GONE, tabs.getCurrentView().findViewById(R.id.rl_hezu).getVisibility());

		// the tips page
		fb.findViewById(R.id.btn_titleBar_right).performClick();
		Dialog tips = ShadowDialog.getLatestDialog();
		assertEquals(WarmhomeContants.goViewRentHouseTips + "?token=" + WarmhomeContants.token,
				shadowOf((WebView) tips.findViewById(R.id.webview)).getLastLoadedUrl());
		tips.findViewById(R.id.sure).performClick();
		assertFalse(tips.isShowing());

		// the shared-room tab
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		// After the switch, the current view is the shared-room form, and every later step works
		// on it.
		final View form = tabs.getCurrentView();
		assertEquals("tab2", tabs.getCurrentTabTag());
		assertEquals(View.VISIBLE, form.findViewById(R.id.rl_hezu).getVisibility());
		final AdapterView<?> appliances = (AdapterView<?>) form.findViewById(R.id.gv_appliances);
		waitFor("the appliances", () -> appliances.getAdapter().getCount() == 6);
		waitFor("the publishing note", () -> "Publishing is free. The property office checks each room within a day."
				.equals(text(form, R.id.tv_rentdescription)));
		form.findViewById(R.id.bt_surepush).performClick();
		// An empty form is rejected first for the missing mobile number.
		assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());

		// the house, the pickers, the fields, two appliances
		form.findViewById(R.id.bt_choosehouse).performClick();
		Intent pickHouse = started(MyhouseListActivity.class);
		final MyhouseListActivity houses = Robolectric.buildActivity(MyhouseListActivity.class, pickHouse).setup().get();
		waitFor("the houses", () -> ((ListView) houses.findViewById(R.id.lv_userCheck)).getAdapter().getCount() > 0);
		((ListView) houses.findViewById(R.id.lv_userCheck)).performItemClick(null, 0, 0);
		// The house list's result is handed back to the outer publishing screen by hand.
		shadowOf(fb).receiveResult(pickHouse, shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());
		assertEquals("Building 1-Unit 1-101", text(form, R.id.bt_choosehouse));
		int[] pickers = { R.id.bt_choose_rent, R.id.bt_orientation, R.id.bt_housetype, R.id.bt_decorationtype, R.id.bt_choosesex };
		String[] picks = { "Pay 3, deposit 1", "East", "Flat", "Furnished", "Female" };
		for (int i = 0; i < pickers.length; i++) {
			form.findViewById(pickers[i]).performClick();
			pick(picks[i]);
			// Each picked label replaces the text of its button.
			assertEquals(picks[i], text(form, pickers[i]));
		}
		int[] fields = { R.id.et_rent, R.id.et_room, R.id.et_hall, R.id.et_toilet, R.id.et_area, R.id.et_floor_no, R.id.et_floor_all,
				R.id.et_contactperson, R.id.et_contactphone, R.id.et_description_house };
		String[] values = { "950", "3", "1", "1", "16", "2", "6", "Lily", "13800000001", "The room facing east" };
		for (int i = 0; i < fields.length; i++) {
			((TextView) form.findViewById(fields[i])).setText(values[i]);
		}
		appliances.performItemClick(row(appliances, 0), 0, 0);
		// Appliance rows 0 and 4 end up stored as electricIds "01,05".
		appliances.performItemClick(row(appliances, 4), 4, 4);

		// three photos: two from the gallery, one with the camera; then no more
		addPhoto(fb, form, true, 0xffff0000);
		addPhoto(fb, form, true, 0xff00ff00);
		addPhoto(fb, form, false, 0xff0000ff);
		for (int id : new int[] { R.id.pic1, R.id.pic2, R.id.pic3 }) {
			assertEquals(View.VISIBLE, form.findViewById(id).getVisibility());
			assertTrue(((ImageView) form.findViewById(id)).getDrawable() != null);
		}
		// After three photos the add button becomes INVISIBLE, so no fourth photo can be added.
		assertEquals(View.INVISIBLE, form.findViewById(R.id.pic4).getVisibility());

		form.findViewById(R.id.bt_surepush).performClick();
		waitForToast("Published successfully");
		// The tab form finished, and EmbeddedActivity passed that finish on to the outer screen.
		assertTrue(fb.isFinishing());
		// closed, the form takes its two tab screens with it
		LocalActivityManager tabScreens = ReflectionHelpers.getField(fb, "mLocalActivityManager");
		Activity whole = tabScreens.getActivity("tab1"), shared = tabScreens.getActivity("tab2");
		fbScreen.pause().stop().destroy();
		// Destroying the outer screen destroys both tab activities through its
		// LocalActivityManager, and the shared-room form leaves ActivityTask's list.
		assertTrue(whole.isDestroyed() && shared.isDestroyed());
		assertFalse(ActivityTask.getInstance().taskActivity.contains(shared));
		JsonObject published = null;
		for (JsonElement e : server.list("rents")) {
			if ("950".equals(e.getAsJsonObject().get("rentFree").getAsString())) {
				published = e.getAsJsonObject();
			}
		}
		// The stored codes line up in order with the joined fields. For example, 3001 is the
		// picked house and "01,05" the two appliances, and rentResult "01" later shows as "Under
		// review".
		assertEquals("02 3001 02 03 01 02 02 01,05 Lily 13800000001 The room facing east 01",
				String.join(" ", published.get("rentType").getAsString(), published.get("houseId").getAsString(),
						published.get("guarantyType").getAsString(), published.get("faceDirection").getAsString(),
						published.get("houseType").getAsString(), published.get("decorationType").getAsString(),
						published.get("coRentSex").getAsString(), published.get("electricIds").getAsString(),
						published.get("contactPerson").getAsString(), published.get("contactPhone").getAsString(),
						published.get("coRentDesc").getAsString(), published.get("rentResult").getAsString()));
		String[] pics = published.get("picIds").getAsString().split(",");
		assertEquals(3, pics.length);
		for (String id : pics) {
			// Every picture id must already be a key in the server's uploads.
			assertTrue(server.uploads.containsKey(id));
		}
		final String id = published.get("rentInfoId").getAsString();

		// back on my rooms, then in the listings
		shadowOf(fl).receiveResult(open, shadowOf(fb).getResultCode(), shadowOf(fb).getResultIntent());
		// My rooms reloads after the result: four rows, with the new room first.
		waitFor("my new room", () -> rooms(fl).getAdapter().getCount() == 4 && text(row(rooms(fl), 0), R.id.rentInfoId).equals(id));
		assertEquals("Under review", text(row(rooms(fl), 0), R.id.zf_fblist_rentresult));
		ZFRoomListActivity zl = listings();
		assertEquals(id + " | 950 CNY/month | Shared", String.join(" | ", text(row(rooms(zl), 0), R.id.tv_rentInfoId),
				text(row(rooms(zl), 0), R.id.tv_rentFree), text(row(rooms(zl), 0), R.id.tv_rentType)));
	}

	/** Opens one of the resident's rooms from my rooms. */
	private RoomDetailActivity myRoom(FBRoomListActivity fl, int position, Intent[] request) throws Exception {
		tapRow(rooms(fl), position);
		request[0] = started(RoomDetailActivity.class);
		final RoomDetailActivity rd = Robolectric.buildActivity(RoomDetailActivity.class, request[0]).setup().get();
		waitFor("the room", () -> text(rd, R.id.tv_layout).length() > 0);
		return rd;
	}

	@Test
	public void recallCancelAndRefresh() throws Exception {
		openRenting();
		final FBRoomListActivity fl = myRooms();
		Intent[] request = new Intent[1];

		// under review: recall
		RoomDetailActivity review = myRoom(fl, 0, request);
		assertEquals("Under review", text(review, R.id.tv_statusDesc));
		// A room under review offers neither edit nor refresh, and its action button reads
		// Withdraw.
		assertEquals(View.GONE, review.findViewById(R.id.btn_titleBar_right).getVisibility());
		assertEquals(View.GONE, review.findViewById(R.id.bt_refresh).getVisibility());
		assertEquals("Withdraw", text(review, R.id.bt_com));
		review.findViewById(R.id.bt_com).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		assertEquals("Confirm Withdraw for this listing?", ((TextView) sure.findViewById(R.id.tv_content)).getText().toString());
		sure.findViewById(R.id.bt_sure).performClick();
		waitForToast("Operation succeeded");
		assertTrue(review.isFinishing());
		// Withdrawing finishes the detail screen with result code 1012.
		assertEquals(1012, shadowOf(review).getResultCode());
		shadowOf(fl).receiveResult(request[0], 1012, shadowOf(review).getResultIntent());
		// The row changes as soon as the result arrives, without waiting for a reload. The stored
		// rentResult becomes "02".
		assertEquals("Withdraw", text(row(rooms(fl), 0), R.id.zf_fblist_rentresult));
		assertEquals("02", room("12010").get("rentResult").getAsString());

		// approved: refresh, then cancel
		RoomDetailActivity approved = myRoom(fl, 2, request);
		assertEquals(View.GONE, approved.findViewById(R.id.btn_titleBar_right).getVisibility());
		assertEquals("Cancel", text(approved, R.id.bt_com));
		approved.findViewById(R.id.bt_refresh).performClick();
		waitForToast("Refreshed");
		// The refresh rewrote the stored refreshTime.
		assertFalse(room("12012").get("refreshTime").getAsString().startsWith("2026-11-28"));
		approved.findViewById(R.id.bt_com).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		waitForToast("Operation succeeded");
		shadowOf(fl).receiveResult(request[0], shadowOf(approved).getResultCode(), shadowOf(approved).getResultIntent());
		// Cancelling an approved room shows Canceled, and the stored rentResult becomes "05".
		assertEquals("Canceled", text(row(rooms(fl), 2), R.id.zf_fblist_rentresult));
		assertEquals("05", room("12012").get("rentResult").getAsString());
	}

	@Test
	public void editARejectedRoomWithItsPictures() throws Exception {
		openRenting();
		final FBRoomListActivity fl = myRooms();
		Intent[] request = new Intent[1];
		RoomDetailActivity rd = myRoom(fl, 1, request);
		assertEquals("Rejected", text(rd, R.id.tv_statusDesc));
		assertEquals("Edit", text(rd, R.id.btn_titleBar_right));
		rd.findViewById(R.id.btn_titleBar_right).performClick();
		// TabActivity here is the zufang package's own class, not android.app.TabActivity.
		Intent editing = started(TabActivity.class);
		final TabActivity form = Robolectric.buildActivity(TabActivity.class, editing).setup().get();
		// The decor view lets text search the whole window of the form.
		View page = form.getWindow().getDecorView();
		waitFor("the appliances", () -> ((AdapterView<?>) form.findViewById(R.id.gv_appliances)).getAdapter().getCount() == 6);
		// The stored room fills the form through a request, so its fields are read only after
		// loading ends.
		waitForLoaded();
		// the room as stored
		assertEquals("Green Garden | Save changes | Building 1-Unit 1-101 | 1200 | Pay 1, deposit 1 | North | Female | The small bedroom",
				String.join(" | ", text(page, R.id.title), text(page, R.id.bt_surepush), text(page, R.id.bt_choosehouse), text(page, R.id.et_rent),
						text(page, R.id.bt_choose_rent), text(page, R.id.bt_orientation), text(page, R.id.bt_choosesex),
						text(page, R.id.et_description_house)));
		assertEquals(View.VISIBLE, form.findViewById(R.id.rl_top).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.pic2).getVisibility());
		// Two stored pictures fill pic1 and pic2, and pic3 stays hidden.
		assertEquals(View.GONE, form.findViewById(R.id.pic3).getVisibility());

		// a third picture after the two on the server: its thumbnail shows that new picture
		addPhoto(form, page, true, 0xffffff00);
		assertEquals(View.VISIBLE, form.findViewById(R.id.pic3).getVisibility());
		form.findViewById(R.id.pic3).performClick();
		Intent big = started(BigPicActivity.class);
		// The new picture is kept locally as Upload/temp0 and opens at position 3.
		assertTrue(big.getStringExtra("localpath").endsWith("/Upload/temp0"));
		assertEquals(3, big.getIntExtra("position", 0));

		((TextView) form.findViewById(R.id.et_rent)).setText("1300");
		// the first try fails at the form, the house's verification being under review again; then once more
		JsonObject check = server.find("houseChecks", "checkId", "4001");
		check.addProperty("certificateStatus", "02");
		form.findViewById(R.id.bt_surepush).performClick();
		// With the house's verification status set to "02", saving is refused at the form. Status
		// "03" then lets the same save through.
		waitForToast("Choose one of your verified houses");
		check.addProperty("certificateStatus", "03");
		form.findViewById(R.id.bt_surepush).performClick();
		waitForToast("Update succeeded");
		assertTrue(form.isFinishing());
		JsonObject edited = room("12011");
		// Saving stores the new rent and puts the room back to rentResult "01".
		assertEquals("1300 01", edited.get("rentFree").getAsString() + " " + edited.get("rentResult").getAsString());
		String[] pics = edited.get("picIds").getAsString().split(",");
		assertEquals(3, pics.length);
		// The two stored pictures, p4 and p5, keep their ids and order, and the new upload is
		// appended third.
		assertEquals("p4 p5", pics[0] + " " + pics[1]);
		assertTrue(server.uploads.containsKey(pics[2]));

		// the detail hands the edit on to my rooms: the row goes back to review
		shadowOf(rd).receiveResult(editing, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertTrue(rd.isFinishing());
		// The detail screen finishes with 1011 after an edit, and my rooms turns that into "Under
		// review" for row 1.
		assertEquals(1011, shadowOf(rd).getResultCode());
		shadowOf(fl).receiveResult(request[0], 1011, shadowOf(rd).getResultIntent());
		assertEquals("Under review", text(row(rooms(fl), 1), R.id.zf_fblist_rentresult));
	}
}
