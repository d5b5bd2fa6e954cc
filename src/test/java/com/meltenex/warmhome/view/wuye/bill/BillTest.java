/*
 * Runs the property-bill screens against a StubServer whose billSettings record for order type 01
 * decides which screen the home Bills module starts and what that screen offers. Each test signs
 * in, taps the module and builds the started activity itself with Robolectric.buildActivity.
 * Because of that, results between screens are relayed by hand with receiveResult. The fields
 * bills, payOnLineIntent and payOnLine carry state from openPayOnLine to placeOrder, tapMonth and
 * the paid-order test.
 */
package com.meltenex.warmhome.view.wuye.bill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BillApi;
import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.row;
import static com.meltenex.warmhome.StandIn.started;
import static com.meltenex.warmhome.StandIn.text;
import static com.meltenex.warmhome.StandIn.idleFor;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Property bills from the home module "Bills": the screen the pay settings choose, the
 * bill summary in each mode, the old-style bill, a month's details, choosing months and placing the
 * order, paying it (the payment stand-ins leave it unpaid), the payment records.
 */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

	private StubServer server;
	/**
	 * Set by StandIn.signIn at the start of each test; tapModule needs it, so it must be assigned
	 * before any Bills tap.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The community's bill pay settings (order type 01). */
	private void settings(String openFee, String openPay, String isWft) {
		// Edits the server's live settings record, so the next Bills tap reads the new values.
		JsonObject set = server.find("billSettings", "orderType", "01");
		set.addProperty("openFee", openFee);
		set.addProperty("openPay", openPay);
		set.addProperty("isWft", isWft);
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup runs create, start and resume and makes the activity visible, so its first
		// requests go out at once.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Taps "Bills" on the home page and opens the screen the app starts. */
	private <T extends Activity> T openBills(Class<T> cls) throws InterruptedException {
		StandIn.tapModule(main, "Bills");
		// The intent the module tap started is what the activity is built with, so its extras,
		// such as the title and the pay flags, reach it.
		return open(cls, started(cls));
	}

	/** The new bill screen with its summary loaded. */
	private BillNewActivity billsLoaded() throws InterruptedException {
		final BillNewActivity bills = openBills(BillNewActivity.class);
		// A non-empty month list is the sign that the bills have loaded.
		waitFor("the bills", () -> list(bills, R.id.lv_bill_termBeforeNoPaymentList).getAdapter().getCount() > 0);
		return bills;
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	/** Row position of the list as its adapter draws it. */

	private static int shown(View v, int id) {
		// Returns the visibility of the child with the given id, for VISIBLE or GONE checks on
		// rows.
		return v.findViewById(id).getVisibility();
	}

	@Test
	public void billModuleOpensTheScreenThePaySettingsChoose() throws Exception {
		main = StandIn.signIn();
		BillNewActivity bills = openBills(BillNewActivity.class);
		Intent it = bills.getIntent();
		assertEquals("Bills", it.getStringExtra("title"));
		// With the seeded settings, all five pay flags reach the screen as Y.
		assertEquals("YYYYY", it.getStringExtra("openFee") + it.getStringExtra("openPay") + it.getStringExtra("isAli")
				+ it.getStringExtra("isWft") + it.getStringExtra("isWx"));

		settings("N", "N", "Y");
		// openFee N with openPay N starts the old-style screen instead.
		BillOldActivity old = openBills(BillOldActivity.class);
		assertEquals("Bills", text(old, R.id.title));

		// An empty openFee makes the tap show Data error and start no screen.
		settings("", "Y", "Y");
		StandIn.tapModule(main, "Bills");
		waitFor("the toast", () -> "Data error".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Opens the house list from the bills' address, picks the house at position and hands it back. */
	private void chooseHouse(BillNewActivity bills, int position) throws InterruptedException {
		bills.findViewById(R.id.tv_bill_addressContent).performClick();
		// The house list is started for a result; its answer is passed back to bills by hand,
		// since the two activities run apart.
		Intent pick = started(MyhouseListActivity.class);
		final MyhouseListActivity houses = open(MyhouseListActivity.class, pick);
		waitFor("the houses", () -> list(houses, R.id.lv_userCheck).getAdapter().getCount() == 2);
		// Picking a house finishes the list with the result that bills then reads.
		list(houses, R.id.lv_userCheck).performItemClick(null, position, 0);
		assertTrue(houses.isFinishing());
		shadowOf(bills).receiveResult(pick, shadowOf(houses).getResultCode(), shadowOf(houses).getResultIntent());
	}

	@Test
	public void billSummaryInEachModeAndChoosingTheHouse() throws Exception {
		// a second verified house of the resident's, not the default one
		server.list("houseChecks").add(StubServer.obj("checkId", "4002", "mobileNo", StandIn.MOBILE, "houseId", "3002",
				"checkType", "01", "isDefault", "N", "certificateStatus", "03", "remark", ""));
		main = StandIn.signIn();
		final BillNewActivity bills = billsLoaded();
		assertEquals("Building 1-Unit 1-101", text(bills, R.id.tv_bill_addressContent));
		assertEquals("¥50.00", text(bills, R.id.tv_bill_prePayInBalanceContent));
		// 420.34 is 145.08 and 149.26 for the two unpaid months plus 126.00 from before 2025-12.
		assertEquals("¥420.34", text(bills, R.id.tv_bill_noPaymentTotalContent));
		assertEquals("Unpaid before 2025-12", text(bills, R.id.tv_bill_termBeforeNoPaymentTotal_name));
		assertEquals("¥126.00", text(bills, R.id.tv_bill_termBeforeNoPaymentTotal_content));
		ListView months = list(bills, R.id.lv_bill_termBeforeNoPaymentList);
		assertEquals(3, months.getAdapter().getCount());
		View november = row(months, 0);
		assertEquals("2026 11 ¥145.08 ¥145.08", text(november, R.id.tv_billItem_year) + " " + text(november, R.id.tv_billItem_month)
				+ " " + text(november, R.id.tv_billItem_thisPeriodfeesTotalContent) + " "
				+ text(november, R.id.tv_billItem_thisPeriodNotPayMoneyContent));
		// The third month is fully paid, so its unpaid amount is zero.
		assertEquals("¥0.00", text(row(months, 2), R.id.tv_billItem_thisPeriodNotPayMoneyContent));
		assertEquals(View.VISIBLE, bills.findViewById(R.id.btn_titleBar_right).getVisibility());

		// the other house
		chooseHouse(bills, 1);
		waitFor("the other house's bills", () -> "¥95.00".equals(text(bills, R.id.tv_bill_noPaymentTotalContent)));
		assertEquals("Building 1-Unit 1-102", text(bills, R.id.tv_bill_addressContent));
		assertEquals(1, months.getAdapter().getCount());

		// back to the first house, whose bills the server fails to give: nothing to pay
		server.on("/backend/ws/fee/receivableList", req -> StubServer.fail("System busy"));
		chooseHouse(bills, 0);
		waitFor("the answer", () -> "System busy".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// With no bills loaded, the pay button starts nothing.
		bills.findViewById(R.id.bt_bill_onlinePayFees).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Restores the normal bill handlers for the mode checks that follow.
		BillApi.register(server);

		// bills shown, paying not opened
		settings("Y", "N", "Y");
		// openFee Y with openPay N shows the bills but hides both the records button and the pay
		// button.
		BillNewActivity viewOnly = billsLoaded();
		assertEquals(View.GONE, viewOnly.findViewById(R.id.btn_titleBar_right).getVisibility());
		assertEquals(View.GONE, viewOnly.findViewById(R.id.bt_bill_onlinePayFees).getVisibility());

		// paying opened, bills as old-style terms
		settings("N", "Y", "Y");
		BillNewActivity terms = billsLoaded();
		assertEquals("¥420.34", text(terms, R.id.tv_bill_noPaymentTotalContent));
		assertEquals("145.08", text(row(list(terms, R.id.lv_bill_termBeforeNoPaymentList), 0), R.id.tv_feeTotal));
		terms.findViewById(R.id.bt_bill_onlinePayFees).performClick();
		// A newly opened screen loads the default house, so the pay screen gets roomId 3001.
		assertEquals("3001", started(BillPayOnLineActivity.class).getStringExtra("roomId"));
	}

	@Test
	public void oldStyleBillItemsExpandAndCollapse() throws Exception {
		settings("N", "N", "Y");
		main = StandIn.signIn();
		final BillOldActivity old = openBills(BillOldActivity.class);
		waitFor("the terms", () -> "¥420.34".equals(text(old, R.id.tv_receivableCount)));
		assertEquals("¥50.00", text(old, R.id.tv_prestore));
		assertEquals("Unpaid before 2025-12", text(old, R.id.tv_termBeforeDesc));
		assertEquals("¥126.00", text(old, R.id.tv_termBeforeMoney));
		ListView terms = list(old, R.id.lv_termFeeList);
		assertEquals(3, terms.getAdapter().getCount());
		// Terms start collapsed.
		assertEquals(View.GONE, shown(row(terms, 0), R.id.lv_feeItemList));

		// Tapping a term shows its fee items; tapping it again hides them. Rows are fetched again
		// after each tap because the adapter redraws them.
		terms.performItemClick(null, 0, 0);
		View november = row(terms, 0);
		assertEquals(View.VISIBLE, shown(november, R.id.lv_feeItemList));
		ListView items = (ListView) november.findViewById(R.id.lv_feeItemList);
		View water = row(items, 1);
		assertEquals("Water 25.08 Unpaid", text(water, R.id.tv_feeItem) + " " + text(water, R.id.tv_value) + " "
				+ text(water, R.id.tv_feeItemStatus));
		terms.performItemClick(null, 2, 0);
		// The third term is the paid one, so its first fee item reads Paid.
		assertEquals("Paid", text(row((ListView) row(terms, 2).findViewById(R.id.lv_feeItemList), 0), R.id.tv_feeItemStatus));

		terms.performItemClick(null, 0, 0);
		assertEquals(View.GONE, shown(row(terms, 0), R.id.lv_feeItemList));
	}

	@Test
	public void monthDetailsShowMeterReadings() throws Exception {
		main = StandIn.signIn();
		BillNewActivity bills = billsLoaded();
		// Row 1 is the 2026-10 month.
		list(bills, R.id.lv_bill_termBeforeNoPaymentList).performItemClick(null, 1, 0);
		final BillDetailsActivity details = open(BillDetailsActivity.class, started(BillDetailsActivity.class));
		assertEquals("2026-10M bill details", text(details, R.id.title));
		waitFor("the details", () -> "¥149.26".equals(text(details, R.id.tv_billDetails_thisPeriodChargeTotalContent)));
		assertEquals("¥149.26", text(details, R.id.tv_billDetails_thisPeriodNoPaymentTotalContent));
		ListView items = list(details, R.id.lv_billDetails_thisPeriodChargeList);
		assertEquals(2, items.getAdapter().getCount());
		// The first item's header takes no clicks, while the water item's header toggles its meter
		// line.
		assertFalse(row(items, 0).findViewById(R.id.ll_billDetails_topLayout).isClickable());
		View water = row(items, 1);
		assertEquals("Water●", text(water, R.id.tv_billDetails_chargeProject));
		assertEquals("29.26", text(water, R.id.tv_billDetails_thisPeriodTotal));
		assertEquals(View.GONE, shown(water, R.id.tv_billDetails_meterParams));

		water.findViewById(R.id.ll_billDetails_topLayout).performClick();
		assertEquals(View.VISIBLE, shown(row(items, 1), R.id.tv_billDetails_meterParams));
		// 1234 less 1220 is 14 t, and 14 × 2.09 = 29.26, the water total shown above.
		assertEquals("Meter 1220 to 1234, 14 t at 2.09", text(row(items, 1), R.id.tv_billDetails_meterParams));
		row(items, 1).findViewById(R.id.ll_billDetails_topLayout).performClick();
		assertEquals(View.GONE, shown(row(items, 1), R.id.tv_billDetails_meterParams));
	}

	/**
	 * Filled by openPayOnLine and read by later steps to relay results back along bills, months
	 * and pay.
	 */
	private BillNewActivity bills;
	private Intent payOnLineIntent;
	private BillPayOnLineActivity payOnLine;

	/** From the bill screen's pay button to the month list. */
	private void openPayOnLine() throws InterruptedException {
		bills = billsLoaded();
		bills.findViewById(R.id.bt_bill_onlinePayFees).performClick();
		// Kept so the paid-order test can hand the months screen's result back to bills under the
		// same intent.
		payOnLineIntent = started(BillPayOnLineActivity.class);
		payOnLine = open(BillPayOnLineActivity.class, payOnLineIntent);
		waitFor("the unpaid months", () -> list(payOnLine, R.id.lv_payOnLine).getAdapter().getCount() > 0);
	}

	private void tapMonth(int position) {
		// A row's left layout toggles that month's selection and updates the amount to pay.
		row(list(payOnLine, R.id.lv_payOnLine), position).findViewById(R.id.rl_payOnlIneItem_leftLayout).performClick();
	}

	/** Chooses 2026-10 and places the order; the pay screen the app opens. */
	private ActivityController<BillPayActivity> placeOrder() throws InterruptedException {
		openPayOnLine();
		// Month 1 is 2026-10, so every order placed here is for 149.26.
		tapMonth(1);
		payOnLine.findViewById(R.id.rl_payOnLine_charge).performClick();
		// The controller is returned rather than the activity, so a test can pause and resume the
		// pay screen.
		return Robolectric.buildActivity(BillPayActivity.class, started(BillPayActivity.class)).setup();
	}

	@Test
	public void chooseMonthsAndPlaceTheOrder() throws Exception {
		main = StandIn.signIn();
		openPayOnLine();
		assertEquals(3, list(payOnLine, R.id.lv_payOnLine).getAdapter().getCount());
		payOnLine.findViewById(R.id.rl_payOnLine_charge).performClick();
		// Charging with nothing selected only gives this toast.
		assertEquals("Please select the months to pay", ShadowToast.getTextOfLatestToast());

		tapMonth(0);
		assertEquals("¥145.08", text(payOnLine, R.id.tv_payOnLine_chargeNowMoney));
		tapMonth(2);
		// Adding row 2 gives 145.08 + 126.00 = 271.08.
		assertEquals("¥271.08", text(payOnLine, R.id.tv_payOnLine_chargeNowMoney));
		payOnLine.findViewById(R.id.rl_payOnLine_allSelect).performClick();
		// Select-all toggles: the first tap selects every row, 420.34, and the second selects
		// none, 0.00.
		assertEquals("¥420.34", text(payOnLine, R.id.tv_payOnLine_chargeNowMoney));
		payOnLine.findViewById(R.id.rl_payOnLine_allSelect).performClick();
		assertEquals("¥0.00", text(payOnLine, R.id.tv_payOnLine_chargeNowMoney));
		tapMonth(1);
		tapMonth(0);
		// Row 1 on, row 0 on, then row 0 off again leaves only 2026-10, at 149.26.
		tapMonth(0);
		assertEquals("¥149.26", text(payOnLine, R.id.tv_payOnLine_chargeNowMoney));

		payOnLine.findViewById(R.id.rl_payOnLine_charge).performClick();
		Intent pay = started(BillPayActivity.class);
		assertEquals("149.26", pay.getStringExtra("payAmount"));
		// The orderId in the pay intent names the payOrders record the server created for this
		// order.
		JsonObject order = server.find("payOrders", "orderId", pay.getStringExtra("orderId"));
		assertEquals("[\"11004\",\"11005\"]", order.get("receivableIds").toString());
		assertEquals("149.26 01", order.get("amount").getAsString() + " " + order.get("status").getAsString());
	}

	@Test
	public void payingWithEachMethodLeavesTheOrderUnpaid() throws Exception {
		main = StandIn.signIn();
		final BillPayActivity pay = placeOrder().get();
		// The payOrders record at status 01, the one placeOrder just made.
		final JsonObject order = server.find("payOrders", "status", "01");
		assertEquals("¥149.26", text(pay, R.id.tv_pay_amountContent));

		// SwiftPass (WeChat row while the community has it): asked for, nothing reports a payment
		pay.findViewById(R.id.rl_pay_wechat).performClick();
		waitFor("the SwiftPass request", () -> "SwiftPass".equals(order.get("payMethod").getAsString()));
		// Half a second with no reported payment must leave the pay screen open.
		idleFor(500);
		assertFalse(pay.isFinishing());

		// Alipay answers 6001: the payment is cancelled, the months load again
		pay.findViewById(R.id.rl_pay_alipay).performClick();
		waitFor("the Alipay answer", pay::isFinishing);
		ShadowActivity shadow = shadowOf(pay);
		// The pay screen finishes with BackType 2 in its result.
		assertEquals(2, shadow.getResultIntent().getIntExtra("BackType", 0));
		// Relays the pay result to the months screen, which toasts the cancel and loads its months
		// again with nothing selected.
		shadowOf(payOnLine).receiveResult(pay.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		assertEquals("Payment canceled", ShadowToast.getTextOfLatestToast());
		assertEquals("01", order.get("status").getAsString());
		waitFor("the months again", () -> "¥0.00".equals(text(payOnLine, R.id.tv_payOnLine_chargeNowMoney)));
		assertEquals(3, list(payOnLine, R.id.lv_payOnLine).getAdapter().getCount());

		// WeChat without SwiftPass: WeChat is not installed
		settings("Y", "Y", "N");
		// placeOrder opens a new months screen and order and replaces the fields.
		final BillPayActivity wechat = placeOrder().get();
		wechat.findViewById(R.id.rl_pay_wechat).performClick();
		waitFor("the toast", () -> "The app is not installed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertFalse(wechat.isFinishing());
	}

	@Test
	public void paidOrderShowsSuccessAndTheMonthAsPaid() throws Exception {
		main = StandIn.signIn();
		ActivityController<BillPayActivity> controller = placeOrder();
		final BillPayActivity pay = controller.get();
		// test code alone sets the payment to paid: the app finds it on its next status query
		server.find("payOrders", "status", "01").addProperty("status", "03");
		// Pausing and resuming makes the pay screen query the order again, see status 03 and
		// finish.
		controller.pause().resume();
		waitFor("the paid status", pay::isFinishing);
		// Results go up the chain by hand: pay to months, which then finishes, and months to
		// bills, which shows the success dialog.
		shadowOf(payOnLine).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
		assertTrue(payOnLine.isFinishing());
		shadowOf(bills).receiveResult(payOnLineIntent, shadowOf(payOnLine).getResultCode(), null);
		Dialog done = ShadowDialog.getLatestDialog();
		assertEquals("Payment succeeded", text(done.getWindow().getDecorView(), R.id.tv_dialog_content));

		// Three seconds let the dialog close and the bills reload. The total drops by 149.26 to
		// 271.08, and month 1 shows 0.00 unpaid.
		idleFor(3000);
		waitFor("the bills again", () -> "¥271.08".equals(text(bills, R.id.tv_bill_noPaymentTotalContent)));
		assertFalse(done.isShowing());
		assertEquals("¥0.00", text(row(list(bills, R.id.lv_bill_termBeforeNoPaymentList), 1),
				R.id.tv_billItem_thisPeriodNotPayMoneyContent));
	}

	@Test
	public void paymentRecords() throws Exception {
		main = StandIn.signIn();
		BillNewActivity bills = billsLoaded();
		bills.findViewById(R.id.btn_titleBar_right).performClick();
		final BillPayRecordActivity records = open(BillPayRecordActivity.class, started(BillPayRecordActivity.class));
		// The seeded history has one record, a 155.50 WeChat payment; with rows present the
		// no-data view stays hidden.
		waitFor("the records", () -> list(records, R.id.lv_common_listView).getAdapter().getCount() > 0);
		assertEquals(1, list(records, R.id.lv_common_listView).getAdapter().getCount());
		View r = row(list(records, R.id.lv_common_listView), 0);
		assertEquals("Property fee 2026-09 -155.50 WeChat 2026-10-05", text(r, R.id.tv_payRecord_billName) + " "
				+ text(r, R.id.tv_payRecord_billMoney) + " " + text(r, R.id.tv_payRecord_billType) + " "
				+ text(r, R.id.tv_payRecord_billTime));
		assertEquals(View.GONE, records.findViewById(R.id.rl_notData).getVisibility());
	}
}
