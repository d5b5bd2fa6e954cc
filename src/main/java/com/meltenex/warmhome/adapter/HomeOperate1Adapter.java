package com.meltenex.warmhome.adapter;

import android.content.Context;

import com.meltenex.warmhome.R;

/**
 * Adapter for the first operation row (the first two modules): the cells of HomeOperate2Adapter
 * in their own layout.
 */
public class HomeOperate1Adapter extends HomeOperate2Adapter {

	public HomeOperate1Adapter(Context mContext) {
		super(mContext);
		layout = R.layout.layout_homelist_operate1_item;
	}
}
