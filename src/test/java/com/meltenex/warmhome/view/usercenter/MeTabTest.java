/*
 * Checks two groups of Me tab cells against a StubServer started and stopped around each test. The
 * first is the order count badges of the first grid and the order screens they open. The second is
 * the invite cell of the third grid with its sharing dialog. started reads the next activity the
 * application was asked to start, and badge finds the count label of one cell in the first grid.
 */
package com.meltenex.warmhome.view.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.shequgou.order.OrderListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Order badges, invite friends: cells of the Me tab (coupons and group buys: MyCouponsTest, MyGroupBuysTest). */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Intent started() {
		// Each call takes the next recorded start from the application's shadow, so two calls in a
		// row read two starts in order.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static TextView badge(MainActivity main, int position) {
		GridView grid = (GridView) main.findViewById(R.id.gv_me_gridview1);
		return (TextView) grid.getChildAt(position).findViewById(R.id.tv_me_item_count);
	}

	@Test
	public void orderBadgesCountAndOpenTheOrdersByStatus() throws Exception {
		// Four orders of the signed-in mobile with statuses 1, 1, 4 and 0, plus one order of
		// another mobile with status 2 that must not be counted.
		for (String status : new String[] { "1", "1", "4", "0" }) {
			MeTab.add(server, "orders", "mobile", StandIn.MOBILE, "communityCode", "1001", "status", status);
		}
		MeTab.add(server, "orders", "mobile", "13900000002", "communityCode", "1001", "status", "2");
		final MainActivity main = MeTab.open();
		waitFor("the order counts", () -> MeTab.shown(badge(main, 0)));
		// Badge 0 shows 2, as the two status 1 orders would give. Badge 1 must stay hidden even
		// though another mobile has a status 2 order. Badge 2 shows 1.
		assertEquals("2", badge(main, 0).getText().toString());
		assertFalse(MeTab.shown(badge(main, 1)));
		assertEquals("1", badge(main, 2).getText().toString());

		// Cell 2 passes orderStatus 3 to OrderListActivity, and the all-orders link passes 0.
		MeTab.tap(main, R.id.gv_me_gridview1, 2);
		Intent orders = started();
		assertEquals(OrderListActivity.class.getName(), orders.getComponent().getClassName());
		assertEquals("3", orders.getStringExtra("orderStatus"));
		main.findViewById(R.id.tv_me_lookAllOrders).performClick();
		assertEquals("0", started().getStringExtra("orderStatus"));
	}

	@Test
	public void inviteSharesTheDownloadLink() throws Exception {
		MainActivity main = MeTab.open();
		MeTab.tap(main, R.id.gv_me_gridview3, 3);
		Dialog share = ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.string_me_invitePass),
				((TextView) share.findViewById(R.id.tv_content)).getText().toString());
		// WH_DOWNLOADURL must start with this test's server address over http.
		assertTrue(WarmhomeContants.WH_DOWNLOADURL, WarmhomeContants.WH_DOWNLOADURL.startsWith("http://" + server.address()));

		// QQ gets the invite picture, written out for it
		share.findViewById(R.id.ll_qq).performClick();
		assertFalse(share.isShowing());
		// The expected directory follows Environment: when external storage is reported as
		// unmounted, the path gets an -ext suffix. The invite picture written for QQ must be
		// non-empty there.
		String storage = Environment.getExternalStorageDirectory()
				+ (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? "" : "-ext");
		File invite = new File(storage + "/" + WarmhomeContants.baseFileName + "/imgcache/Download/invite");
		assertTrue(invite.length() > 0);

		// WeChat is not installed here
		MeTab.tap(main, R.id.gv_me_gridview3, 3);
		// The cell is tapped again because the QQ click dismissed the first dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_weixin).performClick();
		assertEquals(main.getString(R.string.string_text_unInstall), ShadowToast.getTextOfLatestToast());
	}
}
