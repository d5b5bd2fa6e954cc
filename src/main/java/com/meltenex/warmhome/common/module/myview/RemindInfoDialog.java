/*
 * Builds a themed dialog in its constructor: one message and up to two buttons, with the given
 * cancelable flag.
 */
package com.meltenex.warmhome.common.module.myview;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltenex.warmhome.R;

/**
 * 提示对话框（layout_dialog_common_remind）：内容和左右两个按钮，按钮点击交给调用者；
 * 按钮文字为空时不显示该按钮。
 */
public class RemindInfoDialog extends Dialog {

	public RemindInfoDialog(Context context, String content, String leftText, String rightText,
			View.OnClickListener listener, boolean cancelable) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.layout_dialog_common_remind);
		TextView tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
		Button btn_dialog_liftButton = (Button) findViewById(R.id.btn_dialog_liftButton);
		Button btn_dialog_rightButton = (Button) findViewById(R.id.btn_dialog_rightButton);
		tv_dialog_content.setText(content);
		// Both buttons share the one listener, so the caller tells them apart by view id. This
		// class does not dismiss the dialog on a click.
		setButton(btn_dialog_liftButton, leftText, listener);
		setButton(btn_dialog_rightButton, rightText, listener);
		setCancelable(cancelable);
	}

	private void setButton(Button button, String text, View.OnClickListener listener) {
		// isEmpty is also true for null, so a null label hides the button. A hidden button gets no
		// listener.
		if (TextUtils.isEmpty(text)) {
			button.setVisibility(View.GONE);
		} else {
			button.setText(text);
			button.setOnClickListener(listener);
		}
	}
}
