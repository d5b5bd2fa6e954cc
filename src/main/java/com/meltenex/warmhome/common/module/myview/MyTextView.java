/*
 * A TextView that takes word spacing, line spacing and padding in pixels. Word spacing is kept in
 * pixels and turned into em-based letter spacing, and that value is worked out again whenever the
 * text size changes.
 */
package com.meltenex.warmhome.common.module.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可以设置字间距、行间距和内边距（像素）的TextView。
 */
public class MyTextView extends TextView {

	// 字间距（像素）
	private float wordSpacing;

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 字间距（像素）
	 */
	public void setWordSpacing(float wordSpacing) {
		this.wordSpacing = wordSpacing;
		applyWordSpacing();
	}

	/**
	 * 行间距（像素）
	 */
	public void setLineSpacing(float lineSpacing) {
		// Pixels are added as extra spacing with a multiplier of 1, so each line grows by exactly
		// that amount.
		setLineSpacing(lineSpacing, 1.0f);
	}

	/**
	 * 内边距（像素）
	 */
	public void setPaddingMargin(float left, float top, float right, float bottom) {
		setPadding((int) left, (int) top, (int) right, (int) bottom);
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// 字间距按像素保存，字号变化后重新换算
		applyWordSpacing();
	}

	private void applyWordSpacing() {
		if (getTextSize() > 0) {
			// Letter spacing is in ems, so 4 px at a 40 px text size gives 0.1. The size check
			// avoids dividing by zero.
			setLetterSpacing(wordSpacing / getTextSize());
		}
	}
}
