/*
 * Robolectric tests cover the visitor invite flow, each run against a StubServer started in setUp,
 * with external storage marked as mounted so the QR image can be written. open signs in and taps
 * the Visitors module. create picks an end date in the calendar dialog, enters three uses, taps
 * create and waits for the share button to appear. The tests check the form's prefilled fields and
 * refusals, the invite stored in the server's visitorInvites list, the text held in the QR bitmap,
 * the saved image file and the share dialog's targets. They also check how the history screen
 * pages server results and merges them with rows it already holds.
 */
package com.meltenex.warmhome.view.wuye.visitor;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.text;
import static com.meltenex.warmhome.StandIn.waitFor;
import static stubserver.StubServer.obj;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A visitor QR invite, its sharing, the invite history. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {

	private StubServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		app = RuntimeEnvironment.getApplication();
		// a phone with its card in: the QR image is saved there
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Home "Visitors" -> the invite screen. */
	private VisitorManagerActivity open() throws Exception {
		MainActivity main = StandIn.signIn();
		StandIn.tapModule(main, "Visitors");
		return StandIn.next(VisitorManagerActivity.class);
	}

	/** Picks in the date dialog the 1st of the month `months` ahead. */
	private static String pickDate(View button, int months) {
		// The click opens the calendar dialog, which ShadowDialog.getLatestDialog then returns.
		button.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// For months -1 the loop does not run, so the dialog picks the 1st of the month it shows,
		// while the returned string is a month earlier; the caller using -1 ignores the return.
		for (int i = 0; i < months; i++) {
			dialog.findViewById(R.id.calendarRight).performClick();
		}
		GridView days = (GridView) dialog.findViewById(R.id.calendar);
		int position = 0;
		// Scans for the first cell whose adapter item equals Integer 1, which is taken as day 1 of
		// the shown month.
		while (!Integer.valueOf(1).equals(days.getAdapter().getItem(position))) {
			position++;
		}
		days.performItemClick(null, position, position);
		// Works out the expected date apart from the dialog. Setting the day to 1 before adding
		// months means 31 January plus one month becomes 1 February, with no roll over into March.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, months);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Fills the form (end date the 1st of next month, 3 uses) and waits for the QR panel. */
	private String create(final VisitorManagerActivity vm) throws Exception {
		String end = pickDate(vm.findViewById(R.id.bt_endDate), 1);
		((TextView) vm.findViewById(R.id.et_canUsedTimes)).setText("3");
		vm.findViewById(R.id.bt_createqrcode).performClick();
		// The share button turning visible marks the QR panel as shown after the server answers.
		waitFor("the QR panel", () -> vm.findViewById(R.id.bt_share).getVisibility() == View.VISIBLE);
		return end;
	}

	@Test
	public void createsAnInviteAndShowsAndSavesItsQrCode() throws Exception {
		final VisitorManagerActivity vm = open();
		// Community, room, phone and contact are prefilled from the signed-in resident, and the
		// start date defaults to today.
		assertEquals("Green Garden", text(vm, R.id.tv_communityname));
		assertEquals("Building 1-Unit 1-101", text(vm, R.id.tv_room));
		assertEquals(StandIn.MOBILE, text(vm, R.id.tv_phone));
		assertEquals("Lily Chen", text(vm, R.id.et_username));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, text(vm, R.id.bt_startDate));

		// no end date yet
		((TextView) vm.findViewById(R.id.et_canUsedTimes)).setText("3");
		// With uses filled in but no end date, create is refused with the fill-in reminder toast.
		vm.findViewById(R.id.bt_createqrcode).performClick();
		assertEquals(app.getString(R.string.string_text_infoRemind), ShadowToast.getTextOfLatestToast());
		// an end date before the start is refused
		pickDate(vm.findViewById(R.id.bt_endDate), -1);
		assertEquals(app.getString(R.string.string_visitor_timeRemind), ShadowToast.getTextOfLatestToast());
		// The refused date is not kept on the button.
		assertEquals("", text(vm, R.id.bt_endDate));

		String end = create(vm);
		// The new invite is expected at index 3 of visitorInvites. Its fields must match the form,
		// with canUsedTimes sent as a string.
		JsonObject invite = server.list("visitorInvites").get(3).getAsJsonObject();
		assertEquals("3001", invite.get("propertyId").getAsString());
		assertEquals("Lily Chen", invite.get("contact").getAsString());
		assertEquals(today, invite.get("startDate").getAsString());
		assertEquals(end, invite.get("endDate").getAsString());
		assertEquals("3", invite.get("canUsedTimes").getAsString());
		assertEquals("Valid for 3 times", text(vm, R.id.tv_qrcode_canusedtimes));
		assertEquals("Valid: " + today + " to " + end, text(vm, R.id.tv_validdate));

		// Reads the ImageView's bitmap pixels and decodes them with ZXing's QRCodeReader, so the
		// check covers the encoded text, not just that an image is present.
		Bitmap qr = ((BitmapDrawable) ((ImageView) vm.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		// The content joins invokeCode with the inviteId the server assigned.
		assertEquals("invokeCode:1001,id:" + invite.get("inviteId").getAsString(), content);

		final File image = new File(Environment.getExternalStorageDirectory(),
				WarmhomeContants.baseFileName + "/imgcache/Upload/myqrcodeimage");
		// The image is written off the main flow, so the test waits until the file has some bytes.
		waitFor("the saved QR image", () -> image.length() > 0);
	}

	@Test
	public void sharesTheQrImageToQqAndTellsThatWechatIsMissing() throws Exception {
		final VisitorManagerActivity vm = open();
		create(vm);
		// The two WeChat items each close the dialog and show the not-installed toast; the toast
		// is reset first so a stale one cannot pass.
		for (int item : new int[] { R.id.ll_weixin, R.id.ll_weixinfriend }) {
			ShadowToast.reset();
			vm.findViewById(R.id.bt_share).performClick();
			Dialog share = ShadowDialog.getLatestDialog();
			share.findViewById(item).performClick();
			assertTrue(!share.isShowing());
			assertEquals(app.getString(R.string.string_text_unInstall), ShadowToast.getTextOfLatestToast());
		}
		// The two QQ items are tried in turn, with the log cleared before each so the qq-onError
		// line matches that tap.
		for (int item : new int[] { R.id.ll_qq, R.id.ll_qqzo }) {
			ShadowLog.clear();
			vm.findViewById(R.id.bt_share).performClick();
			ShadowDialog.getLatestDialog().findViewById(item).performClick();
			// the QQ stand-in answers the share as QQ does when it is missing
			waitFor("the QQ answer", () -> ShadowLog.getLogsForTag("QQ").stream().anyMatch(l -> "qq-onError".equals(l.msg)));
		}
	}

	@Test
	public void historyShowsStoredInvitesAndMergesTheServersPages() throws Exception {
		// Seeds sixteen one-day, one-use invites dated 2025-01-01 to 2025-01-16, with ids "60"
		// plus the day, from 601 to 6016.
		for (int day = 1; day <= 16; day++) {
			String date = String.format("2025-01-%02d", day);
			server.list("visitorInvites").add(obj("inviteId", "60" + day, "mobileNo", StandIn.MOBILE, "communityId", "1001",
					"propertyName", "Building 1-Unit 1-101", "startDate", date, "endDate", date, "canUsedTimes", "1",
					"createTime", date + " 08:00:00"));
		}
		VisitorManagerActivity vm = open();
		vm.findViewById(R.id.btn_titleBar_right).performClick();
		final MyQRCodeHistoryActivity history = StandIn.next(MyQRCodeHistoryActivity.class);
		final ListView list = (ListView) history.findViewById(R.id.lv_qrcode);
		// the server's first page: the newest 15 of the resident's 18
		waitFor("the first page", () -> list.getCount() == 15);
		StandIn.idleFor(100);
		View first = list.getChildAt(0);
		assertEquals("Building 1-Unit 1-101", text(first, R.id.propertyName));
		// Row 0 is not one of the invites seeded above; it is the resident's newest, so rows run
		// newest first.
		assertEquals("2026-12-01 10:00:00", text(first, R.id.createTime));
		assertEquals("5 times", text(first, R.id.canUsedTimes));
		assertEquals(app.getString(R.string.string_text_notClose), text(first, R.id.isEffect));

		// more: the rest from the server, the oldest last and closed
		StandIn.pullUp(history.findViewById(R.id.pullToRefreshView), list);
		// The second page brings the remaining three, for 18 rows.
		waitFor("the next page", () -> list.getCount() == 18);
		list.setSelection(17);
		StandIn.idleFor(100);
		View last = list.getChildAt(list.getChildCount() - 1);
		assertEquals("2020-01-01 09:00:00", text(last, R.id.createTime));
		// The oldest invite, from 2020, shows as closed.
		assertEquals(app.getString(R.string.string_text_closed), text(last, R.id.isEffect));

		// again later: the stored invites at once, then the one made since
		history.finish();
		// A new invite is made on the invite screen, which is still open, before history is opened
		// again.
		create(vm);
		vm.findViewById(R.id.btn_titleBar_right).performClick();
		final MyQRCodeHistoryActivity again = StandIn.next(MyQRCodeHistoryActivity.class);
		final ListView list2 = (ListView) again.findViewById(R.id.lv_qrcode);
		// the stored rows at once (a page of 15), then the one made since on top
		assertEquals(15, list2.getCount());
		// Index 19 holds the invite just made; its createTime identifies that row.
		final String made = server.list("visitorInvites").get(19).getAsJsonObject().get("createTime").getAsString();
		// Waiting on row 0's createTime shows that the refresh put the new invite above the stored
		// rows.
		waitFor("the new invite on top", () -> list2.getChildCount() > 0 && made.equals(text(list2.getChildAt(0), R.id.createTime)));
	}
}
