/*
 * Lists community activities in a pull-to-refresh ListView loaded page by page from the server,
 * and opens a tapped activity in NoticeDetailActivity. requestNetActivitiesListData shows a
 * loading dialog the user cannot dismiss and sends either page 1 or the next page. requestHandler
 * receives the parsed reply, replaces or appends rows according to isRefresh, and records
 * totalPage. It then closes the dialog and both indicators. The two pull listeners set isRefresh
 * before requesting, and onFooterRefresh only requests while pageIndex is below totalPage.
 */
package com.meltenex.warmhome.view.wuye.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.CommunityActivitiesListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.ActivitiesListModel;
import com.meltenex.warmhome.parser.impl.CommunityActivitiesListParser;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.meltenex.warmhome.view.wuye.notice.NoticeDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 物业小区活动首页
 */
public class CommunityActivitiesMainActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ListView activitieslistview;
	private CommunityActivitiesListAdapter activitieslistviewAdapter;
	private Context context;
	private RelativeLayout rl_nodata;
	private PullToRefreshView activities_PullToRefreshView;
	private int pageIndex = 1;
	private int totalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_communityactivities_main);
		super.onCreate(savedInstanceState);
		// With saved state present, the activity calls startMain instead of building its views or
		// loading data.
		if (savedInstanceState != null) {
			startMain();
		} else {
			initView();
			requestNetActivitiesListData(0);
		}
	}

	private void initView() {
		context = this;
		activities_PullToRefreshView = (PullToRefreshView) findViewById(R.id.activities_PullToRefreshView);
		activities_PullToRefreshView.setOnHeaderRefreshListener(this);
		activities_PullToRefreshView.setOnFooterRefreshListener(this);
		activities_PullToRefreshView.setPULLUPABLE(false);
		activities_PullToRefreshView.setShowTimeGone(false);

		title.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_communityActivities_name));
		activitieslistview = (ListView) findViewById(R.id.activities_main_listView);

		activitieslistviewAdapter = new CommunityActivitiesListAdapter(this);
		activities_PullToRefreshView.setMyAdapter(activitieslistviewAdapter);
		activitieslistview.setAdapter(activitieslistviewAdapter);

		activitieslistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
				// The detail url is read back from a TextView in the tapped row, and when it is
				// empty the tap does nothing.
				String url = ((TextView) view.findViewById(R.id.tv_detailUrl))
						.getText().toString();
				if (!WarmhomeUtils.isEmpty(url)) {
					try {
						Intent it = new Intent(context,
								NoticeDetailActivity.class);
						it.putExtra("type", "COMMUNITYACTIVITIES2");
						it.putExtra("url", url);
						it.putExtra("title",
								((TextView) view.findViewById(R.id.tv_title))
										.getText().toString());
						// A row whose picture has not loaded yet shares the placeholder picture.
						Drawable pic = ((ImageView) view.findViewById(R.id.iv_smallPicUrl)).getDrawable();
						// The row picture is scaled down with scaleDownBitmap before it goes into
						// the Intent extras alongside the url and title.
						it.putExtra(
								"bitmap",
								WarmhomeUtils
										.scaleDownBitmap(pic instanceof BitmapDrawable ? ((BitmapDrawable) pic).getBitmap()
												: BitmapFactory.decodeResource(getResources(), R.drawable.icon_picture_no), 60,
												context));
						startActivity(it);
					} catch (Exception e) {
						// Any exception while building or starting the detail screen exits through
						// WarmhomeApp. It then starts MainActivity with AUTOLOGIN set to true.
						WarmhomeApp.getInstance().exit();
						Bundle bundle = new Bundle();
						bundle.putBoolean("AUTOLOGIN", true);
						WarmhomeUtils.startActivity(
								CommunityActivitiesMainActivity.this,
								MainActivity.class, true, bundle);
					}
				}
			}
		});
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_notData);
	}

	/**
	 * 网络获取活动列表信息
	 * 
	 * @param type
	 *            0为下拉刷新，1为上拉加载
	 */
	private void requestNetActivitiesListData(int type) {
		WarmhomeUtils.showDialog(
				WarmhomeUtils.getResourcesString(context,
						R.string.string_text_loading), context);
		// requestHandler closes this dialog with cancelDialog when the reply arrives.
		WarmhomeUtils.setCancelable(false);
		HashMap<String, String> pMap = new HashMap<String, String>();
		// Type 0 always asks for page 1 without touching pageIndex. Type 1 first advances
		// pageIndex, for example from 2 to 3, and sends the new value.
		if (type == 0) {
			pMap.put("pageIndex", "1");
		} else {
			pageIndex++;
			pMap.put("pageIndex", String.valueOf(pageIndex));
		}
		HttpRequestUtils.postRequest(WarmhomeContants.findActivityList, pMap,
				new CommunityActivitiesListParser(), requestHandler, context);
	}

	/**
	 * Set by the pull listeners before each request and read by requestHandler to choose between
	 * replacing and appending. It starts true, so the first load from onCreate replaces the list.
	 */
	private boolean isRefresh = true;

	/**
	 * 网络获取所有小区活动列表返回handler
	 */
	Handler requestHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				int matchTotal = (Integer) rMap.get("matchTotal");
				// totalPage is stored from every non-null reply, whether or not it has matches.
				totalPage = (Integer) rMap.get("totalPage");
				if (matchTotal > 0) {
					rl_nodata.setVisibility(View.GONE);
					activities_PullToRefreshView.setPULLUPABLE(true);
					ArrayList<ActivitiesListModel> activitiesList = (ArrayList<ActivitiesListModel>) rMap
							.get("data");
					if (isRefresh) {
						activitieslistviewAdapter.setDatas(activitiesList);
						// pageIndex returns to 1 here, after a refresh that found matches, because
						// the type-0 request sent page 1 without changing the field.
						pageIndex = 1;
					} else {
						activitieslistviewAdapter.loadMoreDatas(activitiesList);
					}
					activitieslistviewAdapter.notifyDataSetChanged();
				} else {
					// An empty pull-up page changes nothing on screen.
					if (isRefresh) {
						rl_nodata.setVisibility(View.VISIBLE);
						activitieslistviewAdapter.clearDatas();
						activitieslistviewAdapter.notifyDataSetChanged();
					}
				}
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils
						.getResourcesString(context,
								R.string.string_text_toast_failRequest));
				// On failure a pull-up undoes its increment so the same page is retried next time.
				// A failed refresh shows the no-data view but keeps the rows already in the
				// adapter.
				if (!isRefresh) {
					pageIndex--;
				} else {
					rl_nodata.setVisibility(View.VISIBLE);
				}
			}
			activities_PullToRefreshView.onHeaderRefreshComplete();
			activities_PullToRefreshView.onFooterRefreshComplete();
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isRefresh = true;
		requestNetActivitiesListData(0);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isRefresh = false;
		// Example: pageIndex 2 with totalPage 3 requests page 3. At 3 of 3, the indicators are
		// closed without a request.
		if (pageIndex < totalPage) {
			// 请求网络数据
			requestNetActivitiesListData(1);
		} else {
			activities_PullToRefreshView.onHeaderRefreshComplete();
			activities_PullToRefreshView.onFooterRefreshComplete();
		}
	}
}
