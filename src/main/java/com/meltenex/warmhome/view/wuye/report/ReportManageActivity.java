/*
 * Sends a reply text for a repair flow. The entered text and flowInstanceId are posted to
 * createCommunicate while a non-cancelable dialog is shown. myHandler closes the dialog, then
 * finishes the screen when updateResult is 0 or shows a failure toast otherwise.
 */
package com.meltenex.warmhome.view.wuye.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 报修管理——沟通
 *
 */
public class ReportManageActivity extends BaseActivity implements View.OnClickListener{

	private Context context;
	private EditText et_communicateDescript;
	private Button bt_submit;
	
	private String flowInstanceId;
	private String uri2Server;
	private String contentName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report_manager_communicate);
		super.onCreate(savedInstanceState);
		initView();
	}

	void initView(){
		context = this;

		//获取传递过来的flowInstanceId
		flowInstanceId = getIntent().getStringExtra("flowInstanceId");

		et_communicateDescript = (EditText) findViewById(R.id.et_communicateDescript);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		bt_submit.setOnClickListener(this);

		//设置标题
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_reply));

		// The endpoint and the parameter name are kept in fields that submit2Server reads.
		uri2Server = WarmhomeContants.createCommunicate;
		contentName ="content";
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit:
			submit2Server();
			break;

		default:
			break;
		}
	}

	void submit2Server(){
		HashMap<String, String> pMap = new HashMap<String, String>();

		pMap.put("flowInstanceId", flowInstanceId);
		// The text is sent as entered, including when it is empty.
		pMap.put(contentName, et_communicateDescript.getText().toString());

		//网络请求
		HttpRequestUtils.postRequest(uri2Server, pMap, new CommonParser(), myHandler,context);

		// The dialog opens after the request call returns, and myHandler closes it on every reply.
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_requesting), context);

		WarmhomeUtils.setCancelable(false);
	}

	Handler myHandler = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			Map<String, Object>  rMap = (Map<String, Object>) msg.obj;
			if(rMap!=null && ((Integer) rMap.get("updateResult")).intValue()==0){
				// 0 is the value of Activity.RESULT_CANCELED, so a caller must check for 0, not
				// RESULT_OK, to see success.
				setResult(0, new Intent());

				finish();
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
		};
	};
}
