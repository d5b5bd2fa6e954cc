/*
 * Robolectric tests drive the parking screens against a StubServer and check both what each screen
 * shows and the JSON rows the server holds afterwards (parkCards, parkCardUsers, payOrders).
 * Robolectric records a started activity's intent without launching it, so each step takes that
 * intent from StandIn.started and builds the next screen with open, and results travel back only
 * through receiveResult. Server data is changed between steps (unbinding cards, blanking a type
 * code) to steer which branch a screen takes. Loads are awaited by polling a condition with
 * waitFor instead of a fixed delay.
 */
package com.meltenex.warmhome.view.wuye.park;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.model.MonthCardListModel;
import com.meltenex.warmhome.model.RechargeModel;
import com.meltenex.warmhome.view.home.MoreModuleActivity;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.wuye.bill.BillPayActivity;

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

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.dialogWith;
import static com.meltenex.warmhome.StandIn.row;
import static com.meltenex.warmhome.StandIn.started;
import static com.meltenex.warmhome.StandIn.text;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Parking from the modules "My cars" (10021) and "Car lock" (10020): car management or
 * binding, binding a plate, the cards with lock and unlock, auto-lock, a card's accounts, sharing,
 * recharging (the payment stand-ins leave the order unpaid), recharge records, the quick lock dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkTest {

	/**
	 * The server returned by StandIn.start for the current test; helpers read and change its lists
	 * directly.
	 */
	private StubServer server;
	/**
	 * Set by signInToMore or by a test's own sign-in, and reused later in that test to tap further
	 * home modules.
	 */
	private MainActivity main;
	/**
	 * Set only by signInToMore, so cars() and the module taps that use it must follow that call.
	 */
	private MoreModuleActivity more;

	@Before
	public void setUp() throws Exception {
		// Runs before each test, so every test starts from the server StandIn.start hands back
		// rather than from the previous test's changes.
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		// JUnit runs @After even when the test fails, so the server is stopped either way.
		server.stop();
	}

	/** Signs in and opens the more-modules screen, where the parking modules are. */
	private void signInToMore() throws Exception {
		main = StandIn.signIn();
		StandIn.tapModule(main, "More");
		// StandIn.next is expected to return the MoreModuleActivity that tapping "More" brought
		// up.
		more = StandIn.next(MoreModuleActivity.class);
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, resume and visible; passing the
		// caller's intent lets its extras (title, CardId, orderId) reach the new screen.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Unbinds the resident from his cards (all, or the one). */
	private void unbind(String cardId) {
		// Matches are collected first and removed afterwards, since removing from the JsonArray
		// while the for-each iterates it would break the iteration.
		List<JsonElement> rows = new ArrayList<JsonElement>();
		for (JsonElement e : server.list("parkCardUsers")) {
			JsonObject b = e.getAsJsonObject();
			// A null cardId matches every card of StandIn.MOBILE; rows of other mobile numbers are
			// always kept.
			if (StandIn.MOBILE.equals(b.get("mobileNo").getAsString()) && (cardId == null || cardId.equals(b.get("cardId").getAsString()))) {
				rows.add(e);
			}
		}
		for (JsonElement e : rows) {
			// Removes from the list server.list hands out; the tests rely on later server answers
			// leaving the removed rows out.
			server.list("parkCardUsers").remove(e);
		}
	}

	private String card(String cardId, String field) {
		// Reads the field of the parkCards row with that cardId as a string, such as lockStatus
		// "Y" or "N".
		return server.find("parkCards", "cardId", cardId).get(field).getAsString();
	}

	private int users(String cardId) {
		int n = 0;
		for (JsonElement e : server.list("parkCardUsers")) {
			// Counts the card's accounts for any mobile number; for card 12001 the count is 2 at
			// first, 1 after the shared user is removed, 0 after the card is cancelled.
			n += cardId.equals(e.getAsJsonObject().get("cardId").getAsString()) ? 1 : 0;
		}
		return n;
	}

	/** "My cars" with the cards loaded. */
	private CarManageActivity cars() throws Exception {
		signInToMore();
		StandIn.tapModule(more, "My cars");
		final CarManageActivity cars = open(CarManageActivity.class, started(CarManageActivity.class));
		// The adapter is only checked for being set, which the tests take as the sign that the
		// cards have loaded.
		waitFor("the cards", () -> list(cars, R.id.lv_monthCard_main).getAdapter() != null);
		return cars;
	}

	private static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	private static void waitForToast(final String text) throws InterruptedException {
		// Polls until the newest toast matches the text exactly; a differing toast shown in
		// between does not stop the wait.
		waitFor("the toast " + text, () -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void carManagementOpensTheCardsOrBinding() throws Exception {
		signInToMore();
		StandIn.tapModule(more, "My cars");
		assertEquals("My cars", started(CarManageActivity.class).getStringExtra("title"));

		// With the resident's cards gone, the same module tap must lead to binding instead of the
		// card list.
		unbind(null);
		StandIn.tapModule(more, "My cars");
		assertTrue(started(CarBindActivity.class).getBooleanExtra("IsFirstBind", false));
	}

	@Test
	public void bindAPlateWithTheDropDowns() throws Exception {
		// Unbinding before sign-in makes "My cars" open the binding screen flagged as a first
		// bind.
		unbind(null);
		signInToMore();
		StandIn.tapModule(more, "My cars");
		final CarBindActivity bind = open(CarBindActivity.class, started(CarBindActivity.class));
		// The province label is filled in from the server's plate rules, so the wait ends once
		// those have loaded.
		waitFor("the plate rules", () -> "京".equals(text(bind, R.id.tv_bindUser_provinceValue)));
		assertEquals("A", text(bind, R.id.tv_bindUser_startNumValue));
		assertEquals("Enter the plate of the month card the car park gave you.", text(bind, R.id.tv_bindUser_explainValue));

		bind.findViewById(R.id.rl_bindUser_startNum).performClick();
		// The letter list is a PopupWindow rather than a dialog, so it is found through the
		// application's shadow.
		PopupWindow letters = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(letters.isShowing());
		ListView items = (ListView) letters.getContentView().findViewById(R.id.listView1);
		assertEquals("C", items.getAdapter().getItem(2));
		// Position 2 holds "C"; choosing it must close the popup and write the letter into the
		// start-letter field.
		items.performItemClick(null, 2, 2);
		assertFalse(letters.isShowing());
		assertEquals("C", text(bind, R.id.tv_bindUser_startNumValue));

		bind.findViewById(R.id.tv_bindUser_sure).performClick();
		// Confirming with no number typed stops at this toast before any request is sent.
		assertEquals("Please enter the full plate number", ShadowToast.getTextOfLatestToast());
		((TextView) bind.findViewById(R.id.et_bindUser_carNumber)).setText("24680");
		bind.findViewById(R.id.tv_bindUser_sure).performClick();
		// The return value is ignored; the call only checks that the list screen was started.
		started(CarManageActivity.class);
		assertTrue(bind.isFinishing());
		assertEquals("The card of 京C24680 is bound", ShadowToast.getTextOfLatestToast());
		// Card 12003 gains a user row for the signed-in mobile number once the plate province,
		// letter and number are bound.
		assertEquals(StandIn.MOBILE, server.find("parkCardUsers", "cardId", "12003").get("mobileNo").getAsString());
	}

	@Test
	public void cardsListAndLockOrUnlockACar() throws Exception {
		// Blanking the type code of card 12002 gives the second row a card without a type code.
		server.find("parkCards", "cardId", "12002").addProperty("cardTypeCode", "");
		final CarManageActivity cars = cars();
		final ListView cards = list(cars, R.id.lv_monthCard_main);
		// Two rows: the resident's own card 12001 first and card 12002 second.
		assertEquals(2, cards.getAdapter().getCount());
		View mine = row(cards, 0);
		assertEquals("京A12345 Unlocked In the car park Month card 2027-01-31 Lock", text(mine, R.id.tv_carInfo_carNumber) + " "
				+ text(mine, R.id.tv_carInfo_lockState) + " " + text(mine, R.id.tv_carInfo_carState) + " "
				+ text(mine, R.id.tv_monthCard_cardType) + " " + text(mine, R.id.tv_monthCard_periodOfValidity) + " "
				+ text(mine, R.id.tv_monthCard_lock));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_monthCard_recharge).getVisibility());
		assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_monthCard_relationUser).getVisibility());
		// a row that showed recharge, reused for the card without a type code
		View reused = cards.getAdapter().getView(1, row(cards, 0), cards);
		assertEquals(View.GONE, reused.findViewById(R.id.tv_monthCard_recharge).getVisibility());
		View shared = row(cards, 1);
		assertEquals("京B67890 Locked Unlock", text(shared, R.id.tv_carInfo_carNumber) + " "
				+ text(shared, R.id.tv_carInfo_lockState) + " " + text(shared, R.id.tv_monthCard_lock));
		assertEquals(View.GONE, shared.findViewById(R.id.tv_monthCard_recharge).getVisibility());
		assertEquals(View.GONE, shared.findViewById(R.id.rl_monthCard_relationUser).getVisibility());

		// The lock button acts on the row's current state: row 0 is unlocked, so tapping it locks
		// the car.
		mine.findViewById(R.id.tv_monthCard_lock).performClick();
		waitFor("the lock", () -> "Locked".equals(text(row(cards, 0), R.id.tv_carInfo_lockState)));
		assertEquals("Y", card("12001", "lockStatus"));
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("The car has been locked", text(tip.getWindow().getDecorView(), R.id.tv_content));
		tip.findViewById(R.id.bt_sure).performClick();

		row(cards, 1).findViewById(R.id.tv_monthCard_lock).performClick();
		waitFor("the unlock", () -> "Unlocked".equals(text(row(cards, 1), R.id.tv_carInfo_lockState)));
		assertEquals("N", card("12002", "lockStatus"));
		// The dialog captured after the lock is read again, so this expects the screen to reuse
		// one tip dialog and only change its text.
		assertEquals("The car has been unlocked", text(tip.getWindow().getDecorView(), R.id.tv_content));
	}

	@Test
	public void autoLockPerOwnedCard() throws Exception {
		final CarManageActivity cars = cars();
		cars.findViewById(R.id.iv_titleBar_right1).performClick();
		Intent intent = started(CarLockSettingActivity.class);
		final CarLockSettingActivity settings = open(CarLockSettingActivity.class, intent);
		ListView owned = list(settings, R.id.lv_autoLock_list);
		// Only cards the resident owns appear in the auto-lock settings, so one of the two cards
		// is listed.
		assertEquals(1, owned.getAdapter().getCount());
		View mine = row(owned, 0);
		assertEquals("京A12345", text(mine, R.id.tv_lockSet_carNumber));

		mine.findViewById(R.id.sb_lockSet_switch).performClick();
		waitForToast("Auto-lock is on");
		assertEquals("Y", card("12001", "autoFlag"));

		// back: car management loads the cards again
		settings.findViewById(R.id.back).performClick();
		// The result is handed back by hand; the reload then proves car management refreshes its
		// cards on return.
		shadowOf(cars).receiveResult(intent, shadowOf(settings).getResultCode(), null);
		// The wait ends only when the reloaded model carries autoFlag "Y", which the earlier list
		// did not have.
		waitFor("the cards again", () -> "Y".equals(((MonthCardListModel) list(cars, R.id.lv_monthCard_main).getAdapter().getItem(0)).getAutoFlag()));
	}

	/** The accounts screen of the resident's own card. */
	private CarUserActivity accounts() throws Exception {
		CarManageActivity cars = cars();
		row(list(cars, R.id.lv_monthCard_main), 0).findViewById(R.id.rl_monthCard_relationUser).performClick();
		Intent intent = started(CarUserActivity.class);
		// The own card's id travels as the CardId extra and the accounts screen loads that card's
		// users.
		assertEquals("12001", intent.getStringExtra("CardId"));
		final CarUserActivity accounts = open(CarUserActivity.class, intent);
		waitFor("the accounts", () -> list(accounts, R.id.lv_carUser).getAdapter() != null);
		return accounts;
	}

	/** Swipes the shown row to the left and taps its delete area, then the dialog's button (sure or cancel). */
	private static void swipeAndDelete(ListView list, int position, int button) {
		// getChildAt counts only from the first visible row, so the adapter position is shifted by
		// getFirstVisiblePosition.
		View item = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = item.getTop() + item.getHeight() / 2f;
		// The drag starts 10 pixels inside the right edge at the row's vertical centre.
		float right = list.getWidth() - 10;
		long t = SystemClock.uptimeMillis();
		// Every event shares one timestamp; the row reacts only to the positions.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, right, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 40 pixels each carry the finger from right-40 to right-400.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, right - 40 * i, y, 0));
		}
		// The release ends the 400-pixel drag to the left; a positive scrollX afterwards shows the
		// row stayed open on its delete area.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, right - 400, y, 0));
		assertTrue("the delete area shows", item.getScrollX() > 0);
		item.findViewById(R.id.rl_holder).performClick();
		Dialog sure = ShadowDialog.getLatestDialog();
		assertEquals("Delete this item?", text(sure.getWindow().getDecorView(), R.id.tv_dialog_content));
		sure.findViewById(button).performClick();
	}

	@Test
	public void removeASharedUserThenCancelTheCard() throws Exception {
		final CarUserActivity accounts = accounts();
		final ListView list = list(accounts, R.id.lv_carUser);
		assertEquals("京A12345", text(accounts, R.id.tv_carUser_carNumber));
		assertEquals(2, list.getAdapter().getCount());
		StandIn.idleFor(10);
		assertEquals("13900000002 Not the car owner", text(list.getChildAt(1), R.id.tv_monthCard_userAccount) + " "
				+ text(list.getChildAt(1), R.id.tv_monthCard_userType));

		// Removes the shared, non-owner account at position 1.
		swipeAndDelete(list, 1, R.id.btn_dialog_sure);
		// before the server answers, the owner's delete is opened and cancelled
		swipeAndDelete(list, 0, R.id.btn_dialog_cancel);
		waitFor("the row to go", () -> list.getAdapter().getCount() == 1);
		assertEquals("Removed", ShadowToast.getTextOfLatestToast());
		assertEquals(1, users("12001"));

		StandIn.idleFor(10);
		assertEquals("13800000001 Car owner", text(list.getChildAt(0), R.id.tv_monthCard_userAccount) + " "
				+ text(list.getChildAt(0), R.id.tv_monthCard_userType));
		// Deleting the owner cancels the whole card: the screen finishes with RESULT_OK and card
		// 12001 has no accounts left.
		swipeAndDelete(list, 0, R.id.btn_dialog_sure);
		waitFor("the card cancelled", accounts::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(accounts).getResultCode());
		assertEquals(0, users("12001"));
	}

	@Test
	public void shareTheCardWithAPhoneNumber() throws Exception {
		final CarUserActivity accounts = accounts();
		accounts.findViewById(R.id.tv_carUser_addUser).performClick();
		Intent intent = started(CarAddUserActivity.class);
		final CarAddUserActivity add = open(CarAddUserActivity.class, intent);
		add.findViewById(R.id.tv_addUser_sure).performClick();
		// An empty number is refused with this toast before any request goes out.
		assertEquals("Please enter a mobile number", ShadowToast.getTextOfLatestToast());

		((TextView) add.findViewById(R.id.et_addUser_phone)).setText("13900000005");
		add.findViewById(R.id.tv_addUser_sure).performClick();
		waitFor("the account added", add::isFinishing);
		assertEquals("13900000005 can now use this card", ShadowToast.getTextOfLatestToast());
		// The two existing accounts plus the new number make three rows on the server.
		assertEquals(3, users("12001"));
		// Passing the result back makes the accounts screen reload and show all three.
		shadowOf(accounts).receiveResult(intent, shadowOf(add).getResultCode(), null);
		waitFor("the accounts again", () -> list(accounts, R.id.lv_carUser).getAdapter().getCount() == 3);
	}

	/** The recharge screen of the resident's own card with its options. */
	private RechargeActivity recharge() throws Exception {
		CarManageActivity cars = cars();
		row(list(cars, R.id.lv_monthCard_main), 0).findViewById(R.id.tv_monthCard_recharge).performClick();
		final RechargeActivity recharge = open(RechargeActivity.class, started(RechargeActivity.class));
		// gv_recharge_month is read as a field of the activity; a non-zero count means the options
		// have loaded.
		waitFor("the options", () -> recharge.gv_recharge_month.getAdapter().getCount() > 0);
		return recharge;
	}

	private static RechargeModel.RechargeList option(RechargeActivity recharge, int position) {
		// Items of the option grid are RechargeModel.RechargeList entries whose isSelected is "1"
		// or "0" as a string.
		return (RechargeModel.RechargeList) recharge.gv_recharge_month.getAdapter().getItem(position);
	}

	@Test
	public void rechargeChooseMonthsOrderAndPay() throws Exception {
		final RechargeActivity recharge = recharge();
		assertEquals("京A12345 2027-01-31", text(recharge, R.id.tv_recharge_carNum) + " " + text(recharge, R.id.tv_recharge_toDate));
		assertEquals(4, recharge.gv_recharge_month.getAdapter().getCount());
		recharge.bt_recharge_sure.performClick();
		// Paying with nothing chosen stops at this toast.
		assertEquals("Please choose an item to pay", ShadowToast.getTextOfLatestToast());

		View three = row(recharge.gv_recharge_month, 1);
		// Position 1 is the three-month option at 450.00.
		assertEquals("¥450.00 3 months", text(three, R.id.tv_recharge_money) + " " + text(three, R.id.tv_recharge_month));
		three.findViewById(R.id.rl_recharge_layout).performClick();
		recharge.bt_recharge_sure.performClick();
		Intent intent = started(BillPayActivity.class);
		// The amount reaches the payment screen as a string with two decimals, and the orderId
		// points at the order just created on the server.
		assertEquals("450.00", intent.getStringExtra("payAmount"));
		JsonObject order = server.find("payOrders", "orderId", intent.getStringExtra("orderId"));
		assertEquals("02 12001 3 01", order.get("orderType").getAsString() + " " + order.get("cardId").getAsString() + " "
				+ order.get("months").getAsString() + " " + order.get("status").getAsString());

		// Alipay answers 6001: cancelled, the options load again
		final BillPayActivity pay = open(BillPayActivity.class, intent);
		pay.findViewById(R.id.rl_pay_alipay).performClick();
		waitFor("the Alipay answer", pay::isFinishing);
		ShadowActivity shadow = shadowOf(pay);
		// Right after the payment screen closes, option 1 is still selected; only the returned
		// result clears it.
		assertEquals("1", option(recharge, 1).isSelected);
		shadowOf(recharge).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
		assertEquals("Payment canceled", ShadowToast.getTextOfLatestToast());
		// The cancelled payment makes the options reload, which resets option 1 to "0".
		waitFor("the options again", () -> "0".equals(option(recharge, 1).isSelected));
		// The order created earlier stays at status "01", and the recharge screen stays open.
		assertEquals("01", order.get("status").getAsString());
		assertFalse(recharge.isFinishing());
	}

	@Test
	public void rechargeRecords() throws Exception {
		RechargeActivity recharge = recharge();
		// The title bar's right button opens the recharge records.
		recharge.btn_titleBar_right.performClick();
		final RechargeRecordActivity records = open(RechargeRecordActivity.class, started(RechargeRecordActivity.class));
		waitFor("the records", () -> list(records, R.id.lv_common_listView).getAdapter().getCount() > 0);
		View r = row(list(records, R.id.lv_common_listView), 0);
		assertEquals("Month card 京A12345, 3 months -450.00 Alipay 2026-10-28", text(r, R.id.tv_payRecord_billName) + " "
				+ text(r, R.id.tv_payRecord_billMoney) + " " + text(r, R.id.tv_payRecord_billType) + " "
				+ text(r, R.id.tv_payRecord_billTime));
		assertEquals("Recharge record", text(records, R.id.title));
	}

	/** The dialog on screen holding the view, or null. */
	@Test
	public void quickLockDialogFromTheHomePage() throws Exception {
		// The "Car lock" module is added to the home group before signing in, so the home page
		// built at sign-in includes it.
		server.list("modules").add(StubServer.obj("communityId", "1001", "group", "1", "typeCode", "11", "typeName", "Home",
				"forwardUrl", "10020", "forwardType", "1", "name", "Car lock", "icon", "/img/m_carlock.png"));
		main = StandIn.signIn();

		// two cards: a list, each row switches its car
		StandIn.tapModule(main, "Car lock");
		// The lock dialog is looked for by the id of its plate list, since other dialogs may also
		// be on screen.
		waitFor("the lock dialog", () -> dialogWith(R.id.lv_cardLock_carNumberList) != null);
		Dialog lock = dialogWith(R.id.lv_cardLock_carNumberList);
		final ListView plates = (ListView) lock.findViewById(R.id.lv_cardLock_carNumberList);
		waitFor("the plates", () -> plates.getAdapter().getCount() == 2);
		View mine = row(plates, 0);
		// Each row's label names the action the switch would take: the unlocked own car shows
		// "Lock", the locked second car "Unlock".
		assertEquals("京A12345 Lock", text(mine, R.id.tv_carLock_carNumber) + " " + text(mine, R.id.tv_carLock_lockState));
		assertEquals("Unlock", text(row(plates, 1), R.id.tv_carLock_lockState));
		mine.findViewById(R.id.ll_carLock_switch).performClick();
		// After switching, row 0's label turns to "Unlock" and the server holds the car as locked.
		waitFor("the plates again", () -> "Unlock".equals(text(row(plates, 0), R.id.tv_carLock_lockState)));
		assertEquals("Y", card("12001", "lockStatus"));
		lock.dismiss();

		// one card: its state and one button
		unbind("12002");
		StandIn.tapModule(main, "Car lock");
		// The dialog object from the first tap is shown again, so this expects the lock dialog to
		// be reused.
		waitFor("the lock dialog", () -> lock.isShowing());
		waitFor("the one car", () -> "京A12345 is locked".equals(text(lock.getWindow().getDecorView(), R.id.tv_cardLock_text)));
		// With one card the plate list is hidden and the dialog shows that car's state and a
		// single button.
		assertEquals(View.GONE, plates.getVisibility());
		lock.findViewById(R.id.btn_cardLock_switch).performClick();
		// Unlocking closes the lock dialog and then opens a separate tip dialog.
		waitFor("the car unlocked", () -> !lock.isShowing());
		assertEquals("N", card("12001", "lockStatus"));
		Dialog tip = dialogWith(R.id.bt_sure);
		assertEquals("The car has been unlocked", text(tip.getWindow().getDecorView(), R.id.tv_content));
		tip.findViewById(R.id.bt_sure).performClick();

		// no card: the prompt to bind one
		unbind(null);
		StandIn.tapModule(main, "Car lock");
		waitFor("the prompt", () -> dialogWith(R.id.btn_dialog_sure) != null);
		Dialog none = dialogWith(R.id.btn_dialog_sure);
		assertEquals("You have not bound a car yet. Bind one now?", text(none.getWindow().getDecorView(), R.id.tv_dialog_content));
		none.findViewById(R.id.btn_dialog_sure).performClick();
		assertTrue(started(CarBindActivity.class).getBooleanExtra("IsFirstBind", false));
	}
}
