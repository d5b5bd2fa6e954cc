/*
 * Runs the Merchants tab and the shop application form against a fresh server per test. The
 * catalog grid switches the shop list, and an upward drag loads the next page until a no-more-data
 * toast. A tapped shop opens the shop screen with its id. The application form refuses each
 * missing field with a toast before anything reaches the server, then posts once and finishes.
 */
package com.meltenex.warmhome.view.shequgou;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.idleFor;
import static com.meltenex.warmhome.StandIn.screen;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browse the merchants by catalog tab, page by page; apply to open a shop. */
@RunWith(RobolectricTestRunner.class)
public class MerchantsTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Signs in and opens the Merchants tab; returns its view once the first catalog's shops show. */
	static View merchantsTab(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.llmain_merchant).performClick();
		// The wait is on a shop name because the list fills only after the server answers.
		waitFor("the shops", () -> screen(main).contains("Corner Market"));
		return main.getWindow().getDecorView();
	}

	private static void swipeUp(View list) {
		long t = SystemClock.uptimeMillis();
		// Both events go straight to the list at x 10: a press at y 300, then a release at y 100
		// 50 ms later, with no move events between.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	@Test
	public void catalogTabsAndPages() throws Exception {
		// 16 bakeries: one full page and one more
		for (int i = 1; i <= 15; i++) {
			JsonObject shop = server.find("shops", "id", "7002").deepCopy();
			shop.addProperty("id", "77" + (10 + i));
			shop.addProperty("name", "Bakery No. " + i);
			server.list("shops").add(shop);
		}
		MainActivity main = StandIn.signIn();
		View tab = merchantsTab(main);
		GridView tabs = (GridView) tab.findViewById(R.id.gv_common_status);
		ListView list = (ListView) tab.findViewById(R.id.lv_common_listView);
		// The grid shows two catalog tabs, and the first catalog, shown at the start, has two
		// shops.
		assertEquals(2, tabs.getCount());
		assertEquals(2, list.getCount());

		tabs.performItemClick(tabs.getChildAt(1), 1, 1);
		waitFor("the bakeries", () -> screen(main).contains("Morning Bakery"));
		String bakeries = screen(main);
		// The first page holds 15 shops: Morning Bakery and copies 1 to 14.
		assertTrue(bakeries, !bakeries.contains("Corner Market") && bakeries.contains("Bakery No. 14"));
		assertEquals(15, list.getCount());

		swipeUp(list);
		// The drag loads page two, which adds copy 15; a second drag finds nothing more and only
		// toasts.
		waitFor("the second page", () -> list.getCount() == 16);
		assertTrue(screen(main).contains("Bakery No. 15"));
		swipeUp(list);
		assertEquals(main.getString(R.string.string_text_notMoreData), ShadowToast.getTextOfLatestToast());

		// Row 0 is Morning Bakery, so the shop screen gets id 7002.
		list.performItemClick(list.getChildAt(0), 0, 0);
		ShoppingActivity shop = StandIn.next(ShoppingActivity.class);
		assertEquals("7002", shop.getIntent().getStringExtra("shopId"));
	}

	@Test
	public void applyToOpenAShop() throws Exception {
		// SHOP_IMAGE is pointed at the running server's address before the application screen
		// opens.
		WarmhomeContants.SHOP_IMAGE = "http://" + server.address() + "/img/shop-flow.png";
		MainActivity main = StandIn.signIn();
		merchantsTab(main).findViewById(R.id.btn_titleBar_right).performClick();
		ShopApplyActivity apply = StandIn.next(ShopApplyActivity.class);
		waitFor("the form", () -> apply.findViewById(R.id.rl_shopApply_applyInfos).getVisibility() == View.VISIBLE);
		// the house lookup the page starts answers on its own time
		waitFor("the house", () -> !"".equals(ReflectionHelpers.getField(apply, "houseName")));

		View submit = apply.findViewById(R.id.bt_shopApply_submit);
		// Each tap with a field missing names the first empty one in a toast: shop name, then
		// applicant, then phone.
		submit.performClick();
		// the button takes one tap a frame
		idleFor(20);
		assertEquals(apply.getString(R.string.string_shopping_hintShopName), ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.et_shopApply_shopNameContent)).setText("Fresh Flowers");
		submit.performClick();
		idleFor(20);
		assertEquals(apply.getString(R.string.string_shopping_hintApplyPerson), ShadowToast.getTextOfLatestToast());
		((EditText) apply.findViewById(R.id.et_shopApply_personContent)).setText("Lily Chen");
		submit.performClick();
		idleFor(20);
		assertEquals(apply.getString(R.string.string_shopping_hintPhone), ShadowToast.getTextOfLatestToast());
		// None of the refused taps sent an application to the server.
		assertTrue(server.list("shopApplies").isEmpty());

		((EditText) apply.findViewById(R.id.et_shopApply_shopPhoneContent)).setText("13900000002");
		submit.performClick();
		// Once the phone is filled in, the form posts and the screen finishes itself.
		waitFor("the application to be sent", apply::isFinishing);
		assertEquals(apply.getString(R.string.string_text_submitSucceed), ShadowToast.getTextOfLatestToast());
		JsonObject row = server.list("shopApplies").get(0).getAsJsonObject();
		// The stored row carries community code, shop name, contact, phone, house name and an
		// authentication text equal to the string resource.
		assertEquals("1001|Fresh Flowers|Lily Chen|13900000002|Building 1-Unit 1-101|"
				+ apply.getString(R.string.string_houseAccount_user4), row.get("communityCode").getAsString() + "|"
				+ row.get("shopName").getAsString() + "|" + row.get("linkman").getAsString() + "|"
				+ row.get("mobile").getAsString() + "|" + row.get("houseName").getAsString() + "|"
				+ row.get("authentication").getAsString());
	}
}
