/*
 * Checks the group-buy path under Robolectric against a stub server: from the home page's hot
 * group buys to the list, to one group buy's page, through the order form to the payment screen.
 * Each step waits for asynchronously loaded data, then reads row texts and the intent extras
 * passed to the next screen. The last test also reads the created order back from the server to
 * check its fields.
 */
package com.meltenex.warmhome.view.groupbuy;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.shequgou.order.OrderPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.row;
import static com.meltenex.warmhome.StandIn.text;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;

/** The group buy list from the home page, a group buy's page, joining it and going to pay. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

	/**
	 * Started before each test and stopped after it; its orders list is where the submitted order
	 * is looked up.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Scrolls the home page until its hot group buys show, and taps their "more". */
	private static void tapMoreGroups(MainActivity main) {
		// The "more" view sits inside a home-list row that exists only once laid out, so the loop
		// moves the selection one row at a time, idling for layout, until the view is found and
		// shown or the rows run out.
		ListView home = (ListView) main.findViewById(R.id.lv_list);
		for (int i = 0; i < home.getCount() && (main.findViewById(R.id.rl_moregroup) == null
				|| !main.findViewById(R.id.rl_moregroup).isShown()); i++) {
			home.setSelection(i);
			StandIn.idleFor(10);
		}
		main.findViewById(R.id.rl_moregroup).performClick();
	}

	@Test
	public void groupBuysFromTheHomePage() throws Exception {
		MainActivity main = StandIn.signIn();
		tapMoreGroups(main);
		GroupListActivity groups = StandIn.next(GroupListActivity.class);
		ListView list = (ListView) groups.findViewById(R.id.lv_mylist);
		// Three group buys in server order; their statuses read started, not started and ended for
		// rows 0, 1 and 2.
		waitFor("the group buys", () -> list.getCount() == 3);
		View rice = row(list, 0);
		assertEquals("Organic rice, group of 10", text(rice, R.id.name));
		assertEquals("￥39.90", text(rice, R.id.salePrice));
		assertEquals("/5 kg", text(rice, R.id.spec));
		assertEquals("￥59.00", text(rice, R.id.origPrice));
		assertEquals(groups.getString(R.string.string_group_status_starting), text(rice, R.id.status));
		assertEquals(groups.getString(R.string.string_group_status_unstart), text(row(list, 1), R.id.status));
		assertEquals(groups.getString(R.string.string_group_status_end), text(row(list, 2), R.id.status));

		// Even the ended third row opens its page, passing activityId "9903".
		list.performItemClick(row(list, 2), 2, 0);
		assertEquals("9903", StandIn.next(GroupDetailActivity.class).getIntent().getStringExtra("activityId"));
	}

	@Test
	public void joinAGroupBuyAndGoToPay() throws Exception {
		StandIn.signIn();
		// The detail is built straight from an intent for group buy 9901, after signing in.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class);
		intent.putExtra("activityId", "9901");
		GroupDetailActivity detail = org.robolectric.Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
		waitFor("the group buy", () -> "Organic rice, group of 10".equals(text(detail.getWindow().getDecorView(), R.id.name)));
		View page = detail.getWindow().getDecorView();
		assertEquals("3" + detail.getString(R.string.string_group_buyPerson_des), text(page, R.id.buyPersonDes));
		// The buyer list's adapter holds three entries, one more than the two buyers compared
		// here.
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_mylist)).getAdapter().getCount() - 1);
		TextView join = (TextView) detail.findViewById(R.id.bt1);
		assertEquals(detail.getString(R.string.string_group_status_starting), join.getText().toString());

		join.performClick();
		GroupSubmitActivity submit = StandIn.next(GroupSubmitActivity.class);
		// The order form shows only once the default delivery address has loaded.
		waitFor("the delivery address", () -> "Lily Chen".equals(text(submit.getWindow().getDecorView(), R.id.tv_receiver)));
		assertEquals("Organic rice 5 kg", text(submit.getWindow().getDecorView(), R.id.name));
		submit.findViewById(R.id.tv_submit).performClick();
		waitFor("the payment screen", () -> submit.isFinishing());
		OrderPayActivity pay = StandIn.next(OrderPayActivity.class);
		// Submitting finishes the form and opens payment with type 1 and the sale price of 39.90.
		assertEquals(1, pay.getIntent().getIntExtra("type", 0));
		assertEquals(detail.getString(R.string.string_text_rmbSign) + "39.90", text(pay.getWindow().getDecorView(), R.id.tv_pay_amountContent));
		waitFor("the payment methods", () -> pay.findViewById(R.id.rl_pay_alipay).getVisibility() == View.VISIBLE);

		// the order waits for payment
		JsonObject order = server.find("orders", "id", pay.getIntent().getStringExtra("orderId"));
		// The stored order has type "2" and status "1", and it links back to group buy 9901 and
		// the chosen address.
		assertEquals("2", order.get("type").getAsString());
		assertEquals("1", order.get("status").getAsString());
		assertEquals("9901", order.get("groupActivityId").getAsString());
		assertEquals("Building 1-Unit 1-101, Green Garden", order.get("receiveAddr").getAsString());
	}
}
