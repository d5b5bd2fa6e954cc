/*
 * Exercises the community shop's cart against a server seeded with one shop and a few products,
 * each test starting from an empty cart and an open shop list. Taps go through the shop list, the
 * product page, the activity page, product search with its mini cart and the cart screen. Each
 * step is checked through the shown counts and totals, the latest toast and
 * ShoppingCartContants.getData, which renders the cart as item count, total price, then each
 * product id with its count. At checkout the minimum amount is refused at once, while the stock
 * check waits for the server.
 */
package com.meltenex.warmhome.view.shequgou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.view.main.IndexActivity;
import com.meltenex.warmhome.view.shequgou.activitiespromtion.ActivitiesActivity;
import com.meltenex.warmhome.view.shequgou.activitiespromtion.ActivitiesPromtionListActivity;
import com.meltenex.warmhome.view.shequgou.order.OrderSubmitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.text;
import static com.meltenex.warmhome.StandIn.idleFor;
import static com.meltenex.warmhome.view.shequgou.ShoppingTest.row;
import static com.meltenex.warmhome.view.shequgou.ShoppingTest.rows;
import static com.meltenex.warmhome.StandIn.screen;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Put products into the cart and take them out (shop list, product page, activity page), search a shop with its
 * mini cart, a product's page, the cart and its checkout checks.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

	private StubServer server;
	private ShoppingActivity shop;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		// the app starts on its start screen (which loads the cart's texts), then signs in
		Robolectric.buildActivity(IndexActivity.class).setup();
		idleFor(1000);
		// Empties the queue of started screens so StandIn.next and orderScreen see only screens
		// the test opens; the cart data is static, so it is cleared too, or an earlier test's
		// products would remain.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ShoppingCartContants.shoppingCartData.clear();
		shop = ShoppingTest.openShop();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The order screen the app starts once the checkout's stock check passed. */
	private static Intent orderScreen() throws InterruptedException {
		// peek leaves the intent queued, so the wait only looks; getNextStartedActivity then takes
		// it off the queue.
		waitFor("the order screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Taps + on the shop's product row and lets the fly-in animation end. */
	private void add(ListView list, int position) {
		row(list, position).findViewById(R.id.iv_add).performClick();
		idleFor(400);
	}

	@Test
	public void addAndRemoveOnTheListAndTheProductPage() throws Exception {
		ListView list = (ListView) shop.findViewById(R.id.lv_shopping_skus);
		// rows: two coupons, apples, oranges (2 in stock), green apples (none)
		add(list, 3);
		// Two taps reach the two oranges in stock, so the third is refused with the stock toast
		// and the count stays 2.
		add(list, 3);
		assertEquals("2", text(row(list, 3), R.id.tv_count));
		assertEquals("2", text(shop, R.id.tv_shoppingCar_count));
		add(list, 3);
		assertEquals(shop.getString(R.string.string_shopping_stockLess), ShadowToast.getTextOfLatestToast());
		assertEquals("2", text(row(list, 3), R.id.tv_count));
		// The minus lowers the row to 1, and the cart data becomes one item worth 6.0: product
		// 8003 once.
		row(list, 3).findViewById(R.id.iv_minus).performClick();
		idleFor(50);
		assertEquals("1", text(row(list, 3), R.id.tv_count));
		// Green apples have no stock, so their row hides its + button rather than refusing a tap.
		assertEquals(View.GONE, row(list, 4).findViewById(R.id.iv_add).getVisibility());
		assertEquals("1|6.0|8003,1;", ShoppingCartContants.getData());

		// The product page reads the same cart. It shows the one orange and allows one more up to
		// the stock of 2. It refuses a third, and two minus taps take the product out of the cart
		// entirely.
		list.performItemClick(row(list, 3), 3, 3);
		ProductDetailActivity detail = StandIn.next(ProductDetailActivity.class);
		waitFor("the product", () -> rows((ListView) detail.findViewById(R.id.lv_productDetail_imageDetail)).contains("Sweet and juicy"));
		assertEquals("1", text(detail, R.id.tv_productDetail_productCount));
		detail.findViewById(R.id.iv_productDetail_add).performClick();
		assertEquals("2", text(detail, R.id.tv_productDetail_count));
		detail.findViewById(R.id.iv_productDetail_add).performClick();
		assertEquals(shop.getString(R.string.string_shopping_stockLess), ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.iv_productDetail_minus).performClick();
		detail.findViewById(R.id.iv_productDetail_minus).performClick();
		assertEquals("0", text(detail, R.id.tv_productDetail_productCount));
		assertEquals("", ShoppingCartContants.getData());
	}

	@Test
	public void addOnTheActivityPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitiesPromtionListActivity.class);
		intent.putExtra("title", "Promotions");
		ActivitiesPromtionListActivity promotions = Robolectric.buildActivity(ActivitiesPromtionListActivity.class, intent).setup().get();
		ListView banners = (ListView) promotions.findViewById(R.id.lv_activitiesPromtion);
		// The promotion list holds two activities: the first has started, the second has not.
		waitFor("the activities", () -> banners.getCount() == 2);
		banners.performItemClick(row(banners, 0), 0, 0);
		ActivitiesActivity activity = StandIn.next(ActivitiesActivity.class);
		ListView items = (ListView) activity.findViewById(R.id.lv_activities);
		// the activity's picture, then its apples (3 at most) and oranges (2 in stock)
		waitFor("the activity", () -> items.getCount() == 3);
		assertEquals("Fruit week", text(activity, R.id.title));
		// For oranges the third tap hits their stock of 2. For apples the fourth tap hits the
		// activity's limit of 3, whose toast joins the limit text, the number 3 and the piece
		// text.
		for (int i = 0; i < 3; i++) {
			buy(items, 2);
		}
		assertEquals(shop.getString(R.string.string_shopping_stockLess), ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 4; i++) {
			buy(items, 1);
		}
		assertEquals(shop.getString(R.string.string_shopping_shoppingLimit) + 3 + shop.getString(R.string.string_shopping_piece),
				ShadowToast.getTextOfLatestToast());
		assertEquals("5", text(activity, R.id.tv_activities_count));
		// Three apples at 8.50 and two oranges at 6.00 make 5 items and 25.50 + 12.00 = 37.50.
		assertEquals("5|37.5|8001,3;8003,2;", ShoppingCartContants.getData());

		// an activity not started yet sells nothing
		banners.performItemClick(row(banners, 1), 1, 1);
		ActivitiesActivity later = StandIn.next(ActivitiesActivity.class);
		ListView laterItems = (ListView) later.findViewById(R.id.lv_activities);
		waitFor("the activity", () -> laterItems.getCount() == 2);
		// An activity that has not started refuses the purchase with its own toast.
		buy(laterItems, 1);
		assertEquals(later.getString(R.string.string_activities_notStart), ShadowToast.getTextOfLatestToast());
	}

	private static void buy(ListView items, int position) {
		row(items, position).findViewById(R.id.tv_activitiesItem_shopping).performClick();
		idleFor(400);
	}

	@Test
	public void searchWithTheMiniCartThenCheckOut() throws Exception {
		shop.findViewById(R.id.et_titleBar_searchText).performClick();
		ProductSearchActivity search = StandIn.next(ProductSearchActivity.class);
		// The shop's id travels to the search screen, and the order screen later gets the same id.
		assertEquals("7001", search.getIntent().getStringExtra("shopId"));
		search.findViewById(R.id.iv_search).performClick();
		// An empty search field is refused with a toast.
		assertEquals(search.getString(R.string.string_shopping_contentNotNull), ShadowToast.getTextOfLatestToast());

		((EditText) search.findViewById(R.id.et_content)).setText("APPLE");
		search.findViewById(R.id.iv_search).performClick();
		ListView skus = (ListView) search.findViewById(R.id.lv_skus);
		waitFor("the found products", () -> skus.getCount() == 2);
		assertTrue(rows(skus).contains("Green apples 1 kg"));
		// Two of row 0 at 8.50 make 17.00, below the 20.00 minimum, so the confirm button only
		// shows the minimum-amount toast.
		add(skus, 0);
		add(skus, 0);
		assertEquals("17.00", text(search, R.id.tv_shopcart_saleamount));
		search.findViewById(R.id.bt_search_sure).performClick();
		assertEquals("20.00" + search.getString(R.string.string_shopping_sendPriceRemind), ShadowToast.getTextOfLatestToast());

		search.findViewById(R.id.rl_shoppingcart).performClick();
		ListView cart = (ListView) search.findViewById(R.id.lv_cart);
		waitFor("the mini cart", () -> cart.getCount() == 1);
		// The mini cart's + adds a third: 3 × 8.50 = 25.50, which clears the minimum.
		row(cart, 0).findViewById(R.id.iv_add4cart).performClick();
		idleFor(50);
		assertEquals("3", text(row(cart, 0), R.id.tv_count4cart));
		assertEquals("25.50", text(search, R.id.tv_shopcart_saleamount));

		search.findViewById(R.id.bt_search_sure).performClick();
		// This time the server's stock check passes, and the order screen starts with the shop's
		// id and a delivery period of 30.
		Intent submit = orderScreen();
		assertEquals(OrderSubmitActivity.class.getName(), submit.getComponent().getClassName());
		assertEquals(30, submit.getIntExtra("deliveryPeriod", 0));
		assertEquals("7001", submit.getStringExtra("shopId"));
		// the stock check's loading dialog is gone when the order screen opens
		Dialog check = ShadowDialog.getLatestDialog();
		// The stock check showed the requesting dialog, and it has been dismissed by the time the
		// order screen starts.
		assertEquals(search.getString(R.string.string_text_requesting), text(check.getWindow().getDecorView(), R.id.tv_dialog_content));
		assertFalse(check.isShowing());
	}

	@Test
	public void productPage() throws Exception {
		ListView list = (ListView) shop.findViewById(R.id.lv_shopping_skus);
		// Row 2 holds apples, product 8001.
		list.performItemClick(row(list, 2), 2, 2);
		ProductDetailActivity detail = StandIn.next(ProductDetailActivity.class);
		assertEquals("8001", detail.getIntent().getStringExtra("productId"));
		ListView page = (ListView) detail.findViewById(R.id.lv_productDetail_imageDetail);
		waitFor("the product", () -> rows(page).contains("Crisp red apples"));
		// the product, then one row a picture
		assertEquals(3, page.getCount());
		// Two + taps and one − leave one apple in the cart.
		detail.findViewById(R.id.iv_productDetail_add).performClick();
		detail.findViewById(R.id.iv_productDetail_add).performClick();
		detail.findViewById(R.id.iv_productDetail_minus).performClick();
		assertEquals("1", text(detail, R.id.tv_productDetail_productCount));

		// The title's right button opens the product's shop with its id.
		detail.findViewById(R.id.btn_titleBar_right).performClick();
		assertEquals("7001", StandIn.next(ShoppingActivity.class).getIntent().getStringExtra("shopId"));

		// Opening the cart finishes the product page. The cart shows the one apple at 8.50, and
		// its back button starts the product page again for the same product.
		detail.findViewById(R.id.rl_productDetail_shoppingCar).performClick();
		ShoppingCartActivity cart = StandIn.next(ShoppingCartActivity.class);
		assertTrue(detail.isFinishing());
		waitFor("the cart", () -> rows((ListView) cart.findViewById(R.id.lv_shoppingCart)).contains("Apples 1 kg"));
		assertEquals("8.50", text(cart, R.id.tv_shoppingCart_totalPrice));
		// back from the cart returns to the product
		cart.findViewById(R.id.back).performClick();
		assertEquals("8001", StandIn.next(ProductDetailActivity.class).getIntent().getStringExtra("productId"));
	}

	@Test
	public void cartPlusMinusDeleteClearAndCheckOut() throws Exception {
		ListView list = (ListView) shop.findViewById(R.id.lv_shopping_skus);
		// One apple and one orange come to 8.50 + 6.00 = 14.50, still below the 20.00 minimum.
		add(list, 2);
		add(list, 3);
		shop.findViewById(R.id.rl_shopping_shoppingCar).performClick();
		ShoppingCartActivity cart = StandIn.next(ShoppingCartActivity.class);
		ListView rows = (ListView) cart.findViewById(R.id.lv_shoppingCart);
		waitFor("the cart", () -> rows.getCount() == 2);
		assertEquals("14.50", text(cart, R.id.tv_shoppingCart_totalPrice));
		View sure = cart.findViewById(R.id.btn_shoppingCart_sure);
		sure.performClick();
		assertEquals("20.00" + cart.getString(R.string.string_shopping_sendPriceRemind), ShadowToast.getTextOfLatestToast());

		// rows: oranges (added last), apples
		row(rows, 0).findViewById(R.id.iv_add4cart).performClick();
		// Oranges reach 2 and the next tap is refused, while apples go 2, 1, 2. The total is 2 ×
		// 6.00 + 2 × 8.50 = 29.00 for 4 items.
		row(rows, 0).findViewById(R.id.iv_add4cart).performClick();
		assertEquals(cart.getString(R.string.string_shopping_stockLess), ShadowToast.getTextOfLatestToast());
		row(rows, 1).findViewById(R.id.iv_add4cart).performClick();
		row(rows, 1).findViewById(R.id.iv_minus4cart).performClick();
		row(rows, 1).findViewById(R.id.iv_add4cart).performClick();
		assertEquals("29.00", text(cart, R.id.tv_shoppingCart_totalPrice));
		assertEquals("4", text(cart, R.id.tv_shoppingCart_count));

		// meanwhile the shop sold its oranges but one
		server.find("products", "id", "8003").addProperty("stock", "1");
		// The stock check answers later, so the toast count is taken before the tap and the wait
		// is for one more.
		int toasts = ShadowToast.shownToastCount();
		sure.performClick();
		waitFor("the stock check", () -> ShadowToast.shownToastCount() > toasts);
		// With stock set to 1, the cart's 2 oranges fail the server's check; restoring 2 lets the
		// next checkout start the order screen.
		assertEquals(cart.getString(R.string.string_shopping_productLess), ShadowToast.getTextOfLatestToast());
		server.find("products", "id", "8003").addProperty("stock", "2");
		sure.performClick();
		Intent submit = orderScreen();
		assertEquals(OrderSubmitActivity.class.getName(), submit.getComponent().getClassName());
		assertEquals(30, submit.getIntExtra("deliveryPeriod", 0));

		// taken off the shelf, the apples can only be deleted
		server.find("products", "id", "8001").addProperty("shelved", "0");
		// A new cart screen on the same intent loads the rows again. The unshelved apples drop out
		// of the total, leaving 2 × 6.00 = 12.00, and their row offers delete.
		ShoppingCartActivity again = Robolectric.buildActivity(ShoppingCartActivity.class, cart.getIntent()).setup().get();
		ListView rows2 = (ListView) again.findViewById(R.id.lv_shoppingCart);
		waitFor("the cart", () -> rows2.getCount() == 2);
		assertEquals("12.00", text(again, R.id.tv_shoppingCart_totalPrice));
		assertEquals(View.VISIBLE, row(rows2, 1).findViewById(R.id.tv_delete).getVisibility());
		row(rows2, 1).findViewById(R.id.tv_delete).performClick();
		idleFor(50);
		// Deleting leaves one row, and the cart data holds just the two oranges.
		assertEquals(1, rows2.getCount());
		assertEquals("2|12.0|8003,2;", ShoppingCartContants.getData());

		again.findViewById(R.id.btn_titleBar_right).performClick();
		// The title's right button asks in a dialog, and confirming it empties the cart and shows
		// the no-data view.
		Dialog clear = ShadowDialog.getLatestDialog();
		clear.findViewById(R.id.bt_sure).performClick();
		assertEquals(View.VISIBLE, again.findViewById(R.id.rl_notData).getVisibility());
		assertEquals("", ShoppingCartContants.getData());
	}
}
