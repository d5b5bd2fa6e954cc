/*
 * A ViewPager whose swiping can be switched off. While canMove is false, both touch methods return
 * false without calling the superclass, so the pager neither intercepts nor handles drags and
 * stays on its current page. canMove starts true.
 */
package com.meltenex.warmhome.common.module.myview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以禁止左右滑动的ViewPager（只有一张广告图时不能滑动）。
 */
public class WarmhomeViewPager extends ViewPager {

	private boolean canMove = true;

	public WarmhomeViewPager(Context context) {
		super(context);
	}

	public WarmhomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * false：忽略滑动
	 */
	public void setCanMove(boolean canMove) {
		this.canMove = canMove;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canMove && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canMove && super.onTouchEvent(ev);
	}
}
