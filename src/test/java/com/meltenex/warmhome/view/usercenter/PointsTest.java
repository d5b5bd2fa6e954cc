/*
 * Walks the points screen opened from the first cell of the Me tab's grid. It starts from the
 * seeded total of 120 and a first history page of 10. It then checks the daily sign-in, which adds
 * 5 and stops the button taking clicks, the second history page and the rules button.
 * onFooterRefresh is called directly in place of a pull-up gesture to load the next page.
 */
package com.meltenex.warmhome.view.usercenter;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.wuye.notice.NoticeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Points: the total, the daily sign-in, the history a page at a time and the rules. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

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
	public void signInOnceADayAndPageTheHistory() throws Exception {
		MainActivity main = MeTab.open();
		MeTab.tap(main, R.id.gv_me_gridview2, 0);
		final MyPointMainActivity points = StandIn.next(MyPointMainActivity.class);
		final TextView total = (TextView) points.findViewById(R.id.tv_point);
		final ListView history = (ListView) points.findViewById(R.id.lv_detail);
		waitFor("the points", () -> "120".equals(total.getText().toString()) && history.getAdapter().getCount() == 10);
		TextView sign = (TextView) points.findViewById(R.id.tv_sign);
		assertEquals(points.getString(R.string.string_myIntegral_signGetIntegral), sign.getText().toString());

		// Signing in raises 120 to 125 and puts a +5 record first, while the history still shows
		// 10 rows.
		sign.performClick();
		waitFor("the new total and record", () -> "125".equals(total.getText().toString()) && "+5".equals(
				((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.tv_recordCount)).getText().toString()));
		assertEquals(points.getString(R.string.string_myIntegral_signSucceed), ShadowToast.getTextOfLatestToast());
		assertFalse(sign.isClickable());
		assertEquals(10, history.getAdapter().getCount());

		// 13 records: the second page brings the last 3
		points.onFooterRefresh(null);
		waitFor("the second page", () -> history.getAdapter().getCount() == 13);

		points.findViewById(R.id.btn_titleBar_right).performClick();
		// The rules screen is started through the application context, so the application's shadow
		// records the intent, not the activity's.
		Intent rules = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NoticeDetailActivity.class.getName(), rules.getComponent().getClassName());
		assertEquals("POINTDESCRIPTION", rules.getStringExtra("type"));
	}
}
