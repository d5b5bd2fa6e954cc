/*
 * FragmentActivity base without title bar views. It registers in the shared ActivityTask list and
 * makes the status bar translucent on Android 4.4 and later. It keeps resources on a default
 * configuration and handles the back key by notificationType, with 0 finishing and 1 opening
 * MainActivity. It leaves the list in finish() and again in onDestroy(), and the second removal
 * finds nothing.
 */
package com.meltenex.warmhome.common.module;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.main.MainActivity;

/**
 * 公用的titlebar
 */
public class FragmentBaseActivity2 extends FragmentActivity {
	protected ActivityTask activityTask;
	
	/**0：返回上一页  1：返回首页*/
	protected int notificationType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityTask = ActivityTask.getInstance();
		activityTask.addTask(this);
		initData();
	}

	@SuppressLint("InlinedApi")
	private void initData() {
		// FLAG_TRANSLUCENT_STATUS exists only from KITKAT on, so older versions skip it.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	@Override
	public Resources getResources() 
	{
		// A default Configuration on every call keeps font scale at 1.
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
		// Other notificationType values do nothing before super.onKeyDown runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (notificationType) {
			case 0:  
				finish();
				break;
			case 1:  
				WarmhomeUtils.startActivity(FragmentBaseActivity2.this, MainActivity.class, true, null);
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
