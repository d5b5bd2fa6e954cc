/*
 * Robolectric tests of the promotions module against a StubServer started for each test: from the
 * More screen to the promotion list, then one activity's page, adding two products to the cart
 * without opening a shop first. The cart's static data and shop are reset before each test, so the
 * checks at the end see only what this test added.
 */
package com.meltenex.warmhome.view.shequgou;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.view.home.MoreModuleActivity;
import com.meltenex.warmhome.view.shequgou.activitiespromtion.ActivitiesActivity;
import com.meltenex.warmhome.view.shequgou.activitiespromtion.ActivitiesPromtionListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.idleFor;
import static com.meltenex.warmhome.StandIn.waitFor;
import static com.meltenex.warmhome.view.shequgou.ShoppingTest.row;
import static org.junit.Assert.assertEquals;

/** The promotions module: the activities with their pictures, an activity's page, buying from it into the cart. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
		ShoppingCartContants.shoppingCartData.clear();
		// The shop is static too; clearing it proves the purchase below sets it from the products
		// themselves.
		ShoppingCartContants.shop = null;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void buyFromAPromotionWithoutOpeningAShopFirst() throws Exception {
		// a picture address without a file extension
		server.find("specialActivities", "id", "9702").addProperty("listPic", "/img/a_bakery_list");
		// The module is reached by signing in, tapping "More" and then "Promotions".
		StandIn.tapModule(StandIn.signIn(), "More");
		MoreModuleActivity more = StandIn.next(MoreModuleActivity.class);
		StandIn.tapModule(more, "Promotions");
		ActivitiesPromtionListActivity promotions = StandIn.next(ActivitiesPromtionListActivity.class);
		assertEquals("Promotions", ((TextView) promotions.findViewById(R.id.title)).getText().toString());
		ListView banners = (ListView) promotions.findViewById(R.id.lv_activitiesPromtion);
		waitFor("the activities", () -> banners.getCount() == 2);
		// each banner shows the activity's list picture
		ImageView picture = (ImageView) row(banners, 0).findViewById(R.id.iv_activitiesPromtionItem_bgImage);
		// Both banners must get a picture, including the one whose address has no extension.
		waitFor("the banner picture", () -> picture.getDrawable() != null);
		ImageView bakery = (ImageView) row(banners, 1).findViewById(R.id.iv_activitiesPromtionItem_bgImage);
		waitFor("the other banner picture", () -> bakery.getDrawable() != null);

		// Row 0 is the "Fruit week" activity, whose page lists three items.
		banners.performItemClick(row(banners, 0), 0, 0);
		ActivitiesActivity activity = StandIn.next(ActivitiesActivity.class);
		ListView items = (ListView) activity.findViewById(R.id.lv_activities);
		waitFor("the activity", () -> items.getCount() == 3);
		assertEquals("Fruit week", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		// Rows 1 and 2 are each added once, with a 400 ms idle after each tap.
		row(items, 1).findViewById(R.id.tv_activitiesItem_shopping).performClick();
		idleFor(400);
		row(items, 2).findViewById(R.id.tv_activitiesItem_shopping).performClick();
		idleFor(400);
		assertEquals("2", ((TextView) activity.findViewById(R.id.tv_activities_count)).getText().toString());
		// the products went into their shop's cart
		assertEquals("7001", ShoppingCartContants.shop.id);
		// Two items for 14.5 in all: 8.5 for 8001 plus 6.0 for 8003.
		assertEquals("2|14.5|8003,1;8001,1;", ShoppingCartContants.getData());
	}
}
