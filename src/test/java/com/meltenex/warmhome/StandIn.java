package com.meltenex.warmhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.view.main.IndexActivity;
import com.meltenex.warmhome.view.main.LoginActivity;
import com.meltenex.warmhome.view.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import butterknife.internal.DebouncingOnClickListener;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: starts the stand-in backend and points the app at it, runs the main looper while the
 * app's requests come back, follows the activities the app starts, signs in as the seeded resident.
 */
public final class StandIn {

	public static final String MOBILE = "13800000001";
	public static final String PASSWORD = "123456";

	private StandIn() {
	}

	/** A fresh stand-in server the app's setting points at; the session statics start as in a new process. */
	public static StubServer start() throws Exception {
		StubServer server = new StubServer().start(0);
		WarmhomeContants.setIp(server.address(), server.address());
		WarmhomeContants.APPSTART = 0;
		WarmhomeContants.token = null;
		WarmhomeContants.Cookie = "";
		WarmhomeContants.signs = null;
		IndexActivity.APPFIRSTSTART = false;
		// ButterKnife's click debounce is one static flag, which a tap in an earlier test may have left off
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
		return server;
	}

	/**
	 * Runs the main looper until the condition holds, about 30 s at most. Its clock moves 2 ms a round,
	 * so that short delays of the libraries pass while the app's own timers (seconds) barely move.
	 */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int round = 0; ; round++) {
			idleFor(2);
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, round < 1500);
			Thread.sleep(20);
		}
	}

	/** Waits for the activity the app starts next and takes its intent. */
	public static Intent started(Class<?> cls) throws InterruptedException {
		waitFor("the app to start " + cls.getSimpleName(),
				() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The text of the TextView id under v. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The text of the TextView id on the activity's screen. */
	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The list's row at position, as its adapter makes it. */
	public static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The newest dialog on screen that holds a view of the id, or null. */
	public static Dialog dialogWith(int id) {
		for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
			Dialog d = ShadowDialog.getShownDialogs().get(i);
			if (d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		return null;
	}

	/** Moves the main looper's clock on, running what becomes due. */
	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The activity the app started last, created with the app's own intent. */
	public static <T extends Activity> T next(Class<T> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started, expected " + cls.getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Signs in on the login screen as the seeded resident and waits for the main screen with its tabs. */
	public static MainActivity signIn() throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		((TextView) login.findViewById(R.id.et_login_username)).setText(MOBILE);
		((TextView) login.findViewById(R.id.et_login_password)).setText(PASSWORD);
		login.findViewById(R.id.bt_login).performClick();
		waitFor("the main screen to start", login::isFinishing);
		final MainActivity main = next(MainActivity.class);
		// the start-page advert shows for its playTime first
		idleFor(3000);
		waitFor("the tabs", () -> main.findViewById(R.id.ly_bottom).getVisibility() == View.VISIBLE);
		return main;
	}

	/** Taps the shown module item of that name (home page or more screen), as a resident does. */
	public static void tapModule(Activity activity, String name) {
		View root = activity.getWindow().getDecorView();
		if (tapItem(root, name)) {
			return;
		}
		// the module grids may lie further down a list: scroll each shown list row by row
		for (ListView list : lists(root, new java.util.ArrayList<ListView>())) {
			for (int i = 0; i < list.getCount(); i++) {
				list.setSelection(i);
				idleFor(10);
				if (tapItem(root, name)) {
					return;
				}
			}
		}
		throw new AssertionError("no module " + name);
	}

	private static java.util.List<ListView> lists(View view, java.util.List<ListView> into) {
		if (view instanceof ListView && view.isShown()) {
			into.add((ListView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				lists(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	private static boolean tapItem(View view, String name) {
		// the innermost list first: a list row may hold a whole grid of modules
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (tapItem(((ViewGroup) view).getChildAt(i), name)) {
					return true;
				}
			}
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getChildCount(); i++) {
				View item = list.getChildAt(i);
				View label = item.findViewById(R.id.name);
				if (item.isShown() && label instanceof TextView && name.contentEquals(((TextView) label).getText())) {
					int position = list.getFirstVisiblePosition() + i;
					return list.performItemClick(item, position, list.getItemIdAtPosition(position));
				}
			}
		}
		return false;
	}

	/** The visible text of the activity's window, one TextView a line. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder();
		text(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	/** Scrolls the list to its last row and drags the finger up its pull-to-refresh view: "load more". */
	public static void pullUp(View refreshView, ListView list) {
		list.setSelection(list.getCount() - 1);
		idleFor(100);
		long t = android.os.SystemClock.uptimeMillis();
		refreshView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 400, 0));
		for (int i = 1; i <= 10; i++) {
			refreshView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, 400 - 60 * i, 0));
		}
		refreshView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, -200, 0));
	}

	private static void text(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
