/*
 * Measures the list at the full height of all its rows by replacing the height spec with AT_MOST
 * of a huge size. Shifting by two keeps that size clear of the MeasureSpec's two mode bits.
 */
package com.meltenex.warmhome.common.module.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌套在ScrollView或列表条目中的ListView：按全部条目的高度测量，自身不滚动。
 */
public class WarmhomeListView extends ListView {

	public WarmhomeListView(Context context) {
		super(context);
	}

	public WarmhomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
