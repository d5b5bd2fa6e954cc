/*
 * Shows the progress history of one repair request, identified by the "flowInstanceId" extra.
 * initView sets up the list adapter and immediately posts the id to the flow-detail endpoint. The
 * parsed result reaches listHandler, which shows the bill number and hands the "data" rows to the
 * adapter. The loading dialog is closed whether or not a result arrived.
 */
package com.meltenex.warmhome.view.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.FlowDetailListViewAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.FlowDetailParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 请修一览详情
 *
 */
public class FlowDetailActivity extends BaseActivity {
	private Context context;
	private String flowInstanceId;
	private TextView billsNo;
	private ListView lv_flowdetail;
	FlowDetailListViewAdapter flowDetailListViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_flowdetail);
		super.onCreate(savedInstanceState);
		// A restored instance is sent to startMain, so no request is made and the fields stay
		// unset.
		if (savedInstanceState != null) {
			startMain();
		} else {
			context = this;
			initView();
		}
	}

	/**
	 * 初始化布局
	 */
	void initView() {
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_report_detailsTailAfter));

		// The id must be read here, before requestNetListData, because it is the only request
		// parameter.
		flowInstanceId = getIntent().getStringExtra("flowInstanceId");

		billsNo = (TextView) findViewById(R.id.billsNo);
		lv_flowdetail = (ListView) findViewById(R.id.lv_flowdetail);

		flowDetailListViewAdapter = new FlowDetailListViewAdapter(this);
		lv_flowdetail.setAdapter(flowDetailListViewAdapter);

		// 发送请求--获取详情列表
		requestNetListData();
	}

	private void requestNetListData() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("flowInstanceId", flowInstanceId);

		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(this, R.string.string_text_loading), this);
		HttpRequestUtils.postRequest(WarmhomeContants.flowDetail, pMap, new FlowDetailParser(), listHandler, this);
	}

	Handler listHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			if (map != null) {
				// The bill number is shown as the hint after a fixed label, and the parsed map
				// must contain a "billsNo" entry for this line to work.
				billsNo.setHint(WarmhomeUtils.getResourcesString(context, R.string.string_report_billsNum) + map.get("billsNo").toString());
				flowDetailListViewAdapter.update((ArrayList<HashMap<String, String>>) map.get("data"));
			}
			// Runs for both null and non-null results, so a failed request leaves an empty list
			// without a message.
			WarmhomeUtils.cancelDialog();
		}
	};
}
