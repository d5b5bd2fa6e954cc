/*
 * Converts dp to pixels by delegating to WarmhomeUtils.dip2px.
 */
package com.meltenex.warmhome.common.util;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DisplayUtil {

	/**
	 * dp转px(同WarmhomeUtils.dip2px)
	 */
	public static int dip2px(Context context, float dpValue) {
		return WarmhomeUtils.dip2px(context, dpValue);
	}
}
