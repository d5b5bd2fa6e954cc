/*
 * Drives the app's information screens under Robolectric against a stub HTTP server, seeding the
 * server's named lists and then checking what each screen shows, what it posts back and which
 * screen it starts next. Several tests sign in and reach their screen through the more-modules
 * grid by openModule; the rest build an activity straight from an intent. Lists fill
 * asynchronously, so checks poll with waitFor rather than reading at once, and paging is triggered
 * by scrolling a list to its end and dragging its pull view upward. Started screens are read from
 * the application's queue of started intents, and each started(...) call takes one intent off that
 * queue.
 */
package com.meltenex.warmhome.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.myinterface.SmallPicOnClickListener;
import com.meltenex.warmhome.view.common.BigPicActivity;
import com.meltenex.warmhome.view.common.BigPicActivity2;
import com.meltenex.warmhome.view.common.FlowDetailActivity;
import com.meltenex.warmhome.view.fuwu.FWActivity;
import com.meltenex.warmhome.view.fuwu.FWYellowPageListActivity;
import com.meltenex.warmhome.view.home.MoreModuleActivity;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.usercenter.RegisterUserInfoActivity;
import com.meltenex.warmhome.view.wuye.activities.CommunityActivitiesMainActivity;
import com.meltenex.warmhome.view.wuye.news.NewsDetailActivity;
import com.meltenex.warmhome.view.wuye.news.NewsListActivity;
import com.meltenex.warmhome.view.wuye.notice.NoticeDetailActivity;
import com.meltenex.warmhome.view.wuye.notice.NoticeListActivity;
import com.meltenex.warmhome.view.wuye.report.ReportDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.obj;

/** Notices, web detail, news, community activities, life services, yellow pages, pictures, report flow. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	/**
	 * Holds the rows seeded by a test and the rows the app posts during it, which the assertions
	 * read back by list name.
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

	/** Signs in and opens the more-modules screen's module of the name. */
	private <T extends Activity> T openModule(String name, Class<T> cls) throws Exception {
		// Every step goes through tapItem, which scrolls shown lists until a shown TextView has
		// exactly the given text and fails the test if none does, so module names must match their
		// labels exactly.
		MainActivity main = StandIn.signIn();
		tapItem(main.getWindow().getDecorView(), "More");
		MoreModuleActivity more = StandIn.next(MoreModuleActivity.class);
		tapItem(more.getWindow().getDecorView(), name);
		return StandIn.next(cls);
	}

	/**
	 * Counts the adapter's entries, not the laid-out children, so rows scrolled off screen count
	 * too; header or footer views added to the list are counted by the wrapping adapter as well.
	 */
	private static int rows(Activity activity, int listId) {
		return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
	}

	/** Pulls the list's footer: the list is scrolled to its end first. */
	private static void pullUp(Activity activity, int listId, int pullId) {
		ListView list = (ListView) activity.findViewById(listId);
		list.setSelection(list.getAdapter().getCount() - 1);
		// The short idle lets the list lay out at its bottom before the drag reaches the pull
		// view.
		StandIn.idleFor(10);
		// A negative dy drags upward: pull moves from y 400 to y -1100 in ten steps of 150 pixels,
		// then lifts.
		pull(activity.findViewById(pullId), -1500);
	}

	/**
	 * Size of one of the server's named lists, for example the news favourites going from 1 to 0
	 * as a story is starred and unstarred.
	 */
	private int count(String key) {
		return server.list(key).size();
	}

	@Test
	public void noticesComeFromTheServerPageFromTheDatabaseAndOpen() throws Exception {
		// Twenty notices with ids 9501 to 9520, one per day and all at level "02"; the first page
		// stops at 15 rows and paging brings the adapter to 22, so two rows, "Garden party" among
		// them, come from data the server already holds.
		for (int i = 1; i <= 20; i++) {
			server.list("notices").add(obj("id", String.valueOf(9500 + i), "communityId", "1001", "title", "Notice " + i,
					"content", "Text " + i, "sendTime", String.format("2026-11-%02d 08:00:00", i), "importantLevelCode", "02"));
		}
		final NoticeListActivity notices = openModule("Notices", NoticeListActivity.class);
		waitFor("the first page", () -> rows(notices, R.id.notice_main_listView) == 15);
		View first = ((ListView) notices.findViewById(R.id.notice_main_listView)).getChildAt(0);
		// "Garden party" is not one of the seeded notices, yet it sorts ahead of all of them in
		// the first row.
		assertEquals("Garden party", ((TextView) first.findViewById(R.id.title)).getText().toString());
		pullUp(notices, R.id.notice_main_listView, R.id.notice_PullToRefreshView);
		waitFor("the older notices", () -> rows(notices, R.id.notice_main_listView) == 22);

		// opened again, the list comes from the database; the server sends only what is new
		server.list("notices").add(obj("id", "9601", "communityId", "1001", "title", "Parcel room moved", "content", "Now at gate 2.",
				"sendTime", "2026-12-15 09:00:00", "importantLevelCode", "01"));
		// A second instance built from the same intent; the notice added just before it, at level
		// "01", lands in the first row while the page still holds 15 rows.
		final NoticeListActivity again = Robolectric.buildActivity(NoticeListActivity.class, notices.getIntent()).setup().get();
		waitFor("the new notice", () -> rows(again, R.id.notice_main_listView) == 15);
		first = ((ListView) again.findViewById(R.id.notice_main_listView)).getChildAt(0);
		assertEquals("Parcel room moved", ((TextView) first.findViewById(R.id.title)).getText().toString());

		tapItem(again.getWindow().getDecorView(), "Parcel room moved");
		// The tap passes a title extra equal to the notice-details string resource rather than the
		// notice's own title.
		Intent it = started(NoticeDetailActivity.class);
		assertEquals(again.getString(R.string.string_notice_noticeDetails), it.getStringExtra("title"));
		NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, it).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.wv_notice_detail);
		// The notice URL carries the id, the signed-in mobile number and the token current at load
		// time.
		assertEquals("http://" + server.address() + "/page/notice/9601?mobile=" + StandIn.MOBILE + "&token=" + WarmhomeContants.token,
				shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void activitiesPageAndOpenAsWebDetailWithSharing() throws Exception {
		// Ten activities with numeric ids 8301 to 8310, all "Ongoing"; the first page shows ten
		// rows and paging adds two more, so "Winter fair" comes from the server's own data.
		for (int i = 1; i <= 10; i++) {
			server.list("activities").add(obj("activityId", 8300 + i, "communityId", "1001", "title", "Yoga class " + i,
					"createTime", "2026-10-01 10:00:00", "smallPicUrl", "/img/yoga.png", "status", "1", "statusDesc", "Ongoing"));
		}
		final CommunityActivitiesMainActivity activities = openModule("Activities", CommunityActivitiesMainActivity.class);
		waitFor("the first page", () -> rows(activities, R.id.activities_main_listView) == 10);
		assertTrue(screen(activities).contains("Winter fair") && screen(activities).contains("Ongoing"));
		pullUp(activities, R.id.activities_main_listView, R.id.activities_PullToRefreshView);
		waitFor("the second page", () -> rows(activities, R.id.activities_main_listView) == 12);

		// tapped before its picture has loaded: the detail opens all the same
		ListView list = (ListView) activities.findViewById(R.id.activities_main_listView);
		// Back at the top so that child 0 of the list is the first row; getChildAt indexes
		// laid-out children, not adapter positions.
		list.setSelection(0);
		StandIn.idleFor(10);
		View row = list.getChildAt(0);
		((ImageView) row.findViewById(R.id.iv_smallPicUrl)).setImageDrawable(null);
		list.performItemClick(row, 0, 0);
		Intent it = started(NoticeDetailActivity.class);
		assertEquals("COMMUNITYACTIVITIES2", it.getStringExtra("type"));
		assertEquals("Winter fair", it.getStringExtra("title"));
		// Even with the row's image cleared, the started intent still carries a bitmap extra.
		assertNotNull(it.getParcelableExtra("bitmap"));
		// Opening the detail leaves the list screen running, so returning shows it again.
		assertFalse(activities.isFinishing());

		// the web detail: token in the URL, the page's title, share to QQ or WeChat
		NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, it).setup().get();
		WebView web = (WebView) detail.findViewById(R.id.wv_notice_detail);
		// Unlike the notice URL, the activity URL has the token but no mobile number; 8201 is the
		// id of the "Winter fair" row tapped.
		assertEquals("http://" + server.address() + "/page/activity/8201?token=" + WarmhomeContants.token,
				shadowOf(web).getLastLoadedUrl());
		// Robolectric's WebView loads no page, so the title callback is fired by hand; the detail
		// copies it into its title bar.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Winter fair");
		assertEquals("Winter fair", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, detail.findViewById(R.id.iv_close).getVisibility());
		detail.findViewById(R.id.iv_share).performClick();
		// The share dialog is located by one of its option views, then both options are tapped in
		// turn.
		Dialog share = dialogWith(R.id.ll_weixin);
		share.findViewById(R.id.ll_qq).performClick();
		StandIn.idleFor(100);
		share.findViewById(R.id.ll_weixin).performClick();
		// After both taps the latest toast is the not-installed message.
		assertEquals(detail.getString(R.string.string_text_unInstall), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newsCategoriesPagesAndStoryWithPraiseFavouriteAndVisitor() throws Exception {
		final NewsListActivity news = openModule("News", NewsListActivity.class);
		// Three stories in the default category; tapping "City" narrows the list to its single
		// story, id 8103.
		waitFor("the stories", () -> rows(news, R.id.news_main_listView) == 3);
		String text = screen(news);
		assertTrue(text, text.contains("Featured") && text.contains("Community") && text.contains("City")
				&& text.contains("New playground opens"));
		tapItem(news.getWindow().getDecorView(), "City");
		waitFor("the city's stories", () -> rows(news, R.id.news_main_listView) == 1);
		assertTrue(screen(news).contains("City marathon route"));

		final ListView list = (ListView) news.findViewById(R.id.news_main_listView);
		// Unlike the activities test, this waits for the row's picture to load before tapping.
		waitFor("the picture", () -> ((ImageView) list.getChildAt(0).findViewById(R.id.picUrl)).getDrawable() instanceof BitmapDrawable);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent it = started(NewsDetailActivity.class);
		assertEquals("8103", it.getStringExtra("communityNewsId"));
		final NewsDetailActivity story = Robolectric.buildActivity(NewsDetailActivity.class, it).setup().get();
		WebView web = (WebView) story.findViewById(R.id.wv_news_detail);
		assertEquals("http://" + server.address() + "/page/news/8103?token=" + WarmhomeContants.token, shadowOf(web).getLastLoadedUrl());

		story.findViewById(R.id.iv_praise).performClick();
		// One praise makes the count 5, both on the page and in the server's stored story.
		waitFor("the praise", () -> "5".equals(((TextView) story.findViewById(R.id.tv_new4invite)).getText().toString()));
		assertEquals("5", server.find("news", "communityNewsId", "8103").get("praise").getAsString());
		story.findViewById(R.id.iv_fav).performClick();
		// The favourite state is read from the activity's isFavourite field by reflection: "Y"
		// after the first tap, "N" after the second, with the server's favourites going 1 then 0.
		waitFor("the favourite", () -> "Y".equals(ReflectionHelpers.getField(story, "isFavourite")));
		assertEquals(1, count("newsFavourites"));
		story.findViewById(R.id.iv_fav).performClick();
		waitFor("the favourite removed", () -> "N".equals(ReflectionHelpers.getField(story, "isFavourite")));
		assertEquals(0, count("newsFavourites"));

		// one more view counted on return
		shadowOf(news).receiveResult(it, 0, new Intent());
		StandIn.idleFor(10);
		assertTrue(screen(news).contains(news.getString(R.string.string_communityConsult_look) + "10"));

		// a visitor is sent to registration
		WarmhomeContants.userInfo.setCheckType("05");
		// With check type "05" the favourite tap opens a confirm dialog, and confirming starts
		// registration.
		story.findViewById(R.id.iv_fav).performClick();
		dialogWith(R.id.bt_sure).findViewById(R.id.bt_sure).performClick();
		started(RegisterUserInfoActivity.class);
	}

	@Test
	public void lifeServicesAreCachedByVersionAndYellowPagesDial() throws Exception {
		final FWActivity services = openModule("Life services", FWActivity.class);
		waitFor("the service types", () -> screen(services).contains("Plumbers"));
		assertTrue(screen(services).contains("Home repair") && screen(services).contains("Laundry"));
		// The first open stores version "1" under a key built from community 1001 and the
		// signed-in mobile number.
		assertEquals("1", services.getSharedPreferences("warmHome_wuye_moreModule", 0)
				.getString("versionNo_1001_" + StandIn.MOBILE, null));

		// the same version again: the server sends no list, the cached one shows
		final FWActivity again = Robolectric.buildActivity(FWActivity.class, services.getIntent()).setup().get();
		waitFor("the cached types", () -> screen(again).contains("Plumbers"));

		tapItem(again.getWindow().getDecorView(), "Plumbers");
		final FWYellowPageListActivity pages = StandIn.next(FWYellowPageListActivity.class);
		// Tapping "Plumbers" passes sortId "601"; the list then holds only that sort's entries,
		// which leaves "Key Master" out.
		assertEquals("601", pages.getIntent().getStringExtra("sortId"));
		waitFor("the yellow pages", () -> screen(pages).contains("Quick Plumbing") && screen(pages).contains("Pipe Doctor"));
		assertFalse(screen(pages).contains("Key Master"));
		View row = Taps.find(pages.getWindow().getDecorView(), "Quick Plumbing");
		// Climbs from the name TextView to the row that is the ListView's direct child, so the
		// phone icon clicked is the one in that same row.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.iv_phone).performClick();
		// The dial intent is read straight from the application's started-activity queue.
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:13900000011"), dial.getData());
		waitFor("the call recorded", () -> count("dials") == 1);
		// The call is posted to the server: entry 6101's dial count becomes 3, and the row then
		// shows the call label followed by 3.
		assertEquals("3", server.find("yellowPages", "yellowPageId", "6101").get("dialCount").getAsString());
		StandIn.idleFor(10);
		assertTrue(screen(pages).contains(pages.getString(R.string.string_yellowPage_call) + "3"));
	}

	@Test
	public void picturesShowFullScreenAndDeleteFromTheirSlot() throws Exception {
		// A real 40 by 30 PNG is written to the cache directory so the activity has an actual file
		// to decode.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic1.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// as a picture slot opens it: the local file and the slot's position
		Intent open = new Intent(RuntimeEnvironment.getApplication(), BigPicActivity.class);
		open.putExtra("position", 2);
		open.putExtra("localpath", file.getPath());
		BigPicActivity big = Robolectric.buildActivity(BigPicActivity.class, open).setup().get();
		assertNotNull(((ImageView) big.findViewById(R.id.bigpic)).getDrawable());
		// The right title-bar button finishes with RESULT_OK and returns the same position, 2, so
		// the caller can tell which slot to clear.
		big.findViewById(R.id.iv_titleBar_right1).performClick();
		assertTrue(big.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(big).getResultCode());
		assertEquals(2, shadowOf(big).getResultIntent().getIntExtra("position", 0));

		// a small server picture tapped: full screen, a tap closes it
		new SmallPicOnClickListener(big, "http%3A%2F%2F" + server.address() + "%2Fimg%2Fbig.png").onClick(null);
		final BigPicActivity2 full = StandIn.next(BigPicActivity2.class);
		waitFor("the picture", () -> ((ImageView) full.findViewById(R.id.bigpic)).getDrawable() instanceof BitmapDrawable);
		full.findViewById(R.id.bigpic).performClick();
		assertTrue(full.isFinishing());
	}

	@Test
	public void reportFlowTimelineOpensFromTheReportsProgress() throws Exception {
		// Sign in first so the report screen opens within a session; the timeline then lists its
		// nodes, and the bill number appears as the hint, prefixed by its label.
		StandIn.signIn();
		Intent report = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class);
		report.putExtra("flowInstanceId", "7101");
		ReportDetailActivity detail = Robolectric.buildActivity(ReportDetailActivity.class, report).setup().get();
		detail.findViewById(R.id.ll_reportDetail_detailProgress).performClick();
		final FlowDetailActivity flow = StandIn.next(FlowDetailActivity.class);
		waitFor("the nodes", () -> screen(flow).contains("Accepted"));
		assertTrue(screen(flow).contains("Submitted") && screen(flow).contains("Mr. Wang"));
		assertEquals(flow.getString(R.string.string_report_billsNum) + "R20261201001",
				((TextView) flow.findViewById(R.id.billsNo)).getHint().toString());
	}
}
