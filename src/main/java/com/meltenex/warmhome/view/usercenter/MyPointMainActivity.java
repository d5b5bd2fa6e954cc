/*
 * Shows the user's sign-in points and a paged list of point records, and lets the user sign in
 * when the server reports no sign-in yet. Loading runs as a chain. requestSubData replies to
 * submitHandler, which fills the header and the shared userInfo and then asks for page 1 of the
 * records, whose reply reaches detailHandler. A sign-in goes through signHandler and, on success,
 * starts the chain again. isRefresh and pageIndex are shared by the request methods and
 * detailHandler to tell a reload from a next-page load.
 */
package com.meltenex.warmhome.view.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.MyPointDetailListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.parser.impl.MyPointDetailListParser;
import com.meltenex.warmhome.parser.impl.MyPointSubDataParser;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.meltenex.warmhome.view.wuye.notice.NoticeDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能说明：用户积分
 */
public class MyPointMainActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private Context context;
	TextView tv_point, tv_sign, tv_recordDesc, tv_url;
	ListView lv_detail;
	Button bt_sure;
	/**
	 * Last record page shown. A next-page request increments it before sending, and detailHandler
	 * undoes that if the reply fails.
	 */
	int pageIndex = 1;
	PullToRefreshView detail_PullToRefreshView;
	MyPointDetailListAdapter myPointDetailListAdapter;
	private RelativeLayout rl_nodata;
	/**
	 * Sign-in state from the server. "N" means not yet signed in and is the only value that makes
	 * tv_sign clickable.
	 */
	String isRecord = "Y";

	/**
	 * Page count from the last record reply. onFooterRefresh compares pageIndex with it, so it
	 * stays 0 until the first list reply arrives.
	 */
	int totalPage;
	/**
	 * Handles the points summary. On success the loading dialog stays open, because
	 * requestDetailListData shows it again and detailHandler closes it; only the failure branch
	 * closes it here.
	 */
	Handler submitHandler = new Handler() {
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			if (rMap != null) {
				isRecord = rMap.get("isRecord").toString();
				// Copies the sign-in state and the next-day text onto the shared
				// WarmhomeContants.userInfo object as well as onto the views.
				WarmhomeContants.userInfo.setPointIsRecord(isRecord);
				WarmhomeContants.userInfo.setPointTomorrowRecordDesc(rMap
						.get("tomorrowRecordDesc").toString());
				if ("N".equals(isRecord)) {
					tv_sign.setText(WarmhomeUtils.getResourcesString(context, R.string.string_myIntegral_signGetIntegral));
					tv_sign.setClickable(true);
					tv_recordDesc.setText("");
				} else {
					tv_sign.setText(rMap.get("tomorrowRecordDesc").toString());
					tv_sign.setClickable(false);
					tv_recordDesc.setText(rMap.get("recordDesc").toString());
				}
				tv_point.setText(rMap.get("points").toString());
				// Marks the coming list reply as a reload, so detailHandler replaces the adapter
				// data instead of appending to it.
				isRefresh = true;
				requestDetailListData(0);
			} else {
				WarmhomeUtils.cancelDialog();
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
		}
	};

	/**
	 * Applies one record page. Both pull indicators are ended at the bottom on every path, so any
	 * reply stops the spinner whichever gesture started it.
	 */
	Handler detailHandler = new Handler() {
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			@SuppressWarnings("unchecked")
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				int matchTotal = (Integer) rMap.get("matchTotal");
				totalPage = (Integer) rMap.get("totalPage");
				// Pull-up paging is turned on only once a non-empty reply arrives, since initView
				// leaves it off.
				if (matchTotal > 0) {
					rl_nodata.setVisibility(View.GONE);
					detail_PullToRefreshView.setPULLUPABLE(true);
					ArrayList<HashMap<String, String>> detailList = (ArrayList<HashMap<String, String>>) rMap
							.get("data");
					if (isRefresh) {
						myPointDetailListAdapter.setDatas(detailList);
						// A reload always shows page 1, so the counter goes back to 1 to match.
						pageIndex = 1;
					} else {
						myPointDetailListAdapter.loadMoreDatas(detailList);
					}
					myPointDetailListAdapter.notifyDataSetChanged();

				} else if (isRefresh) {
					rl_nodata.setVisibility(View.VISIBLE);
				}
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_myIntegral_loadDetailsFail));
				if (!isRefresh) {
					// Rolls back the increment made by requestDetailListData so that a retry asks
					// for the same page. For example, if page 2 fails, pageIndex goes from 2 back
					// to 1.
					pageIndex--;
				} else {
					rl_nodata.setVisibility(View.VISIBLE);
				}
			}
			detail_PullToRefreshView.onHeaderRefreshComplete();
			detail_PullToRefreshView.onFooterRefreshComplete();
		}
	};
	Handler signHandler = new Handler() {
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			if (rMap != null) {
				// createResult 0 means the sign-in was saved. The dialog is not closed here
				// because requestSubData reopens it and the chain closes it later.
				if ((Integer) rMap.get("createResult") == 0) {
					WarmhomeUtils.toast(context, WarmhomeUtils
									.getResourcesString(context,R.string.string_myIntegral_signSucceed));
					requestSubData();
				} else {
					WarmhomeUtils.toast(context, rMap.get("createDescript").toString());
					WarmhomeUtils.cancelDialog();
				}
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_myIntegral_signFail));
				WarmhomeUtils.cancelDialog();
			}
		}
	};
	/**
	 * True for a full reload and false for a next-page load. submitHandler and onFooterRefresh set
	 * it, and detailHandler reads it.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_point_main);
		super.onCreate(savedInstanceState);
		// A restored instance calls startMain instead of building the views and loading data.
		if (savedInstanceState != null) {
			startMain();
		}else{
			context = this;
			initView();
			requestSubData();
		}
		
	}

	private void initView() {
		WarmhomeApp.getInstance().addActivity(this);
		title.setText(WarmhomeUtils.getResourcesString(context,R.string.string_myIntegral_name));
		tv_point = (TextView) findViewById(R.id.tv_point);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		tv_url = (TextView) findViewById(R.id.tv_url);
		tv_url.setVisibility(View.GONE);
		tv_recordDesc = (TextView) findViewById(R.id.tv_recordDesc);
		lv_detail = (ListView) findViewById(R.id.lv_detail);
		bt_sure = (Button) findViewById(R.id.btn_titleBar_right);
		bt_sure.setText(WarmhomeUtils.getResourcesString(context, R.string.string_myIntegral_integralDetails));
		bt_sure.setVisibility(View.VISIBLE);
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning pixels.
		bt_sure.setTextSize(0, context.getResources().getDimension(R.dimen.textsmallSize));
		bt_sure.setOnClickListener(this);
		tv_sign.setOnClickListener(this);
		// Stays unclickable until submitHandler sees isRecord "N".
		tv_sign.setClickable(false);
		tv_url.setOnClickListener(this);
		detail_PullToRefreshView = (PullToRefreshView) findViewById(R.id.detail_PullToRefreshView);
		detail_PullToRefreshView.setOnHeaderRefreshListener(this);
		detail_PullToRefreshView.setOnFooterRefreshListener(this);
		// Both pulls start disabled, and detailHandler turns pull-up on once records exist.
		detail_PullToRefreshView.setPULLUPABLE(false);
		detail_PullToRefreshView.setPULLDOWNABLE(false);
		detail_PullToRefreshView.setShowTimeGone(false);
		myPointDetailListAdapter = new MyPointDetailListAdapter(this);
		lv_detail.setAdapter(myPointDetailListAdapter);
		rl_nodata=(RelativeLayout) findViewById(R.id.rl_notData);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_sign:
			sign();
			break;
		case R.id.btn_titleBar_right:
			Intent it = new Intent(context, NoticeDetailActivity.class);
			it.putExtra("type", "POINTDESCRIPTION");
			startActivity(it);
			break;
		default:
			break;
		}
	}

	private void requestSubData() {
		HttpRequestUtils.postRequest(WarmhomeContants.getSigninPoint, null,
				new MyPointSubDataParser(), submitHandler,context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,R.string.string_text_loading),context);
		WarmhomeUtils.setCancelable(false);
	}

	/**
	 * Type 0 asks for page 1 without touching pageIndex. Any other type increments pageIndex first
	 * and asks for that page; for example, pageIndex 2 sends "3".
	 */
	private void requestDetailListData(int type) {
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,R.string.string_text_loading),context);
		WarmhomeUtils.setCancelable(false);
		HashMap<String, String> map = new HashMap<String, String>();
		if (type == 0) {
			map.put("pageIndex", "1");
		} else {
			pageIndex++;
			map.put("pageIndex", String.valueOf(pageIndex));
		}
		HttpRequestUtils.postRequest(WarmhomeContants.signinRecordList, map,
				new MyPointDetailListParser(), detailHandler,context);
	}

	private void sign() {
		HttpRequestUtils.postRequest(WarmhomeContants.signinRecordSave, null,
				new CommonParser(), signHandler,context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,R.string.string_myIntegral_signing),context);
		WarmhomeUtils.setCancelable(false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isRefresh = false;
		// A next page exists only while pageIndex < totalPage. For example, 1 of 3 loads page 2,
		// while at 3 of 3 the indicators are simply closed.
		if (pageIndex < totalPage) {
			requestDetailListData(1);
		} else {
			detail_PullToRefreshView.onHeaderRefreshComplete();
			detail_PullToRefreshView.onFooterRefreshComplete();
		}
	}
}
