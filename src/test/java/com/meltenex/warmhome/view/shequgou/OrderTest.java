/*
 * Robolectric tests that drive the shopping app's order screens against a StubServer started fresh
 * for each test, from checkout through addresses, payment, the order list, an order's detail,
 * refunds and ratings. Tests either build a cart through ShoppingTest's shop screen or put orders
 * straight into the server's "orders" list with placed, then sign in. Screens are opened from the
 * intents the app starts (tap, tapForResult, open), and a finished child's result is handed back
 * to its parent with back, since Robolectric does not route results by itself. Assertions read
 * both the screens and the server's lists after each step.
 */
package com.meltenex.warmhome.view.shequgou;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.shequgou.order.AddressManagerActivity;
import com.meltenex.warmhome.view.shequgou.order.AddressUpdateActivity;
import com.meltenex.warmhome.view.shequgou.order.OrderCommentActivity;
import com.meltenex.warmhome.view.shequgou.order.OrderDetailActivity;
import com.meltenex.warmhome.view.shequgou.order.OrderListActivity;
import com.meltenex.warmhome.view.shequgou.order.OrderPayActivity;
import com.meltenex.warmhome.view.shequgou.order.OrderRefundActivity;
import com.meltenex.warmhome.view.shequgou.order.OrderSubmitActivity;
import com.meltenex.warmhome.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ShopApi;
import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.text;
import static com.meltenex.warmhome.StandIn.idleFor;
import static com.meltenex.warmhome.StandIn.screen;
import static com.meltenex.warmhome.StandIn.waitFor;
import static com.meltenex.warmhome.view.shequgou.ShoppingTest.row;
import static com.meltenex.warmhome.view.shequgou.ShoppingTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Submit an order from the cart, delivery addresses, pay (stand-ins stay unpaid), my orders by status with their
 * actions, an order's detail, a refund, rating with a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	/**
	 * Started by StandIn.start in setUp and stopped in tearDown; tests read and change its named
	 * lists ("orders", "products", "addresses", "myCoupons") to set up cases and to check what the
	 * app sent.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		// The cart data is static and outlives a test, so without this clear, items from an
		// earlier test would add to this test's totals and to the "4|34.0|..." strings checked
		// below.
		ShoppingCartContants.shoppingCartData.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** An order of the resident at the Corner Market: 2 apples and 4 carrots, 31.00 delivered free. */
	private JsonObject placed(String id, String status) {
		// Worked totals: apples 2 × 8.5 = 17.00 plus carrots 4 × 3.5 = 14.00 gives saleAmount
		// 31.00, and skuCount 6 is 2 + 4; refundPartOfAPaidOrder relies on the apple line being
		// 17.00.
		JsonArray skus = new JsonArray();
		skus.add(StubServer.obj("id", "8001", "name", "Apples 1 kg", "pic", "/img/p_apple.png", "spec", "1 kg", "salePrice", "8.5",
				"origPrice", "10", "count", "2", "refundStatus", "0"));
		skus.add(StubServer.obj("id", "8004", "name", "Carrots 500 g", "pic", "/img/p_carrot.png", "spec", "500 g", "salePrice", "3.5",
				"origPrice", "3.5", "count", "4", "refundStatus", "0"));
		// Status "1" or "0" leaves payTime and payMode empty; every other status gets a pay time
		// and payMode "2".
		boolean unpaid = "1".equals(status) || "0".equals(status);
		JsonObject o = StubServer.obj("id", id, "mobile", StandIn.MOBILE, "communityCode", "1001", "shopId", "7001", "type", "1",
				"status", status, "refundStatus", "0", "commented", "0", "bn", "20261216" + id, "createTime", "2026-12-16 10:00:00",
				"payTime", unpaid ? "" : "2026-12-16 10:01:00", "payMode", unpaid ? "" : "2", "remark", "", "receiver", "Lily Chen",
				"receiveTel", StandIn.MOBILE, "receiveAddr", "Building 1-Unit 1-101, Green Garden", "saleAmount", "31.00",
				"deliveryFee", "0.00", "couponAmount", "0.00", "payAmount", "31.00", "skuCount", "6", "skus", skus);
		// The order is added to the server before any screen opens, so the list and detail screens
		// find it on their first load.
		server.list("orders").add(o);
		return o;
	}

	/** Taps the view and answers the intent the app started for a result there. */
	private static Intent tapForResult(Activity activity, View view) {
		// Clearing the queue first makes sure the intent read afterwards comes from this click and
		// not from an earlier start; startActivityForResult is recorded on the activity's shadow,
		// which is why this reads from the activity rather than the application.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		view.performClick();
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	/** Taps the view and answers the intent the app started there, or null. */
	private static Intent tap(View view) {
		// Same clearing as tapForResult, but plain startActivity calls are read from the
		// application's queue, so this returns null when the click started nothing.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		view.performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// Checking the target class first makes a wrong navigation fail here instead of building
		// an unrelated screen; setup then runs the activity through create, start and resume.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Hands the finished screen's result to the screen that started it. */
	private static void back(Activity parent, Intent intent, Activity child) {
		// The child's result code and intent are only final once it finishes, so the check comes
		// first; receiveResult then calls the parent's onActivityResult with the original request
		// intent.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Confirms the app's yes/no dialog. */
	private static void confirm() {
		// Only the newest dialog is used, so this must come right after the click that opened the
		// yes/no dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
	}

	/** Signs in, fills the cart with 4 apples at the Corner Market and checks out: the order screen, loaded. */
	private OrderSubmitActivity submitScreen() throws Exception {
		// Waiting on tv_privilege having text is the signal that the screen's loading, coupons
		// included, has answered.
		checkout();
		final OrderSubmitActivity submit = StandIn.next(OrderSubmitActivity.class);
		waitFor("the coupons", () -> text(submit, R.id.tv_privilege).length() > 0);
		return submit;
	}

	/** Signs in, fills the cart with 4 apples at the Corner Market and checks out, up to the order screen's start. */
	private void checkout() throws Exception {
		ShoppingActivity shop = ShoppingTest.openShop();
		ListView list = (ListView) shop.findViewById(R.id.lv_shopping_skus);
		// Four taps on row 2's add button put 4 apples in the cart, with a 400 ms idle after each
		// tap before the next.
		for (int i = 0; i < 4; i++) {
			row(list, 2).findViewById(R.id.iv_add).performClick();
			idleFor(400);
		}
		shop.findViewById(R.id.rl_shopping_shoppingCar).performClick();
		final ShoppingCartActivity cart = StandIn.next(ShoppingCartActivity.class);
		waitFor("the cart", () -> ((ListView) cart.findViewById(R.id.lv_shoppingCart)).getCount() == 1);
		// Cleared so the wait below only sees the start made by the checkout click.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		cart.findViewById(R.id.btn_shoppingCart_sure).performClick();
		// peek, unlike get, leaves the started intent queued for the caller's StandIn.next to
		// open.
		waitFor("the order screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
	}

	@Test
	public void retryAfterAFailedStockCheckCountsTheCartOnce() throws Exception {
		// The handler override is installed after checkout but before the order screen is built,
		// so the screen's first stock query already gets code "002" and shows the retry line.
		checkout();
		server.on("/api/life/v1/querySkuStatus.json", req -> StubServer.obj("code", "002", "msg", "Busy, try again later"));
		OrderSubmitActivity submit = StandIn.next(OrderSubmitActivity.class);
		waitFor("the retry line", () -> submit.findViewById(R.id.tv_fail).isShown());
		// ShopApi.register puts the shop handlers on the server again before the retry tap.
		ShopApi.register(server);
		submit.findViewById(R.id.tv_fail).performClick();
		waitFor("the coupons", () -> text(submit, R.id.tv_privilege).length() > 0);
		// The retry must count the cart only once: 4 × 8.5 = 34.00 on screen and "4|34.0|8001,4;"
		// in the cart data, not doubled values.
		assertEquals(submit.getString(R.string.string_text_rmbSign) + "34.00", text(submit, R.id.tv_totalsale));
		assertEquals("4|34.0|8001,4;", ShoppingCartContants.getData());
	}

	@Test
	public void submitWithTheDefaultAddressAndTheBestCouponThenPay() throws Exception {
		// Two unused coupons of shop 7001: face 5 usable from 30, face 10 usable from 60; with a
		// 34.00 cart only the first applies.
		server.list("myCoupons").add(StubServer.obj("id", "17001", "mobile", StandIn.MOBILE, "couponId", "9601", "shopId", "7001",
				"faceAmount", "5", "consumeAmount", "30", "expireTime", "2099-12-31", "status", "0"));
		server.list("myCoupons").add(StubServer.obj("id", "17002", "mobile", StandIn.MOBILE, "couponId", "9602", "shopId", "7001",
				"faceAmount", "10", "consumeAmount", "60", "expireTime", "2099-12-31", "status", "0"));
		OrderSubmitActivity submit = submitScreen();
		String yuan = submit.getString(R.string.string_text_rmbSign);
		assertEquals("Lily Chen", text(submit, R.id.tv_receiver));
		assertEquals(yuan + "34.00", text(submit, R.id.tv_totalsale));
		// over 30: delivered free; the 5 coupon (the 10 one needs 60) taken off
		assertEquals(submit.getString(R.string.string_text_initMoney), text(submit, R.id.tv_orderSubmit_deliveryCost));
		assertEquals(yuan + "29.00", text(submit, R.id.tv_saleAmount));

		// meanwhile the shop sold all but 3 apples: the server checks the stock again
		server.find("products", "id", "8001").addProperty("stock", "3");
		// Taking the count before the click lets the wait notice the new toast even if the same
		// text was shown before.
		int toasts = ShadowToast.shownToastCount();
		submit.findViewById(R.id.tv_submit).performClick();
		waitFor("the answer", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals("Apples 1 kg is sold out or short of stock", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.list("orders").size());

		// With stock back at 50 the same screen's second submit goes through without reloading.
		server.find("products", "id", "8001").addProperty("stock", "50");
		submit.findViewById(R.id.tv_submit).performClick();
		waitFor("the pay screen", submit::isFinishing);
		OrderPayActivity pay = StandIn.next(OrderPayActivity.class);
		JsonObject order = server.list("orders").get(0).getAsJsonObject();
		assertEquals(order.get("id").getAsString(), pay.getIntent().getStringExtra("orderId"));
		// Expected values: status "1", payAmount 34.00 − 5.00 = 29.00, couponAmount 5.00, stock 50
		// − 4 = 46, and coupon 17001 status "1" once used.
		assertEquals("1 29.00 5.00 46 1", order.get("status").getAsString() + " " + order.get("payAmount").getAsString() + " "
				+ order.get("couponAmount").getAsString() + " " + server.find("products", "id", "8001").get("stock").getAsString()
				+ " " + server.find("myCoupons", "id", "17001").get("status").getAsString());
		// A successful submit empties the shared cart data.
		assertEquals("", ShoppingCartContants.getData());
		waitFor("the pay modes", () -> pay.findViewById(R.id.rl_pay_alipay).isShown());
		assertEquals(yuan + "29.00", text(pay, R.id.tv_pay_amountContent));
	}

	@Test
	public void addEditDeleteAndChooseTheDeliveryAddress() throws Exception {
		OrderSubmitActivity submit = submitScreen();
		// The address manager is started for a result, so its choice can be handed back to the
		// order screen at the end.
		Intent managerIntent = tapForResult(submit, submit.findViewById(R.id.iv_address));
		// The controller is kept so the manager can be paused, stopped and destroyed after it
		// returns its result.
		ActivityController<AddressManagerActivity> managerScreen = Robolectric.buildActivity(AddressManagerActivity.class, managerIntent).setup();
		AddressManagerActivity manager = managerScreen.get();
		ListView list = (ListView) manager.findViewById(R.id.lv_address);
		// The two addresses come from the server's own data; Tom's, userAddressId 16002, is at row
		// 2 after Amy's is added.
		assertEquals(2, list.getCount());

		// a new address, checked before it is sent
		Intent addIntent = tapForResult(manager, manager.findViewById(R.id.rl_bottom));
		AddressUpdateActivity add = open(AddressUpdateActivity.class, addIntent);
		// The title bar's delete button stays hidden when adding, and is used only when editing at
		// the delete step.
		assertFalse(add.findViewById(R.id.btn_titleBar_right).isShown());
		// An empty form is rejected with the receiver-and-address toast before anything is sent.
		add.findViewById(R.id.bt_sure4address).performClick();
		assertEquals(add.getString(R.string.string_shopping_writeReceiverAndAddress), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_deliveryName)).setText("Amy Chen");
		((EditText) add.findViewById(R.id.et_deliveryAddress)).setText("12 School Road");
		((EditText) add.findViewById(R.id.et_deliveryTel)).setText("1390000");
		add.findViewById(R.id.bt_sure4address).performClick();
		// "1390000" has only 7 digits and gets the phone reminder; the 11-digit number on the next
		// line is accepted.
		assertEquals(add.getString(R.string.string_shopping_inoutPhoneRemind), ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_deliveryTel)).setText("13900000002");
		add.findViewById(R.id.bt_sure4address).performClick();
		waitFor("the address saved", add::isFinishing);
		back(manager, addIntent, add);
		assertEquals(3, list.getCount());
		// The new address is listed first as name, phone and address lines, and the server stores
		// the same text.
		assertTrue(rows(list).startsWith("Amy Chen\n13900000002\n12 School Road"));
		assertEquals("12 School Road", server.find("addresses", "deliveryName", "Amy Chen").get("deliveryAddress").getAsString());

		// Tom's address (not the default) edited, then deleted
		Intent editIntent = tapForResult(manager, row(list, 2).findViewById(R.id.iv_update));
		AddressUpdateActivity edit = open(AddressUpdateActivity.class, editIntent);
		assertEquals("Tom Chen", text(edit, R.id.et_deliveryName));
		((EditText) edit.findViewById(R.id.et_deliveryAddress)).setText("Room 901, Harbour Office Tower");
		edit.findViewById(R.id.bt_sure4address).performClick();
		waitFor("the address saved", edit::isFinishing);
		back(manager, editIntent, edit);
		assertEquals("Room 901, Harbour Office Tower", server.find("addresses", "userAddressId", "16002").get("deliveryAddress").getAsString());
		assertTrue(rows(list).contains("Room 901, Harbour Office Tower"));

		Intent deleteIntent = tapForResult(manager, row(list, 2).findViewById(R.id.iv_update));
		AddressUpdateActivity delete = open(AddressUpdateActivity.class, deleteIntent);
		delete.findViewById(R.id.btn_titleBar_right).performClick();
		confirm();
		waitFor("the address deleted", delete::isFinishing);
		back(manager, deleteIntent, delete);
		// Back to two rows, and the server no longer has 16002.
		assertEquals(2, list.getCount());
		assertNull(server.find("addresses", "userAddressId", "16002"));

		// Amy's address chosen: the order takes it, the server keeps it as the default
		row(list, 0).findViewById(R.id.rl_address).performClick();
		manager.findViewById(R.id.back).performClick();
		back(submit, managerIntent, manager);
		// The manager is torn down only after back has passed its result to the order screen.
		managerScreen.pause().stop().destroy();
		assertEquals("Amy Chen", text(submit, R.id.tv_receiver));
		assertEquals("12 School Road", text(submit, R.id.tv_receiveAddr));
		// Saving the chosen address as default happens after the screen closes, so this waits; the
		// old default 16001 must be cleared to "0".
		waitFor("the default saved", () -> "1".equals(server.find("addresses", "deliveryName", "Amy Chen").get("isDefault").getAsString()));
		assertEquals("0", server.find("addresses", "userAddressId", "16001").get("isDefault").getAsString());
	}

	@Test
	public void payStaysUnpaidWithTheStandInsThenWechatReportsPaid() throws Exception {
		// Order 18001 with status "1" is unpaid, so its detail shows the pay-now button.
		placed("18001", "1");
		StandIn.signIn();
		OrderDetailActivity detail = open(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "18001"));
		waitFor("the order", () -> detail.findViewById(R.id.tv_button3).isShown());
		assertEquals(detail.getString(R.string.string_shopping_payNow), text(detail, R.id.tv_button3));
		// Pay now starts the pay screen with startActivity and finishes the detail screen.
		Intent payIntent = tap(detail.findViewById(R.id.tv_button3));
		assertTrue(detail.isFinishing());
		// The controller is kept so the screen can be paused and resumed around the Alipay and
		// WeChat answers.
		ActivityController<OrderPayActivity> payScreen = Robolectric.buildActivity(OrderPayActivity.class, payIntent).setup();
		OrderPayActivity pay = payScreen.get();
		waitFor("the pay modes", () -> pay.findViewById(R.id.rl_pay_wechat).isShown() && pay.findViewById(R.id.rl_pay_alipay).isShown());
		assertEquals(pay.getString(R.string.string_text_rmbSign) + "31.00", text(pay, R.id.tv_pay_amountContent));

		// no WeChat on this device
		int toasts = ShadowToast.shownToastCount();
		pay.findViewById(R.id.rl_pay_wechat).performClick();
		waitFor("the answer", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals(pay.getString(R.string.string_text_unInstall), ShadowToast.getTextOfLatestToast());
		// Alipay's stand-in ends the payment unfinished: the order stays unpaid, the screen stays
		pay.findViewById(R.id.rl_pay_alipay).performClick();
		// Alipay's answer arrives as a broadcast with action "SQGFragment4ALiPayReceiver"; its
		// "result" extra starting with "resultStatus=6001" must leave the pay screen open.
		waitFor("Alipay's answer", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "SQGFragment4ALiPayReceiver".equals(i.getAction())));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> String.valueOf(i.getStringExtra("result")).startsWith("resultStatus=6001")));
		assertFalse(pay.isFinishing());
		// After a pause, a resume and 1000 ms idle, no paid dialog (the one with bt_sure2) may
		// show, and the server order keeps status "1".
		payScreen.pause().resume();
		idleFor(1000);
		assertNull(dialogWith(R.id.bt_sure2));
		assertEquals("1", server.find("orders", "id", "18001").get("status").getAsString());

		// paid in WeChat (set by the test: the billing stand-in never pays), WeChat answers through its entry screen
		JsonObject order = server.find("orders", "id", "18001");
		// Set before WeChat's answer is sent, so the screen finds the order paid when it reloads
		// it.
		order.addProperty("status", "2");
		order.addProperty("payTime", "2026-12-16 10:05:00");
		order.addProperty("payMode", "1");
		// PayResp with errCode 0 is written into a bundle and sent with MMessageActV2 to
		// WXPayEntryActivity under this app's package, reaching the same entry screen a WeChat
		// reply would.
		Bundle answer = new Bundle();
		PayResp resp = new PayResp();
		resp.errCode = 0;
		resp.toBundle(answer);
		answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = pay.getPackageName();
		args.targetClassName = WXPayEntryActivity.class.getName();
		args.content = "weixin://sendresp";
		args.bundle = answer;
		// Cleared so StandIn.next below opens the entry screen that send started.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		MMessageActV2.send(pay, args);
		// The pay screen is paused while the entry screen is in front of it.
		payScreen.pause();
		WXPayEntryActivity wx = StandIn.next(WXPayEntryActivity.class);
		// The entry screen finishes at once and broadcasts "get_brand_wcpay_request:ok" as its
		// result.
		assertTrue(wx.isFinishing());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "get_brand_wcpay_request:ok".equals(i.getStringExtra("result"))));
		// Only after the resume does the paid dialog with bt_sure2 appear.
		payScreen.resume();
		waitFor("the paid dialog", () -> dialogWith(R.id.bt_sure2) != null);
		assertEquals(pay.getString(R.string.string_shopping_paySucceed), text(dialogWith(R.id.bt_sure2).getWindow().getDecorView(), R.id.tv_content));
		// Its button starts the paid order's detail and finishes the pay screen.
		Intent detailIntent = tap(dialogWith(R.id.bt_sure2).findViewById(R.id.bt_sure2));
		assertTrue(pay.isFinishing());
		OrderDetailActivity paid = open(OrderDetailActivity.class, detailIntent);
		waitFor("the paid order", () -> paid.findViewById(R.id.tv_status).isShown()
				&& text(paid, R.id.tv_status).equals(paid.getString(R.string.string_shopping_waitAcceptOrder)));
		// The pay mode is shown as the field's hint, so the hint is read rather than the text;
		// payMode "1" shows the WeChat label.
		assertEquals(paid.getString(R.string.string_shopping_payStyleWechat), ((TextView) paid.findViewById(R.id.tv_payMode)).getHint().toString());
	}

	/** The showing dialog with that button shown, or null. */
	private static android.app.Dialog dialogWith(int button) {
		// Dismissed dialogs stay in Robolectric's shown list, so isShowing and the button's own
		// visibility pick the live one; the first match in list order wins.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(button) != null && d.findViewById(button).isShown()) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void myOrdersByStatusWithTheirActions() throws Exception {
		// Four orders of different statuses; the list shows the newest first, so rows 0 to 3 are
		// 18004, 18003, 18002, 18001.
		placed("18001", "1");
		placed("18002", "5");
		placed("18003", "9");
		placed("18004", "0");
		MainActivity main = StandIn.signIn();
		main.findViewById(R.id.llmain_geren).performClick();
		waitFor("the Me tab", () -> main.findViewById(R.id.tv_me_lookAllOrders) != null);
		OrderListActivity orders = open(OrderListActivity.class, tap(main.findViewById(R.id.tv_me_lookAllOrders)));
		ListView list = (ListView) orders.findViewById(R.id.lv_orderList);
		GridView tabs = (GridView) orders.findViewById(R.id.gv_orderList_status);
		waitFor("the orders", () -> list.getCount() == 4);
		// tabs: all, to pay 1, to be delivered 0, to be received 1, to be rated 1
		assertEquals("|1||1|1", badges(tabs));
		// newest first: cancelled, done, delivered, to pay
		assertEquals(orders.getString(R.string.string_shopping_canceled), text(row(list, 0), R.id.tv_orderlist_status));
		assertTrue(rows(list).contains("Corner Market\n"));
		// a payment the list did not start (before any tap, then after a tap on a row's shop) changes no row
		orders.sendBroadcast(new Intent("PAY_SUCCESS"));
		idleFor(100);
		// Tapping a row's shop name opens that shop's ShoppingActivity.
		assertEquals(ShoppingActivity.class.getName(), tap(row(list, 0).findViewById(R.id.tv_name)).getComponent().getClassName());
		orders.sendBroadcast(new Intent("PAY_SUCCESS"));
		idleFor(100);
		assertEquals(orders.getString(R.string.string_shopping_canceled), text(row(list, 0), R.id.tv_orderlist_status));

		// Row 3 is 18001, the unpaid order: its pay button carries its id and 31.00.
		Intent pay = tap(row(list, 3).findViewById(R.id.tv_button3));
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("18001 31.00", pay.getStringExtra("orderId") + " " + pay.getStringExtra("payAmount"));
		// Row 1, 18003, offers a call to the shop as a DIAL intent with the number given.
		Intent call = tap(row(list, 1).findViewById(R.id.tv_button2));
		assertEquals("android.intent.action.DIAL tel:02088880001", call.getAction() + " " + call.getDataString());
		Intent rate = tapForResult(orders, row(list, 1).findViewById(R.id.tv_button3));
		assertEquals(OrderCommentActivity.class.getName() + " 18003", rate.getComponent().getClassName() + " " + rate.getStringExtra("orderId"));

		// Cancelling 18001 sets its server status to "0" and its row to cancelled.
		row(list, 3).findViewById(R.id.tv_button2).performClick();
		confirm();
		waitFor("the order cancelled", () -> orders.getString(R.string.string_shopping_canceled).equals(text(row(list, 3), R.id.tv_orderlist_status)));
		assertEquals("0", server.find("orders", "id", "18001").get("status").getAsString());
		// Confirming receipt of 18002 sets its server status to "9" and its row to finished.
		row(list, 2).findViewById(R.id.tv_button3).performClick();
		confirm();
		waitFor("the goods received", () -> orders.getString(R.string.string_shopping_finished).equals(text(row(list, 2), R.id.tv_orderlist_status)));
		assertEquals("9", server.find("orders", "id", "18002").get("status").getAsString());
		// Deleting 18004 removes it from both the list and the server.
		row(list, 0).findViewById(R.id.tv_button3).performClick();
		confirm();
		waitFor("the order deleted", () -> list.getCount() == 3);
		assertNull(server.find("orders", "id", "18004"));
		// After these changes only the last tab has a count: 18002 and 18003 are both to be rated.
		waitFor("the counts", () -> "||||2".equals(badges(tabs)));

		// Tab 4 is the to-be-rated tab; it lists the two orders.
		tabs.performItemClick(tabs.getChildAt(4), 4, 0);
		waitFor("the orders to rate", () -> list.getCount() == 2);
		assertEquals(orders.getString(R.string.string_shopping_evaluateService), text(row(list, 0), R.id.tv_button3));
		// rated, the order leaves the tab "to be rated"
		Intent rateIntent = tapForResult(orders, row(list, 0).findViewById(R.id.tv_button3));
		OrderCommentActivity rating = open(OrderCommentActivity.class, rateIntent);
		rating.findViewById(R.id.bt_submit).performClick();
		waitFor("the rating sent", rating::isFinishing);
		back(orders, rateIntent, rating);
		// Sending the rating drops the order from this tab and the badge falls to 1.
		assertEquals(1, list.getCount());
		waitFor("the counts", () -> "||||1".equals(badges(tabs)));
	}

	/** The tabs' count badges, "|"-joined ("" when hidden). */
	private static String badges(GridView tabs) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < tabs.getCount(); i++) {
			// getView with a null convert view builds a fresh cell per position, so the badges
			// read the adapter's current data even for cells that are not on screen.
			View badge = tabs.getAdapter().getView(i, null, tabs).findViewById(R.id.count);
			// "|" goes only between cells, so five tabs give four separators.
			out.append(i > 0 ? "|" : "").append(badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText() : "");
		}
		return out.toString();
	}

	/** The order list and the detail intent of detailFromTheList. */
	private OrderListActivity orders;
	private Intent detailIntent;

	/** Signs in and opens the order's detail from the list of its tab, as the Me tab's cell does. */
	private OrderDetailActivity detailFromTheList(String tab) throws Exception {
		StandIn.signIn();
		// The orderStatus extra opens the list on that tab, as the Me tab's cell does; each test
		// places a single order that fits the tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class).putExtra("orderStatus", tab);
		orders = open(OrderListActivity.class, intent);
		ListView rows = (ListView) orders.findViewById(R.id.lv_orderList);
		waitFor("the orders", () -> rows.getCount() == 1);
		// The row opens the detail for a result, which is how the list learns of status changes.
		detailIntent = tapForResult(orders, row(rows, 0).findViewById(R.id.rl_view));
		OrderDetailActivity detail = open(OrderDetailActivity.class, detailIntent);
		waitFor("the order", () -> detail.findViewById(R.id.tv_button3).isShown());
		return detail;
	}

	@Test
	public void detailShowsTheOrderAndConfirmsReceipt() throws Exception {
		placed("18002", "5");
		// Tab "3" holds order 18002.
		OrderDetailActivity detail = detailFromTheList("3");
		String shown = screen(detail);
		// The order number is "20261216" + id, and the total line formats skuCount 6.
		assertTrue(shown, shown.contains(detail.getString(R.string.string_shopping_waitReceiveGoods)) && shown.contains("Lily Chen")
				&& shown.contains("Corner Market") && shown.contains(detail.getString(R.string.string_shopping_orderNums) + "2026121618002")
				&& shown.contains(String.format(detail.getString(R.string.string_shopping_total2), "6"))
				&& shown.contains(detail.getString(R.string.string_text_rmbSign) + "31.00"));
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_myskus)).getCount());
		// The order was placed with couponAmount 0.00, and the coupon line is hidden.
		assertFalse(detail.findViewById(R.id.rl_couponAmount).isShown());
		assertEquals(detail.getString(R.string.string_shopping_refundApplys) + " " + detail.getString(R.string.string_shopping_callBusiness)
				+ " " + detail.getString(R.string.string_shopping_sureReceiveGoods),
				text(detail, R.id.tv_button1) + " " + text(detail, R.id.tv_button2) + " " + text(detail, R.id.tv_button3));
		detail.findViewById(R.id.tv_callAgent).performClick();
		assertEquals(detail.getString(R.string.string_shopping_notAgentPnone), ShadowToast.getTextOfLatestToast());
		// The shop name opens the shop screen with shopId 7001.
		assertEquals("7001", tap(detail.findViewById(R.id.tv_shopname)).getStringExtra("shopId"));

		detail.findViewById(R.id.tv_button3).performClick();
		confirm();
		waitFor("the order done", () -> text(detail, R.id.tv_status).equals(detail.getString(R.string.string_shopping_finished)));
		assertEquals(detail.getString(R.string.string_shopping_evaluateService), text(detail, R.id.tv_button3));
		assertTrue(detail.findViewById(R.id.tv_completeTime).isShown());

		// back in the list, the order left its tab ("to be received") and the counts follow
		detail.findViewById(R.id.back).performClick();
		// Going back sets the result's "status" extra to "9", which the list uses to drop the
		// order from its tab.
		assertEquals("9", shadowOf(detail).getResultIntent().getStringExtra("status"));
		back(orders, detailIntent, detail);
		assertEquals(0, ((ListView) orders.findViewById(R.id.lv_orderList)).getCount());
		waitFor("the counts", () -> "||||1".equals(badges((GridView) orders.findViewById(R.id.gv_orderList_status))));
	}

	@Test
	public void refundPartOfAPaidOrder() throws Exception {
		// The paid order 18005 with status "2" is opened from tab "2".
		placed("18005", "2");
		OrderDetailActivity detail = detailFromTheList("2");
		assertEquals(detail.getString(R.string.string_shopping_refundApplys), text(detail, R.id.tv_button2));
		Intent refundIntent = tapForResult(detail, detail.findViewById(R.id.tv_button2));
		OrderRefundActivity refund = open(OrderRefundActivity.class, refundIntent);
		ListView list = (ListView) refund.findViewById(R.id.lv_mylist);
		// The footer is the adapter's last position and holds the refund amount and remark; it is
		// taken once, before any selection, and read again after it.
		View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
		// With nothing selected the refund hint toast shows and nothing is sent.
		refund.findViewById(R.id.bt_sure).performClick();
		assertEquals(refund.getString(R.string.string_order_refund_hint), ShadowToast.getTextOfLatestToast());
		// Selecting row 0, the apples, gives 2 × 8.5 = ￥17.00.
		row(list, 0).findViewById(R.id.iv_select).performClick();
		assertEquals("￥17.00", text(footer, R.id.tv_refundamount));
		// Without a remark the request is still refused, with the remark toast.
		refund.findViewById(R.id.bt_sure).performClick();
		assertEquals(refund.getString(R.string.string_order_refund_remark), ShadowToast.getTextOfLatestToast());
		((EditText) footer.findViewById(R.id.et_remark)).setText("The apples were bruised");
		refund.findViewById(R.id.bt_sure).performClick();
		waitFor("the answer", () -> dialogWith(R.id.btn_dialog_sure) != null);
		assertEquals(refund.getString(R.string.string_order_refund_success),
				text(dialogWith(R.id.btn_dialog_sure).getWindow().getDecorView(), R.id.tv_dialog_content));
		dialogWith(R.id.btn_dialog_sure).findViewById(R.id.btn_dialog_sure).performClick();
		back(detail, refundIntent, refund);
		JsonObject order = server.find("orders", "id", "18005");
		// Expected values: order refundStatus "2", refundAmount 17.00, and the apple line's own
		// refundStatus "1".
		assertEquals("2 17.00 1", order.get("refundStatus").getAsString() + " " + order.get("refundAmount").getAsString() + " "
				+ order.getAsJsonArray("skus").get(0).getAsJsonObject().get("refundStatus").getAsString());
		waitFor("the order again", () -> text(detail, R.id.tv_status).equals(detail.getString(R.string.string_shopping_refund_part_unchecked)));
	}

	@Test
	public void rateADoneOrderWithAPicture() throws Exception {
		// Order 18003 with status "9" is opened from tab "4".
		placed("18003", "9");
		OrderDetailActivity detail = detailFromTheList("4");
		Intent rateIntent = tapForResult(detail, detail.findViewById(R.id.tv_button3));
		OrderCommentActivity rate = open(OrderCommentActivity.class, rateIntent);
		// A score of 3 shows the problem list, and submitting needs a chosen reason.
		rate.findViewById(R.id.iv_score3).performClick();
		assertTrue(rate.findViewById(R.id.ll_problems).isShown());
		rate.findViewById(R.id.bt_submit).performClick();
		assertEquals(rate.getString(R.string.string_shopping_selectReason), ShadowToast.getTextOfLatestToast());
		ListView problems = (ListView) rate.findViewById(R.id.lv_problem);
		problems.performItemClick(problems.getChildAt(0), 0, 0);

		// A 64×48 JPEG is written to the app's files dir so the picker result below points at a
		// real image file.
		File photo = new File(rate.getFilesDir(), "apples.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		rate.findViewById(R.id.iv_new).performClick();
		// The upload choice in the dialog starts a picker for a result; the test answers it with
		// RESULT_OK and the file's Uri.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_uploadPic).performClick();
		Intent pick = shadowOf(rate).getNextStartedActivityForResult().intent;
		shadowOf(rate).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(rate.findViewById(R.id.iv_new_pic1).isShown());
		((EditText) rate.findViewById(R.id.et_remark)).setText("Slow, but the apples were fine");
		rate.findViewById(R.id.bt_submit).performClick();
		waitFor("the rating sent", rate::isFinishing);

		JsonObject comment = server.find("orders", "id", "18003").getAsJsonObject("comment");
		// Expected values: score "3" and problem "1", from the first list item.
		assertEquals("3 1", comment.get("score").getAsString() + " " + comment.get("problems").getAsString());
		String picture = comment.get("imgs").getAsString();
		// The digits of the stored image path are the key of the uploaded bytes in server.uploads,
		// which must be non-empty.
		assertTrue(picture, server.uploads.get(picture.replaceAll("\\D", "")).length > 0);
		back(detail, rateIntent, rate);
		waitFor("the rating shown", () -> detail.findViewById(R.id.rl_comment).isShown());
		assertEquals("Slow, but the apples were fine", text(detail, R.id.tv_cremark));
		assertTrue(detail.findViewById(R.id.tv_problems1).isShown() && detail.findViewById(R.id.imageView1).isShown());
	}
}
