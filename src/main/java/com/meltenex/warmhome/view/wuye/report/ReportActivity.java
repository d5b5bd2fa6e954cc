/*
 * Shows a paged list of reports with pull-to-refresh. onCreate builds the views and requests the
 * page in pageIndex. requestHandler either replaces or appends the rows, depending on isRefresh,
 * and stores the pageIndex the server returns. The title-bar button opens ReportNewTypeActivity,
 * and a result code of 1 reloads from page 1. Tapping a row opens ReportDetailActivity, and a
 * statusName sent back updates that row in place.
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
import com.meltenex.warmhome.adapter.ReportAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.ReportModel;
import com.meltenex.warmhome.parser.impl.ReportParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 报事-报事列表Activity
 */
public class ReportActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Context context;
	private Button btn_titleBar_right;
	private RelativeLayout rl_notData;
	private PullToRefreshView refreshView_report;
	private ListView lv_report;
	private ReportAdapter reportAdapter;
	private Intent intent;

	/**
	 * true replaces the list with the response; false appends to it.
	 */
	private boolean isRefresh = true;
	/**
	 * Sent with each request and overwritten from each successful response. A footer refresh sends
	 * whatever value was stored last.
	 */
	private int pageIndex = 1;
	private ArrayList<ReportModel> reportModels;
	/**
	 * The row last opened in the detail screen; onActivityResult writes the returned status into
	 * it.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report);
		super.onCreate(savedInstanceState);
		// A restored instance goes to startMain instead of building this screen.
		if (savedInstanceState != null) {
			startMain();
		} else {
			context = this;
			initView();
			requestNetReportListData();
		}
	}

	private void initView() {
		title.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_report_record));
		btn_titleBar_right = (Button) findViewById(R.id.btn_titleBar_right);
		btn_titleBar_right.setVisibility(View.VISIBLE);
		btn_titleBar_right.setOnClickListener(this);
		btn_titleBar_right.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_report_new));

		rl_notData = (RelativeLayout) findViewById(R.id.rl_notData);

		refreshView_report = (PullToRefreshView) findViewById(R.id.refreshView_report);
		refreshView_report.setOnHeaderRefreshListener(this);
		refreshView_report.setOnFooterRefreshListener(this);
		refreshView_report.setShowTimeGone(false);
		lv_report = (ListView) findViewById(R.id.lv_report);
		reportAdapter = new ReportAdapter(this);
		lv_report.setAdapter(reportAdapter);
		lv_report.setOnItemClickListener(this);
	}

	/**
	 * 获取报事Item列
	 */
	private void requestNetReportListData() {
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_loading), this);
		WarmhomeUtils.setCancelable(false);
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("pageIndex", "" + pageIndex);
		pMap.put("matterType", "");
		pMap.put("statusCode", "");
		HttpRequestUtils.postRequest(WarmhomeContants.url_reportList, pMap,
				new ReportParser(), requestHandler, this);
	}

	Handler requestHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null && rMap.size() > 0) {
				int error = (int) rMap.get("error");
				String errorMessage = (String) rMap.get("errorMessage");
				if (error == 0) {
					// total 0 shows the no-data panel. total above 0 with matchTotal 0 keeps the
					// current rows and toasts that there is no more data, for example on a footer
					// load past the end.
					int matchTotal = (int) rMap.get("matchTotal");
					int total = (int) rMap.get("total");
					pageIndex = (int) rMap.get("pageIndex");
					if(total > 0){
						rl_notData.setVisibility(View.GONE);
						refreshView_report.setVisibility(View.VISIBLE);
						if (matchTotal > 0) {
							ArrayList<ReportModel> lists = (ArrayList<ReportModel>) rMap
									.get("data");
							if (lists != null && lists.size() > 0) {
								// The list is replaced on a header refresh or the first load, and
								// otherwise the new rows are added to the end. reportModels is the
								// list handed to the adapter, so after addAll it is passed again
								// and redrawn.
								if (isRefresh || reportModels == null) {
									reportModels = lists;
									reportAdapter.setDatas(reportModels);
								} else {
									reportModels.addAll(lists);
									reportAdapter.setDatas(reportModels);
								}
								reportAdapter.notifyDataSetChanged();
							}
						
						} else {
							WarmhomeUtils.toast(ReportActivity.this, WarmhomeUtils
									.getResourcesString(context,
											R.string.string_text_notMoreData));
						}
					} else {
						rl_notData.setVisibility(View.VISIBLE);
						refreshView_report.setVisibility(View.GONE);
					}
				} else {
					WarmhomeUtils
							.toast(ReportActivity.this, errorMessage);
				}
			} else {
				WarmhomeUtils
						.toast(ReportActivity.this, WarmhomeUtils.getResourcesString(context,
										R.string.string_text_toast_failRequest));
			}
			// Both refresh indicators and the dialog are closed on every outcome, so a failed
			// request does not leave a spinner running.
			refreshView_report.onHeaderRefreshComplete();
			refreshView_report.onFooterRefreshComplete();
			WarmhomeUtils.cancelDialog();
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// A footer pull appends, using the current pageIndex.
		isRefresh = false;
		requestNetReportListData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isRefresh = true;
		// A header pull restarts from page 1 and replaces every row.
		pageIndex = 1;
		requestNetReportListData();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_titleBar_right:
			intent = new Intent(this, ReportNewTypeActivity.class);
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The guard avoids indexing before any rows have loaded.
		if(reportModels != null && reportModels.size() > 0){
			intent = new Intent(this, ReportDetailActivity.class);
			intent.putExtra("flowInstanceId", reportModels.get(position).getFlowInstanceId());
			startActivityForResult(intent, 2);
			// The tapped row is remembered so that a status returned under request code 2 lands on
			// it.
			this.position = position;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			switch (resultCode) {
			// Only result code 1 reloads; any other code from the new-report screen leaves the
			// list as it is.
			case 1:
				isRefresh = true;
				pageIndex = 1;
				requestNetReportListData();
				break;

			default:
				break;
			}
		} else if(requestCode == 2 && data != null){
			String statusName = data.getStringExtra("statusName");
			if(!WarmhomeUtils.isEmpty(statusName)){
				// The row is patched locally and redrawn, with no new request.
				reportModels.get(position).setStatusName(statusName);
				reportAdapter.notifyDataSetChanged();
			}
		}
	}

}
