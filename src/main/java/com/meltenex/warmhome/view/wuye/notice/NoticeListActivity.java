/*
 * Shows the notice list by caching server pages in a local database and then paging through that
 * cache. Each server fetch goes through requestNetNoticeListData, and the reply arrives in
 * requestHandler. The handler stores the rows, then either reloads the first cached page after a
 * pull-down (isRefresh true) or appends the next cached page after a pull-up (isRefresh false).
 * ulimit is the offset of the next cached page: loadNoticeData resets it and loadmoreNoticeData
 * advances it. Refresh and paging time cursors are kept in SharedPreferences under keys scoped by
 * login name and community id.
 */
package com.meltenex.warmhome.view.wuye.notice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.NoticeListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.db.services.impl.NoticeServicesImpl;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.NoticeListModel;

import java.util.ArrayList;
import java.util.Map;

/**
 * 公告列表界面
 */
public class NoticeListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
	private ListView notice_main_listView;
	private PullToRefreshView notice_PullToRefreshView;
	private NoticeListAdapter noticeListAdapter;
	private NoticeServicesImpl noticeServices;
	private Context context;
	/**
	 * Offset of the next cached page. After a first page of 15 rows it is 15, so the next query
	 * passes the limit string "15,15".
	 */
	private int ulimit = 0;
	/**
	 * Page size for the limit string; it equals the literal 15 that requestHandler compares
	 * matchTotal against.
	 */
	private int dlimit = 15;
	/**
	 * While true, footer pulls read the cache. It is set to false only when a reply held exactly
	 * 15 rows and a non-empty moreTime, so the next pull asks the server.
	 */
	private boolean IFLOADFROMSERVEROVER = true;

	private RelativeLayout rl_nodata;

	Handler requestHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Reset on every reply, so unless this reply is a full page the next footer pull reads
			// the cache again.
			IFLOADFROMSERVEROVER = true;
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if(rMap != null) {
				int matchTotal = (Integer)rMap.get("matchTotal");
				if((String)rMap.get("refreshTime") != null && !"".equals((String)rMap.get("refreshTime"))) {
					saveRefreshTime((String)rMap.get("refreshTime"));
				}
				if(matchTotal > 0) {
					rl_nodata.setVisibility(View.GONE);
					ArrayList<NoticeListModel> noticeList = (ArrayList<NoticeListModel>) rMap.get("data");
					// Rows are shown only after a successful save, because both branches read them
					// back from the database rather than from noticeList.
					if((noticeServices.saveNoticeList(context, "warmhome_01.db", null, 3, noticeList))) {
						if(isRefresh) {
							loadNoticeData();
						} else {
							// On a pull-up the paging cursor is stored before the next cached page
							// is read at the current offset.
							saveMoreTime((String)rMap.get("moreTime"));
							loadmoreNoticeData();
						}
						noticeListAdapter.notifyDataSetChanged();
					}
				}else{
					// With no new rows, a pull-down still reloads the cache so the empty-state
					// view matches what is stored; a pull-up adds nothing.
					if(isRefresh) {
						loadNoticeData();
					}
				}
				// A full page of 15 suggests the server has more, so the cursor is kept and paging
				// switches to the server.
				if(matchTotal == 15) {
					if(!"".equals((String)rMap.get("moreTime"))) {
						IFLOADFROMSERVEROVER = false;
						saveMoreTime((String)rMap.get("moreTime"));
					}
				}
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
			// Both gestures are ended and the dialog closed on every reply, including a null map,
			// so no spinner stays visible.
			notice_PullToRefreshView.onHeaderRefreshComplete();
			notice_PullToRefreshView.onFooterRefreshComplete();
			WarmhomeUtils.cancelDialog();
		}
	};
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_notice_list);
		super.onCreate(savedInstanceState);
		// When state is restored the views are not set up and no request is made; startMain is
		// called instead.
		if(savedInstanceState != null) {
			startMain();
		} else {
			initView();
			requestNetNoticeListData(0);
		}
	}

	private void initView() {
		context = this;
		title.setText(getIntent().getStringExtra("title"));
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_notData);
		notice_main_listView = (ListView) findViewById(R.id.notice_main_listView);
		noticeListAdapter = new NoticeListAdapter(context);
		notice_main_listView.setAdapter(noticeListAdapter);
		notice_PullToRefreshView = (PullToRefreshView) findViewById(R.id.notice_PullToRefreshView);
		notice_PullToRefreshView.setOnHeaderRefreshListener(this);
		notice_PullToRefreshView.setOnFooterRefreshListener(this);
		notice_PullToRefreshView.setMyAdapter(noticeListAdapter);
		notice_main_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent it = new Intent(context, NoticeDetailActivity.class);
				// The detail URL comes from the row's url TextView, so the adapter must fill that
				// view.
				it.putExtra("url", ((TextView)view.findViewById(R.id.url)).getText().toString());
				it.putExtra("title", WarmhomeUtils.getResourcesString(context, R.string.string_notice_noticeDetails));
				startActivity(it);
			}
		});
		noticeServices = new NoticeServicesImpl();
	}

	// 从数据库中加载数据
	private void loadNoticeData() {
		// Uses the same preference key that saveRefreshTime writes.
		notice_PullToRefreshView.setLastUpdated("noticerefreshTime_"+WarmhomeContants.userInfo.getLoginName()+"_"+WarmhomeContants.userInfo.getCommunityId());
		ulimit = 0;
		// Always queries from offset 0, for example "0,15"; the returned row count becomes the new
		// offset.
		ArrayList<NoticeListModel> noticeListModel = noticeServices.loadNoticeList(WarmhomeContants.userInfo.getLoginName(),this, "warmhome_01.db", null, 3, ulimit+","+dlimit);
		if(noticeListModel != null && noticeListModel.size() > 0) {
			rl_nodata.setVisibility(View.GONE);
			noticeListAdapter.setDatas(noticeListModel);
			noticeListAdapter.notifyDataSetChanged();
		}else{
			rl_nodata.setVisibility(View.VISIBLE);
		}
		if (noticeListModel != null) {
			ulimit += noticeListModel.size();
		}

	}
	private void loadmoreNoticeData() {
		ArrayList<NoticeListModel> noticeListModel = noticeServices.loadNoticeList(WarmhomeContants.userInfo.getLoginName(),this, "warmhome_01.db", null, 3, ulimit+","+dlimit);
		// An empty page means the cache is used up. A stored moreTime means the server can
		// continue, so type 1 is requested; otherwise the pull simply ends.
		if (noticeListModel.size() < 1) {
			SharedPreferences warmHome = getSharedPreferences("warmHome", MODE_PRIVATE);
			String moreTime = warmHome.getString("noticemoreTime_"+WarmhomeContants.userInfo.getLoginName()+"_"+WarmhomeContants.userInfo.getCommunityId(), null);
			if (moreTime != null && !"".equals(moreTime)) {
				requestNetNoticeListData(1);//从服务器加载
			} else {
				notice_PullToRefreshView.onFooterRefreshComplete();
			}
		} else {
			noticeListAdapter.loadMoreDatas(noticeListModel);
			noticeListAdapter.notifyDataSetChanged();
			notice_PullToRefreshView.onFooterRefreshComplete();
		}
		// The offset advances by the rows read. It stays unchanged on an empty page, so rows saved
		// by the following server reply are read from the same offset.
		ulimit += noticeListModel.size();
	}
	/** 从服务器请求数据 */
	private void requestNetNoticeListData(int type) {
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
		// Type 0 is passed on create, pull-down and activity results, and type 1 for paging
		// onward; the reply arrives in requestHandler.
		noticeServices.requestNetNoticeList(this, requestHandler, type);
	}

	/**记录刷新时间*/
	private void saveRefreshTime(String refreshTime) {
		SharedPreferences warmHome = getSharedPreferences("warmHome", MODE_PRIVATE);
		warmHome.edit().putString("noticerefreshTime_"+WarmhomeContants.userInfo.getLoginName()+"_"+WarmhomeContants.userInfo.getCommunityId(), refreshTime).commit();
	}
	/**记录加载更多刷新时间*/
	private void saveMoreTime(String moreTime) {
		SharedPreferences warmHome = getSharedPreferences("warmHome", MODE_PRIVATE);
		// commit writes synchronously, so loadmoreNoticeData sees the new cursor right after a
		// reply.
		warmHome.edit().putString("noticemoreTime_"+WarmhomeContants.userInfo.getLoginName()+"_"+WarmhomeContants.userInfo.getCommunityId(), moreTime).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data != null) {
			// A result for request code 1 or 2 that carries data refetches the first page from the
			// server.
			if(requestCode == 1 || requestCode == 2) {
				requestNetNoticeListData(0);
			}
		}
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Routes the next reply through the append branch of requestHandler.
		isRefresh = false;
		if(IFLOADFROMSERVEROVER ) {
			loadmoreNoticeData();//从数据库加载
		} else {
			requestNetNoticeListData(1);//从服务器加载
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Routes the next reply through the reload-from-offset-0 branch.
		isRefresh = true;
		requestNetNoticeListData(0);
	}
	
}
