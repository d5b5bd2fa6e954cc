package com.meltenex.warmhome.home;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.StandIn;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Test helper of the home tests: a finger's pull, taps on list cells by their text, started screens. */
final class Taps {

	private Taps() {
	}

	/** Drags the finger dy pixels down (or up when negative) on the view and lets go. */
	static void pull(View view, int dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400 + dy * i / 10, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400 + dy, 0));
	}

	/** Taps the cell of a list or grid under root that shows the text, scrolling the lists to it. */
	static void tapItem(View root, String text) {
		View cell = find(root, text);
		for (ListView list : lists(root, new ArrayList<ListView>())) {
			for (int i = 0; cell == null && i < list.getCount(); i++) {
				list.setSelection(i);
				StandIn.idleFor(100);
				cell = find(root, text);
			}
		}
		assertNotNull("no cell shows " + text, cell);
		while (!(cell.getParent() instanceof AdapterView)) {
			cell = (View) cell.getParent();
		}
		AdapterView<?> list = (AdapterView<?>) cell.getParent();
		int position = list.getPositionForView(cell);
		list.performItemClick(cell, position, list.getItemIdAtPosition(position));
	}

	private static List<ListView> lists(View root, List<ListView> into) {
		if (root instanceof ListView && root.isShown()) {
			into.add((ListView) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				lists(((ViewGroup) root).getChildAt(i), into);
			}
		}
		return into;
	}

	/** The shown TextView under root with the text, or null. */
	static View find(View root, String text) {
		if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The intent of the activity the app started last, which must be of the class. */
	static Intent started(Class<?> cls) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no activity started, expected " + cls.getSimpleName(), intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
