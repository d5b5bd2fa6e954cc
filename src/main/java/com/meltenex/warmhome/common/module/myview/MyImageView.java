/*
 * A plain ImageView subclass with the two usual constructors and no added behavior, so it can be
 * named in layouts or code.
 */
package com.meltenex.warmhome.common.module.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片控件（缩略图、广告图、大图）。
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context) {
		super(context);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
