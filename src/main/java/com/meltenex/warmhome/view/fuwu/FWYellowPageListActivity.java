/*
 * Shows a paged list of yellow-page entries for the sortId passed in the intent, with pull-down to
 * reload and pull-up to append. requestNetYellowListData posts a page number, and requestHandler
 * uses the shared isRefresh flag to choose between replacing and appending rows. The handler also
 * tracks pageIndex and totalPage, undoes the page step when a request fails, and ends both pull
 * indicators. onHeaderRefresh and onFooterRefresh must set isRefresh before they send a request,
 * because the handler reads it when the reply arrives.
 */
package com.meltenex.warmhome.view.fuwu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.FWYellowPageListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.FWYellowPageListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: FWYellowPageListActivity 小黄页列表
 */
public class FWYellowPageListActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private Context context;
	private ListView yellowlistview;//小黄页ListView
	private FWYellowPageListAdapter yellowListAdapter;//小黄页适配器
	private String sortId;//服务类型Id
	private int pageIndex = 1;
	/**
	 * Stays 0 until the first successful response, so pull-up requests nothing before then.
	 */
	private int totalPage;
	private PullToRefreshView yellow_PullToRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fuwu_yellowlist);
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			startMain();
		} else {
			initView();
			requestNetYellowListData(0);
		}
	}

	private void initView() {
		this.context = this;
		title.setText(getIntent().getStringExtra("title"));
		sortId = getIntent().getStringExtra("sortId");
		yellowlistview = (ListView) findViewById(R.id.yellow_listView);
		yellow_PullToRefreshView = (PullToRefreshView) findViewById(R.id.yellow_PullToRefreshView);
		yellow_PullToRefreshView.setOnHeaderRefreshListener(this);
		yellow_PullToRefreshView.setOnFooterRefreshListener(this);
		// Pull-up stays off until a response with matches turns it on.
		yellow_PullToRefreshView.setPULLUPABLE(false);
		yellow_PullToRefreshView.setShowTimeGone(false);
		yellowListAdapter = new FWYellowPageListAdapter(this);
		yellow_PullToRefreshView.setMyAdapter(yellowListAdapter);
		yellowlistview.setAdapter(yellowListAdapter);
	}

	/**
	 * 网络请求小黄页列表
	 * 
	 * @param type
	 *            0:第1页 1：加载更多
	 */
	private void requestNetYellowListData(int type) {
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_loadding), context);
		WarmhomeUtils.setCancelable(false);
		HashMap<String, String> pMap = new HashMap<String, String>();
		// A reload sends page "1" but leaves pageIndex alone; the handler resets it only when the
		// reply comes back.
		if (type == 0) {//初始化第1页
			pMap.put("pageIndex", "1");
		} else {//加载更多
			// For example, with pageIndex 3 this asks for page 4; if the request fails, the
			// handler steps it back to 3.
			pageIndex++;
			pMap.put("pageIndex", String.valueOf(pageIndex));
		}
		pMap.put("sortId", sortId);
		HttpRequestUtils.postRequest(
				WarmhomeContants.findSelfYelloPageList, pMap,
				new FWYellowPageListParser(), requestHandler, context);
	}

	/**
	 * 查找小黄页列表的状态结果响应
	 */
	Handler requestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (null != rMap) {
				// Unboxing fails if the parsed map lacks matchTotal or totalPage.
				int matchTotal = (Integer) rMap.get("matchTotal");
				totalPage = (Integer) rMap.get("totalPage");
				// With no matches a refresh clears old rows; a load-more leaves the adapter as it
				// was.
				if (matchTotal > 0) {
					yellow_PullToRefreshView
							.setPULLUPABLE(true);
					ArrayList<HashMap<String, String>> yellowList = (ArrayList<HashMap<String, String>>) rMap
							.get("data");
					if (isRefresh) {// 刷新
						yellowListAdapter.setDatas(yellowList);
						// After a reload only page 1 is shown, so later load-more requests
						// continue from page 2.
						pageIndex = 1;
					} else {// 加载更多
						yellowListAdapter.loadMoreDatas(yellowList);
					}
					yellowListAdapter.notifyDataSetChanged();
				} else if (isRefresh) {
					yellow_PullToRefreshView.setPULLUPABLE(false);
					yellowListAdapter.setDatas(new ArrayList<HashMap<String, String>>());
					pageIndex = 1;
					yellowListAdapter.notifyDataSetChanged();
				}
			} else {
				WarmhomeUtils.toast(
						context,
						WarmhomeUtils.getResourcesString(context,
								R.string.string_text_toast_failRequest));
				if (!isRefresh) {
					// Undoes the increment made for this load-more request so that the next pull
					// asks for the same page again.
					pageIndex--;
				}
			}
			// 刷新完成
			yellow_PullToRefreshView.onHeaderRefreshComplete();
			// Both indicators are ended on every response, because the handler does not know which
			// pull started the request.
			yellow_PullToRefreshView.onFooterRefreshComplete();
			WarmhomeUtils.cancelDialog();
		}
	};

	/**
	 * Starts true, so the first load from onCreate replaces the adapter's contents.
	 */
	private boolean isRefresh = true;

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isRefresh = false;
		// With pageIndex 2 and totalPage 2 no request is sent; the indicators are simply ended.
		if (pageIndex < totalPage) {// 加载更多
			requestNetYellowListData(1);
		} else {
			// 刷新完成
			yellow_PullToRefreshView.onHeaderRefreshComplete();
			yellow_PullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isRefresh = true;
		requestNetYellowListData(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}
