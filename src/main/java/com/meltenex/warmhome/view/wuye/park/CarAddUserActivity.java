/*
 * Collects a phone number and adds it as a user to the monthly parking card whose id arrives in
 * the CardId extra. A tap on the confirm button validates the input and posts it, and the parsed
 * reply comes back to handler. On resCode 0 the screen returns RESULT_OK to its caller and closes.
 */
package com.meltenex.warmhome.view.wuye.park;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 车位管理-添加人员
 */
public class CarAddUserActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_addUser;
	private EditText et_addUser_phone;
	private TextView tv_addUser_explainValue;
	private TextView tv_addUser_notice;
	private Button tv_addUser_sure;
	private Context context;
	/**
	 * Stays empty if the extra is absent, and then submission is skipped.
	 */
	private String cardId = "";
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The dialog is closed first on every reply, including failures, because
			// submitUserData made it non-cancelable.
			WarmhomeUtils.cancelDialog();
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if(rMap != null) {
				int resCode = (Integer) rMap.get("resCode");
				String resMsg = (String) rMap.get("resMsg");
				// The server's message is shown whether or not the request succeeded.
				if(!WarmhomeUtils.isEmpty(resMsg)) {
					WarmhomeUtils.toast(context, resMsg);
				}
				// Only code 0 counts as success; any other code leaves the screen open so the user
				// can correct the number.
				if(resCode == 0) {
					// RESULT_OK lets the calling screen know it should reload its data.
					setResult(Activity.RESULT_OK);
					finish();
				}
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_carmanage_adduser);
		super.onCreate(savedInstanceState);
		if(savedInstanceState != null) {
			startMain();
		} else {
			cardId = getIntent().getStringExtra("CardId");
			initView();
		}
	}

	private void initView() {
		context = this;
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_carManage_addAccount));
		ll_addUser = (LinearLayout) findViewById(R.id.ll_addUser);
		et_addUser_phone = (EditText) findViewById(R.id.et_addUser_phone);
		tv_addUser_explainValue = (TextView) findViewById(R.id.tv_addUser_explainValue);
		tv_addUser_notice = (TextView) findViewById(R.id.tv_addUser_notice);
		tv_addUser_sure = (Button) findViewById(R.id.tv_addUser_sure);
		tv_addUser_sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addUser_sure:
			String phone = et_addUser_phone.getText().toString();
			// An empty phone number shows a prompt and sends nothing.
			if(WarmhomeUtils.isEmpty(phone)) {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_carManage_inputPhone));
				break;
			}
			// Without a card id the tap does nothing and shows no message.
			if(!WarmhomeUtils.isEmpty(cardId)) {
				submitUserData(phone, cardId);
			}
			break;
		default:
			break;
		}
	}

	/** 提交数据 */
	private void submitUserData(String phone, String cardId) {
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
		// The dialog cannot be dismissed, which blocks repeated taps until handler closes it.
		WarmhomeUtils.setCancelable(false);
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("mobileNo", phone);
		pMap.put("cardId", cardId);
		// CommonParser turns the response into the resCode and resMsg map that handler reads; a
		// null map means the request failed.
		HttpRequestUtils.postRequest(WarmhomeContants.url_monthCard_addUser, pMap, new CommonParser(), handler, context);
	}

}
