/*
 * On each ACTION_DOWN, the list finds the SliderView under the finger, collapses the previously
 * touched one if it is a different item, and then offers every event of the gesture to that item
 * first. Once the item reports a horizontal drag, the list sends one ACTION_CANCEL to itself and
 * its children and swallows the rest of the gesture.
 */
package com.meltenex.warmhome.common.module.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 条目为 SliderView 的列表：横向滑动交给手指下的条目，展开新条目时收起上一个。
 */
public class SilderListView extends ListView {

	// 当前触摸的条目
	private SliderView mFocusedItemView;
	private boolean mCancelSent;

	public SilderListView(Context context) {
		super(context);
	}

	public SilderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			SliderView touched = null;
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			if (position != INVALID_POSITION) {
				// pointToPosition gives an adapter position, and subtracting the first visible
				// position turns it into a child index: position 7 with 5 first gives child 2.
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SliderView) {
					touched = (SliderView) child;
				}
			}
			if (mFocusedItemView != null && mFocusedItemView != touched) {
				mFocusedItemView.shrink();
			}
			mFocusedItemView = touched;
			mCancelSent = false;
		}
		// The item receives the list's own event, so X and Y are list-relative. It only uses
		// differences, which are the same in either frame.
		if (mFocusedItemView != null && mFocusedItemView.onRequireTouchEvent(event)) {
			// 条目正在横向滑动：列表和条目内的控件收到取消事件，不再触发点击或滚动
			if (!mCancelSent) {
				// The copy leaves the original event untouched, and recycle returns it to the pool
				// after use.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				mCancelSent = true;
			}
			return true;
		}
		return super.dispatchTouchEvent(event);
	}
}
