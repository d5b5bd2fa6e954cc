/*
 * Draws a vertical, wrap-around wheel of strings and lets the user drag it to change the centred
 * selection. setData stores the list and picks its middle element. onTouchEvent turns finger
 * movement into a pixel offset and moves the selected index one step for every half row crossed.
 * onDraw paints the selected item at the centre, with neighbours above and below that shrink and
 * fade with distance. Releasing or cancelling the drag snaps the offset back to zero and reports
 * the selected string to the listener.
 */
package com.meltenex.warmhome.common.module.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.meltenex.warmhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动循环选择，中间一项为选中项；setData 后默认选中中间一项，
 * 拖动停止时回调 onSelect。
 */
public class TimeChooseView extends View {

	// 选中项上下各显示的项数
	private static final int SHOW_COUNT = 3;

	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mMaxTextSize;
	private final float mMinTextSize;
	/**
	 * Row spacing is twice the largest text size, so each row has room around its text.
	 */
	private final float mItemHeight;
	private final int mSelectedColor;
	private final int mNormalColor;
	// 拖动偏移
	private float mMoveLen = 0;
	private float mLastDownY;
	private onSelectListener mSelectListener;

	public TimeChooseView(Context context) {
		this(context, null);
	}

	@SuppressWarnings("deprecation")
	public TimeChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
		mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		mItemHeight = mMaxTextSize * 2;
		mSelectedColor = getResources().getColor(R.color.juhuangse);
		mNormalColor = getResources().getColor(R.color.textColorGray);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		// Integer division picks the middle: 5 items select index 2, and 4 items also select index
		// 2; an empty list gives 0, and nothing is then drawn or selectable.
		mCurrentSelected = datas.size() / 2;
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = mDataList.size();
		if (size == 0) {
			return;
		}
		drawText(canvas, mCurrentSelected, 0);
		// 上方和下方的项（循环），项数不超过数据数
		for (int i = 1; i <= SHOW_COUNT && i <= (size - 1) / 2; i++) {
			drawText(canvas, (mCurrentSelected - i + size) % size, -i);
		}
		// Above is capped at (size-1)/2 and below at size/2, so no item is drawn twice: with 4
		// items and index 2 selected, index 1 is drawn above and 3 then 0 below; past 6 items, at
		// most 3 show on each side.
		for (int i = 1; i <= SHOW_COUNT && i <= size / 2; i++) {
			drawText(canvas, (mCurrentSelected + i) % size, i);
		}
	}

	private void drawText(Canvas canvas, int index, int position) {
		float offset = position * mItemHeight + mMoveLen;
		// 离中间越远字越小越淡
		float scale = Math.max(0, 1 - Math.abs(offset) / (mItemHeight * (SHOW_COUNT + 1)));
		// Scale falls linearly from 1 at the centre to 0 at four row heights: with no drag, the
		// row two places away has offset 2h, scale 0.5, a text size halfway between 14sp and 20sp,
		// and alpha 120+67 = 187.
		mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
		// Only the centre slot gets the selected colour, even mid-drag when another item sits
		// nearer the centre.
		mPaint.setColor(position == 0 ? mSelectedColor : mNormalColor);
		mPaint.setAlpha((int) (120 + 135 * scale));
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// Subtracting the midpoint of the font's top and bottom, measured from the baseline,
		// centres the glyphs vertically on the row position instead of sitting them on it.
		float baseline = getHeight() / 2f + offset - (fm.bottom + fm.top) / 2;
		canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int size = mDataList.size();
		if (size == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastDownY = event.getY();
			// Stops parent views such as scroll containers from taking over the drag once it
			// starts here.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// The offset accumulates the movement since the previous event, not since the down
			// press.
			mMoveLen += event.getY() - mLastDownY;
			mLastDownY = event.getY();
			// 向下拖过半项选中上一项，向上拖过半项选中下一项
			while (mMoveLen > mItemHeight / 2) {
				// Each pass moves the selection one item back with wrap-around, so index 0 goes to
				// size-1, and removes one row height. The loop repeats, so an offset of 2.6 rows
				// steps back three items and leaves -0.4, keeping the offset within half a row of
				// zero.
				mCurrentSelected = (mCurrentSelected - 1 + size) % size;
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2) {
				mCurrentSelected = (mCurrentSelected + 1) % size;
				mMoveLen += mItemHeight;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing snaps the wheel to the current item with no animation, then reports its
			// string.
			mMoveLen = 0;
			if (mSelectListener != null) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		default:
			break;
		}
		// Redraws after every event and returns true, so this view keeps receiving the rest of the
		// gesture.
		invalidate();
		return true;
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
