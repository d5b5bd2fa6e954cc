/*
 * Base activity that registers itself in the shared ActivityTask list, wires the title bar's back
 * button and handles the back key by notificationType: 0 finishes and 1 opens MainActivity. Both
 * finish() and onDestroy() remove it from the list, so it leaves whichever runs first, and the
 * second removal finds nothing.
 */
package com.meltenex.warmhome.common.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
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
public class BaseActivity extends Activity {
	protected ImageView back;
	protected TextView title;
	protected ImageView iv_title_line;
	protected View rl_top;
	protected ImageView iv_titleBar_right1;
	protected ActivityTask activityTask;
	
	/**0：返回上一页  1：返回首页*/
	protected int notificationType = 0;
	/**0：应用中点击过来的    1：通知栏点到此的*/
	protected int type = 0;

	/**
	 * The layout must already contain R.id.back when this runs, since initData looks up the title
	 * bar views and sets a listener on back.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityTask = ActivityTask.getInstance();
		activityTask.addTask(this);
		initData();
	}
	
	protected void startMain() {
		finish();
	}

	@SuppressLint("InlinedApi")
	private void initData() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		iv_title_line = (ImageView) findViewById(R.id.iv_title_line);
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
					WarmhomeUtils.startActivity(BaseActivity.this, MainActivity.class, true, null);
					break;
				}
			}
		});
	}
	
	@Override
	public Resources getResources() 
	{
		// Every call resets the resources to a default Configuration with font scale 1, so text
		// size ignores the system font-size setting.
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
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Other notificationType values do nothing here; the key is still passed to the
			// superclass afterwards in every case.
			switch (notificationType) {
			case 0:  
				finish();
				break;
			case 1:  
				WarmhomeUtils.startActivity(BaseActivity.this, MainActivity.class, true, null);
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
		// Removing an activity that is no longer in the list leaves the list unchanged.
		activityTask.removeTask(this);
	}

	@Override
	protected void onDestroy() {
		activityTask.removeTask(this);
		super.onDestroy();
	}

	public void finishOtherActivity() {
		activityTask.removeOthersTask(this);
	}
	
	public void finishAllActivity(){
		activityTask.removeAllTask();
	}
}
