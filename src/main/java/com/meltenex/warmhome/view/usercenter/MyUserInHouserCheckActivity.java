/*
 * Shows one pending house-account check, named by the checkId intent extra, and sends the user's
 * approve or reject decision. requestData fetches the details into requestHandler, which fills the
 * text views or closes the screen on failure. A button click sets certificateStatus and calls
 * submit2Server. Its reply in submitHandler either opens MainActivity or returns a result to the
 * caller, depending on notificationType.
 */
package com.meltenex.warmhome.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.parser.impl.MyUserInHouserCheckUParser;
import com.meltenex.warmhome.view.main.MainActivity;

import java.util.HashMap;

public class MyUserInHouserCheckActivity extends BaseActivity implements
		View.OnClickListener {

	private Context context;
	private TextView account, houseName, checkType, des;
	private Button bt_no, bt_yes;
	/**
	 * Id read from the starting intent and sent with both the detail request and the decision.
	 */
	String checkId;
	/**
	 * Decision code set by onClick: "03" for yes, "04" for no.
	 */
	private String certificateStatus;

	
	private Handler requestHandler = new Handler() {
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			if (rMap != null) {
				account.setText(rMap.get("userAccount").toString());
				houseName.setText(rMap.get("houseName").toString());
				des.setText(rMap.get("applyDesc").toString());
				String checktype = rMap.get("checkType").toString();
				// Check type codes 01, 02 and 03 each pick a label; any other code leaves the
				// label's existing text.
				if ("01".equals(checktype)) {
					checkType.setText(WarmhomeUtils.getResourcesString(context, R.string.string_houseAccount_user4));
				} else if ("02".equals(checktype)) {
					checkType.setText(WarmhomeUtils.getResourcesString(context, R.string.string_houseAccount_user2));
				} else
					if ("03".equals(checktype)) {
					checkType.setText(WarmhomeUtils.getResourcesString(context, R.string.string_houseAccount_user3));
				}
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
				// Without details there is nothing to decide on, so the screen closes.
				finish();
			}
		}

	};
	private Handler submitHandler = new Handler() {
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			// Success needs a non-null reply whose updateResult is 0.
			if (rMap != null && (Integer) rMap.get("updateResult") == 0) {
				// Toasts appear only for an approval; a rejection shows no message on success or
				// failure.
				if ("03".equals(certificateStatus)) {
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_accountCheck_checkSucceed));
				}
				// notificationType is 1 when requestData found APPSTART not yet 1. In that case
				// MainActivity is opened instead; otherwise result code 0 goes back to the caller
				// and the screen closes.
				if (notificationType == 1) {
					WarmhomeUtils.startActivity(MyUserInHouserCheckActivity.this,MainActivity.class, true, null);
				} else {
					setResult(0, new Intent());
					finish();
				}
			} else {
				if ("03".equals(certificateStatus)) {
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_accountCheck_checkFail));
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_in_house_check);
		super.onCreate(savedInstanceState);
		// A restored instance calls startMain instead of loading the check.
		if (savedInstanceState != null) {
			startMain();
		}else{
			context = this;
			initView();
			requestData();
		}
	}

	private void initView() {
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_accountCheck_name));
		checkId = getIntent().getStringExtra("checkId");
		account = (TextView) findViewById(R.id.account);
		houseName = (TextView) findViewById(R.id.houseName);
		checkType = (TextView) findViewById(R.id.checkType);
		des = (TextView) findViewById(R.id.des);
		bt_no = (Button) findViewById(R.id.bt_no);
		bt_yes = (Button) findViewById(R.id.bt_yes);
		bt_no.setOnClickListener(this);
		bt_yes.setOnClickListener(this);
	}

	private void requestData() {
		if(WarmhomeContants.APPSTART!=1){//APP没有启动过
			// Marks this launch with notificationType 1 for submitHandler, and sets APPSTART to 1
			// so the next requestData call here finds it set.
			setNotificationType(1);
			WarmhomeContants.APPSTART=1;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("checkId", checkId);
		HttpRequestUtils.postRequest(WarmhomeContants.viewCertificateUserCheckHouse, map,
				new MyUserInHouserCheckUParser(), requestHandler,context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading),context);
		WarmhomeUtils.setCancelable(false);
	}
	void submit2Server(){
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("checkId", checkId);
		map.put("certificateStatus", certificateStatus);
		HttpRequestUtils.postRequest(WarmhomeContants.certificateUserCheckHouse,
				map, new CommonParser(), submitHandler,context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,R.string.string_text_submiting),context);
		WarmhomeUtils.setCancelable(false);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_yes:
			certificateStatus="03";
			break;
		case R.id.bt_no:
			certificateStatus="04";
			break;	
		}
		// Both registered buttons reach here after setting certificateStatus, so each click sends
		// one decision.
		submit2Server();
	}
}
