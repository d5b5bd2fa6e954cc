package com.meltenex.warmhome.view.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.meltenex.warmhome.StandIn;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * On a phone of 360 by 740 dp, walks by touch from the first screen: the guide, the login screen and its
 * ways in, then each tab and every screen and dialog within two more touches. On each it checks that every
 * control and text the code shows has a size, lies on the screen (or in something that scrolls to it) and
 * takes the touch at its centre itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

	private final List<String> faults = new ArrayList<>();
	private final Set<String> started = new HashSet<>();

	@Test
	public void everyControlWithinThreeTouchesHasASizeLiesOnTheScreenAndTakesItsTouch() throws Exception {
		StubServer server = StandIn.start();
		try {
			IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
			settle();
			check("guide", index.getWindow().getDecorView());
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
			settle();
			walk("login", login, 1);
			MainActivity main = StandIn.signIn();
			for (int tab : new int[] { R.id.llmain_home, R.id.llmain_merchant, R.id.llmain_geren }) {
				main.findViewById(tab).performClick();
				settle();
				closeDialogs();
				walk("tab " + main.getResources().getResourceEntryName(tab), main, 0);
			}
		} finally {
			server.stop();
		}
		assertEquals("", String.join("\n", faults));
	}

	/** Checks the screen, then taps each control on it and walks what opens: a dialog, or a new screen. */
	private void walk(String path, Activity activity, int depth) throws Exception {
		View root = activity.getWindow().getDecorView();
		check(path, root);
		if (depth == 2) {
			return;
		}
		for (View control : controls(root, new ArrayList<View>())) {
			if (!control.isShown() || control.getId() == R.id.bt_login) {
				continue;
			}
			List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
			String step = path + " > " + name(control);
			tap(control);
			settle();
			for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
				if (!before.contains(dialog) && dialog.isShowing()) {
					check(step + " (dialog)", dialog.getWindow().getDecorView());
					dialog.dismiss();
				}
			}
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				if (intent.getComponent() != null && started.add(intent.getComponent().getClassName())) {
					Activity next = Robolectric.buildActivity(
							Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
							.setup().get();
					settle();
					walk(step + " > " + next.getClass().getSimpleName(), next, depth + 1);
					closeDialogs();
					next.finish();
				}
			}
		}
	}

	/** What a finger can tap: views with a click listener, and the rows of lists that react to a tap. */
	private static List<View> controls(View view, List<View> into) {
		if (!view.isShown()) {
			return into;
		}
		if (view.hasOnClickListeners()) {
			into.add(view);
		}
		if (view instanceof AdapterView && !(view instanceof Spinner)
				&& ((AdapterView<?>) view).getOnItemClickListener() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			// every cell of a grid (module and tab grids) and the first row of a longer list
			int rows = list instanceof GridView || list.getChildCount() <= 3 ? list.getChildCount() : 1;
			for (int i = 0; i < rows; i++) {
				into.add(list.getChildAt(i));
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				controls(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	private static void tap(View control) {
		if (control.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) control.getParent();
			int position = list.getPositionForView(control);
			list.performItemClick(control, position, list.getItemIdAtPosition(position));
		} else {
			control.performClick();
		}
	}

	private void check(String path, View root) {
		int[] at = new int[2];
		root.getLocationOnScreen(at);
		Rect window = new Rect(at[0], at[1], at[0] + root.getWidth(), at[1] + root.getHeight());
		check(path, root, root, window);
	}

	private void check(String path, View root, View view, Rect window) {
		if (!view.isShown()) {
			return;
		}
		boolean clickable = view.hasOnClickListeners() || view.getParent() instanceof AdapterView
				&& ((AdapterView<?>) view.getParent()).getOnItemClickListener() != null;
		boolean shows = view instanceof EditText || view instanceof TextView && ((TextView) view).length() > 0
				|| view instanceof ImageView && ((ImageView) view).getDrawable() != null;
		// Robolectric draws no web page, so a web view has no size of its own here
		if ((clickable || shows) && !(view instanceof WebView)) {
			int[] at = new int[2];
			view.getLocationOnScreen(at);
			Rect rect = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
			Rect seen = new Rect();
			if (rect.isEmpty()) {
				faults.add(path + ": " + name(view) + " is 0 px");
			} else if (!window.contains(rect) && !scrolls(view)) {
				faults.add(path + ": " + name(view) + " lies off the screen at " + rect.toShortString());
			} else if (clickable && view.getGlobalVisibleRect(seen) && seen.contains(rect.centerX(), rect.centerY())) {
				View hit = hit(root, rect.centerX(), rect.centerY());
				// a list takes the touch on its rows itself and hands the tap on to the row's item click
				if (hit != null && !within(hit, view) && hit != view.getParent()) {
					faults.add(path + ": " + name(view) + " is covered by " + name(hit));
				}
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				check(path, root, ((ViewGroup) view).getChildAt(i), window);
			}
		}
	}

	/**
	 * Whether something that scrolls further holds it, so that it can be brought onto the screen, or it is the
	 * header or footer of a pull-to-refresh view, which pulling shows, or in a swipe-menu row, which a swipe
	 * moves aside to show its menu.
	 */
	private static boolean scrolls(View view) {
		for (View child = view; child.getParent() instanceof ViewGroup; child = (View) child.getParent()) {
			ViewGroup parent = (ViewGroup) child.getParent();
			if (parent.canScrollVertically(1) || parent.canScrollVertically(-1) || parent.canScrollHorizontally(1)
					|| parent.canScrollHorizontally(-1) || parent instanceof SwipeMenuListView || parent instanceof PullToRefreshView
					&& (child == parent.getChildAt(0) || child == parent.getChildAt(parent.getChildCount() - 1))) {
				return true;
			}
		}
		return false;
	}

	/** The view that takes a touch at x, y: the topmost one there that handles touches, as Android dispatches it. */
	private static View hit(View view, int x, int y) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		if (view.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + view.getWidth()
				|| y >= at[1] + view.getHeight()) {
			return null;
		}
		if (view instanceof ViewGroup) {
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				View hit = hit(((ViewGroup) view).getChildAt(i), x, y);
				if (hit != null) {
					return hit;
				}
			}
		}
		return view.isClickable() || view.isLongClickable() || view instanceof AbsListView ? view : null;
	}

	private static boolean within(View view, View ancestor) {
		for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
			if (v == ancestor) {
				return true;
			}
		}
		return false;
	}

	private static String name(View view) {
		String name = view.getClass().getSimpleName();
		if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
			name += "#" + view.getResources().getResourceEntryName(view.getId());
		}
		if (view instanceof TextView && ((TextView) view).length() > 0) {
			name += " '" + ((TextView) view).getText() + "'";
		}
		return name;
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			StandIn.idleFor(40);
			Thread.sleep(30);
		}
	}

	private static void closeDialogs() {
		for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
}
