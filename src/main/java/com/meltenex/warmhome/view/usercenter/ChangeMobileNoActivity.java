/*
 * Changes the logged-in user's mobile number in two steps: request an SMS check code for the new
 * number, then submit the number together with that code. getVericode checks the length, posts the
 * request and starts a 120-second countdown on its button. An SmsObserver on the SMS inbox feeds
 * smsReceiverHandler, which puts any string it gets into the code field. submitChangeMobileNo
 * checks the input and posts the change. On success submitHandler rewrites the stored login data
 * and the per-user preference keys to the new number, calls WarmhomeApp's exit and starts
 * IndexActivity.
 */
package com.meltenex.warmhome.view.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.db.services.impl.UserServicesImpl;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.SmsObserver;
import com.meltenex.warmhome.common.util.TimeCount;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.view.main.IndexActivity;
import com.meltenex.warmhome.view.main.WarmhomeApp;

import java.util.HashMap;

/***
 * 修改用户手机号界面
 *
 */
public class ChangeMobileNoActivity extends BaseActivity implements View.OnClickListener {
	/** 控件属性 */
	private EditText ed_oldmobileno, ed_newmobileno, ed_vericode;
	private Button bt_getvericode, bt_sure;
	/**上下文*/
	private Context context;
	/**新手机号*/
	private String newMobileNo;
	/**短信观察者*/
	private SmsObserver smsObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_change_mobileno);
		super.onCreate(savedInstanceState);
		// On restore from saved state it calls startMain instead of building the form, so no SMS
		// observer is registered then.
		if (savedInstanceState != null) {
            startMain();
        }else{
        	context = this;
    		initView();
        }
	}
	/**
	 * 页面初始化
	 */
	private void initView() {
		WarmhomeApp.getInstance().addActivity(this);
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_setting_updateMobileNum));
		
		ed_oldmobileno = (EditText) findViewById(R.id.ed_oldmobileno);
		// Prefills the current number from WarmhomeContants.userInfo; submit compares against it
		// to reject an unchanged number.
		ed_oldmobileno.setText(WarmhomeContants.userInfo.getMobileNo());
		ed_newmobileno = (EditText) findViewById(R.id.ed_newmobileno);
		ed_vericode = (EditText) findViewById(R.id.ed_vericode);
		
		// The submit button is the title bar's right button, made visible here; onClick dispatches
		// on its id btn_titleBar_right.
		bt_sure = (Button) findViewById(R.id.btn_titleBar_right);
		bt_sure.setVisibility(View.VISIBLE);
		bt_getvericode = (Button) findViewById(R.id.bt_getvericode);
		
		bt_getvericode.setOnClickListener(this);
		bt_sure.setOnClickListener(this);
		
		
		//注册短信监听
		smsObserver  = new SmsObserver(this, smsReceiverHandler);
		smsObserver.setUri("content://sms/inbox");
		// Stays registered until onDestroy unregisters it.
		smsObserver.registerContentObserver();
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_getvericode:
			getVericode();
			break;
		case R.id.btn_titleBar_right:
			submitChangeMobileNo();
			break;
		default:
			break;
		}
	}
	/**
	 * 获取验证码，调用服务器端方法
	 */
	private void getVericode(){
		newMobileNo = ed_newmobileno.getText().toString();
		// Only the length is checked here: exactly 11 characters.
		if(newMobileNo == null || newMobileNo.length() != 11){
			WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context, R.string.string_setting_mobileNumNew));
			return;
		}
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("newMobileNo", newMobileNo);
		
		HttpRequestUtils.postRequest(WarmhomeContants.sendCheckCodeEdit, pMap, new CommonParser() , rHandler, context);
		//倒数时间
		TimeCount time = new TimeCount(context, 120000, 1000);
		time.setButton(bt_getvericode);
		time.start();
	}
	/**
	 * 提交修改
	 */
	private void submitChangeMobileNo(){
		newMobileNo = ed_newmobileno.getText().toString();
		String checkCode = ed_vericode.getText().toString();
		String oldMobileNo = ed_oldmobileno.getText().toString();
		
		// Checks run in order: code and number must pass isStringRule, the number must have 11
		// characters, and it must differ from the prefilled old number. The first failure shows
		// its toast and stops.
		if(!WarmhomeUtils.isStringRule(checkCode) || !WarmhomeUtils.isStringRule(newMobileNo)){
			WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context, R.string.string_setting_checkCodeAndMobileNotNull));
			return;
		}
		if(newMobileNo.length() != 11){
			WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context, R.string.string_setting_mobileNum));
			return;
		}
		
		if(newMobileNo.equals(oldMobileNo)){
			WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context, R.string.string_setting_mobileNumNotUpdate));
			return;
		}
		
		HashMap<String,String> pMap = new HashMap<String, String>();
		pMap.put("newMobileNo", newMobileNo);
		pMap.put("checkCode", checkCode);
		
		// The request is posted before the progress dialog shows; submitHandler cancels the dialog
		// when the reply arrives.
		HttpRequestUtils.postRequest(WarmhomeContants.changeMobileNo, pMap, new CommonParser(), submitHandler, context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_submiting),context);
		WarmhomeUtils.setCancelable(false);
	}
	/**
	 * 请求验证码 handler
	 */
	Handler rHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			// "sendResult" must be 0; a null map or any other value shows the failure toast, and
			// success shows nothing.
			if (rMap == null || (Integer)rMap.get("sendResult") != 0) {//失败
				WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context, R.string.string_setting_failGetCheckCode));
			}
		}
	};
	/**
	 * 监听短信内容Handler
	 */
	Handler smsReceiverHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			String map = (String)msg.obj;
			// A null string is ignored; otherwise it replaces the code field's text.
			if(map != null){
				ed_vericode.setText(map);
			}
			
		};
	};
	/**
	 * 提交修改handler
	 */
	Handler submitHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			// A null reply or any updateResult other than 0 counts as failure and leaves the form
			// open.
			if (rMap != null &&  (Integer)rMap.get("updateResult") == 0) {//成功
				WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context, R.string.string_setting_updateSucceed));
				// Local data is rewritten to the new number before exit and the jump to
				// IndexActivity.
				updateUserCacheInfo();//更新系统本地缓存信息
				//跳转到主页面
				WarmhomeApp.getInstance().exit();
				WarmhomeUtils.startActivity((Activity)context, IndexActivity.class, true, null);
			} else {//失败
				WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context, R.string.string_setting_updateFail));
			}
		}
	};
	
	  /**
     * 更新系统本地缓存信息
     */
    private void updateUserCacheInfo(){
    	/** ---------------更新用户配置登录信息------------- */
		SharedPreferences userInfo = getSharedPreferences("userlogininfo", 0);
		//自动登录改为0，不进行自动登录
		userInfo.edit().putInt("logined", 0).commit();
		//登录账号改为新手机号
		userInfo.edit().putString("username", newMobileNo).commit();
    	
		/** ---------------更新用户关联本地配置信息------------- */
		SharedPreferences settingSharePref = getSharedPreferences("warmHome",  0);
		// Before this point auto-login is turned off and the username is set to the new number in
		// userlogininfo. Below, four keys in warmHome whose names end in the login name are moved
		// to names ending in the new number.
		SharedPreferences.Editor sp_editor = settingSharePref.edit();
		
		//刷新time
	   	String rtime1 = settingSharePref.getString("reportrefreshTime_" + WarmhomeContants.userInfo.getLoginName(),"");
	   	String rtime2 = settingSharePref.getString("suggestrefreshTime_" + WarmhomeContants.userInfo.getLoginName(), "");
	   	String rtime3 = settingSharePref.getString("reportmoreTime_" + WarmhomeContants.userInfo.getLoginName(), "");
	   	String rtime4 = settingSharePref.getString("suggestmoreTime_" + WarmhomeContants.userInfo.getLoginName(), "");
	    
	   	// Each remove and put goes through the same editor and commits on its own.
	   	sp_editor.remove("reportrefreshTime_" + WarmhomeContants.userInfo.getLoginName()).commit();
	   	sp_editor.remove("suggestrefreshTime_" + WarmhomeContants.userInfo.getLoginName()).commit();
	   	sp_editor.remove("reportmoreTime_" + WarmhomeContants.userInfo.getLoginName()).commit();
	   	sp_editor.remove("suggestmoreTime_" + WarmhomeContants.userInfo.getLoginName()).commit();
	   	
	   	
	   	sp_editor.putString("reportrefreshTime_" + newMobileNo, rtime1).commit();//以新手机号保存原有的值
	   	sp_editor.putString("suggestrefreshTime_" + newMobileNo, rtime2).commit();//以新手机号保存原有的值
	   	sp_editor.putString("reportmoreTime_" + newMobileNo, rtime3).commit();//以新手机号保存原有的值
	   	sp_editor.putString("suggestmoreTime_" + newMobileNo, rtime4).commit();//以新手机号保存原有的值
	   	
    	/** ---------------更新用户手机号------------- */
    	UserServicesImpl userServicesImpl = new UserServicesImpl();
    	// Updates the number of the user stored in the local database warmhome_01.db.
    	userServicesImpl.updateUserInfo4ChangeMobileNo(context,"warmhome_01.db",null,3,newMobileNo);
    }

	@Override
	protected void onDestroy() {
		// The observer is null when onCreate took the restore path.
		if(smsObserver!=null){
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}
}
