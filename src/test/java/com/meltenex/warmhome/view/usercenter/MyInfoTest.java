/*
 * Covers the My Info screen, opened from the Me tab header and filled from the server's user for
 * StandIn.MOBILE. It edits the nickname on a separate submit screen, sets sex and birthday through
 * dialogs, and uploads an avatar picked from the album. me() returns the live server record, so
 * assertions read what the app's requests stored. WarmhomeContants.userInfo is the app's own copy
 * and is checked beside it. Each activity runs apart, so results between screens are handed over
 * with receiveResult.
 */
package com.meltenex.warmhome.view.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.text;
import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit one field, sex and birthday, the avatar: the My Info screen. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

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
	 * The server's live user record, so changes the app sends show on it directly and edits made
	 * here reach the app.
	 */
	private JsonObject me() {
		return server.find("users", "mobileNo", StandIn.MOBILE);
	}

	/** The Me tab's header opens My Info, filled from the server. */
	private static MyInfoSetActivity openMyInfo() throws InterruptedException {
		MainActivity main = MeTab.open();
		main.findViewById(R.id.rl_me_headLayout).performClick();
		final MyInfoSetActivity info = StandIn.next(MyInfoSetActivity.class);
		// Waits for the seeded nickname, so later steps see loaded data and not an empty form.
		waitFor("the personal info", () -> "Lily".equals(text(info, R.id.tv_nickname)));
		return info;
	}

	@Test
	public void editTheNickname() throws Exception {
		MyInfoSetActivity info = openMyInfo();
		info.findViewById(R.id.tv_nickname).performClick();
		final MyInfoSubmitActivity edit = StandIn.next(MyInfoSubmitActivity.class);
		assertEquals("Lily", ((EditText) edit.findViewById(R.id.content)).getText().toString());
		((EditText) edit.findViewById(R.id.content)).setText("Lily C.");
		edit.findViewById(R.id.btn_titleBar_right).performClick();
		waitFor("the edit screen to close", edit::isFinishing);
		assertEquals(edit.getString(R.string.string_text_updateSucceed), ShadowToast.getTextOfLatestToast());
		assertEquals("Lily C.", me().get("nickname").getAsString());

		// Gives info the result the edit screen would return, with request code 0 and no data,
		// after which it shows the saved nickname.
		shadowOf(info).receiveResult(new Intent(info, MyInfoSubmitActivity.class), 0, null);
		assertEquals("Lily C.", text(info, R.id.tv_nickname));
	}

	@Test
	public void setSexAndBirthdayThatStayAfterAnotherEdit() throws Exception {
		final MyInfoSetActivity info = openMyInfo();
		assertEquals(info.getString(R.string.string_text_female), text(info, R.id.tv_sex));
		info.findViewById(R.id.tv_sex).performClick();
		// Choosing the boy option changes the label at once.
		ShadowDialog.getLatestDialog().findViewById(R.id.rg_boy).performClick();
		assertEquals(info.getString(R.string.string_text_male), text(info, R.id.tv_sex));

		// the birthday picker starts at 16 July of the year its wheel centres: item size/2 of 1940..now
		info.findViewById(R.id.tv_birthday).performClick();
		Dialog birthday = ShadowDialog.getLatestDialog();
		birthday.findViewById(R.id.bt_sure).performClick();
		// The wheel runs from 1940 to the current year inclusive, and its centre item is item
		// count / 2. For example, a current year of 2026 gives 87 items, and 1940 + 87 / 2 = 1983.
		int year = 1940 + (Calendar.getInstance().get(Calendar.YEAR) - 1940 + 1) / 2;
		// The label shows month and day unpadded, while the server stores 07-16.
		assertEquals(year + "-7-16", text(info, R.id.tv_birthday));
		waitFor("both saved", () -> "01".equals(me().get("sex").getAsString())
				&& (year + "-07-16").equals(me().get("birthday").getAsString()));
		// Choosing male stores sex 01 both on the server and in userInfo.
		waitFor("both stored on the phone", () -> "01".equals(WarmhomeContants.userInfo.getSex()));

		// coming back from editing another field reloads the stored info
		info.findViewById(R.id.tv_favorite).performClick();
		shadowOf(info).receiveResult(new Intent(info, MyInfoSubmitActivity.class), 0, null);
		assertEquals(info.getString(R.string.string_text_male), text(info, R.id.tv_sex));
		assertEquals(year + "-07-16", text(info, R.id.tv_birthday));
	}

	@Test
	public void changeTheAvatarFromTheAlbum() throws Exception {
		// Cleared first, so the wait for an /img/upload URL can only pass after this test's
		// upload.
		me().addProperty("emSmallPicUrl", "");
		final MyInfoSetActivity info = openMyInfo();
		info.findViewById(R.id.rl_myphoto).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_uploadPic).performClick();
		Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());

		// An empty file with a gif name is refused with the file-format toast and not uploaded.
		File gif = new File(info.getCacheDir(), "photo.gif");
		new FileOutputStream(gif).close();
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gif)));
		assertEquals(info.getString(R.string.string_text_fileFontError), ShadowToast.getTextOfLatestToast());

		File photo = new File(info.getCacheDir(), "photo.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// A real 64 by 64 JPEG at quality 90, so the upload carries bytes and the server's uploads
		// map gets a non-empty entry.
		Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitFor("the new avatar", () -> WarmhomeContants.userInfo.getEmSmallPicUrl().contains("/img/upload"));
		String url = me().get("emSmallPicUrl").getAsString();
		// The app keeps the URL with something in front of the stored path, so the server's value
		// only has to be its ending.
		assertTrue(url, WarmhomeContants.userInfo.getEmSmallPicUrl().endsWith(url));
		assertTrue(server.uploads.values().iterator().next().length > 0);
	}
}
