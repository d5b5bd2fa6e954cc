/*
 * Robolectric tests follow repair and complaint reports from the home module through listing,
 * filing, detail, rating and replies against a StubServer. Each screen is built from the intent
 * the previous one started; back hands a finished screen's result to its caller, which is the only
 * way results move here. Assertions read both the rendered views and the server's "reports" rows
 * and "uploads". Photos are real JPEG files written into the app's files directory and fed back
 * through the album or camera result. Server lists and handlers are changed mid-test to steer
 * which branch a screen takes and to make requests fail.
 */
package com.meltenex.warmhome.view.wuye.report;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.common.BigPicActivity;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.usercenter.mymessage.MyMessageMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;

import stubserver.ReportApi;
import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.started;
import static com.meltenex.warmhome.StandIn.text;
import static com.meltenex.warmhome.StandIn.screen;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Repair and complaint reports from the home module "Repairs": the list or the kinds,
 * filing each kind with its place, time and photos, the detail (also from the message centre),
 * rating a finished report and replying on one.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

	/**
	 * The StubServer for the current test; tests change its "reports" and "messages" lists and its
	 * handlers.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// A server from StandIn.start before each test; tearDown stops it.
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		// @After runs even when a test fails, so the server is stopped either way.
		server.stop();
	}

	/** The intent of the activity the app starts next. */

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() takes the screen through create, start, resume and visible with the caller's
		// intent, so extras such as reportType and flowInstanceId arrive as they would on a
		// device.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands the finished screen's result to the screen that started it with that intent. */
	private static void back(Activity caller, Intent request, Activity finished) {
		// Checked first so the result read next is the one the screen finished with.
		assertTrue(finished.isFinishing());
		ShadowActivity done = shadowOf(finished);
		// The request intent must be the one the caller started for a result; Robolectric looks up
		// the request code from it.
		shadowOf(caller).receiveResult(request, done.getResultCode(), done.getResultIntent());
	}

	private static AdapterView<?> list(Activity a, int id) {
		// Typed as AdapterView so the same helper serves the report ListViews and the building and
		// area GridViews.
		return (AdapterView<?>) a.findViewById(id);
	}

	private static String row(AdapterView<?> list, int position) {
		// A fresh view is built for the position with no convertView, so rows outside the screen
		// can be read too.
		View v = list.getAdapter().getView(position, null, list);
		StringBuilder out = new StringBuilder();
		// Joins the texts of whichever of these ids the row has, each followed by '|': a report
		// row gives "Plumbing|In hand|The kitchen tap is leaking.|", a place cell gives "Unit 1|".
		for (int id : new int[] { R.id.tv_report_item_type, R.id.tv_report_item_dealStatus, R.id.tv_report_item_content,
				R.id.tv_buildingAreaSelect_item_name }) {
			if (v.findViewById(id) != null) {
				out.append(((TextView) v.findViewById(id)).getText()).append('|');
			}
		}
		return out.toString();
	}

	private static void tap(AdapterView<?> list, int position) {
		// Clicks with a null view and id 0, so the screens' item listeners are expected to use
		// only the position.
		list.performItemClick(null, position, 0);
	}

	/** Taps "Repairs" on the home page and opens the report list. */
	private ReportActivity openList() throws InterruptedException {
		StandIn.tapModule(StandIn.signIn(), "Repairs");
		final ReportActivity reports = open(ReportActivity.class, started(ReportActivity.class));
		// A count above zero is taken as the list having loaded.
		waitFor("the reports", () -> list(reports, R.id.lv_report).getCount() > 0);
		return reports;
	}

	/** The kinds screen, its kinds loaded. */
	private ReportNewTypeActivity kinds(Intent intent) throws InterruptedException {
		final ReportNewTypeActivity kinds = open(ReportNewTypeActivity.class, intent);
		// Waits for exactly three kinds; their positions are used as 0 home repair, 1 public
		// repair, 2 suggestion.
		waitFor("the kinds", () -> list(kinds, R.id.lv_reportType).getCount() == 3);
		return kinds;
	}

	/** From the list: "New report", then the kind of that row. */
	private ReportNewActivity newReport(int kind) throws InterruptedException {
		openList().findViewById(R.id.btn_titleBar_right).performClick();
		tap(list(kinds(started(ReportNewTypeActivity.class)), R.id.lv_reportType), kind);
		return open(ReportNewActivity.class, started(ReportNewActivity.class));
	}

	/** Chooses the sub-type at that position in the type dialog. */
	private static void chooseType(ReportNewActivity report, int position) {
		report.findViewById(R.id.tv_reportNew_typeName).performClick();
		// Picking the type opens a dialog holding lv_mylist; the newest dialog is taken to be that
		// one.
		tap((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_mylist), position);
	}

	private static File jpeg(File file) throws Exception {
		// Creates the parent directory, which the camera capture path may not have yet.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A 64×48 bitmap written as a JPEG at quality 90 gives a decodable, non-empty file to
		// upload.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	/** Picks the file from the album through the add button's dialog. */
	private static void album(Activity screen, int addButton, File file) {
		screen.findViewById(addButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_uploadPic).performClick();
		// The upload option starts an ACTION_PICK for a result; the file's Uri is returned as that
		// result's data.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private JsonObject report(String id) {
		// Reports are found by flowInstanceId, such as "7101" and "7102".
		return server.find("reports", "flowInstanceId", id);
	}

	@Test
	public void moduleOpensTheListWhenThereAreReportsElseTheKinds() throws Exception {
		MainActivity main = StandIn.signIn();
		StandIn.tapModule(main, "Repairs");
		assertEquals("Repairs", started(ReportActivity.class).getStringExtra("title"));

		// JsonObject.add replaces the "reports" array with an empty one, so the next tap finds no
		// reports and opens the kinds as a first visit.
		server.data.add("reports", new JsonArray());
		StandIn.tapModule(main, "Repairs");
		assertTrue(started(ReportNewTypeActivity.class).getBooleanExtra("isFirstInto", false));
	}

	@Test
	public void listPagesRefreshesAndShowsAStatusChangedInTheDetail() throws Exception {
		// Ten extra reports, ids 7210 to 7219, on top of those already on the server make 12; the
		// first page holds 10 and the second page adds the remaining 2.
		for (int i = 10; i < 20; i++) {
			server.list("reports").add(StubServer.obj("flowInstanceId", 7200 + i, "mobileNo", StandIn.MOBILE, "matterType", "0301",
					"matterTypeName", "Suggestion", "eventDetail", "Idea " + i, "createTime", "2026-10-" + i + " 08:00:00",
					"statusCode", "01", "statusName", "Submitted", "communicateList", new JsonArray()));
		}
		final ReportActivity reports = openList();
		final ListView rows = (ListView) reports.findViewById(R.id.lv_report);
		assertEquals(10, rows.getCount());
		assertEquals("Plumbing|In hand|The kitchen tap is leaking.|", row(rows, 0));
		assertTrue(screen(reports).contains(reports.getString(R.string.string_report_reportTime) + "2026-12-01 09:00:00"));

		// The footer refresh asks for the next page; a second one finds nothing more and only
		// shows the "no more data" toast.
		reports.onFooterRefresh(null);
		waitFor("the second page", () -> rows.getCount() == 12);
		reports.onFooterRefresh(null);
		waitFor("no more", () -> reports.getString(R.string.string_text_notMoreData).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows.getCount());
		// The header refresh starts over from the first page, leaving 10 rows again.
		reports.onHeaderRefresh(null);
		waitFor("the first page again", () -> rows.getCount() == 10);

		// the property finished the leaking tap meanwhile: the detail shows it, the list on return too
		report("7101").addProperty("statusCode", "03");
		report("7101").addProperty("statusName", "To be rated");
		tap(rows, 0);
		Intent detailIntent = started(ReportDetailActivity.class);
		assertEquals("7101", detailIntent.getStringExtra("flowInstanceId"));
		final ReportDetailActivity detail = open(ReportDetailActivity.class, detailIntent);
		waitFor("the detail", () -> detail.findViewById(R.id.btn_reportDetail_evaluate).getVisibility() == View.VISIBLE);
		detail.finish();
		back(reports, detailIntent, detail);
		// The row is read right after back with no wait, so the list updates it from the detail's
		// result instead of reloading.
		assertEquals("Plumbing|To be rated|The kitchen tap is leaking.|", row(rows, 0));
	}

	@Test
	public void loadMoreAfterAFailedFirstLoadShowsTheReports() throws Exception {
		StandIn.tapModule(StandIn.signIn(), "Repairs");
		Intent intent = started(ReportActivity.class);
		// The list route fails before the screen is built, so its first load gets the error.
		server.on(new URL(WarmhomeContants.url_reportList).getPath(), req -> StubServer.fail("Busy, try later"));
		final ReportActivity reports = open(ReportActivity.class, intent);
		waitFor("the failure", () -> reports.getString(R.string.string_text_toast_failRequest).equals(ShadowToast.getTextOfLatestToast()));
		// Registers the report routes again so the footer refresh that follows gets a real page.
		ReportApi.register(server);
		reports.onFooterRefresh(null);
		waitFor("the reports", () -> list(reports, R.id.lv_report).getCount() > 0);
	}

	@Test
	public void chooseTheKindAndReadTheInstructions() throws Exception {
		openList().findViewById(R.id.btn_titleBar_right).performClick();
		ReportNewTypeActivity kinds = kinds(started(ReportNewTypeActivity.class));
		// The screen text shows each kind's name followed by its description.
		assertTrue(screen(kinds).contains("Home repair\nRepairs inside your home\nPublic repair"));

		kinds.findViewById(R.id.btn_titleBar_right).performClick();
		ReportInstructionsActivity tips = open(ReportInstructionsActivity.class, started(ReportInstructionsActivity.class));
		String url = shadowOf((android.webkit.WebView) tips.findViewById(R.id.wv_report_instructions)).getLastLoadedUrl();
		// The instructions page loads the protocol address with the token added as a query
		// parameter.
		assertEquals(WarmhomeContants.reportprotocol + "?token=" + WarmhomeContants.token, url);
		// The page is fetched again from that address to check that it serves the instructions
		// document.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<title>Before you report</title>"));
		}

		tap(list(kinds, R.id.lv_reportType), 1);
		Intent publicRepair = started(ReportNewActivity.class);
		assertEquals(kinds.getString(R.string.string_report_public), publicRepair.getStringExtra("title"));
		// A public repair is reportType 2 and carries its two sub-types in the serializable "data"
		// extra.
		assertEquals(2, publicRepair.getIntExtra("reportType", 0));
		assertEquals(2, ((java.util.List<?>) publicRepair.getSerializableExtra("data")).size());
	}

	@Test
	public void fileAHomeRepairAndASuggestion() throws Exception {
		server.data.add("reports", new JsonArray());
		StandIn.tapModule(StandIn.signIn(), "Repairs");
		Intent first = started(ReportNewTypeActivity.class);
		ReportNewTypeActivity kinds = kinds(first);
		tap(list(kinds, R.id.lv_reportType), 0);
		Intent homeIntent = started(ReportNewActivity.class);
		final ReportNewActivity home = open(ReportNewActivity.class, homeIntent);
		// A home repair fills in the resident's house without asking.
		assertEquals("Building 1-Unit 1-101", text(home, R.id.tv_reportNew_houseNumName));

		home.findViewById(R.id.btn_reportNew_submit).performClick();
		// Submit checks the type first, then the description, each with its own toast.
		assertEquals(home.getString(R.string.string_report_selectType1), ShadowToast.getTextOfLatestToast());
		chooseType(home, 0);
		assertEquals("Plumbing", text(home, R.id.tv_reportNew_typeName));
		home.findViewById(R.id.btn_reportNew_submit).performClick();
		assertEquals(home.getString(R.string.string_report_selectContent1), ShadowToast.getTextOfLatestToast());

		// at most 200 characters: the one typed beyond is cut
		EditText desc = (EditText) home.findViewById(R.id.et_reportNew_desc);
		// new char[200] holds 200 '\0' characters, so the replace turns it into 200 'a's.
		desc.setText(new String(new char[200]).replace('\0', 'a'));
		desc.setSelection(200);
		// Inserting a 201st character must be refused with a toast, leaving the length at 200.
		desc.getText().insert(200, "b");
		assertEquals(home.getString(R.string.string_text_wordNumIsOut), ShadowToast.getTextOfLatestToast());
		assertEquals(200, desc.length());
		desc.setText("The bathroom tap drips.");
		// "The bathroom tap drips." is 23 characters, shown against the 200 limit.
		assertEquals("23/200", text(home, R.id.tv_reportNew_charactersNum));

		// the visit time: the first day offered (tomorrow from 20:00 on) and its middle slot
		Calendar day = Calendar.getInstance();
		// From 20:00 on the first day offered is tomorrow, so the expected date moves forward one
		// day.
		if (day.get(Calendar.HOUR_OF_DAY) >= 20) {
			day.add(Calendar.DATE, 1);
		}
		home.findViewById(R.id.tv_reportNew_timeName).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		String label = text(home, R.id.tv_reportNew_timeName);
		// The label starts with the unpadded month and day, for example "3M7D " for the seventh of
		// March.
		assertTrue(label, label.startsWith((day.get(Calendar.MONTH) + 1) + "M" + day.get(Calendar.DAY_OF_MONTH) + "D "));

		home.findViewById(R.id.btn_reportNew_submit).performClick();
		waitFor("the report filed", home::isFinishing);
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Report submitted"));
		JsonObject filed = server.find("reports", "eventDetail", "The bathroom tap drips.");
		assertEquals("0101 3001", filed.get("matterType").getAsString() + " " + filed.get("houseId").getAsString());
		// expireTime starts with the same date, unpadded year-month-day such as "2026-3-7 ".
		assertTrue(filed.get("expireTime").getAsString().startsWith(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1)
				+ "-" + day.get(Calendar.DAY_OF_MONTH) + " "));

		// the first report: on to the list, which shows it
		back(kinds, homeIntent, home);
		assertTrue(kinds.isFinishing());
		final ReportActivity reports = open(ReportActivity.class, started(ReportActivity.class));
		final ListView rows = (ListView) reports.findViewById(R.id.lv_report);
		waitFor("the list", () -> rows.getCount() == 1);
		assertEquals("Plumbing|Submitted|The bathroom tap drips.|", row(rows, 0));

		// a suggestion: no time, no place
		reports.findViewById(R.id.btn_titleBar_right).performClick();
		Intent kindsIntent = started(ReportNewTypeActivity.class);
		kinds = kinds(kindsIntent);
		tap(list(kinds, R.id.lv_reportType), 2);
		Intent adviceIntent = started(ReportNewActivity.class);
		final ReportNewActivity advice = open(ReportNewActivity.class, adviceIntent);
		// A suggestion asks for no place and no visit time, so both fields are hidden.
		assertFalse(advice.findViewById(R.id.tv_reportNew_houseNumName).isShown());
		assertFalse(advice.findViewById(R.id.tv_reportNew_timeName).isShown());
		chooseType(advice, 1);
		((EditText) advice.findViewById(R.id.et_reportNew_desc)).setText("Please plant more trees.");
		advice.findViewById(R.id.btn_reportNew_submit).performClick();
		waitFor("the suggestion filed", advice::isFinishing);
		JsonObject suggestion = server.find("reports", "eventDetail", "Please plant more trees.");
		// Sub-type position 1 of a suggestion is filed as matterType "0302" named "Complaint", and
		// the report carries no houseId.
		assertEquals("0302 Complaint", suggestion.get("matterType").getAsString() + " " + suggestion.get("matterTypeName").getAsString());
		assertFalse(suggestion.has("houseId"));
		back(kinds, adviceIntent, advice);
		// Both results are passed up in turn so the list reloads and shows the two reports.
		back(reports, kindsIntent, kinds);
		waitFor("both listed", () -> rows.getCount() == 2);
	}

	@Test
	public void pickAUnitOrAnAreaForAPublicRepair() throws Exception {
		final ReportNewActivity report = newReport(1);
		report.findViewById(R.id.tv_reportNew_houseNumName).performClick();
		Intent placesIntent = started(ReportBuildingAreaActivity.class);
		ReportBuildingAreaActivity places = open(ReportBuildingAreaActivity.class, placesIntent);
		places.findViewById(R.id.rl_buildingArea_building).performClick();
		Intent pickIntent = started(BuildingAndAreaSelectActivity.class);
		// TypeFlag 1 asks the picker for buildings.
		assertEquals(1, pickIntent.getIntExtra("TypeFlag", 0));
		final BuildingAndAreaSelectActivity pick = open(BuildingAndAreaSelectActivity.class, pickIntent);
		final GridView grid = (GridView) pick.findViewById(R.id.gv_buildingAreaSelect);
		waitFor("the buildings", () -> grid.getCount() == 2);

		// into Building 1's units and back
		tap(grid, 0);
		assertEquals("Unit 1|", row(grid, 0));
		assertEquals(pick.getString(R.string.string_report_selectUnit), text(pick, R.id.title));
		pick.findViewById(R.id.back).performClick();
		assertEquals("Building 1|", row(grid, 0));

		// Building 2 found by the search: its own units
		EditText search = (EditText) pick.findViewById(R.id.et_buildingAreaSelect_search);
		// Filtering happens on each text change, with no server call, so the count is checked
		// right away.
		search.setText("2");
		assertEquals(1, grid.getCount());
		tap(grid, 0);
		assertEquals(1, grid.getCount());
		assertEquals("Unit 2|", row(grid, 0));
		// Tapping a unit picks it and finishes the picker; its result goes through the places
		// screen to the report.
		tap(grid, 0);
		back(places, pickIntent, pick);
		back(report, placesIntent, places);
		assertEquals("Unit 2", text(report, R.id.tv_reportNew_houseNumName));

		// an area instead, the search telling capitals apart
		report.findViewById(R.id.tv_reportNew_houseNumName).performClick();
		placesIntent = started(ReportBuildingAreaActivity.class);
		places = open(ReportBuildingAreaActivity.class, placesIntent);
		places.findViewById(R.id.rl_buildingArea_area).performClick();
		pickIntent = started(BuildingAndAreaSelectActivity.class);
		final BuildingAndAreaSelectActivity areas = open(BuildingAndAreaSelectActivity.class, pickIntent);
		final GridView areaGrid = (GridView) areas.findViewById(R.id.gv_buildingAreaSelect);
		waitFor("the areas", () -> areaGrid.getCount() == 2);
		search = (EditText) areas.findViewById(R.id.et_buildingAreaSelect_search);
		search.setText("Park");
		// The filter is case-sensitive: "Park" matches nothing, while "park" finds "Car park".
		assertEquals(0, areaGrid.getCount());
		search.setText("park");
		assertEquals("Car park|", row(areaGrid, 0));
		tap(areaGrid, 0);
		back(places, pickIntent, areas);
		back(report, placesIntent, places);
		assertEquals("Car park", text(report, R.id.tv_reportNew_houseNumName));

		chooseType(report, 0);
		((EditText) report.findViewById(R.id.et_reportNew_desc)).setText("A lamp by the car park is out.");
		report.findViewById(R.id.btn_reportNew_submit).performClick();
		waitFor("the report filed", report::isFinishing);
		JsonObject filed = server.find("reports", "eventDetail", "A lamp by the car park is out.");
		// A public repair in an area sends the area's id as areaId, here "2902", with matterType
		// "0201".
		assertEquals("0201 2902", filed.get("matterType").getAsString() + " " + filed.get("areaId").getAsString());
	}

	@Test
	public void attachUpToThreePhotosFromTheAlbumOrTheCamera() throws Exception {
		final ReportNewActivity report = newReport(2);
		File dir = report.getFilesDir();
		File gif = new File(dir, "drawing.gif");
		// An empty file with a .gif name is refused with the file-type toast and fills no slot.
		new FileOutputStream(gif).close();
		album(report, R.id.iv_reportNew_pic4, gif);
		assertEquals(report.getString(R.string.string_text_fileFontError), ShadowToast.getTextOfLatestToast());
		assertFalse(report.findViewById(R.id.iv_reportNew_pic1).isShown());

		album(report, R.id.iv_reportNew_pic4, jpeg(new File(dir, "one.jpg")));
		assertTrue(report.findViewById(R.id.iv_reportNew_pic1).isShown());

		report.findViewById(R.id.iv_reportNew_pic4).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_takePhoto).performClick();
		Intent camera = shadowOf(report).getNextStartedActivityForResult().intent;
		// The camera result carries no data, so the app reads WarmhomeUtils.myCaptureFile; the
		// photo is written there before the result is delivered.
		jpeg(WarmhomeUtils.myCaptureFile);
		shadowOf(report).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(report.findViewById(R.id.iv_reportNew_pic2).isShown());

		album(report, R.id.iv_reportNew_pic4, jpeg(new File(dir, "three.jpg")));
		assertTrue(report.findViewById(R.id.iv_reportNew_pic3).isShown());
		// With three photos the add button turns INVISIBLE, so no fourth can be added.
		assertEquals(View.INVISIBLE, report.findViewById(R.id.iv_reportNew_pic4).getVisibility());

		// the camera's photo removed from its full-screen view
		report.findViewById(R.id.iv_reportNew_pic2).performClick();
		Intent bigIntent = started(BigPicActivity.class);
		BigPicActivity big = open(BigPicActivity.class, bigIntent);
		big.findViewById(R.id.iv_titleBar_right1).performClick();
		back(report, bigIntent, big);
		// Deleting the second photo moves the third into its slot, hiding slot 3 and showing the
		// add button again.
		assertFalse(report.findViewById(R.id.iv_reportNew_pic3).isShown());
		assertTrue(report.findViewById(R.id.iv_reportNew_pic4).isShown());

		chooseType(report, 0);
		((EditText) report.findViewById(R.id.et_reportNew_desc)).setText("Litter by the gate, see the photos.");
		report.findViewById(R.id.btn_reportNew_submit).performClick();
		waitFor("the report filed", report::isFinishing);
		String[] ids = server.find("reports", "eventDetail", "Litter by the gate, see the photos.").get("fileIds").getAsString().split(",");
		// Only the two photos left are sent, each as an id in the comma-separated fileIds, and
		// each upload holds data.
		assertEquals(2, ids.length);
		for (String id : ids) {
			assertTrue(server.uploads.get(id).length > 0);
		}
	}

	@Test
	public void detailFromTheMessageCentre() throws Exception {
		// A type "3" message whose messageId is the report's id opens that report's detail from
		// the message centre.
		server.list("messages").add(StubServer.obj("messageId", "7101", "mobileNo", StandIn.MOBILE, "title", "Your repair is in hand",
				"content", "Mr. Wang comes tomorrow.", "pushTime", "2026-12-16 10:00:00", "messageType", "3", "flag", "N"));
		final MainActivity main = StandIn.signIn();
		main.findViewById(R.id.llmain_geren).performClick();
		waitFor("the Me tab", () -> screen(main).contains(StandIn.MOBILE));
		GridView cells = (GridView) main.findViewById(R.id.gv_me_gridview3);
		// The sixth cell of the Me tab's third grid opens the message centre.
		cells.performItemClick(cells.getChildAt(5), 5, 0);
		final MyMessageMainActivity messages = open(MyMessageMainActivity.class, started(MyMessageMainActivity.class));
		final ListView list = (ListView) messages.findViewById(R.id.message_main_listView);
		waitFor("the messages", () -> list.getCount() > 0);
		list.getAdapter().getView(0, null, list).findViewById(R.id.rl_all).performClick();

		final ReportDetailActivity detail = open(ReportDetailActivity.class, started(ReportDetailActivity.class));
		waitFor("the detail", () -> text(detail, R.id.tv_reportDetail_content).length() > 0);
		assertEquals(detail.getString(R.string.string_report_billsNumber) + "R20261201001", text(detail, R.id.tv_reportDetail_orderId));
		assertEquals("The kitchen tap is leaking.", text(detail, R.id.tv_reportDetail_content));
		assertEquals(detail.getString(R.string.string_report_reserveTime) + "2026-12-02 9:00 - 2026-12-02 10:00",
				text(detail, R.id.tv_reportDetail_appointmentTime));
		assertEquals(detail.getString(R.string.string_report_houseNum) + "Building 1-Unit 1-101", text(detail, R.id.tv_reportDetail_houseNum));
		assertEquals(1, list(detail, R.id.gv_reportDetail_images).getCount());
		assertEquals(2, list(detail, R.id.lv_reportDetail_detailSteps).getCount());
		assertTrue(screen(detail).contains("We come tomorrow at 9:00."));
		// This report is still in hand, so neither the rate button nor the signature area shows.
		assertFalse(detail.findViewById(R.id.btn_reportDetail_evaluate).isShown());
		assertFalse(detail.findViewById(R.id.rl_reportDetail_customerSignature).isShown());
	}

	@Test
	public void rateAFinishedReportWithStarsTextAndAPhoto() throws Exception {
		ReportActivity reports = openList();
		// Row 1 is report 7102, which is finished and therefore can be rated.
		tap(list(reports, R.id.lv_report), 1);
		Intent detailIntent = started(ReportDetailActivity.class);
		final ReportDetailActivity detail = open(ReportDetailActivity.class, detailIntent);
		final View rate = detail.findViewById(R.id.btn_reportDetail_evaluate);
		waitFor("the rate button", rate::isShown);
		assertEquals(detail.getString(R.string.string_report_area) + "Building 2", text(detail, R.id.tv_reportDetail_houseNum));
		assertTrue(detail.findViewById(R.id.rl_reportDetail_customerSignature).isShown());

		rate.performClick();
		Intent rateIntent = started(ReportEvaluateActivity.class);
		final ReportEvaluateActivity evaluate = open(ReportEvaluateActivity.class, rateIntent);
		View submit = evaluate.findViewById(R.id.btn_reportEvaluate_submit);
		submit.performClick();
		// Submit checks the text first, then the stars, each with its own toast.
		assertEquals(evaluate.getString(R.string.string_report_evaluateContent), ShadowToast.getTextOfLatestToast());
		((EditText) evaluate.findViewById(R.id.et_reportEvaluate_content)).setText("Quick and tidy.");
		submit.performClick();
		assertEquals(evaluate.getString(R.string.string_report_pleaseGrade), ShadowToast.getTextOfLatestToast());
		((RatingBar) evaluate.findViewById(R.id.rb_reportEvaluate_star)).setRating(4);
		album(evaluate, R.id.btn_reportEvaluate_addPic, jpeg(new File(evaluate.getFilesDir(), "light.jpg")));
		assertTrue(evaluate.findViewById(R.id.iv_reportEvaluate_pic1).isShown());
		submit.performClick();
		waitFor("the rating sent", evaluate::isFinishing);
		assertEquals(evaluate.getString(R.string.string_report_evaluateSucceed), ShadowToast.getTextOfLatestToast());
		JsonObject appraise = report("7102").getAsJsonObject("appraise");
		// The four-star rating is stored as appraiseResult "02", and its photo's id points at a
		// non-empty upload.
		assertEquals("02", appraise.get("appraiseResult").getAsString());
		assertTrue(server.uploads.get(appraise.get("fileIds").getAsString()).length > 0);

		// the detail reloads: rated, the rating among the progress with its photo
		back(detail, rateIntent, evaluate);
		// The returned result makes the detail reload, after which the rate button is gone.
		waitFor("the detail reloaded", () -> !rate.isShown());
		assertTrue(screen(detail).contains("4 stars: Quick and tidy."));
		detail.finish();
		// On finishing, the detail returns result code 1 with the new statusName, the value the
		// list uses to update its row.
		assertEquals(1, shadowOf(detail).getResultCode());
		assertEquals("Rated", shadowOf(detail).getResultIntent().getStringExtra("statusName"));
	}

	@Test
	public void replyOnAReportFromItsCommunication() throws Exception {
		ReportActivity reports = openList();
		tap(list(reports, R.id.lv_report), 0);
		final ReportDetailActivity detail = open(ReportDetailActivity.class, started(ReportDetailActivity.class));
		final AdapterView<?> talk = list(detail, R.id.lv_reportDetail_communicateSteps);
		waitFor("the communication", () -> talk.getCount() == 1);

		detail.findViewById(R.id.ll_reportDetail_communicateProgress).performClick();
		ShadowActivity.IntentForResult start = shadowOf(detail).getNextStartedActivityForResult();
		// The reply screen is started for a result with reportCommunicateRequest, which the detail
		// uses to reload its communication.
		assertEquals(WarmhomeContants.reportCommunicateRequest, start.requestCode);
		final ReportManageActivity reply = open(ReportManageActivity.class, start.intent);
		reply.findViewById(R.id.bt_submit).performClick();
		waitFor("the empty reply refused",
				() -> reply.getString(R.string.string_text_toast_failRequest).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reply.isFinishing());

		((EditText) reply.findViewById(R.id.et_communicateDescript)).setText("Nine o'clock suits me.");
		reply.findViewById(R.id.bt_submit).performClick();
		waitFor("the reply sent", reply::isFinishing);
		back(detail, start.intent, reply);
		// The detail reloads after the reply and now lists two communication steps.
		waitFor("the reply shown", () -> talk.getCount() == 2);
		assertTrue(screen(detail).contains("Nine o'clock suits me."));
	}
}
