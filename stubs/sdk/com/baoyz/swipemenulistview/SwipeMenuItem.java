/*
 * Stand-in for the SwipeMenuListView library (not served by any registry): one button of a swipe
 * menu, an icon on a background, its width in pixels.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

	final Context context;
	Drawable background;
	int width;
	int icon;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setIcon(int resId) {
		this.icon = resId;
	}
}
