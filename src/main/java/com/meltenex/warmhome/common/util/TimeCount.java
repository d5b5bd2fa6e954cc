/*
 * Counts down on a button. Each tick disables the button and shows the remaining whole seconds,
 * and finishing re-enables it with a resend label. setButton must be called before start, because
 * both callbacks use the button.
 */
package com.meltenex.warmhome.common.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.meltenex.warmhome.R;

public class TimeCount extends CountDownTimer
{
	public boolean isTimeFinished = true;
	private Button button;
	private Context context;

	public TimeCount(Context context, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.context = context;
		isTimeFinished = true;
		}

	public void onFinish()
	{
		isTimeFinished = true;
		button.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_secondSend));
		button.setClickable(true);
	}

	public void onTick(long millisUntilFinished)
	{
		isTimeFinished = false;
		button.setClickable(false);
		// Integer division truncates, so 59,500 ms shows as 59.
		button.setText((millisUntilFinished / 1000) + WarmhomeUtils.getResourcesString(context, R.string.string_text_secondLater));
	}

	public void setButton(Button button) {
		this.button = button;
	}

}
