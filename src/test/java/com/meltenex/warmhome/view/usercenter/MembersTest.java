/*
 * Tests the house members screen against a StubServer started before and stopped after each test.
 * member adds a houseChecks row with a fixed apply description, so tests can add owners, tenants
 * or pending requests for any mobile and house. openMembers reaches the screen through the second
 * cell of the Me tab's third grid and waits for a known member. house returns the nested member
 * list of one house row, which the tests then swipe or click by child index. The tests cover
 * listing per community and deleting, adding a member with a number check, and approving or
 * refusing requests, each checked in the server rows afterwards.
 */
package com.meltenex.warmhome.view.usercenter;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.screen;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The members of my houses, adding one, approving or refusing a request. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void member(String checkId, String mobile, String houseId, String checkType, String status) {
		// Every row is marked default and carries the same applyDesc, which the approval test
		// expects to see on the request screen.
		MeTab.add(server, "houseChecks", "checkId", checkId, "mobileNo", mobile, "houseId", houseId, "checkType", checkType,
				"isDefault", "Y", "certificateStatus", status, "remark", "", "applyDesc", "I am the owner's son");
	}

	/** The house members cell of the Me tab. */
	private static MyUsersInHouseListActivity openMembers() throws InterruptedException {
		MainActivity main = MeTab.open();
		MeTab.tap(main, R.id.gv_me_gridview3, 1);
		final MyUsersInHouseListActivity members = StandIn.next(MyUsersInHouseListActivity.class);
		// Seeing 13900000003 means the members have loaded. The delete test later expects this
		// number to disappear together with check 4003.
		waitFor("the members", () -> screen(members).contains("13900000003"));
		return members;
	}

	/** The member list of the house at index. */
	private static ListView house(MyUsersInHouseListActivity members, int index) {
		// getChildAt only returns rows that have been laid out, so the index must be on screen.
		// Each house row holds its members in its own mylistview.
		return (ListView) ((ListView) members.findViewById(R.id.lv_common_listView)).getChildAt(index)
				.findViewById(R.id.mylistview);
	}

	@Test
	public void membersOfEveryCommunityAndDeletingOne() throws Exception {
		// A house in community 1002, with the user as owner and another mobile as tenant, both
		// passed, adds a second community row.
		MeTab.add(server, "houses", "id", "3901", "communityId", "1002", "buildingId", "", "unitName", "Unit 9", "propertyName", "901");
		member("4901", StandIn.MOBILE, "3901", "01", "03");
		member("4902", "13900000004", "3901", "03", "03");
		final MyUsersInHouseListActivity members = openMembers();
		ListView houses = (ListView) members.findViewById(R.id.lv_common_listView);
		assertEquals(2, houses.getAdapter().getCount());
		// Rendering straight from the adapters reads the second community even if its row is not
		// on screen.
		View other = houses.getAdapter().getView(1, null, houses);
		assertEquals("Lakeside Court", ((TextView) other.findViewById(R.id.communityName)).getText().toString());
		assertEquals("13900000004", ((TextView) ((ListView) other.findViewById(R.id.mylistview)).getAdapter()
				.getView(1, null, houses).findViewById(R.id.userAccount)).getText().toString());

		// my own account stays
		MeTab.swipeDelete(house(members, 0), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		assertEquals(members.getString(R.string.string_houseAccount_deleteRemind), ShadowToast.getTextOfLatestToast());

		// the tenant goes
		MeTab.swipeDelete(house(members, 0), 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		waitFor("the delete", () -> members.getString(R.string.string_text_deleteSuccess).equals(ShadowToast.getTextOfLatestToast()));
		// Only 4003 is removed, while the user's check 4001 is still there.
		assertNull(server.find("houseChecks", "checkId", "4003"));
		assertNotNull(server.find("houseChecks", "checkId", "4001"));
		waitFor("the list without the tenant", () -> !screen(members).contains("13900000003"));
	}

	@Test
	public void addATenantWithAnElevenDigitNumber() throws Exception {
		MyUsersInHouseListActivity members = openMembers();
		((ListView) members.findViewById(R.id.lv_common_listView)).getChildAt(0).findViewById(R.id.rl_add).performClick();
		final MyUsersInHouseAddActivity add = StandIn.next(MyUsersInHouseAddActivity.class);
		// rb_addAccount_user2 picks the member type, which the server row later shows as checkType
		// 03.
		add.findViewById(R.id.rb_addAccount_user2).performClick();
		EditText number = (EditText) add.findViewById(R.id.et_addAccount_user);
		number.setText("1390000");
		add.findViewById(R.id.bt_addAccount_submit).performClick();
		// A seven-digit number is refused with the toast asking for a phone number; the
		// eleven-digit one below passes.
		assertEquals(add.getString(R.string.string_text_pleaseInputPhoneNum), ShadowToast.getTextOfLatestToast());

		number.setText("13900000007");
		add.findViewById(R.id.bt_addAccount_submit).performClick();
		waitFor("the member added", add::isFinishing);
		assertEquals(add.getString(R.string.string_addAccount_addSucceed), ShadowToast.getTextOfLatestToast());
		JsonObject added = server.find("houseChecks", "mobileNo", "13900000007");
		// The new row belongs to house 3001, the first house row, whose add button was clicked.
		assertEquals("3001", added.get("houseId").getAsString());
		assertEquals("03", added.get("checkType").getAsString());

		// The add screen's result intent is handed back to the members screen, which must then
		// list the new number.
		shadowOf(members).receiveResult(shadowOf(members).getNextStartedActivityForResult().intent, 0, shadowOf(add).getResultIntent());
		waitFor("the new member listed", () -> screen(members).contains("13900000007"));
	}

	@Test
	public void approveOneRequestAndRefuseAnother() throws Exception {
		// Two pending requests, status 02, on house 3001, one of type 02 and one of type 03.
		member("4201", "13900000005", "3001", "02", "02");
		member("4202", "13900000006", "3001", "03", "02");
		final MyUsersInHouseListActivity members = openMembers();
		// Children 3 and 4 of the first house's list are expected to be the requests of
		// 13900000005 and 13900000006.
		house(members, 0).getChildAt(3).findViewById(R.id.ll_myaccountList).performClick();
		final MyUserInHouserCheckActivity son = StandIn.next(MyUserInHouserCheckActivity.class);
		waitFor("the request", () -> screen(son).contains("13900000005"));
		assertTrue(screen(son).contains("I am the owner's son"));
		// bt_yes approves the request, and the server row's certificateStatus becomes 03.
		son.findViewById(R.id.bt_yes).performClick();
		waitFor("the approval", () -> son.getString(R.string.string_accountCheck_checkSucceed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("03", server.find("houseChecks", "checkId", "4201").get("certificateStatus").getAsString());

		house(members, 0).getChildAt(4).findViewById(R.id.ll_myaccountList).performClick();
		final MyUserInHouserCheckActivity tenant = StandIn.next(MyUserInHouserCheckActivity.class);
		waitFor("the request", () -> screen(tenant).contains("13900000006"));
		// bt_no refuses the request, and its status becomes 04.
		tenant.findViewById(R.id.bt_no).performClick();
		waitFor("the refusal", () -> "04".equals(server.find("houseChecks", "checkId", "4202").get("certificateStatus").getAsString()));
	}
}
