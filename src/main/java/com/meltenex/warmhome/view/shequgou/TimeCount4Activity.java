/*
 * Counts down to a shop status change, shows the remaining time as hours, minutes and seconds in
 * three text views, and updates the status labels when time runs out. Construct the timer, then
 * call init with the mode string and views and setTimeOutListener before start(). onTick and
 * onFinish use these fields without null checks. On finish the listener is called first. If model
 * equals the "toStops" resource text, a stopped label is shown and the time row is hidden;
 * otherwise that text is written into the in-day label.
 */
package com.meltenex.warmhome.view.shequgou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 倒计时定时器
 */
@SuppressLint("SimpleDateFormat")
public class TimeCount4Activity extends CountDownTimer {
	private String TAG ="TimeCount4Activity";
	/**
	 * The constructor sets this format to UTC, so formatting a millisecond count yields elapsed
	 * hours, minutes and seconds with no local offset.
	 */
	private final SimpleDateFormat sdf4ActivityTitle = new SimpleDateFormat("HH:mm:ss");
	private String[] time;
	private TextView tv_start_hour,tv_start_min,tv_start_second;
	
	private TextView tv_startTime_inOneDay;
	private TextView tv_startTime;
	private LinearLayout ll_hadtime;
	
	private Context context;
	/**
	 * Compared with the "toStops" resource text in onFinish to choose which views change.
	 */
	private String model;
	private TimeOutListener timeOutListener;
	/**
	 * Called once when the countdown ends, before this timer updates its own views.
	 */
	interface TimeOutListener{
		void back();
	}
	
	/**
	 * 构造函数
	 * @param context
	 * @param millisInFuture
	 * @param countDownInterval
	 */
	public TimeCount4Activity(Context context,long millisInFuture,long countDownInterval){
		super(millisInFuture, countDownInterval);
		this.context = context;
		// Without UTC, the local zone offset would be added to every displayed hour.
		sdf4ActivityTitle.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	
	/**
	 * 初始化
	 * @param model
	 * @param tv_start_hour
	 * @param tv_start_min
	 * @param tv_start_second
	 * @param tv_startTime_inOneDay
	 * @param tv_startTime
	 * @param ll_hadtime
	 */
	public void init(String model,TextView tv_start_hour,TextView tv_start_min,TextView tv_start_second,TextView tv_startTime_inOneDay,TextView tv_startTime,LinearLayout ll_hadtime){
		this.model = model;
		this.tv_start_hour = tv_start_hour;this.tv_start_min = tv_start_min;this.tv_start_second=tv_start_second;this.tv_startTime_inOneDay = tv_startTime_inOneDay;this.tv_startTime = tv_startTime;
		this.ll_hadtime = ll_hadtime;
	}
	
	@Override
	public void onFinish() {
		//暂停后该怎么做，恢复正常运营后该怎么做
		LogUtil.i(TAG, TAG+"onFinish"+timeOutListener.hashCode());
		timeOutListener.back();
		if(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_toStops).equals(model)){
			tv_startTime.setVisibility(View.VISIBLE);
			tv_startTime.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_stoped));
			ll_hadtime.setVisibility(View.GONE);
		}else{
			tv_startTime_inOneDay.setText(WarmhomeUtils.getResourcesString(context, R.string.string_shopping_toStops));
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Formatting uses UTC, so the remaining millis read as a duration: 3,725,000 ms shows
		// 01:02:05. HH wraps at 24, so whole days are dropped.
		time = sdf4ActivityTitle.format(new Date(millisUntilFinished)).split(":");
		tv_start_hour.setText(time[0]);
		tv_start_min.setText(time[1]);
		tv_start_second.setText(time[2]);
	}

	public void setTimeOutListener(TimeOutListener timeOutListener) {
		this.timeOutListener = timeOutListener;
	}

}
