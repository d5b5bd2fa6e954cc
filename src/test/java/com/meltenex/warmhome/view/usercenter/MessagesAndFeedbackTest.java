/*
 * Tests the message centre, sending feedback and the feedback history, each reached from a cell of
 * the Me tab's third grid, against a StubServer started before and stopped after each test. The
 * message test adds ten messages and pages through the list. The feedback test walks through each
 * check the screen makes before sending, changing the shared WarmhomeContants.userInfo and
 * restoring it after each step.
 */
package com.meltenex.warmhome.view.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.usercenter.mymessage.MyMessageMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.screen;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre, sending feedback, the feedback history. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndFeedbackTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void messagesPageAndOpenTheScreenOfTheirType() throws Exception {
		// Adds messages 9510 to 9519, pushed on days 10 to 19 and all flagged Y. With the first
		// page at 10 and the second bringing the count to 12, the server holds two more messages
		// besides these.
		for (int i = 10; i < 20; i++) {
			MeTab.add(server, "messages", "messageId", "95" + i, "mobileNo", StandIn.MOBILE, "title", "Notice " + i,
					"content", "", "pushTime", "2026-11-" + i + " 10:00:00", "messageType", "", "flag", "Y");
		}
		MainActivity main = MeTab.open();
		MeTab.tap(main, R.id.gv_me_gridview3, 5);
		final MyMessageMainActivity messages = StandIn.next(MyMessageMainActivity.class);
		final ListView list = (ListView) messages.findViewById(R.id.message_main_listView);
		waitFor("the first page", () -> list.getAdapter().getCount() == 10);
		// newest first; only the unread one has the red mark
		View request = list.getAdapter().getView(0, null, list);
		View welcome = list.getAdapter().getView(1, null, list);
		assertTrue(screen(messages).indexOf("Member request") < screen(messages).indexOf("Welcome"));
		assertFalse(MeTab.shown(request.findViewById(R.id.iv_redmark)));
		assertTrue(MeTab.shown(welcome.findViewById(R.id.iv_redmark)));

		// Calling onFooterRefresh directly with a null view is enough to load the next page, which
		// is appended to the first ten rows.
		messages.onFooterRefresh(null);
		waitFor("the second page", () -> list.getAdapter().getCount() == 12);

		// a member request opens its review
		request.findViewById(R.id.rl_all).performClick();
		// The review screen opened from the request row receives checkId 4002.
		Intent review = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyUserInHouserCheckActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("4002", review.getStringExtra("checkId"));
	}

	@Test
	public void sendFeedback() throws Exception {
		MainActivity main = MeTab.open();
		MeTab.tap(main, R.id.gv_me_gridview3, 4);
		final FeedBackActivity feedback = StandIn.next(FeedBackActivity.class);
		View send = feedback.findViewById(R.id.btn_feedback_sure);
		send.performClick();
		// With no text entered, the first toast asks for content.
		assertEquals(feedback.getString(R.string.string_feedback_adviseContent), ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("The lift is noisy at night.");

		// Each missing field is made by blanking it in the shared userInfo and restored right
		// after, so the later sends see the signed-in values again.
		String communityId = WarmhomeContants.userInfo.getCommunityId();
		WarmhomeContants.userInfo.setCommunityId("");
		send.performClick();
		assertEquals(feedback.getString(R.string.string_feedback_idException), ShadowToast.getTextOfLatestToast());
		WarmhomeContants.userInfo.setCommunityId(communityId);
		String mobile = WarmhomeContants.userInfo.getMobileNo();
		WarmhomeContants.userInfo.setMobileNo("");
		send.performClick();
		assertEquals(feedback.getString(R.string.string_feedback_phoneException), ShadowToast.getTextOfLatestToast());
		WarmhomeContants.userInfo.setMobileNo(mobile);

		send.performClick();
		// Once all fields are present, sending finishes the screen. The server row carries the
		// user's mobile and the community code 1001.
		waitFor("the feedback sent", feedback::isFinishing);
		assertEquals(feedback.getString(R.string.string_text_submitSucceed), ShadowToast.getTextOfLatestToast());
		JsonObject sent = server.find("feedbacks", "content", "The lift is noisy at night.");
		assertEquals(StandIn.MOBILE, sent.get("mobile").getAsString());
		assertEquals("1001", sent.get("communityCode").getAsString());
	}

	@Test
	public void feedbackHistoryWithTheReplies() throws Exception {
		MainActivity main = MeTab.open();
		MeTab.tap(main, R.id.gv_me_gridview3, 4);
		FeedBackActivity feedback = StandIn.next(FeedBackActivity.class);
		// The title bar's right button opens the history.
		feedback.findViewById(R.id.btn_titleBar_right).performClick();
		final FeedBackRecordActivity history = StandIn.next(FeedBackRecordActivity.class);
		// The history must show each feedback together with its reply from the server.
		waitFor("the history", () -> screen(history).contains("The gate app opens slowly."));
		assertTrue(screen(history).contains("Fixed in the next version, thank you."));
	}
}
