/*
 * A horizontal item that scrolls its own content to the left to reveal the holder area, driven by
 * events its list passes on. onRequireTouchEvent records the down point and starts a drag once
 * horizontal motion passes the touch slop and exceeds vertical motion. During the drag it follows
 * the finger between 0 and the holder width, and on release it snaps fully open or closed.
 */
package com.meltenex.warmhome.common.module.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.meltenex.warmhome.R;

/**
 * 可以向左滑出删除区域的列表条目（slide_view_merge：内容区 ll_content，删除区 rl_holder/tv_delete）。
 * 触摸事件由 SilderListView 通过 onRequireTouchEvent 交给它。
 */
public class SliderView extends LinearLayout {

	private LinearLayout mViewContent;
	private View mHolder;
	private int mTouchSlop;
	private int mDownX;
	private int mDownY;
	private int mLastX;
	// 正在横向滑动
	private boolean mDragging;

	public SliderView(Context context) {
		super(context);
		init();
	}

	public SliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		View.inflate(getContext(), R.layout.slide_view_merge, this);
		mViewContent = (LinearLayout) findViewById(R.id.ll_content);
		mHolder = findViewById(R.id.rl_holder);
	}

	/**
	 * 设置条目内容
	 */
	public void setContentView(View view) {
		// Each call appends one more view to the content area.
		mViewContent.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 收起删除区域
	 */
	public void shrink() {
		scrollTo(0, 0);
	}

	/**
	 * 处理列表交来的触摸事件，返回true表示正在横向滑动（列表不再处理）。
	 */
	public boolean onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mLastX = x;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				int dx = Math.abs(x - mDownX);
				// Both distances are measured from the down point, so a gesture that starts
				// vertically can still turn into a drag later.
				if (dx > mTouchSlop && dx > Math.abs(y - mDownY)) {
					mDragging = true;
				} else {
					break;
				}
			}
			int holderWidth = mHolder.getWidth();
			// Moving the finger left raises scrollX: with a 120 px holder, scrollX 0, last X 300
			// and X 260, the result is 40. The clamp keeps it between 0 and the holder width.
			int newScrollX = Math.max(0, Math.min(getScrollX() + mLastX - x, holderWidth));
			scrollTo(newScrollX, 0);
			mLastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				// 滑出超过一半时完全展开，否则收起
				scrollTo(getScrollX() > mHolder.getWidth() / 2 ? mHolder.getWidth() : 0, 0);
				// Returning true here makes the list swallow this release, so a drag never ends in
				// a click.
				return true;
			}
			break;
		default:
			break;
		}
		// When not dragging, false lets the list handle the event as usual, including vertical
		// scrolls and taps.
		return mDragging;
	}
}
