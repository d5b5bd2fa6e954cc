/*
 * Shows the user's messages in a pull-to-refresh ListView, loaded page by page from the server.
 * Pulling down resets to page 1 and replaces the list, and pulling up asks for the next page while
 * one remains and appends it. Every reply arrives in myListHandler. The handler uses the shared
 * isRefresh flag, set by whichever listener fired, to choose between replacing and appending. It
 * also stores totalPage for the next pull-up check and closes both refresh indicators.
 */
package com.meltenex.warmhome.view.usercenter.mymessage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.MyMessageListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.MyMessageListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyMessageMainActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	public final String TAG = getClass().getSimpleName();
	private Context context;

	@Bind(R.id.message_PullToRefreshView)
	PullToRefreshView mPullToRefreshView;

	@Bind(R.id.message_main_listView)
	ListView message_main_listView;

	@Bind(R.id.rl_notData)
	RelativeLayout rl_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mymessage_main);
		super.onCreate(savedInstanceState);
		// When saved state is present, the recreated instance is closed rather than restored, so
		// binding and the first request only happen on a fresh start.
		if (savedInstanceState != null) {
			finish();
		} else {
			ButterKnife.bind(this);
			context = this;
			initContants();
			// The first load runs with isRefresh true and pageIndex 1, so its reply replaces the
			// still-empty list.
			requestData();
		}
	}

	private boolean isRefresh = true;
	private MyMessageListAdapter mainListDataAdapter;
	private String messageRange = "02";
	private int pageIndex = 1;
	private int totalPage;

	private void initContants() {
		title.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_messageCenter_name));
		mainListDataAdapter = new MyMessageListAdapter(context);
		message_main_listView.setAdapter(mainListDataAdapter);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setPULLUPABLE(false);
		mPullToRefreshView.setShowTimeGone(false);
	}

	/**
	 * Posts the current pageIndex and messageRange, and the parsed result comes back to
	 * myListHandler as a Map in msg.obj.
	 */
	private void requestData() {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("pageIndex", pageIndex + "");
		hm.put("messageRange", messageRange);
		HttpRequestUtils.postRequest(WarmhomeContants.findMessageList, hm,
				new MyMessageListParser(), myListHandler, context);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isRefresh = false;
		// Example: on page 2 of 3, pageIndex becomes 3 and that page is requested. On page 3 of 3
		// no request is made and the indicators are simply closed.
		if (pageIndex < totalPage) {
			pageIndex++;
			requestData();
		} else {
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isRefresh = true;
		pageIndex = 1;
		requestData();
	}

	Handler myListHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			WarmhomeUtils.cancelDialog();
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				// Both counts are read before the branch, so totalPage is updated even when the
				// reply has no matches.
				int matchTotal = (Integer) rMap.get("matchTotal");
				totalPage = (Integer) rMap.get("totalPage");
				if (matchTotal > 0) {
					mPullToRefreshView.setPULLUPABLE(true);
					ArrayList<HashMap<String, String>> messageList = (ArrayList<HashMap<String, String>>) rMap
							.get("data");
					if (isRefresh) {
						mainListDataAdapter.setDatas(messageList);
					} else {
						mainListDataAdapter.loadMoreDatas(messageList);
					}
					mainListDataAdapter.notifyDataSetChanged();
					rl_nodata.setVisibility(View.GONE);
				} else if (isRefresh) {
					mPullToRefreshView.setPULLUPABLE(false);
					mainListDataAdapter.setDatas(new ArrayList<HashMap<String, String>>());
					mainListDataAdapter.notifyDataSetChanged();
					rl_nodata.setVisibility(View.VISIBLE);
				}
			} else {
				// A failed pull-up rolls back the increment made in onFooterRefresh, so the same
				// page is requested again next time.
				if (!isRefresh) {
					pageIndex--;
				}
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(
						context, R.string.string_text_toast_failRequest));
			}
			mPullToRefreshView.onHeaderRefreshComplete();
			mPullToRefreshView.onFooterRefreshComplete();
		}
	};
}
