/*
 * Drives the My Coupons screen end to end against a StubServer seeded per test. Sixteen unused
 * coupons, one used coupon and one expired coupon are added, and the list is opened from the Me
 * tab's grid. The test then checks paging by 15, the used, invalid and unused tabs, and the
 * exchange-code dialog. scrollToEnd drives the paging by putting the list on its last row and
 * firing the idle scroll event the list's listener handles. faceAmount reads a row's amount from
 * the adapter.
 */
package com.meltenex.warmhome.view.usercenter;

import android.app.Dialog;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.usercenter.mycoupons.MyCouponsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My coupons by status, a page at a time, and exchanging a code for a coupon. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsTest {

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
	 * Adds one coupon to the server's myCoupons collection for the signed-in mobile. consumeAmount
	 * is always 30, which the rule text shows as 30.00, and couponId is 96 followed by the id.
	 */
	private void coupon(String id, String shopName, String faceAmount, String expireTime, String status) {
		MeTab.add(server, "myCoupons", "id", id, "mobile", StandIn.MOBILE, "couponId", "96" + id, "shopId", "7001",
				"shopName", shopName, "faceAmount", faceAmount, "consumeAmount", "30", "grantTime", "2026-01-01",
				"expireTime", expireTime, "status", status);
	}

	@Test
	public void couponsByStatusPagedThenExchangeACode() throws Exception {
		// Ids 10 to 25 make 16 unused coupons, one more than the 15 the first page holds, so the
		// second page brings exactly one.
		for (int i = 10; i < 26; i++) {
			coupon(String.valueOf(i), "Corner Market", "2", "2099-12-31", "0");
		}
		// Status 1 lists under the used tab, and status 0 with the earlier expiry lists under the
		// invalid tab, as the tab checks below show.
		coupon("30", "Used Shop", "3", "2099-12-31", "1");
		coupon("31", "Old Shop", "4", "2026-01-31", "0");
		MainActivity main = MeTab.open();
		MeTab.tap(main, R.id.gv_me_gridview2, 1);
		MyCouponsListActivity coupons = StandIn.next(MyCouponsListActivity.class);
		ListView list = (ListView) coupons.findViewById(R.id.lv_mycoupons);
		waitFor("the unused coupons", () -> list.getCount() == 15);
		String first = StandIn.screen(coupons);
		assertTrue(first, first.contains("Corner Market coupon"));
		assertTrue(first, first.contains(coupons.getString(R.string.string_maCoupons_ruleCoupons, "30.00")));

		// scrolled to the bottom, the second page is added
		scrollToEnd(list);
		waitFor("the second page", () -> list.getCount() == 16);
		// Asking again past row 16 finds nothing more, so the count stays at 16 and the
		// no-more-data toast shows.
		scrollToEnd(list);
		assertEquals(coupons.getString(R.string.string_text_notMoreData), ShadowToast.getTextOfLatestToast());

		coupons.findViewById(R.id.tv_status_used).performClick();
		waitFor("the used coupons", () -> StandIn.screen(coupons).contains("Used Shop coupon"));
		assertEquals(1, list.getCount());
		coupons.findViewById(R.id.tv_status_invalid).performClick();
		waitFor("the expired coupons", () -> StandIn.screen(coupons).contains("Old Shop coupon"));
		assertEquals(1, list.getCount());
		// Coming back to unused loads from the first page again, 15 rows, so paging restarts
		// instead of keeping the 16 already seen.
		coupons.findViewById(R.id.tv_status_unused).performClick();
		waitFor("the unused coupons", () -> list.getCount() == 15);
		scrollToEnd(list);
		waitFor("the second page", () -> list.getCount() == 16);

		// exchanging a code shows its amount and reloads the unused coupons from their first page
		coupons.findViewById(R.id.btn_titleBar_right).performClick();
		Dialog exchange = ShadowDialog.getLatestDialog();
		// Confirming with the field still empty only gives the enter-a-code toast.
		exchange.findViewById(R.id.btn_dialog_sure).performClick();
		assertEquals(coupons.getString(R.string.string_myConpons_inputExchangeCode), ShadowToast.getTextOfLatestToast());
		((EditText) exchange.findViewById(R.id.et_dialog_inputText)).setText("CORNER10");
		exchange.findViewById(R.id.btn_dialog_sure).performClick();
		// The result dialog follows the input dialog, and only the result dialog has
		// tv_dialog_count, so this wait tells the two apart.
		waitFor("the result", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_count) != null);
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) result.findViewById(R.id.tv_dialog_count)).getText().toString().contains("10.00"));
		// After the exchange the unused list is loaded from its first page: 15 rows again, down
		// from 16, with a 10.00 coupon on top.
		waitFor("the reloaded coupons", () -> faceAmount(list, 0).endsWith("10.00"));
		assertEquals(15, list.getCount());
		// Tapping the result dialog's outer layout dismisses it.
		result.findViewById(R.id.rl_dialog_layout).performClick();
		assertTrue(!result.isShowing());
	}

	private static String faceAmount(ListView list, int position) {
		// Builds a new row through the adapter with no recycled view, so the value comes from the
		// adapter's data even when that row is off screen.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_faceAmount)).getText().toString();
	}

	/** Shows the list's last row and lets the list come to rest there, as a finger's fling does. */
	private static void scrollToEnd(ListView list) {
		// setSelection moves the list without reporting a scroll state. So after a 50 ms idle for
		// layout, the listener stored in the list's private mOnScrollListener is called directly
		// with SCROLL_STATE_IDLE, the event that asks for the next page.
		list.setSelection(list.getCount() - 1);
		StandIn.idleFor(50);
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
