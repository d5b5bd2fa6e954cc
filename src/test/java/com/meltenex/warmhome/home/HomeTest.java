/*
 * Tests the home page in Robolectric against a StubServer that each test starts and stops, with
 * the user signed in through StandIn. Each test covers one behaviour: a pull-to-refresh that
 * refetches and caches modules and catalogs, the once-a-day window advert, banner taps against
 * swipes, banner autoplay with its indicator dots, routing by module code, the more-modules
 * screen, the first-start tip, and the service phone list. The tests find views by text or tag,
 * tap them through the Taps helpers, and read the started activity's intent extras to check where
 * each tap led. Some tests change static app state (WarmhomeContants.userInfo,
 * IndexActivity.APPFIRSTSTART) and set it themselves.
 */
package com.meltenex.warmhome.home;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.bluetooth.OpenDoorRemoteActivity;
import com.meltenex.warmhome.view.common.CallPhoneMainActivity;
import com.meltenex.warmhome.view.fuwu.FWActivity;
import com.meltenex.warmhome.view.groupbuy.GroupDetailActivity;
import com.meltenex.warmhome.view.home.HomeFragment;
import com.meltenex.warmhome.view.home.MoreModuleActivity;
import com.meltenex.warmhome.view.main.IndexActivity;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.shequgou.ProductDetailActivity;
import com.meltenex.warmhome.view.shequgou.ShoppingActivity;
import com.meltenex.warmhome.view.shequgou.ShoppingCartContants;
import com.meltenex.warmhome.view.shequgou.activitiespromtion.ActivitiesPromtionListActivity;
import com.meltenex.warmhome.view.usercenter.SystemSetActivity;
import com.meltenex.warmhome.view.wuye.activities.CommunityActivitiesMainActivity;
import com.meltenex.warmhome.view.wuye.news.NewsListActivity;
import com.meltenex.warmhome.view.wuye.notice.NoticeDetailActivity;
import com.meltenex.warmhome.view.wuye.notice.NoticeListActivity;
import com.meltenex.warmhome.view.wuye.throughpassword.CreateThroughPasswordActivity;
import com.meltenex.warmhome.view.wuye.visitor.VisitorManagerActivity;
import com.meltenex.warmhome.view.wuye.zufang.ZufangMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.screen;
import static com.meltenex.warmhome.StandIn.waitFor;
import static com.meltenex.warmhome.StandIn.dialogWith;
import static com.meltenex.warmhome.home.Taps.pull;
import static com.meltenex.warmhome.home.Taps.started;
import static com.meltenex.warmhome.home.Taps.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.obj;

/** The home page's refresh, adverts, module routing, more modules, first-start tip, service phones. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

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
	 * The cache key is "data_1001_" plus the signed-in mobile number, and 1001 is the seeded
	 * communityId. For example, cache(main, "warmHome_moduleSettings") reads the cached module
	 * list.
	 */
	private static String cache(MainActivity main, String prefs) {
		return main.getSharedPreferences(prefs, 0).getString("data_1001_" + StandIn.MOBILE, "");
	}

	@Test
	public void pullDownFetchesModulesAndAdvertsAgain() throws Exception {
		final MainActivity main = StandIn.signIn();
		assertFalse(screen(main).contains("Life services"));
		// Group "1" with forwardType "1" and forwardUrl "20001" is the same code that
		// jumpEvent("1", "20001", ...) routes to FWActivity further down.
		server.list("modules").add(obj("communityId", "1001", "group", "1", "typeCode", "11", "typeName", "Home",
				"forwardUrl", "20001", "forwardType", "1", "name", "Life services", "icon", "/img/m_life.png"));
		server.list("shopCatalogs").add(obj("id", "6003", "communityId", "1001", "name", "Pharmacy", "icon", "/img/c_pharmacy.png"));

		pull(main.findViewById(R.id.main_pull_refresh_view), 800);
		waitFor("the new module and catalog", () -> screen(main).contains("Life services") && screen(main).contains("Pharmacy"));
		// After the refresh both caches hold the new data: the module in moduleSettings and the
		// catalog in advertList.
		assertTrue(cache(main, "warmHome_moduleSettings").contains("Life services"));
		assertTrue(cache(main, "warmHome_advertList").contains("Pharmacy"));
	}

	@Test
	public void windowAdvertShowsOnceADayAndOpensItsPage() throws Exception {
		// the seeded window advert opens the News module
		final MainActivity main = StandIn.signIn();
		// dialogWith finds the shown dialog that holds the given view, which here is the advert
		// picture.
		Dialog ad = dialogWith(R.id.iv_pic);
		assertNotNull("the window advert", ad);
		ad.findViewById(R.id.iv_pic).performClick();
		assertFalse(ad.isShowing());
		assertEquals("News", started(NewsListActivity.class).getStringExtra("title"));

		// shown today already: a refresh does not show it again
		pull(main.findViewById(R.id.main_pull_refresh_view), 800);
		// The dialog the pull opens last is the loading dialog. The test waits for it to close so
		// the refresh is complete before it checks that no advert appeared.
		final Dialog loading = ShadowDialog.getLatestDialog();
		waitFor("the refresh", () -> !loading.isShowing());
		assertNull(dialogWith(R.id.iv_pic));

		// a day later it shows again; its close icon only closes it
		String key = "ladvertWindowUpdateTime_1001_" + StandIn.MOBILE + "5007";
		main.getSharedPreferences("warmHome_advertList", 0).edit()
				.putString(key, WarmhomeUtils.long2birthday(new Date().getTime() - 86400000L)).commit();
		pull(main.findViewById(R.id.main_pull_refresh_view), 800);
		waitFor("the advert again", () -> dialogWith(R.id.iv_pic) != null);
		dialogWith(R.id.iv_pic).findViewById(R.id.iv_close).performClick();
		assertNull(dialogWith(R.id.iv_pic));
		assertNull(shadowOf(main).getNextStartedActivity());
		// Closing the advert stores today's date under the key, which keeps it from showing again
		// today.
		assertEquals(WarmhomeUtils.long2birthday(new Date().getTime()),
				main.getSharedPreferences("warmHome_advertList", 0).getString(key, ""));
	}

	@Test
	public void bannerAndThreeSlotAdvertsOpenWhereTheyPoint() throws Exception {
		MainActivity main = StandIn.signIn();
		View root = main.getWindow().getDecorView();
		View banner = root.findViewWithTag("AD1,0");
		long t = SystemClock.uptimeMillis();
		// a quick sideways swipe is no tap
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 120, 21, 0));
		assertNull(shadowOf(main).getNextStartedActivity());
		// The same touch moved by only 1 px counts as a tap and opens shop 7001.
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 21, 20, 0));
		assertEquals("7001", started(ShoppingActivity.class).getStringExtra("shopId"));

		// Tags "AD2,0" to "AD2,2" are the three fixed advert slots, each pointing at a different
		// kind of page.
		root.findViewWithTag("AD2,0").performClick();
		assertEquals("Notices", started(NoticeListActivity.class).getStringExtra("title"));
		root.findViewWithTag("AD2,1").performClick();
		Intent shop = started(ShoppingActivity.class);
		assertEquals("7001", shop.getStringExtra("shopId"));
		assertEquals("9501", shop.getStringExtra("catalogId"));
		root.findViewWithTag("AD2,2").performClick();
		assertEquals("8002", started(ProductDetailActivity.class).getStringExtra("productId"));
	}

	@Test
	public void bannerAutoplayGoesRoundEveryAdvertWithItsDotLit() throws Exception {
		MainActivity main = StandIn.signIn();
		View root = main.getWindow().getDecorView();
		ViewPager pager = (ViewPager) root.findViewById(R.id.tabpager_advert);
		ViewGroup dots = (ViewGroup) root.findViewById(R.id.ll_diandian);
		// Autoplay starts on the first banner.
		int shown = pager.getCurrentItem();
		assertEquals(0, shown);
		// the two seeded banners, 3 s each: the second, back to the first, the second again
		for (int round = 0; round < 3; round++) {
			assertEquals(shown, litDot(dots));
			// Polls in 100 ms steps and fails once more than 3000 ms have passed on one banner.
			for (int waited = 0; pager.getCurrentItem() == shown; waited += 100) {
				assertTrue("banner " + shown + " stays past its playTime", waited <= 3000);
				StandIn.idleFor(100);
			}
			// The index wraps modulo the two banners: 0→1, 1→0, 0→1, so after three rounds shown
			// is 1.
			shown = (shown + 1) % 2;
			assertEquals(shown, pager.getCurrentItem());
		}
		assertEquals(shown, litDot(dots));

		// a main screen that is closed stops its autoplay
		ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
		waitFor("its banners", () -> closed.get().findViewById(R.id.tabpager_advert) != null
				&& ((ViewPager) closed.get().findViewById(R.id.tabpager_advert)).getAdapter().getCount() == 2);
		ViewPager banner = (ViewPager) closed.get().findViewById(R.id.tabpager_advert);
		int shownThen = banner.getCurrentItem();
		closed.pause().stop().destroy();
		// 4000 ms is more than one 3 s playTime, so a running autoplay would have moved the pager.
		StandIn.idleFor(4000);
		assertEquals(shownThen, banner.getCurrentItem());
	}

	/** The index of the lit one among the shown indicator dots. */
	private static int litDot(ViewGroup dots) {
		// The index counts visible dots only, so a hidden dot does not shift it. The method
		// returns -1 if no dot is lit, and fails if two are lit.
		int lit = -1;
		for (int i = 0, shown = 0; i < dots.getChildCount(); i++) {
			View dot = dots.getChildAt(i);
			if (dot.getVisibility() == View.VISIBLE) {
				// A dot counts as lit when its background was created from top_dian1.
				if (shadowOf(dot.getBackground()).getCreatedFromResId() == R.drawable.top_dian1) {
					assertEquals("one dot lit", -1, lit);
					lit = shown;
				}
				shown++;
			}
		}
		return lit;
	}

	@Test
	public void homeModulesHotItemsAndCatalogsRouteByTheirCodes() throws Exception {
		final MainActivity main = StandIn.signIn();
		View root = main.getWindow().getDecorView();
		tapItem(root, "Notices");
		assertEquals("Notices", started(NoticeListActivity.class).getStringExtra("title"));
		tapItem(root, "Visitors");
		assertEquals("Visitors", started(VisitorManagerActivity.class).getStringExtra("title"));
		tapItem(root, "More");
		started(MoreModuleActivity.class);
		tapItem(root, "Apples 1 kg");
		assertEquals("8001", started(ProductDetailActivity.class).getStringExtra("productId"));
		// Tapping a hot item also sets the static ShoppingCartContants.shop to that item's shop.
		assertEquals("Corner Market", ShoppingCartContants.shop.name);
		tapItem(root, "Morning Bakery");
		assertEquals("7002", started(ShoppingActivity.class).getStringExtra("shopId"));

		// codes of modules this community has not placed on its home page
		HomeFragment home = ReflectionHelpers.getField(main, "homeFragment");
		// Type "2" treats the second argument as a URL. It opens NoticeDetailActivity with type
		// ABOUTUS and the given title.
		home.jumpEvent("2", "http://" + server.address() + "/page/news/8101", "", "Playground", 0);
		Intent web = started(NoticeDetailActivity.class);
		assertEquals(SystemSetActivity.ABOUTUS, web.getStringExtra("type"));
		assertEquals("Playground", web.getStringExtra("title"));
		home.jumpEvent("1", "10031", "", "Activities", 0);
		started(CommunityActivitiesMainActivity.class);
		home.jumpEvent("1", "10032", "", "News", 0);
		assertEquals("News", started(NewsListActivity.class).getStringExtra("title"));
		home.jumpEvent("1", "20001", "", "Life services", 0);
		assertEquals("Life services", started(FWActivity.class).getStringExtra("title"));
		home.jumpEvent("1", "10012", "", "Renting", 0);
		assertEquals("Renting", started(ZufangMainActivity.class).getStringExtra("title"));
		home.jumpEvent("1", "10002", "", "Pass password", 0);
		started(CreateThroughPasswordActivity.class);
		home.jumpEvent("1", "10050", "", "Promotions", 0);
		started(ActivitiesPromtionListActivity.class);
		home.jumpEvent("1", "10003", "", "Remote door", 0);
		assertEquals("Remote door", started(OpenDoorRemoteActivity.class).getStringExtra("title"));
		// For code 30002 the third argument is the shop id. For 50004 it is the group-buy
		// activityId, and the name can be empty.
		home.jumpEvent("1", "30002", "7002", "Bakery", 0);
		assertEquals("7002", started(ShoppingActivity.class).getStringExtra("shopId"));
		home.jumpEvent("1", "50004", "9901", "", 0);
		assertEquals("9901", started(GroupDetailActivity.class).getStringExtra("activityId"));

		// a visitor is stopped before the property's screens
		WarmhomeContants.userInfo.setCheckType("05");
		tapItem(root, "Notices");
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNotNull(ShadowDialog.getLatestDialog());
		WarmhomeContants.userInfo.setCheckType("01");

		// a catalog opens the merchants tab on that catalog
		tapItem(root, "Bakery");
		// The merchants tab is filtered to the catalog: Morning Bakery shows and Corner Market
		// does not.
		waitFor("the bakery's shops", () -> screen(main).contains("Morning Bakery") && !screen(main).contains("Corner Market"));
	}

	@Test
	public void moreModulesScreenGroupsAndRoutesModules() throws Exception {
		MainActivity main = StandIn.signIn();
		tapItem(main.getWindow().getDecorView(), "More");
		MoreModuleActivity more = StandIn.next(MoreModuleActivity.class);
		// The screen text must begin with the header, followed by the Property group and its Bills
		// module, in that order.
		assertTrue(screen(more).startsWith(more.getString(R.string.string_morePage_more) + "\nProperty\nBills\n"));
		// The ListView holds 4 rows, one per module group.
		assertEquals(4, ((android.widget.ListView) more.findViewById(R.id.lv_myList)).getCount());
		View root = more.getWindow().getDecorView();
		tapItem(root, "Activities");
		started(CommunityActivitiesMainActivity.class);
		tapItem(root, "News");
		assertEquals("News", started(NewsListActivity.class).getStringExtra("title"));
		tapItem(root, "Life services");
		assertEquals("Life services", started(FWActivity.class).getStringExtra("title"));
		tapItem(root, "Renting");
		assertEquals("Renting", started(ZufangMainActivity.class).getStringExtra("title"));
	}

	@Test
	public void firstStartAsksToSetUpDoorOpening() throws Exception {
		// The flag is static and is set before sign-in. The tip's dialog clears it when shown, as
		// the next assertion checks.
		IndexActivity.APPFIRSTSTART = true;
		MainActivity main = StandIn.signIn();
		Dialog tip = dialogWith(R.id.btn_dialog_rightButton);
		assertEquals(main.getString(R.string.string_opendoor_settip),
				((TextView) tip.findViewById(R.id.tv_dialog_content)).getText().toString());
		assertFalse(IndexActivity.APPFIRSTSTART);
		tip.findViewById(R.id.btn_dialog_rightButton).performClick();
		assertFalse(tip.isShowing());
		started(SystemSetActivity.class);
	}

	@Test
	public void servicePhonesListAndDial() throws Exception {
		MainActivity main = StandIn.signIn();
		main.findViewById(R.id.iv_phone).performClick();
		final CallPhoneMainActivity phones = StandIn.next(CallPhoneMainActivity.class);
		waitFor("the phones", () -> screen(phones).contains("Service desk"));
		assertTrue(screen(phones).contains("02088886601"));
		// Tapping the row opens a confirmation dialog, and only its sure button dials.
		tapRow(Taps.find(phones.getWindow().getDecorView(), "Service desk"));
		Dialog ask = dialogWith(R.id.btn_dialog_sure);
		ask.findViewById(R.id.btn_dialog_sure).performClick();
		Intent dial = shadowOf(phones).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The desk's number is 02088886600. The list also shows 02088886601, which belongs to
		// another row.
		assertEquals(Uri.parse("tel:02088886600"), dial.getData());
	}

	/** Taps the list row that holds the view. */
	private static void tapRow(View view) {
		// Climbs to the ListView's direct child, which is the row. A view outside any ListView
		// makes the climb reach the window root, where the cast throws.
		while (!(view.getParent() instanceof android.widget.ListView)) {
			view = (View) view.getParent();
		}
		// performClick on the row reaches only a listener set on the row itself, not the
		// ListView's item listener.
		view.performClick();
	}
}
