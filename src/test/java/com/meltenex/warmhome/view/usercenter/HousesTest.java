/*
 * Tests the user's house list, the verification screen and the house picker against a StubServer
 * started before and stopped after each test. Test data is shaped through the server's rows. check
 * appends a houseChecks row for the signed-in mobile, and one test rebuilds the whole houseChecks
 * array so that a new row comes first. openMyHouses reaches the list through the Me tab's third
 * grid. pickRoom delivers a result for the room screen the click asked for, so that screen itself
 * never runs. The assertions read both the screens and the server rows afterwards: which check was
 * deleted, which type and status a new check got, and which house became the default.
 */
package com.meltenex.warmhome.view.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.model.HouseModel;
import com.meltenex.warmhome.model.RegisterModel;
import com.meltenex.warmhome.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.screen;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My houses and deleting one, verifying a house, picking a house for another screen. */
@RunWith(RobolectricTestRunner.class)
public class HousesTest {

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
	 * The codes are stored exactly as passed. The first test, for example, pairs status 04 with a
	 * remark that it expects to see beside the not-passed label.
	 */
	private void check(String checkId, String houseId, String checkType, String isDefault, String status, String remark) {
		MeTab.add(server, "houseChecks", "checkId", checkId, "mobileNo", StandIn.MOBILE, "houseId", houseId,
				"checkType", checkType, "isDefault", isDefault, "certificateStatus", status, "remark", remark);
	}

	/** The user verification cell of the Me tab. */
	private static MyhouseListActivity4All openMyHouses() throws InterruptedException {
		MainActivity main = MeTab.open();
		// The first cell of the third grid opens the house list. Waiting for Building 1-Unit 1-101
		// makes sure the houses have loaded before the screen is read.
		MeTab.tap(main, R.id.gv_me_gridview3, 0);
		final MyhouseListActivity4All houses = StandIn.next(MyhouseListActivity4All.class);
		waitFor("the houses", () -> screen(houses).contains("Building 1-Unit 1-101"));
		return houses;
	}

	@Test
	public void housesOfTwoCommunitiesAndDeletingOne() throws Exception {
		// a house in a second community, listed first
		MeTab.add(server, "houses", "id", "3901", "communityId", "1002", "buildingId", "", "unitName", "Unit 9", "propertyName", "901");
		// MeTab.add would append the new check at the end. Building a new array, adding it first,
		// copying the existing rows after it and replacing houseChecks puts it at the head
		// instead.
		JsonArray checks = new JsonArray();
		checks.add(StubServer.obj("checkId", "4901", "mobileNo", StandIn.MOBILE, "houseId", "3901", "checkType", "02",
				"isDefault", "Y", "certificateStatus", "03", "remark", ""));
		checks.addAll(server.list("houseChecks"));
		server.data.add("houseChecks", checks);
		// A refused check on house 3002, to be listed with the not-passed label and its remark.
		check("4902", "3002", "03", "N", "04", "No tenancy contract");

		final MyhouseListActivity4All houses = openMyHouses();
		String shown = screen(houses);
		// Lakeside Court, the community of house 3901, must appear above Green Garden on the
		// screen.
		assertTrue(shown, shown.indexOf("Lakeside Court") < shown.indexOf("Green Garden"));
		assertTrue(shown, shown.contains(houses.getString(R.string.string_houseAccount_passed))
				&& shown.contains(houses.getString(R.string.string_houseAccount_unpass)) && shown.contains("No tenancy contract"));
		final TextView explain = (TextView) houses.findViewById(R.id.tv_userCheck_explain);
		// The test waits for the explain text to include the property's phone, since it may still
		// be missing when the list first shows.
		waitFor("the property's phone", () -> explain.getText().toString().contains("02088886601"));

		// swipe the house of the first community away
		ListView communities = (ListView) houses.findViewById(R.id.lv_userCheck);
		// Selecting position 0 and idling lets the list lay out its first community row, so
		// getChildAt(0) can find it.
		communities.setSelection(0);
		StandIn.idleFor(100);
		// Each community row holds its houses in a nested list of its own.
		ListView other = (ListView) communities.getChildAt(0).findViewById(R.id.lv_userCheck_mylistview);
		// Index 1 is a child index of the nested list, headers included, as MeTab.swipeDelete
		// takes it. The test expects that row to be the Lakeside Court house.
		MeTab.swipeDelete(other, 1);
		// Nothing is deleted until the confirm dialog's bt_sure is clicked.
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure).performClick();
		waitFor("the delete", () -> houses.getString(R.string.string_text_deleteSuccess).equals(ShadowToast.getTextOfLatestToast()));
		// Only check 4901 is gone, while the user's original check 4001 stays, so the delete
		// removed a single row by its checkId.
		assertNull(server.find("houseChecks", "checkId", "4901"));
		assertNotNull(server.find("houseChecks", "checkId", "4001"));
		waitFor("the list without it", () -> !screen(houses).contains("Lakeside Court") && screen(houses).contains("Green Garden"));
	}

	@Test
	public void verifyAHouseByItselfOrByTheProperty() throws Exception {
		MyhouseListActivity4All houses = openMyHouses();
		houses.findViewById(R.id.ll_userCheck_add).performClick();
		RoomAuthenticationActivity owner = StandIn.next(RoomAuthenticationActivity.class);
		// The two ways come from the server's houseCheckStyles. When no way is picked, the check
		// submitted below gets checkType 01.
		waitFor("the ways to verify", () -> ((GridView) owner.findViewById(R.id.gv_common_status)).getCount() == 2);
		pickRoom(owner, "3002", "Building 1-Unit 1-102");
		owner.findViewById(R.id.bt_room_submit).performClick();
		waitFor("the owner verified", owner::isFinishing);
		assertEquals(owner.getString(R.string.string_houseAccount_checkSucceed), ShadowToast.getTextOfLatestToast());
		JsonObject ownerCheck = server.find("houseChecks", "houseId", "3002");
		assertEquals("01", ownerCheck.get("checkType").getAsString());
		// An owner check is accepted at once with status 03, unlike the tenant request below,
		// which waits at 02.
		assertEquals("03", ownerCheck.get("certificateStatus").getAsString());

		// a tenant by the property's staff, who reads the tenant's words
		houses.findViewById(R.id.ll_userCheck_add).performClick();
		RoomAuthenticationActivity tenant = StandIn.next(RoomAuthenticationActivity.class);
		GridView styles = (GridView) tenant.findViewById(R.id.gv_common_status);
		waitFor("the ways to verify", () -> styles.getCount() == 2);
		// Choosing way 1 and then rb_room_user3 gives a check of type 03 that stays pending.
		styles.performItemClick(null, 1, 0);
		tenant.findViewById(R.id.rb_room_user3).performClick();
		pickRoom(tenant, "3003", "Building 2-Unit 2-201");
		((EditText) tenant.findViewById(R.id.et_room_phone)).setText("I rent it from March");
		tenant.findViewById(R.id.bt_room_submit).performClick();
		waitFor("the request sent", tenant::isFinishing);
		assertEquals(tenant.getString(R.string.string_houseAccount_waittingCheck), ShadowToast.getTextOfLatestToast());
		JsonObject tenantCheck = server.find("houseChecks", "houseId", "3003");
		assertEquals("03", tenantCheck.get("checkType").getAsString());
		assertEquals("02", tenantCheck.get("certificateStatus").getAsString());
		// The text typed into et_room_phone is stored on the server as applyDesc.
		assertEquals("I rent it from March", tenantCheck.get("applyDesc").getAsString());
	}

	@Test
	public void noWayToVerifyWhenTheServerOffersOnlyTheTenantOne() throws Exception {
		JsonArray styles = new JsonArray();
		// With only the 03 entry, the screen lacks the two ways it needs. The test then expects
		// the failure toast and the main layout set to GONE.
		styles.add(StubServer.obj("code", "03", "value", "Tenant", "checked", "0"));
		server.data.add("houseCheckStyles", styles);
		MyhouseListActivity4All houses = openMyHouses();
		houses.findViewById(R.id.ll_userCheck_add).performClick();
		RoomAuthenticationActivity auth = StandIn.next(RoomAuthenticationActivity.class);
		waitFor("the fail toast", () -> auth.getString(R.string.string_text_toast_failRequests).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, auth.findViewById(R.id.sv_room_mainLayout).getVisibility());
	}

	/** What the floor and room screen hands back. */
	private static void pickRoom(RoomAuthenticationActivity auth, String roomId, String roomName) {
		// The click starts the room picker for a result. receiveResult hands back a RegisterModel
		// under registerModel with result code 0, as the picker's answer would arrive.
		auth.findViewById(R.id.rl_room_select).performClick();
		RegisterModel room = new RegisterModel();
		room.setRoomId(roomId);
		room.setRoomName(roomName);
		shadowOf(auth).receiveResult(shadowOf(auth).getNextStartedActivityForResult().intent, 0,
				new Intent().putExtra("registerModel", room));
	}

	@Test
	public void pickAHouseWhichBecomesTheDefault() throws Exception {
		// Besides the user's own check 4001, a passed check 4902 and a waiting check 4903 are
		// added. The picker must list only the two passed ones.
		check("4902", "3002", "02", "N", "03", "");
		check("4903", "3003", "03", "N", "02", "");
		StandIn.signIn();
		// MyhouseListActivity is started directly, as another screen would start it to ask for a
		// house.
		final MyhouseListActivity pick = Robolectric.buildActivity(MyhouseListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyhouseListActivity.class)).setup().get();
		final ListView list = (ListView) pick.findViewById(R.id.lv_userCheck);
		waitFor("my verified houses", () -> list.getAdapter().getCount() == 2);
		// Position 1 is house 3002. Picking it finishes the activity with houseId and houseDetail
		// in the result.
		list.performItemClick(null, 1, 0);
		assertTrue(pick.isFinishing());
		Intent result = shadowOf(pick).getResultIntent();
		assertEquals("3002", result.getStringExtra("houseId"));
		assertEquals("Building 1-Unit 1-102", result.getStringExtra("houseDetail"));
		// The new default is written to the server after the pick, so the test waits for 4902 to
		// become Y before checking that 4001 was set to N.
		waitFor("the new default", () -> "Y".equals(server.find("houseChecks", "checkId", "4902").get("isDefault").getAsString()));
		assertEquals("N", server.find("houseChecks", "checkId", "4001").get("isDefault").getAsString());
		// the waiting house stays among my houses elsewhere
		List<HouseModel> all = (List<HouseModel>) WarmhomeContants.userInfo.getHouseModels().get(0).get("list");
		assertEquals(3, all.size());
	}
}
