/*
 * Drives the password-reset screen: four text fields feed string copies that decide whether the
 * code and submit buttons respond, and a tap on either button starts one of two server flows.
 * Getting a code is a chain of two requests. The first returns timeMillis, securityKey and
 * dateTime, and the second is an SMS-send request signed with an MD5 of those values and the
 * phone, while a 120-second TimeCount is given the code button. An SmsObserver on the SMS inbox
 * can fill the code field by itself. Submitting validates the inputs and posts the reset, and on
 * success a dialog leads to LoginActivity; each server reply arrives through its own Handler.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.SmsObserver;
import com.meltenex.warmhome.common.util.TimeCount;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.parser.impl.TimeMillisParser;
import com.meltenex.warmhome.view.main.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class ResetUserPasswdActivity extends BaseActivity implements View.OnClickListener{

	public final String TAG = this.getClass().getSimpleName();
	public Context context;
	public Intent intent;
	
	@Bind(R.id.et_resetPassword_phone)
	EditText et_resetPassword_phone;
	@Bind(R.id.et_resetPassword_vericode)
	EditText et_resetPassword_vericode;
	@Bind(R.id.et_resetPassword_password1)
	EditText et_resetPassword_password1;
	@Bind(R.id.et_resetPassword_password2)
	EditText et_resetPassword_password2;
	@Bind(R.id.bt_resetPassword_getVericode)
	Button bt_resetPassword_getVericode;
	@Bind(R.id.bt_resetPassword_submit)
	Button bt_resetPassword_submit;
	
	/**
	 * Copies of the four fields' text, kept current by the TextWatchers and read only by
	 * setLoginButtonStatus; they start empty, so the first check sees every field empty.
	 */
	private String phoneNumber = "";
	private String vericode = "";
	private String password1 = "";
	private String password2 = "";
	
	/**
	 * Replaced by a fresh, started instance on each accepted code request; setLoginButtonStatus
	 * reads isTimeFinished from whichever instance is current.
	 */
	private TimeCount timeCount;
	
	private String timeMillis;	//短信检验码链接出获取的毫秒时间，精确到毫秒
	private String securityKey;	//短信检验码链接出获取的securityKey
	private String dateTime; //短信检验码链接出获取的dateTime,yyyymmddHHmmss
	
	private Dialog dialog;
	private SmsObserver smsObserver;	//短信拦截实例

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_resetpasswd);
		super.onCreate(savedInstanceState);
		// On a restored instance startMain runs instead, and none of the binding, listeners or
		// observer below are set up, which is why onDestroy and finish null-check smsObserver and
		// timeCount.
		if (savedInstanceState != null) {
			startMain();
		} else {
			ButterKnife.bind(this);
			context = this;
			initEditTextListener();
			initView();
		}
		
	}
	
	private void initView() {
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_resetPassword_name));
		bt_resetPassword_getVericode.setOnClickListener(this);
		bt_resetPassword_submit.setOnClickListener(this);
		
		// setOnClickListener makes a View clickable, so these calls must come after it to leave
		// both buttons inert until setLoginButtonStatus enables them.
		bt_resetPassword_getVericode.setClickable(false);
		bt_resetPassword_submit.setClickable(false);
		
		// The observer reports through smsReceiverHandler and stays registered until onDestroy.
		smsObserver = new SmsObserver(this, smsReceiverHandler);
		smsObserver.setUri("content://sms/inbox");
		smsObserver.registerContentObserver();
	}

	private void initEditTextListener() {
		// 120000 ms in 1000 ms steps; this first instance is never started here and serves only
		// for its isTimeFinished flag until getTimeMillis replaces it.
		timeCount = new TimeCount(context, 120000, 1000);
		et_resetPassword_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				phoneNumber = s.toString();
				setLoginButtonStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_resetPassword_vericode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				vericode = s.toString();
				setLoginButtonStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_resetPassword_password1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				password1 = s.toString();
				setLoginButtonStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		et_resetPassword_password2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				password2 = s.toString();
				setLoginButtonStatus();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}


	/**
	 * The code button becomes clickable only with a non-empty phone and a finished timer, and an
	 * emptied phone disables it at once, even mid-countdown. Submit needs all four copies
	 * non-empty; for example, phone, code and password1 filled with password2 empty gives the gray
	 * background and no clicks. Content rules are checked later in submitResetPasswd.
	 */
	private void setLoginButtonStatus() {
		if (WarmhomeUtils.isEmpty(phoneNumber)) {
			bt_resetPassword_getVericode.setTextColor(getResources().getColor(R.color.textColorNormal));
			bt_resetPassword_getVericode.setClickable(false);
		} else {
			bt_resetPassword_getVericode.setTextColor(getResources().getColor(R.color.juhuangse));
			// While a countdown runs the text turns orange, but clickability is left as it is.
			if (timeCount.isTimeFinished) {
				bt_resetPassword_getVericode.setClickable(true);
			}
		}
		if (WarmhomeUtils.isEmpty(phoneNumber) || WarmhomeUtils.isEmpty(vericode)
				|| WarmhomeUtils.isEmpty(password1) || WarmhomeUtils.isEmpty(password2)) {
			bt_resetPassword_submit.setBackgroundResource(R.drawable.drawable_bg_radius_gray7);
			bt_resetPassword_submit.setTextColor(getResources().getColor(R.color.textColorNormal));
			bt_resetPassword_submit.setClickable(false);
		} else {
			bt_resetPassword_submit.setBackgroundResource(R.drawable.drawable_bg_radius_orangebutton2);
			bt_resetPassword_submit.setTextColor(getResources().getColor(R.color.white));
			bt_resetPassword_submit.setClickable(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_resetPassword_getVericode:
			getTimeMillis();
			break;
		case R.id.bt_resetPassword_submit:
			submitResetPasswd();
			break;
		default:
			break;
		}
	}
	
	private void getTimeMillis() {
		String phone = et_resetPassword_phone.getText().toString();
		// Only the length is checked here; a 10-digit entry shows the toast and sends no request.
		if (phone.length() != 11) {
			WarmhomeUtils.toast(this, WarmhomeUtils.getResourcesString(context, R.string.string_text_pleaseInputPhoneNum));
		}else{
			// The countdown starts before the request is sent, so it runs for the full 120 seconds
			// whether or not the server answers.
			timeCount = new TimeCount(this, 120000, 1000);
			timeCount.setButton(bt_resetPassword_getVericode);
			timeCount.start();//开始计时120秒之内不可重复点击
			
			// Sends no parameters; the TimeMillisParser result arrives as msg.obj in millHandler.
			HttpRequestUtils.postRequest(WarmhomeContants.getTimeMillis, null, new TimeMillisParser(), millHandler, null);
		}
	}
	Handler millHandler = new Handler() {
		
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			// A null map means the first request yielded nothing, so the SMS step is skipped;
			// otherwise all three values are stored before getVericode reads them.
			Map<String, Object> map = (Map<String, Object>) msg.obj;
			if (null != map) {
				timeMillis = map.get("timeMillis").toString();
				securityKey = map.get("securityKey").toString();
				dateTime = map.get("dateTime").toString();
				getVericode();
			}else {
				WarmhomeUtils.toast(ResetUserPasswdActivity.this, WarmhomeUtils.getResourcesString(context, R.string.string_registe_checkCodeGetFail));
			}
		};
	};
	
	private void getVericode() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		String phone = et_resetPassword_phone.getText().toString();
		pMap.put("registerMobile", phone);
		pMap.put("timeMillis", timeMillis);
		// The key is the MD5 of phone, timeMillis, dateTime and securityKey joined with no
		// separator, in exactly this order; changing the order, or hashing a different phone
		// string than registerMobile, gives a different key.
		pMap.put("key", WarmhomeUtils.getMD5(phone+timeMillis+dateTime+securityKey));
		HttpRequestUtils.postRequest(WarmhomeContants.sendSMSCodeForget, pMap, new CommonParser(), rHandler, null);
	}
	
	@SuppressWarnings("unchecked")
	Handler rHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			if (null != rMap) {
				int sendResult = (Integer) rMap.get("sendResult");
				// sendResult 0 means the code was sent, and the returned token goes into the
				// shared static WarmhomeContants.token; any other value shows the server's
				// sendDescript text.
				if (sendResult == 0) {
					WarmhomeContants.token = (String) rMap.get("token");
				}else {
					WarmhomeUtils.toast(ResetUserPasswdActivity.this, (String) rMap.get("sendDescript"));
				}
			}else {
				WarmhomeUtils.toast(ResetUserPasswdActivity.this, WarmhomeUtils.getResourcesString(context, R.string.string_registe_checkCodeGetFail));
			}
		};
	};
	
	Handler smsReceiverHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// msg.obj is the code text from SmsObserver; setText fires the vericode TextWatcher,
			// so the copy and button states update as if the code were typed.
			String map = (String) msg.obj;
			if (null != map) {
				et_resetPassword_vericode.setText(map);
			}
		};
	};
	
	private void submitResetPasswd() {
		
		String inputpasswd1 = et_resetPassword_password1.getText().toString();
		String inputpasswd2 = et_resetPassword_password2.getText().toString();
		String phonenumber = et_resetPassword_phone.getText().toString();
		// Checks run in the order phone, code, password content, password match, and only the
		// first failing one shows a toast; for example, an 11-digit phone, a code and passwords
		// "abc" and "abd" that pass isStringRule reach the mismatch toast.
		if (WarmhomeUtils.isStringRule(phonenumber) && phonenumber.length() == 11) {
			if (!WarmhomeUtils.isStringRule(et_resetPassword_vericode.getText().toString())) {
				WarmhomeUtils.toast(this, WarmhomeUtils.getResourcesString(context, R.string.string_text_checkCodeIsNull));
			}else {
				if (!WarmhomeUtils.isStringRule(inputpasswd1) || !WarmhomeUtils.isStringRule(inputpasswd2)) {
					WarmhomeUtils.toast(this, WarmhomeUtils.getResourcesString(context, R.string.string_text_passwordHasSpace));
				} else if (!inputpasswd1.equals(inputpasswd2)) {
					WarmhomeUtils.toast(this, WarmhomeUtils.getResourcesString(context, R.string.string_text_doublePasswordIsNotSame));
				}else {
					HashMap<String, String> pMap = new HashMap<String, String>();
					pMap.put("registerMobile", et_resetPassword_phone.getText().toString());
					pMap.put("checkCode", et_resetPassword_vericode.getText().toString());
					pMap.put("newPassword", inputpasswd1);
					// The progress dialog is shown once the request is queued and made
					// non-cancelable, so it stays until submitHandler dismisses it.
					HttpRequestUtils.postRequest(WarmhomeContants.resetPasswd, pMap, new CommonParser(), submitHandler, null);
					WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_submiting), this);
					WarmhomeUtils.setCancelable(false);
				}
				
			}
		}else {
			WarmhomeUtils.toast(this, WarmhomeUtils.getResourcesString(context, R.string.string_text_pleaseInputPhoneNum));
		}
	}
	
	Handler submitHandler = new Handler() {
		
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			// Dismissed before any branch, so success, failure and null replies all clear the
			// progress dialog.
			WarmhomeUtils.cancelDialog();
			if (null != rMap) {
				// updateResult 0 means the reset took effect; any other value gets the same
				// failure toast as a null map.
				int updateResult = (Integer) rMap.get("updateResult");
				if (updateResult == 0) {
					dialog();
				}else {
					WarmhomeUtils.toast(ResetUserPasswdActivity.this, WarmhomeUtils.getResourcesString(context, R.string.string_text_updateFail));
				}
			}else {
				WarmhomeUtils.toast(ResetUserPasswdActivity.this, WarmhomeUtils.getResourcesString(context, R.string.string_text_updateFail));
			}
		};
	};

	
	/**
	 * Success dialog with one button; because it is non-cancelable, that button is the only way
	 * out, and it calls finishOtherActivity before opening LoginActivity.
	 */
	private void dialog() {
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.layout_dialog_com_single_button);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		Button bt_sure = (Button) dialog.findViewById(R.id.bt_sure);
		
		tv_content.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_resetSucceed));
		
		bt_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finishOtherActivity();
				WarmhomeUtils.startActivity(ResetUserPasswdActivity.this, LoginActivity.class, true, null);
			}
		});
		
		WarmhomeUtils.setDialogWidthAndHeight(dialog, context);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters the observer registered in initView; it is null on the restored path, where
		// initView never ran.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		// Cancels the current countdown as the screen closes; timeCount is null on the restored
		// path.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.finish();
	}
}
