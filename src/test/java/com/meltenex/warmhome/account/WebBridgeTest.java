/*
 * Opens the points-rules page in a NoticeDetailActivity and takes the eaj JavaScript interface
 * from its WebView. eaj is checked to be attached only while the URL being loaded is on the app's
 * server. The test then calls the bridge as a page would. A QQ share writes a picture into the
 * image cache, and it is gone after idling. A WeChat share reports that WeChat is not installed. A
 * payment request ends in a broadcast whose result starts with resultStatus=6001.
 */
package com.meltenex.warmhome.account;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.myinterface.Interface4Js;
import com.meltenex.warmhome.view.usercenter.MyPointMainActivity;
import com.meltenex.warmhome.view.usercenter.SystemSetActivity;
import com.meltenex.warmhome.view.wuye.notice.NoticeDetailActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.idleFor;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page bridge "eaj": share to QQ or WeChat and pay from a page reach the stand-ins, which answer unpaid. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String[] pictures() {
		// Builds the image-cache download directory, adding -ext when external storage isn't
		// mounted. list() returns null for a missing directory, which counts here as no files.
		String sdk = Environment.getExternalStorageDirectory().toString();
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdk = sdk + "-ext";
		}
		String[] files = new File(sdk + "/" + WarmhomeContants.baseFileName + "/imgcache/Download").list();
		return files == null ? new String[0] : files;
	}

	@Test
	public void pageSharesAndPays() throws Exception {
		StandIn.signIn();
		// the points rules: a page of the app's own server
		MyPointMainActivity points = Robolectric.buildActivity(MyPointMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyPointMainActivity.class)).setup().get();
		points.findViewById(R.id.btn_titleBar_right).performClick();
		NoticeDetailActivity page = StandIn.next(NoticeDetailActivity.class);
		WebView web = (WebView) page.findViewById(R.id.wv_notice_detail);
		// The page must start with goViewSystemPointTips, the app's own page that gets the bridge.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(WarmhomeContants.goViewSystemPointTips));
		Interface4Js eaj = (Interface4Js) shadowOf(web).getJavascriptInterface("eaj");

		// a link to another site leaves the bridge behind, a link back to the app's server brings it
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/win");
		// Calling shouldOverrideUrlLoading directly runs the client's URL check without loading a
		// page. The interface must be gone after the foreign URL, and the same instance must be
		// back after the app's URL.
		assertNull(shadowOf(web).getJavascriptInterface("eaj"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, WarmhomeContants.goViewSystemPointTips);
		assertSame(eaj, shadowOf(web).getJavascriptInterface("eaj"));
		// the about page lies on another host: no bridge
		SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SystemSetActivity.class)).setup().get();
		settings.findViewById(R.id.rl_aboutus).performClick();
		WebView about = (WebView) StandIn.next(NoticeDetailActivity.class).findViewById(R.id.wv_notice_detail);
		// The about page loaded here must carry no eaj interface.
		assertTrue(shadowOf(about).getLastLoadedUrl().contains("/about?package="));
		assertNull(shadowOf(about).getJavascriptInterface("eaj"));

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 20 by 20 PNG, Base64-encoded into picbitmap, is the picture the QQ share writes to
		// disk; title is empty.
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		JSONObject share = new JSONObject().put("picbitmap", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT))
				.put("url", "http://example.org/news/1").put("summary", "Garden party on Sunday").put("title", "");
		eaj.share(share.toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_qq).performClick();
		// the picture handed to QQ is removed once QQ answers
		assertEquals(1, pictures().length);
		idleFor(10);
		assertEquals(0, pictures().length);

		eaj.share(share.toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_weixin).performClick();
		// WeChat is not installed, so the share ends with the not-installed toast.
		assertEquals(page.getString(R.string.string_text_unInstall), ShadowToast.getTextOfLatestToast());

		Application app = RuntimeEnvironment.getApplication();
		// The order string goes through the bridge unchanged, and the outcome comes back as a
		// broadcast.
		eaj.aliPay4LLG("partner=\"2088\"&out_trade_no=\"9001\"&total_fee=\"12.00\"", "shop");
		// Polls until the newest broadcast has the payment action, since other broadcasts may come
		// first.
		waitFor("the payment's outcome", () -> !shadowOf(app).getBroadcastIntents().isEmpty()
				&& "SQGFragment4ALiPayReceiver".equals(last(app).getAction()));
		assertTrue(last(app).getStringExtra("result"), last(app).getStringExtra("result").startsWith("resultStatus=6001;"));
	}

	/**
	 * Returns the newest broadcast. get throws on an empty list, which is why the wait checks for
	 * emptiness before calling it.
	 */
	private static Intent last(Application app) {
		java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}
}
