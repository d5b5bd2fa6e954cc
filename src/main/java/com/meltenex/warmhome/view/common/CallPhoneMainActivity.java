/*
 * Lists the service phone numbers for the current user's community. onCreate builds the list and
 * its adapter, then posts the community id to the service-phone endpoint. The parsed result comes
 * back on requestHandler, which fills the adapter or shows a failure toast. The loading dialog
 * opened before the request is closed in both cases.
 */
package com.meltenex.warmhome.view.common;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.CallPhoneListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CallPhoneListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 拨打电话主类
 *
 */
public class CallPhoneMainActivity extends BaseActivity {
	private Context context;
	private ListView phone_main_listView;
	private CallPhoneListAdapter adapter;

	/**
	 * The adapter is created only on the fresh-start path, so it is null when the activity was
	 * restored and sent to startMain.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
            adapter.destory();
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_callphonemain);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			startMain();
		} else {
			context = this;

			// initView must run before the request, because requestHandler writes into the adapter
			// it creates.
			initView();
			requestNetData();
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_serviceCenter_name));

		phone_main_listView = (ListView) findViewById(R.id.phone_main_listView);

		adapter = new CallPhoneListAdapter(context);
		phone_main_listView.setAdapter(adapter);
	}

	/**
	 * 请求网络数据
	 */
	private void requestNetData() {
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);

		HashMap<String, String> hm = new HashMap<String, String>();
		// Relies on WarmhomeContants.userInfo already holding the logged-in user; the community id
		// is the only request parameter.
		hm.put("communityId", WarmhomeContants.userInfo.getCommunityId());

		HttpRequestUtils.postRequest(WarmhomeContants.getServicePhone, hm, new CallPhoneListParser(), requestHandler, context);
	}

	Handler requestHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// A null result map marks a failed request and triggers the toast; otherwise the
			// "data" entry holds one string map per list row.
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) rMap.get("data");
				adapter.setDatas(list);
				adapter.notifyDataSetChanged();
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
			WarmhomeUtils.cancelDialog();
		}
	};

}
