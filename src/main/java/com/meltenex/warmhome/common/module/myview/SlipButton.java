/*
 * An on/off switch drawn from three drawables: an on background, an off background and a knob.
 * Touch handling uses the touch slop to tell a tap from a slide. A tap goes through performClick
 * and flips the state. A slide lets the knob follow the finger, and on release picks whichever
 * half the finger ended on. Both paths go through changeState, which calls the listener only when
 * the value actually changes.
 */
package com.meltenex.warmhome.common.module.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.module.myinterface.OnChangedListener;

/**
 * 开关按钮：点击或滑动切换开/关，由用户切换时回调 OnChangedListener；
 * setChecked 只设置状态，不回调；setMoveAble(false) 时不响应触摸。
 */
public class SlipButton extends View {

	private final Drawable bgOn;
	private final Drawable bgOff;
	private final Drawable slipBtn;
	private final int touchSlop;

	// 当前状态
	private boolean nowChoose = false;
	// 是否可以操作
	private boolean isMoveAble = true;
	// 是否正在滑动
	private boolean onSlip = false;
	/**
	 * X at ACTION_DOWN; a slide starts once the finger moves more than touchSlop away from it.
	 */
	private float downX;
	/**
	 * Latest finger X, used by onDraw while sliding.
	 */
	private float nowX;
	private OnChangedListener changedListener;

	public SlipButton(Context context) {
		this(context, null);
	}

	@SuppressWarnings("deprecation")
	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		bgOn = getResources().getDrawable(R.drawable.icon_on);
		bgOff = getResources().getDrawable(R.drawable.icon_off);
		slipBtn = getResources().getDrawable(R.drawable.split_button);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setClickable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// The size comes from the on background; without an intrinsic size it falls back to 50 x
		// 28 dp. resolveSize then fits the result to the parent's limits.
		int w = bgOn.getIntrinsicWidth() > 0 ? bgOn.getIntrinsicWidth() : (int) (50 * density);
		int h = bgOn.getIntrinsicHeight() > 0 ? bgOn.getIntrinsicHeight() : (int) (28 * density);
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// While sliding, the background shows the half the finger is on, not the stored state.
		boolean showOn = onSlip ? nowX >= w / 2f : nowChoose;
		Drawable bg = showOn ? bgOn : bgOff;
		bg.setBounds(0, 0, w, h);
		bg.draw(canvas);
		// 滑块
		int btnWidth = Math.min(slipBtn.getIntrinsicWidth() > 0 ? slipBtn.getIntrinsicWidth() : h, w);
		int left;
		if (onSlip) {
			// The knob is centered under the finger and kept inside the view: width 100, knob 40
			// and finger at 90 give 70, which is clamped to 60.
			left = (int) Math.max(0, Math.min(nowX - btnWidth / 2f, w - btnWidth));
		} else {
			left = nowChoose ? w - btnWidth : 0;
		}
		slipBtn.setBounds(left, 0, left + btnWidth, h);
		slipBtn.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isMoveAble) {
			// Returning false on ACTION_DOWN means this view gets no more events from that
			// gesture.
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			nowX = downX;
			onSlip = false;
			break;
		case MotionEvent.ACTION_MOVE:
			nowX = event.getX();
			if (Math.abs(nowX - downX) > touchSlop) {
				onSlip = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (onSlip) {
				// 滑动：停在哪一半就是哪个状态
				onSlip = false;
				changeState(event.getX() >= getWidth() / 2f);
			} else {
				// No slide took place, so the touch counts as a tap, which flips the state.
				performClick();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			onSlip = false;
			// A cancel drops the slide and keeps the previous state.
			break;
		default:
			break;
		}
		// Redraws after every event, so the knob tracks the finger.
		invalidate();
		return true;
	}

	/**
	 * 点击切换开/关
	 */
	@Override
	public boolean performClick() {
		if (!isMoveAble) {
			// When turned off, a click does not toggle, and super is not called, so click
			// listeners do not run either.
			return false;
		}
		super.performClick();
		changeState(!nowChoose);
		return true;
	}

	private void changeState(boolean checked) {
		// For the same value, nothing is redrawn and the listener is not called.
		if (checked != nowChoose) {
			nowChoose = checked;
			invalidate();
			if (changedListener != null) {
				changedListener.OnChanged(this, nowChoose);
			}
		}
	}

	/**
	 * 设置开关状态，不回调监听
	 */
	public void setChecked(boolean checked) {
		// Only stores and redraws, so a state set from elsewhere is shown without calling the
		// listener.
		nowChoose = checked;
		invalidate();
	}

	/**
	 * false：不响应触摸（等待请求结果时）
	 */
	public void setMoveAble(boolean moveAble) {
		isMoveAble = moveAble;
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		changedListener = listener;
	}
}
