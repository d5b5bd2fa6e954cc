/*
 * Runs the account registration screen: the user picks an area on a separate screen, then enters a
 * phone number, an SMS code and a password and submits them to the server. Text watchers copy each
 * field into a string field and call setLoginButtonStatus, which enables the get-code and submit
 * buttons based on those strings. Requesting a code is a two-step chain: getTimeMillis posts for a
 * time value, millHandler stores the three values it returns and calls getVeriCode, and
 * veriPhoneHandler handles the reply to that signed SMS request. An observer on the SMS inbox can
 * fill in the code field, and registerHanlder returns the phone and password to the caller on
 * success.
 */
package com.meltenex.warmhome.view.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.SmsObserver;
import com.meltenex.warmhome.common.util.TimeCount;
import com.meltenex.warmhome.common.util.UMengAnalyticsUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.RegisterModel;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.parser.impl.TimeMillisParser;

import java.util.HashMap;
import java.util.Map;

public class RegisterUserInfoActivity extends BaseActivity implements View.OnClickListener{
	public final String TAG=this.getClass().getSimpleName();
	@Bind(R.id.bt_register_areaName) Button bt_register_areaName;
	@Bind(R.id.et_register_phone) EditText et_register_phone;
	@Bind(R.id.et_register_vericode) EditText et_register_vericode;
	@Bind(R.id.et_register_password) EditText et_register_password;
	@Bind(R.id.ll_register_protocol) LinearLayout ll_register_protocol;
	@Bind(R.id.bt_register_getVericode) Button bt_register_getVericode;
	@Bind(R.id.bt_register_submit) Button bt_register_submit;
	@Bind(R.id.rl_register_area) RelativeLayout rl_register_area;
	private Dialog protocolDialog;
	public Context context;
	/**
	 * All four start as "" so setLoginButtonStatus treats untouched input as empty; areaName
	 * changes only in onActivityResult, and the other three change only in the text watchers.
	 */
	private String areaName = "", phoneNumber = "", vericode = "", password = "";
	public Intent intent;
	/**
	 * millHandler sets these from the time response and getVeriCode reads them, so the time
	 * request must finish before the SMS request is built.
	 */
	private String timeMillis,securityKey,dateTime;
	/**
	 * A fresh instance replaces this on each valid get-code tap; its isTimeFinished flag decides
	 * whether typing may make the get-code button clickable again.
	 */
	private TimeCount timeCount;
	private SmsObserver smsObserver;
	/**
	 * Holds the area returned by RegisterFindAreaActivity; btSure takes the community ID from it.
	 */
	private RegisterModel registerModel;
	/**
	 * Read from the "isBackHome" extra, defaulting to false; it only chooses the value passed to
	 * setNotificationType.
	 */
	private boolean isBackHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
		super.onCreate(savedInstanceState);
		// When restored from saved state, no views are bound and no listener, timer or observer is
		// created; startMain runs instead, which is why onDestroy and finish check for null.
		if(savedInstanceState!=null){
	         startMain();
	     }else{
	    	 // Binding must come before initEditTextListener and initView, because both use the
	    	 // bound view fields.
	    	 ButterKnife.bind(this);
	 		context=this;
	 		isBackHome=getIntent().getBooleanExtra("isBackHome", false);
	 		
			if(isBackHome){
				setNotificationType(1);
			}else{
				setNotificationType(0);
			}
	 		initEditTextListener();
			initView();
	     }
		
		
	}
	
	private void initView() {
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_registe_name));
		ll_register_protocol.setOnClickListener(this);
		bt_register_submit.setOnClickListener(this);
		rl_register_area.setOnClickListener(this);
		bt_register_getVericode.setOnClickListener(this);
		// These calls must follow setOnClickListener, which makes a view clickable; both buttons
		// stay locked until setLoginButtonStatus sees enough input.
		bt_register_getVericode.setClickable(false);
		bt_register_submit.setClickable(false);
		// The observer watches the SMS inbox and reports through smsReceiverHandler; onDestroy
		// unregisters it.
		smsObserver=new SmsObserver(this, smsReceiverHandler);
		smsObserver.setUri("content://sms/inbox") ;
		smsObserver.registerContentObserver();
	}
	
	/**
	 * Writes the text delivered by SmsObserver into the code field, which fires that field's
	 * watcher and so updates both buttons; a null payload is ignored.
	 */
	Handler smsReceiverHandler =new Handler() {
		public void handleMessage(android.os.Message msg) {
			String msgInfo= (String) msg.obj;
			if(msgInfo != null){
				et_register_vericode.setText(msgInfo);
			}
		};
		
	};
	
	private void initEditTextListener(){
		// Created up front with 120000 and 1000 so setLoginButtonStatus can read isTimeFinished
		// before any code has been requested.
		timeCount=new TimeCount(context, 120000, 1000);
		// onTextChanged keeps the cached string current on every edit; the other two callbacks do
		// nothing.
		et_register_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				phoneNumber=s.toString();
				setLoginButtonStatus();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
		
		et_register_vericode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				vericode=s.toString();
				setLoginButtonStatus();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
		et_register_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				password=s.toString();
				setLoginButtonStatus();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}
	
	
	/**
	 * Recomputes both buttons' colour and clickability from the cached strings. Example: a typed
	 * phone with an empty password gives an orange get-code button (clickable if no countdown
	 * runs) and a gray, unclickable submit button.
	 */
	private void setLoginButtonStatus(){
		if(WarmhomeUtils.isEmpty(phoneNumber)){//验证码按钮
			bt_register_getVericode.setTextColor(getResources().getColor(R.color.textColorNormal));
			bt_register_getVericode.setClickable(false);
		}else{
			bt_register_getVericode.setTextColor(getResources().getColor(R.color.juhuangse));
			// While a countdown runs, clickability is left untouched, so typing cannot unlock the
			// button mid-countdown.
			if(timeCount.isTimeFinished){
				bt_register_getVericode.setClickable(true);
			}
		}
		// Submit needs all four values, including areaName, which only a returned area can set.
		if(WarmhomeUtils.isEmpty(areaName) || WarmhomeUtils.isEmpty(phoneNumber) || WarmhomeUtils.isEmpty(vericode) || WarmhomeUtils.isEmpty(password)){//提交按钮
			bt_register_submit.setBackgroundResource(R.drawable.drawable_bg_radius_gray7);    
			bt_register_submit.setTextColor(getResources().getColor(R.color.textColorNormal));
			bt_register_submit.setClickable(false);
			
		}else{
			bt_register_submit.setBackgroundResource(R.drawable.drawable_bg_radius_orangebutton2);
			bt_register_submit.setTextColor(getResources().getColor(R.color.white));
			bt_register_submit.setClickable(true);
		}
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_register_area:
			areaRegister();
			break;
		case R.id.bt_register_getVericode:
			getTimeMillis();
			break;
		case R.id.ll_register_protocol:
			showRegisterProtocol();
			break;
		case R.id.bt_register_submit:
			btSure();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			Bundle bundle = data.getExtras();
			switch (requestCode) {
			// Request code 0 matches the startActivityForResult call in areaRegister; when data is
			// null, for example after backing out, nothing changes.
			case 0:
				registerModel= (RegisterModel) bundle.get("registerModel");
				if(registerModel!= null){
					areaName=registerModel.getAreaName();
					bt_register_areaName.setText(areaName);
				}
				// Needed because areaName has no text watcher; without this call the submit button
				// would not react to the new area.
				setLoginButtonStatus();
				break;
			}
		}
	}
	private void showRegisterProtocol() {
		// The dialog, its WebView and its button listener are built on the first tap and reused
		// afterwards.
		if(protocolDialog == null){
			protocolDialog = new Dialog(this, R.style.MyDialog);
			protocolDialog.setContentView(R.layout.layout_dialog_register_protocol);
			WebView webview = (WebView) protocolDialog.findViewById(R.id.webview);
			webview.getSettings().setUseWideViewPort(true);
			webview.getSettings().setLoadWithOverviewMode(true);
			webview.getSettings().setSupportZoom(false);
			
			// The URL comes from a format string filled with a host string and the app's package
			// name.
			webview.loadUrl(String.format(getResources().getString(R.string.registerprotocol),"cc.service.example",WarmhomeContants.packageName));
			webview.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Returning false lets the WebView load followed links itself.
					return false;
				}
			});
			
			Button sure = (Button)protocolDialog.findViewById(R.id.sure);
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					protocolDialog.dismiss();
				}
			});
		}
		protocolDialog.show();
		
	}
	
	private void areaRegister(){
		// Without a network connection, only a toast is shown and the area screen is not opened.
		if(!WarmhomeUtils.ifConnectNet(this)){
			WarmhomeUtils.toast(this, WarmhomeUtils.getResourcesString(context, R.string.string_text_notInternet));
		}else{
			Intent intent = new Intent(this, RegisterFindAreaActivity.class);
			startActivityForResult(intent, 0);
		}
	}
	private void btSure() {
		// Reads the views directly instead of the cached strings.
		String registerMobile = et_register_phone.getText().toString();
		String communityID = null;
		if(registerModel!=null){
			communityID = registerModel.getAreaId();
		}
		String checkCode = et_register_vericode.getText().toString();
		String userPassword = et_register_password.getText().toString();
		// The phone must pass isStringRule and be exactly 11 characters; a 10-digit entry, for
		// example, only gets the phone-number toast and nothing is sent.
		if (!WarmhomeUtils.isStringRule(registerMobile) || registerMobile.length() != 11) {
			WarmhomeUtils.toast(this, WarmhomeUtils.getResourcesString(context, R.string.string_text_pleaseInputPhoneNum));
		} else {
			// communityID stays null if no area was returned; all three values must pass
			// isStringRule before the request is posted.
			if(WarmhomeUtils.isStringRule(communityID)
					&& WarmhomeUtils.isStringRule(checkCode) 
					&& WarmhomeUtils.isStringRule(userPassword)){
				
				UMengAnalyticsUtils.statisticsEventCount1(context, 9);//用户注册的次数
				
				HashMap<String, String> pMap = new HashMap<String, String>();
				pMap.put("registerMobile", registerMobile);
				pMap.put("communityID", communityID);
				pMap.put("checkCode", checkCode);
				pMap.put("userPassword", userPassword);
				
				HttpRequestUtils.postRequest(WarmhomeContants.submitRegisterUser, pMap, new CommonParser(), registerHanlder, null);
				// A non-cancelable progress dialog stays up until registerHanlder calls
				// cancelDialog.
				WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_registe_registing), this);
				WarmhomeUtils.setCancelable(false);
			}else{
				WarmhomeUtils.toast(this, WarmhomeUtils.getResourcesString(context, R.string.string_registe_infoRemind));//必填项提示
			}
		}
	}
	
	Handler registerHanlder =new Handler(){
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			Map<String, Object> maps = (Map<String, Object>)msg.obj;
			if (maps != null) {
				// A result of 0 means success: the entered phone and password go back to the
				// caller as "username" and "passwd" with result code 0, then the screen finishes;
				// any other value shows the server's registerDescript.
				if((Integer)(maps.get("registerResult"))==0){
					WarmhomeUtils.toast(RegisterUserInfoActivity.this, WarmhomeUtils.getResourcesString(context, R.string.string_registe_succeed));
					Intent it=new Intent();
					it.putExtra("username", et_register_phone.getText().toString());
					it.putExtra("passwd", et_register_password.getText().toString());
					setResult(0, it);
					finish();
				}else{
					WarmhomeUtils.toast(RegisterUserInfoActivity.this, maps.get("registerDescript").toString()+"!");
				}
			} else {
				WarmhomeUtils.toast(RegisterUserInfoActivity.this, WarmhomeUtils.getResourcesString(context, R.string.string_registe_fail));
			}
			// Runs on every path, so the progress dialog opened in btSure is always closed.
			WarmhomeUtils.cancelDialog();
		};
	};
	
	private void getTimeMillis(){
		String userphone=et_register_phone.getText().toString();
		// Only the length is checked here, unlike the stricter check in btSure.
		if (userphone.length()!=11) {
			WarmhomeUtils.toast(this, WarmhomeUtils.getResourcesString(context,R.string.string_registe_phoneError));
		}else {
			UMengAnalyticsUtils.statisticsEventCount1(context, 8);
			// The countdown starts and takes over the button before the server is contacted, so
			// the button stays locked even if the request later fails.
			timeCount=new TimeCount(context, 120000, 1000);
			timeCount.setButton(bt_register_getVericode);
			timeCount.start();
			// Posted without parameters; TimeMillisParser turns the reply into the map read by
			// millHandler.
			HttpRequestUtils.postRequest(WarmhomeContants.getTimeMillis, null, new TimeMillisParser(), millHandler, null);
		}
	}
	
	Handler millHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			@SuppressWarnings("unchecked")
			Map<String,Object> maps=(Map<String, Object>) msg.obj;
			if(maps!=null){
				timeMillis=maps.get("timeMillis").toString();
				securityKey=maps.get("securityKey").toString();
				dateTime=maps.get("dateTime").toString();
				// The SMS request is sent only after these three values arrive, because its key
				// depends on them.
				getVeriCode();
			}else{
				WarmhomeUtils.toast(RegisterUserInfoActivity.this, WarmhomeUtils.getResourcesString(context,R.string.string_registe_checkCodeGetFail));
			}
		};
	};

	
	void getVeriCode(){
		HashMap<String, String> pMap = new HashMap<String, String>();
		String userphone=et_register_phone.getText().toString();
		pMap.put("registerMobile", userphone);
		pMap.put("timeMillis", timeMillis);
		// key is the MD5 of phone, timeMillis, dateTime and securityKey joined in that order; for
		// example "13800000000", "1000", "D" and "K" hash the string "138000000001000DK".
		pMap.put("key", WarmhomeUtils.getMD5(userphone + timeMillis + dateTime + securityKey));
		HttpRequestUtils.postRequest(WarmhomeContants.sendSMSCode,
				pMap, new CommonParser(), veriPhoneHandler, null);
	}
	
	Handler veriPhoneHandler =new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			Map<String, Object> maps = (Map<String, Object>)msg.obj;
			if (maps != null) {
				int result = (Integer)maps.get("sendResult");
				// A sendResult of 0 produces no message; any other value shows the server's
				// sendDescript.
				if(result != 0){
					WarmhomeUtils.toast(RegisterUserInfoActivity.this, maps.get("sendDescript").toString());
				}
			} else {
				WarmhomeUtils.toast(RegisterUserInfoActivity.this, WarmhomeUtils.getResourcesString(context, R.string.string_registe_checkCodeGetFail));
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		// smsObserver is null only if onCreate took the restore path.
		if(smsObserver!=null){
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// timeCount is null only on the restore path; cancelling it stops the countdown from
		// running on after the screen closes.
		if(timeCount!=null){
			timeCount.cancel();
		}
		super.finish();
	}
}
