/*
 * Robolectric tests drive the door pass password flow from start to end against a StubServer that
 * is started before each test and stopped after it. Each test signs in through StandIn and opens
 * the doors screen from the More module (open). It then ticks door rows and taps create (create),
 * which starts the share screen with a VisitCodeModel in the intent's "data" extra. The tests
 * check what the screens show, what the server kept in its passRecords list, and how each share
 * target answers: a not-installed toast, a QQ log line, or an SMS intent. The records test seeds
 * ten records before opening, so the pages it reads are known.
 */
package com.meltenex.warmhome.view.wuye.throughpassword;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.model.VisitCodeModel;
import com.meltenex.warmhome.view.home.MoreModuleActivity;
import com.meltenex.warmhome.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.text;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.obj;

/** Door pass passwords for the lift doors, their sharing, the records. */
@RunWith(RobolectricTestRunner.class)
public class ThroughPasswordTest {

	/**
	 * Set in setUp and stopped in tearDown; the tests seed and read its named lists, such as
	 * passRecords.
	 */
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

	/** More -> "Pass password": the doors screen. */
	private CreateThroughPasswordActivity open() throws Exception {
		MainActivity main = StandIn.signIn();
		StandIn.tapModule(main, "More");
		final MoreModuleActivity more = StandIn.next(MoreModuleActivity.class);
		// The More screen may not have laid out its modules yet, so tapModule is retried. An
		// AssertionError means the tile is not there yet and waitFor polls again, while any other
		// error still fails the test.
		waitFor("the more screen's Pass password", () -> {
			try {
				StandIn.tapModule(more, "Pass password");
				return true;
			} catch (AssertionError notYet) {
				return false;
			}
		});
		return StandIn.next(CreateThroughPasswordActivity.class);
	}

	/** Ticks the rows and taps create: the started share screen's intent. */
	private Intent create(CreateThroughPasswordActivity ct, int... rows) throws Exception {
		ListView doors = (ListView) ct.findViewById(R.id.lv_throughPassword_listView);
		for (int row : rows) {
			// getChildAt indexes visible children, so a row number works only while that row is on
			// screen; the row is passed as both position and id.
			doors.performItemClick(doors.getChildAt(row), row, row);
		}
		// the create button takes one tap a frame
		StandIn.idleFor(100);
		ct.findViewById(R.id.btn_throughPassword_create).performClick();
		// Peeking leaves the started intent queued, so later peeks or getNextStartedActivity calls
		// in the tests still see it.
		waitFor("the share screen", () -> shadowOf(app).peekNextStartedActivity() != null);
		return shadowOf(app).peekNextStartedActivity();
	}

	@Test
	public void makesPasswordsForTheChosenLiftDoorsFromTheStoredDoorList() throws Exception {
		CreateThroughPasswordActivity ct = open();
		// login stored the community's doors; only the lift doors (type 02) are offered
		assertTrue(app.getSharedPreferences("bluetooth3.0", 0).getString("accessControlList", "")
				.startsWith("10010001;North gate;-80;01;N;06:00;23:00,10010201;Building 1 lift;0;02;"));
		StandIn.idleFor(100);
		ListView doors = (ListView) ct.findViewById(R.id.lv_throughPassword_listView);
		// Only the two lift entries become rows; the North gate, type 01, is left out.
		assertEquals(2, doors.getCount());
		assertEquals("Building 1 lift", text(doors.getChildAt(0), R.id.tv_common_text));
		assertEquals("Building 2 lift", text(doors.getChildAt(1), R.id.tv_common_text));

		// With no row ticked, create is refused with the door limit toast.
		ct.findViewById(R.id.btn_throughPassword_create).performClick();
		assertEquals(app.getString(R.string.string_throughPassword_selectDoorLimit), ShadowToast.getTextOfLatestToast());

		// Only row 1 is ticked, so the single returned code belongs to Building 2 lift.
		Intent share = create(ct, 1);
		assertEquals(ShareThroughPasswordActivity.class.getName(), share.getComponent().getClassName());
		VisitCodeModel.DataList code = ((VisitCodeModel) share.getSerializableExtra("data")).getDataList().get(0);
		assertEquals("Building 2 lift", code.deviceName);
		// The new record is expected at index 1 of passRecords. Its shareRecordList must hold one
		// entry whose shareCode equals the code handed to the share screen, which ties what is
		// shown to what was stored.
		JsonArray stored = server.list("passRecords").get(1).getAsJsonObject().getAsJsonArray("shareRecordList");
		assertEquals(1, stored.size());
		assertEquals("Building 2 lift", stored.get(0).getAsJsonObject().get("accessName").getAsString());
		assertEquals(code.visitCode, stored.get(0).getAsJsonObject().get("shareCode").getAsString());
	}

	/** Taps the share window's item (0 WeChat, 1 moments, 2 QQ, 3 message). */
	private static void shareTo(int item) {
		// Takes the latest popup from the application shadow, so the share button must have been
		// clicked just before this call.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView targets = (GridView) popup.getContentView().findViewById(R.id.gv_common_gridView);
		// A null view is passed, so the grid's item listener has to work from the position alone.
		targets.performItemClick(null, item, item);
		// Picking any target closes the window.
		assertFalse(popup.isShowing());
	}

	@Test
	public void sharesThePasswordsAsText() throws Exception {
		// Rows 0 and 1 are ticked in that order, so index 0 of the data list is Building 1 lift
		// and index 1 is Building 2 lift.
		Intent intent = create(open(), 0, 1);
		ShareThroughPasswordActivity st = StandIn.next(ShareThroughPasswordActivity.class);
		VisitCodeModel model = (VisitCodeModel) intent.getSerializableExtra("data");
		String a = model.getDataList().get(0).visitCode;
		String b = model.getDataList().get(1).visitCode;
		// Only the first code's effectDate is read; the checks below use it for both doors.
		String until = model.getDataList().get(0).effectDate;
		StandIn.idleFor(100);
		String screen = StandIn.screen(st);
		assertTrue(screen, screen.contains("Green Garden\n"));
		assertTrue(screen, screen.contains("Building 1 lift: " + a + "\nValid until: " + until));
		assertTrue(screen, screen.contains("Building 2 lift: " + b));

		View button = st.findViewById(R.id.btn_throughPassword_share);
		// Items 0 and 1 are WeChat and moments, and each must answer with the not-installed toast.
		// The toast is reset before each tap so a toast left over from the last loop cannot pass
		// the check.
		for (int item = 0; item < 2; item++) {
			ShadowToast.reset();
			button.performClick();
			shareTo(item);
			assertEquals(app.getString(R.string.string_text_unInstall), ShadowToast.getTextOfLatestToast());
		}
		// with QQ on the phone the share reaches the QQ stand-in, which answers as QQ does when missing
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(app.getPackageManager()).installPackage(qq);
		// Clearing the log first ensures the qq-onError line found below comes from this share.
		ShadowLog.clear();
		button.performClick();
		shareTo(2);
		waitFor("the QQ answer", () -> ShadowLog.getLogsForTag("QQ").stream().anyMatch(l -> "qq-onError".equals(l.msg)));

		button.performClick();
		shareTo(3);
		// Unlike the peek in create, getNextStartedActivity takes the intent off the queue.
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		// The body puts the community in brackets, then each door as name:code with its valid
		// until date, with ';' between doors, and ends with the keypad hint.
		assertEquals("[Green Garden]Building 1 lift:" + a + ", valid until " + until + ";Building 2 lift:" + b
				+ ", valid until " + until + ". Enter the password on the door keypad.", sms.getStringExtra("sms_body"));
	}

	@Test
	public void aShareScreenRestoredAfterTheAppWasKilledCloses() {
		// A non-null saved Bundle, with an intent that carries no data extra, looks like a restore
		// after the process was killed; the screen must finish itself instead of showing an empty
		// share.
		ShareThroughPasswordActivity st = Robolectric.buildActivity(ShareThroughPasswordActivity.class,
				new Intent(app, ShareThroughPasswordActivity.class)).create(new Bundle()).get();
		assertTrue(st.isFinishing());
	}

	@Test
	public void recordsArePagedAndAValidOneIsSharedAgain() throws Exception {
		// Seeds ten records dated 2025-01-01 to 2025-01-10. Each code is "1000" plus day+10, so
		// day 1 gives 100011 and day 10 gives 100020. All are valid until 2099, so their share
		// buttons stay active.
		for (int day = 1; day <= 10; day++) {
			JsonArray shares = new JsonArray();
			shares.add(obj("shareCode", "1000" + (day + 10), "accessName", "Building 1 lift", "effectTime", "2099-01-01 08:00"));
			server.list("passRecords").add(obj("mobileNo", StandIn.MOBILE, "createdTime",
					String.format("2025-01-%02d 08:00:00", day), "shareRecordList", shares));
		}
		CreateThroughPasswordActivity ct = open();
		ct.findViewById(R.id.btn_titleBar_right).performClick();
		ThroughPasswordRecordActivity tr = StandIn.next(ThroughPasswordRecordActivity.class);
		final ListView list = (ListView) tr.findViewById(R.id.lv_common_listView);
		// The first page holds ten rows with the newest first, so row 0 is day 10 with code
		// 100020.
		waitFor("the first page", () -> list.getCount() == 10);
		StandIn.idleFor(100);
		View first = list.getChildAt(0);
		assertEquals("Created: 2025-01-10 08:00:00", text(first, R.id.tv_throughPassword_record_createTime));
		ListView codes = (ListView) first.findViewById(R.id.lv_throughPassword_record_listView);
		assertEquals("Building 1 lift: 100020", text(codes.getChildAt(0), R.id.tv_content));
		assertEquals("Share", text(first, R.id.btn_throughPassword_record_share));

		View refresh = tr.findViewById(R.id.prv_common_refreshView);
		// Pulling up loads the next page, which adds one more row for a total of 11.
		StandIn.pullUp(refresh, list);
		waitFor("the second page", () -> list.getCount() == 11);
		// Scrolls to the last row so that it has a child view to read.
		list.setSelection(10);
		StandIn.idleFor(100);
		View last = list.getChildAt(list.getChildCount() - 1);
		assertEquals("Created: 2020-03-01 08:00:00", text(last, R.id.tv_throughPassword_record_createTime));
		assertEquals("Expired", text(last, R.id.btn_throughPassword_record_share));
		// An expired record keeps its button but marks it Expired and makes it not clickable.
		assertFalse(last.findViewById(R.id.btn_throughPassword_record_share).isClickable());
		ShadowToast.reset();
		// A further pull finds nothing: the no-more-data toast appears and the count stays 11.
		StandIn.pullUp(refresh, list);
		waitFor("no more", () -> app.getString(R.string.string_text_notMoreData).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, list.getCount());

		list.setSelection(0);
		StandIn.idleFor(100);
		// Sharing from the newest record reuses its stored shareCode and effectTime, as the exact
		// SMS body shows.
		list.getChildAt(0).findViewById(R.id.btn_throughPassword_record_share).performClick();
		shareTo(3);
		assertEquals("[Green Garden]Building 1 lift:100020, valid until 2099-01-01 08:00. Enter the password on the door keypad.",
				shadowOf(app).getNextStartedActivity().getStringExtra("sms_body"));
	}
}
