/*
 * Shows the current user's past feedback in a list. onCreate binds views and calls initView, which
 * shows the title bar, stores the URL, a parser for FeedBackRecordModel and an adapter attached to
 * the list, then requests the data at once. requestData shows a non-cancelable loading dialog and
 * posts the community code and mobile number. Its handler closes the dialog and, on code "001",
 * passes the returned list to isData, which switches between the list and the no-data panel. Other
 * replies leave the views as they were and only show a toast.
 */
package com.meltenex.warmhome.view.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.FeedBackRecordAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.FeedBackRecordModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 反馈信息历史记录
 */
public class FeedBackRecordActivity extends BaseActivity{
	public final String TAG = getClass().getSimpleName();
	@Bind(R.id.rl_common_titleBar)
	RelativeLayout rl_common_titleBar;
	@Bind(R.id.lv_common_listView)
	ListView lv_common_listView;
	@Bind(R.id.rl_notData)
	RelativeLayout rl_notData;
	private Context context;
	public Intent intent;
	private FeedBackRecordAdapter adapter;
	private Handler mHandler;
	private ArrayList<FeedBackRecordModel.FeedBack> feedbacks;
	private FeedBackRecordModel data;
	private MyParser parser;
	private Type type;
	private String url = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_list);
		super.onCreate(savedInstanceState);
		// When recreated from saved state, only startMain runs; no views are bound and no request
		// is made.
		if (savedInstanceState != null) {
			/**
			 * 如果被内存回收机制回收，则以此方法重启应用程序
			 */
			startMain();
		} else {
			ButterKnife.bind(this);
			context = this;
			initView();
		};
		
	}
	
	private void initView(){
		rl_common_titleBar.setVisibility(View.VISIBLE);
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_feedback_recordList));
		
		url = WarmhomeContants.url_queryAppFeedbacks;
		type = new TypeToken<FeedBackRecordModel>() {}.getType();
		parser = new MyParserImpl(type);
		adapter = new FeedBackRecordAdapter(context);
		lv_common_listView.setAdapter(adapter);
		// Runs last, after the adapter is attached, so the data isData later hands over reaches an
		// adapter the list already shows.
		requestData();
	}
	
	/**
	 * 请求反馈历史列表
	 */
	public void requestData(){
		// Built on the UI thread during initView, so handleMessage may update the list and the
		// visibility of views directly.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				WarmhomeUtils.cancelDialog();
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					// Stored in a field, so the last parsed model stays on the activity after the
					// callback ends.
					data = (FeedBackRecordModel) rMap.get("data");
					if (data != null && !WarmhomeUtils.isEmpty(data.getCode())) {
						if ("001".equals(data.getCode())) {
							feedbacks = data.getFeedbacks();
							// For example, a null list or one with 0 entries shows the no-data
							// panel, while 1 or more entries shows the list.
							if (feedbacks != null && feedbacks.size()>0) {
								isData(true);
							}else{
								isData(false);
							}
						}else{
							WarmhomeUtils.toast(context, data.getMsg());
						}
					} else {
						WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
					}
				}else{
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
				}
			}
		};
		
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
		HashMap<String, String> pMap = new HashMap<String, String>();
		// userInfo is read with no null check; FeedBackActivity opens this screen only when
		// userInfo is set.
		pMap.put("communityCode", WarmhomeContants.userInfo.getCommunityId());
		pMap.put("mobile", WarmhomeContants.userInfo.getMobileNo());
		HttpRequestUtils.postRequest(url, pMap, parser, mHandler, context);
	}
	
	/**
	 * 是否有反馈记录
	 */
	private void isData(boolean isOrderData){
		if(isOrderData){
			lv_common_listView.setVisibility(View.VISIBLE);
			rl_notData.setVisibility(View.GONE);
		}else{
			lv_common_listView.setVisibility(View.GONE);
			rl_notData.setVisibility(View.VISIBLE);
		}
		// The list is passed on even when null or empty, so the adapter is refreshed in both
		// cases.
		adapter.setDatas(feedbacks);
		WarmhomeUtils.setViewGroupHeight(lv_common_listView, (Activity)context);
		// Tells the list to redraw its rows from the data just given to the adapter.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
