/*
 * Seeds two group-buy orders for the signed-in mobile and opens My Group Buys from the Me tab's
 * grid. It checks how each order's state is drawn, the dial intent of the call-the-shop button and
 * leaving the unpaid group. order returns the JsonObject the server itself holds, so the test
 * reads the server's copy to see what the leave request changed.
 */
package com.meltenex.warmhome.view.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.view.groupbuy.GroupMyListActivity;
import com.meltenex.warmhome.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.row;
import static com.meltenex.warmhome.StandIn.text;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My group buys from the Me tab: their states, calling the shop, leaving an unpaid one. */
@RunWith(RobolectricTestRunner.class)
public class MyGroupBuysTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** A group-buy order as joining one stores it. */
	private JsonObject order(String id, String activityId, String status, String groupStatus) {
		// Type 2 marks a group-buy order, and consumerTel is the number the row's call button
		// dials.
		return MeTab.add(server, "orders", "id", id, "type", "2", "mobile", StandIn.MOBILE, "communityCode", "1001",
				"groupActivityId", activityId, "status", status, "groupStatus", groupStatus, "refundStatus", "0",
				"consumerTel", "02088880001");
	}

	@Test
	public void myGroupBuysAndLeavingAnUnpaidOne() throws Exception {
		// Order 9951 shows as grouped with no leave button, and 9952 shows as still grouping and
		// can be left; the newer 9952 comes first.
		order("9951", "9903", "9", "2");
		JsonObject unpaid = order("9952", "9901", "1", "1");
		MainActivity main = MeTab.open();
		MeTab.tap(main, R.id.gv_me_gridview2, 2);
		GroupMyListActivity mine = StandIn.next(GroupMyListActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.lv_mylist);
		waitFor("my group buys", () -> list.getCount() == 2);
		// newest first
		assertEquals("Organic rice, group of 10", text(row(list, 0), R.id.name));
		assertEquals("￥39.90", text(row(list, 0), R.id.salePrice));
		assertEquals(mine.getString(R.string.string_group_status_grouping), text(row(list, 0), R.id.status));
		assertEquals(mine.getString(R.string.string_group_status_grouped), text(row(list, 1), R.id.status));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_exit).getVisibility());

		// The call button only starts a dial intent for the order's consumerTel; it places no
		// call.
		row(list, 1).findViewById(R.id.tv_callBusiness).performClick();
		Intent dial = shadowOf(mine).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02088880001", dial.getDataString());

		row(list, 0).findViewById(R.id.tv_exit).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		// The confirm dialog's right button sends the leave request.
		sure.findViewById(R.id.btn_dialog_rightButton).performClick();
		// Passes once the server's order has groupStatus 4 and the redrawn row reads
		// left-not-refunded; the order's status is then 0 as well.
		waitFor("the left group", () -> "4".equals(unpaid.get("groupStatus").getAsString())
				&& text(row(list, 0), R.id.status).equals(mine.getString(R.string.string_group_status_exit_unrefund)));
		assertEquals("0", unpaid.get("status").getAsString());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.tv_exit).getVisibility());
	}
}
