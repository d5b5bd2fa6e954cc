package com.meltenex.warmhome.account;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.meltenex.warmhome.R;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Test helper of the account jobs: rows of the app's lists, and the SMS code the stand-in "sent". */
final class Accounts {

	private Accounts() {
	}

	/** The row view the list shows at that position. */
	static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The position of the row whose TextView nameId reads text, or -1. */
	static int find(AdapterView<?> list, int nameId, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.contentEquals(((TextView) row(list, i).findViewById(nameId)).getText())) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row whose TextView nameId reads text. */
	static void tap(AdapterView<?> list, int nameId, String text) {
		int position = find(list, nameId, text);
		assertTrue("no row " + text, position >= 0);
		list.performItemClick(row(list, position), position, 0);
	}

	/** On the community search screen: waits for the list, searches, and picks the one community left. */
	static Activity pickArea(Activity areas, String search, String name) throws InterruptedException {
		final AdapterView<?> list = (AdapterView<?>) areas.findViewById(R.id.register_afr_listView);
		waitFor("the communities", () -> list.getAdapter().getCount() > 1);
		((EditText) areas.findViewById(R.id.houseinfo_afrname)).setText(search);
		assertEquals(1, list.getAdapter().getCount());
		tap(list, R.id.afr_name, name);
		assertTrue(areas.isFinishing());
		return areas;
	}

	/** The code the stand-in last "sent" to the mobile number, as its SMS would read. */
	static String smsCode(StubServer server, String mobile) throws InterruptedException {
		waitFor("the SMS to " + mobile, () -> server.find("smsCodes", "mobileNo", mobile) != null);
		return server.find("smsCodes", "mobileNo", mobile).get("code").getAsString();
	}
}
