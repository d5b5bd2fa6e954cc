/*
 * Draws the span's image so that its vertical middle lines up with the middle of the text line,
 * not with the baseline.
 */
package com.meltenex.warmhome.common.module.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中的图片。
 */
public class ImageSpanCentered extends ImageSpan {

	public ImageSpanCentered(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
			int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// 文字中线减去图片高度的一半
		int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
		canvas.save();
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
