package com.meltenex.warmhome.view.usercenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.view.main.MainActivity;

import stubserver.StubServer;

import static com.meltenex.warmhome.StandIn.screen;
import static com.meltenex.warmhome.StandIn.waitFor;

/** Test helper of the Me tab's jobs: opens the tab, taps its cells and swipe menus, reads the stand-in's rows. */
final class MeTab {

	private MeTab() {
	}

	/** Signs in and opens the Me tab, its header filled from the server. */
	static MainActivity open() throws InterruptedException {
		final MainActivity main = StandIn.signIn();
		main.findViewById(R.id.llmain_geren).performClick();
		waitFor("the personal info", () -> screen(main).contains(StandIn.MOBILE));
		return main;
	}

	/** Taps a cell of one of the Me tab's grids. */
	static void tap(MainActivity main, int gridId, int position) {
		GridView grid = (GridView) main.findViewById(gridId);
		grid.performItemClick(grid.getChildAt(position), position, 0);
	}

	/** Taps the first swipe-menu button of the row at index (children of the list, headers included). */
	static void swipeDelete(ListView list, int index) {
		ViewGroup row = (ViewGroup) list.getChildAt(index);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
	}

	/** Adds a row under key, the stand-in's data as the tests need it. */
	static JsonObject add(StubServer server, String key, Object... kv) {
		JsonObject o = StubServer.obj(kv);
		server.list(key).add(o);
		return o;
	}

	static boolean shown(View view) {
		return view != null && view.getVisibility() == View.VISIBLE;
	}
}
