/*
 * FragmentActivity base with the same title bar back button, back-key handling by notificationType
 * (0 finishes, 1 opens MainActivity), default resource configuration and ActivityTask registration
 * as BaseActivity. It looks up no iv_title_line view. It leaves the list only through finish(),
 * because it does not override onDestroy.
 */
package com.meltenex.warmhome.common.module;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.main.MainActivity;

/**
 * 公用的titlebar
 */
public class FragmentBaseActivity extends FragmentActivity {
	protected ImageView back;
	protected TextView title;
	protected ImageView iv_titleBar_right1;
	protected View rl_top;
	protected ActivityTask activityTask;
	
	/**0：返回上一页  1：返回首页*/
	protected int notificationType = 0;

	/**
	 * The content view containing R.id.back has to be set before this runs, because initData
	 * dereferences back.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityTask = ActivityTask.getInstance();
		activityTask.addTask(this);
		initData();
	}

	@SuppressLint("InlinedApi")
	private void initData() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		rl_top = findViewById(R.id.rl_top);
		iv_titleBar_right1 = (ImageView) findViewById(R.id.iv_titleBar_right1);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				switch (notificationType) {
				case 0: 
					finish();
					break;
				case 1:  
					WarmhomeUtils.startActivity(FragmentBaseActivity.this, MainActivity.class, true, null);
					break;
				}
			}
		});
	}
	
	@Override
	public Resources getResources() 
	{
		// Resets to a default Configuration on each call, so font scale is 1 whatever the system
		// setting.
		Resources res = super.getResources();
		Configuration config=new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
	
	
	/*
	 * 返回键
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Values other than 0 and 1 do nothing, and super.onKeyDown still runs in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (notificationType) {
			case 0:  
				finish();
				break;
			case 1:  
				WarmhomeUtils.startActivity(FragmentBaseActivity.this, MainActivity.class, true, null);
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void setNotificationType(int notificationType) {
		this.notificationType = notificationType;
	}
	
	@Override
	public void finish() {
		super.finish();
		// This is the only place where this class leaves ActivityTask's list.
		activityTask.removeTask(this);
	}

	public void finishOtherActivity() {
		activityTask.removeOthersTask(this);
	}
	
	public void finishAllActivity(){
		activityTask.removeAllTask();
	}
}
