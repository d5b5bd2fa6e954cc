/*
 * Shows a drawable resource in an ImageView, scaled to cover the view and centre-cropped to its
 * size. It falls back to the plain resource when the view has no size yet or decoding fails.
 */
package com.meltenex.warmhome.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片处理
 */
public class ImageHandleUtils {

	/**
	 * 把图片资源按控件大小等比缩放并居中裁剪后显示
	 */
	public static void scaleImage(Context context, ImageView view, int resId) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		int width = view.getWidth();
		int height = lp != null && lp.height > 0 ? lp.height : view.getHeight();
		Bitmap src = BitmapFactory.decodeResource(context.getResources(), resId);
		if (src == null || width <= 0 || height <= 0) {
			view.setImageResource(resId);
			return;
		}
		// The larger ratio makes the bitmap cover both sides: a 300×100 view and a 600×600 image
		// give scale 0.5, a 300×300 bitmap, and a crop starting 100 pixels down.
		float scale = Math.max(width / (float) src.getWidth(), height / (float) src.getHeight());
		// Math.max stops rounding from leaving the bitmap a pixel smaller than the view, which
		// would push the crop outside it.
		int scaledW = Math.max(Math.round(src.getWidth() * scale), width);
		int scaledH = Math.max(Math.round(src.getHeight() * scale), height);
		Bitmap scaled = Bitmap.createScaledBitmap(src, scaledW, scaledH, true);
		view.setImageBitmap(Bitmap.createBitmap(scaled, (scaledW - width) / 2, (scaledH - height) / 2, width, height));
	}
}
