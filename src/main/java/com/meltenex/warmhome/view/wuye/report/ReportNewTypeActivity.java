/*
 * Loads the list of report categories from the server and lets the user pick one to file a new
 * report. requestData shows a non-cancellable loading dialog and posts to the report-type URL.
 * requestHandler receives the parsed result, fills the adapter and `datas`, and closes the dialog.
 * A tap on one of the first three rows opens ReportNewActivity with request code 1. When that
 * screen returns result 1, this screen either opens ReportActivity or passes result 1 back to its
 * own caller, depending on the isFirstInto extra it was started with.
 */
package com.meltenex.warmhome.view.wuye.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.ReportTypeAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.ReportTypeParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报选择投诉的类型，新界面
 */
public class ReportNewTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	//右边说明按钮
	private Button btn_titleBar_right;
	private ListView lv_reportType;
	private RelativeLayout rl_notData;
	private Intent intent;
	private Context context;
	private ReportTypeAdapter reportTypeAdapter;
	/**
	 * Read from the launching intent in initView. It only decides where a successful report leads
	 * in onActivityResult.
	 */
	private boolean isFirstInto = false;
	
	//请求回来后的数据
	private ArrayList<HashMap<String,Object>> datas = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report_type);
		super.onCreate(savedInstanceState);
		// When the activity is recreated from saved state, it calls startMain and returns without
		// building the view or sending a request.
		if (savedInstanceState != null) {
            startMain();
            return;
        }
		initView();
	}
	
	private void initView(){
		context = this;
		// Defaults to false when the extra is absent, so a successful report then just returns
		// result 1 to the caller.
		isFirstInto = getIntent().getBooleanExtra("isFirstInto", false);
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_report_callEstate));
		//右边按钮
		btn_titleBar_right = (Button) findViewById(R.id.btn_titleBar_right);
		btn_titleBar_right.setText(WarmhomeUtils.getResourcesString(context, R.string.string_report_explain));
		btn_titleBar_right.setVisibility(View.VISIBLE);
		btn_titleBar_right.setOnClickListener(this);
		
		lv_reportType = (ListView) findViewById(R.id.lv_reportType);
		rl_notData = (RelativeLayout) findViewById(R.id.rl_notData);
		
		reportTypeAdapter = new ReportTypeAdapter(this);
		lv_reportType.setAdapter(reportTypeAdapter);
		
		lv_reportType.setOnItemClickListener(this);
		
		// The request is sent only after the adapter is attached, because requestHandler writes
		// its results into that adapter.
		requestData();
	}
	
	private void requestData(){
		//动画展示
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading),this);
		// The user can't dismiss the dialog; only cancelDialog at the end of requestHandler closes
		// it, once a response message arrives.
		WarmhomeUtils.setCancelable(false);
		// No parameters are sent. ReportTypeParser's output reaches requestHandler as the Map in
		// msg.obj.
		HttpRequestUtils.postRequest(WarmhomeContants.url_reportType, null, new ReportTypeParser(), requestHandler, context);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titleBar_right:
			//说明界面
			intent = new Intent(context, ReportInstructionsActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position indexes `datas` directly, which relies on the adapter showing rows
		// in the same order as `datas`.
		if (datas != null && datas.size() > 0) {
			haveData(position,datas.get(position));
		} 
	}

	private void haveData(int pos,HashMap<String, Object> data){
		// The row position, not the row's data, picks the category: 0 sends reportType 1, 1 sends
		// 2, and 2 sends 3. For example, tapping the second row opens the public-repair form with
		// reportType 2. Rows from position 3 onward do nothing.
		switch (pos) {
		case 0://家庭报修
			intent = new Intent(context, ReportNewActivity.class);
			intent.putExtra("title", WarmhomeUtils.getResourcesString(context, R.string.string_report_family));
			intent.putExtra("reportType", 1);
			// The row's "childrenList" value is passed on as the form's data. The cast throws
			// ClassCastException if that value is not Serializable.
			intent.putExtra("data", (Serializable)data.get("childrenList"));
			// Request code 1 is the only code onActivityResult handles.
			startActivityForResult(intent, 1);
			break;
		case 1://公共报修
			intent = new Intent(context, ReportNewActivity.class);
			intent.putExtra("title", WarmhomeUtils.getResourcesString(context, R.string.string_report_public));
			intent.putExtra("reportType", 2);
			intent.putExtra("data", (Serializable)data.get("childrenList"));
			startActivityForResult(intent, 1);
			break;
		case 2://建议投诉
			intent = new Intent(context, ReportNewActivity.class);
			intent.putExtra("title", WarmhomeUtils.getResourcesString(context, R.string.string_report_feedback));
			intent.putExtra("reportType", 3);
			intent.putExtra("data", (Serializable)data.get("childrenList"));
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Only result code 1 means the report was submitted. Any other result, such as the
			// user backing out, leaves this list open.
			if (resultCode == 1) {//上报成功后返回
				if (isFirstInto) {//第一次进入直接到报修记录界面
					intent = new Intent(context,ReportActivity.class);
					startActivity(intent);
					finish();
				}else{
					setResult(1);
					finish();
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	Handler requestHandler = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Map<String,Object> rMap = (Map<String, Object>) msg.obj;
			// A null or empty map skips the success and failure branches entirely; only a generic
			// failure toast is shown and the visibility of both views stays unchanged.
			if (rMap != null && rMap.size() > 0) {
				int error = (Integer) rMap.get("error");
				String errorMessage = (String) rMap.get("errorMessage");
				// An error code of 0 hides the empty view and shows the list. Any other code does
				// the reverse and toasts the server's errorMessage.
				if (error == 0) {//请求成功
					rl_notData.setVisibility(View.GONE);
					lv_reportType.setVisibility(View.VISIBLE);
					//有数据的时候
					datas = (ArrayList<HashMap<String, Object>>) rMap.get("data");
					reportTypeAdapter.setDatas(datas);
					reportTypeAdapter.notifyDataSetChanged();
				}else{//请求失败
					rl_notData.setVisibility(View.VISIBLE);
					lv_reportType.setVisibility(View.GONE);
					WarmhomeUtils.toast(context, errorMessage);
				}
			}else{//数据为空
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
			//取消动画
			WarmhomeUtils.cancelDialog();
		}
	};
}
