/*
 * Drives the shop screen under Robolectric against a StubServer that setUp starts before each test
 * and tearDown stops after it. openShop signs in, taps the first row of the Merchants tab and
 * waits until the product list shows apples. The tests then read that one list through row and
 * rows, which render every adapter position again and collect the visible text depth first. One
 * test covers catalogs, categories and the call dialog, one the shop's information screen, and one
 * claiming coupons, checked both on screen and in the server's myCoupons rows.
 */
package com.meltenex.warmhome.view.shequgou;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.idleFor;
import static com.meltenex.warmhome.StandIn.screen;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Open a shop: catalogs, coupons, products, call; the shop's information; claim a coupon. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

	/**
	 * Set in setUp for each test; claimCoupons also reads and edits its rows directly to shape the
	 * server's answers.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		// JUnit runs @After methods whether the test passed or failed, so the server is stopped
		// even after a failed assertion.
		server.stop();
	}

	/** Signs in and opens the Corner Market from the Merchants tab; waits for its products. */
	static ShoppingActivity openShop() throws InterruptedException {
		MainActivity main = StandIn.signIn();
		ListView shops = (ListView) MerchantsTest.merchantsTab(main).findViewById(R.id.lv_common_listView);
		// Clicking the first visible child at position 0 opens the first shop of the Merchants
		// list, which the tests expect to be the Corner Market.
		shops.performItemClick(shops.getChildAt(0), 0, 0);
		ShoppingActivity shop = StandIn.next(ShoppingActivity.class);
		// Products arrive from the server after the screen opens, so this polls until a known
		// product row is there before any test reads the list.
		waitFor("the products", () -> rows(products(shop)).contains("Apples 1 kg"));
		return shop;
	}

	/** A list's row, as the list shows it when scrolled there. */
	static View row(ListView list, int position) {
		// Asks the adapter for a new view with no convertView, so any position can be read,
		// including rows that are not on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** The visible text of all the list's rows, one TextView a line. */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		// Goes up to getCount rather than getChildCount, so rows further down, such as the later
		// products, are included.
		for (int i = 0; i < list.getCount(); i++) {
			text(row(list, i), out);
		}
		return out.toString();
	}

	/**
	 * Depth-first walk that appends the text of each non-empty TextView followed by a newline. A
	 * view that is hidden is skipped together with its whole subtree.
	 */
	private static void text(View view, StringBuilder out) {
		// GONE and INVISIBLE both count as hidden here, and returning drops the children too,
		// since they cannot be seen either.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped, so blank labels add no empty lines to the result.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * One list holds both the coupon rows and the product rows, with the coupons as its first
	 * entries.
	 */
	private static ListView products(ShoppingActivity shop) {
		return (ListView) shop.findViewById(R.id.lv_shopping_skus);
	}

	@Test
	public void shopCatalogsCouponsAndCall() throws Exception {
		ShoppingActivity shop = openShop();
		// Joining the header text and the list text lets one check cover the shop name, category
		// names, the price with its currency sign and the products.
		String all = screen(shop) + rows(products(shop));
		// Carrots must be missing at first; they only appear after the second category is chosen
		// further down.
		assertTrue(all, all.contains("Corner Market") && all.contains("Fruit") && all.contains("Vegetables")
				&& all.contains("Citrus") && all.contains(shop.getString(R.string.string_text_rmbSign) + "5.00")
				&& all.contains("Oranges 1 kg") && all.contains("Green apples 1 kg") && !all.contains("Carrots"));
		// The expected free-shipping text is built from the app's own format string with 30 filled
		// in, so it follows any change of wording in the resources.
		assertTrue(all, all.contains(String.format(shop.getString(R.string.string_merchants_freeShipping), "30")));
		// two coupons, then three products
		assertEquals(5, products(shop).getCount());

		GridView catalogs = (GridView) shop.findViewById(R.id.gd_catalogs);
		// Grid position 2 is expected to be Citrus. The list then narrows to a single row, the
		// oranges, with no coupon rows left.
		catalogs.performItemClick(catalogs.getChildAt(2), 2, 2);
		waitFor("the citrus", () -> products(shop).getCount() == 1);
		assertTrue(rows(products(shop)).contains("Oranges 1 kg"));

		ListView categories = (ListView) shop.findViewById(R.id.lv_shopping_catalogs);
		// Category position 1 switches to vegetables. Again only one row is expected, the carrots,
		// with no coupons.
		categories.performItemClick(categories.getChildAt(1), 1, 1);
		waitFor("the vegetables", () -> rows(products(shop)).contains("Carrots 500 g"));
		assertEquals(1, products(shop).getCount());

		shop.findViewById(R.id.iv_search).performClick();
		// Clicking iv_search does not dial at once; it opens a confirm dialog, read here as the
		// latest dialog.
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals(shop.getString(R.string.string_shopping_isCallBusiness),
				((TextView) call.findViewById(R.id.tv_dialog_content)).getText().toString());
		call.findViewById(R.id.btn_dialog_sure).performClick();
		// ACTION_DIAL opens the dialler with the shop's number filled in but does not place the
		// call.
		Intent dial = org.robolectric.Shadows.shadowOf(shop).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02088880001", dial.getDataString());
	}

	@Test
	public void shopInformation() throws Exception {
		ShoppingActivity shop = openShop();
		// The description row opens MerchantsInfosActivity, which shows the opening hours, the
		// address and the description.
		shop.findViewById(R.id.rl_shopping_shopDesc).performClick();
		MerchantsInfosActivity infos = StandIn.next(MerchantsInfosActivity.class);
		String text = screen(infos);
		assertTrue(text, text.contains("Corner Market") && text.contains("08:00-21:00")
				&& text.contains("Building 1, ground floor") && text.contains("Fresh fruit and vegetables every day"));
		infos.findViewById(R.id.iv_merchantInfos_close).performClick();
		// The close button only has to call finish, which isFinishing reports right away.
		assertTrue(infos.isFinishing());
	}

	private static void claim(ShoppingActivity shop, int position) {
		// Clicks the get-it button in a freshly rendered row. Because coupons come first in the
		// list, positions 0 and 1 are the two coupons.
		row(products(shop), position).findViewById(R.id.tv_coupons_goGetIt).performClick();
	}

	@Test
	public void claimCoupons() throws Exception {
		ShoppingActivity shop = openShop();
		claim(shop, 0);
		// Claiming the first coupon must add exactly one myCoupons row on the server, for coupon
		// 9601 and the signed-in mobile.
		waitFor("the claimed coupon", () -> server.list("myCoupons").size() == 1);
		JsonElement mine = server.list("myCoupons").get(0);
		assertEquals("9601", mine.getAsJsonObject().get("couponId").getAsString());
		assertEquals(StandIn.MOBILE, mine.getAsJsonObject().get("mobile").getAsString());
		// The result dialog only appears after the server has answered, so the test waits until
		// the latest dialog is the one with rl_dialog_layout. idleFor(100) then runs the app a
		// little longer before the dialog's state is read.
		waitFor("the result", () -> ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog_layout) != null);
		idleFor(100);
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(result.isShowing());
		// The dialog shows the coupon's amount, 5.00, without the currency sign.
		assertEquals("5.00", ((TextView) result.findViewById(R.id.tv_dialog_count)).getText().toString());
		// Tapping the dialog's layout anywhere dismisses it.
		result.findViewById(R.id.rl_dialog_layout).performClick();
		assertFalse(result.isShowing());
		// the claimed coupon leaves the list
		assertEquals(4, products(shop).getCount());

		// opened again, the shop offers both coupons: the first is claimed already (147)
		ShoppingActivity again = Robolectric.buildActivity(ShoppingActivity.class, shop.getIntent()).setup().get();
		// Building the activity from the first shop's intent reopens the same shop. A count of 5
		// means both coupons plus the three products again.
		waitFor("the products", () -> products(again).getCount() == 5);
		claim(again, 0);
		// A repeated claim of 9601 gets the already-claimed answer, and its row is still removed,
		// so the count drops to 4.
		waitFor("the answer", () -> products(again).getCount() == 4);
		assertEquals("You have already claimed this coupon", ShadowToast.getTextOfLatestToast());

		// any other answer leaves the coupon in the list
		server.find("shopCoupons", "id", "9602").addProperty("expireTime", "2000-01-01");
		claim(again, 0);
		waitFor("the answer", () -> "This coupon has expired".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, products(again).getCount());
		// myCoupons still holds only the row of the first claim, so neither later claim was
		// recorded.
		assertEquals(1, server.list("myCoupons").size());
	}
}
