/*
 * Shows a paged list of group-buy activities for the user's community, fetched by a POST request
 * and parsed into a GroupListModel. requestData builds the request from pageNo, pageSize and
 * isRefresh, and listHandler applies the reply: a refresh replaces the list, while a next-page
 * load appends to it. isRefresh and pageNo are shared state, set by the pull-down header, the
 * list's touch listener and the failure handling, so each caller sets them before calling
 * requestData. When the user has no open community, an empty-state layout replaces the list.
 */
package com.meltenex.warmhome.view.groupbuy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.HomeListHotGroupAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.GroupListModel;
import com.meltenex.warmhome.model.HomeListHotGroupModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: GroupListActivity
 * @Description: 拼团列表
 */
public class GroupListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener{
	public final String TAG = this.getClass().getSimpleName();
	public Intent intent;
	private Context context; 
	@Bind(R.id.lv_mylist)
	ListView lv_mylist;
	@Bind(R.id.rl_notData)
	RelativeLayout rl_notData;
	@Bind(R.id.pl_refreshView)
	PullToRefreshView pl_refreshView;
	private MyParser parser;
	private Type type;
	private String url = null;
	private int pageNo = 1;// 当前页码
	private final int pageSize = 15;// 每页显示数量
	private int pageCount;//总页数
	/**
	 * True makes requestData reset pageNo to 1 and replace the list; false appends the next page
	 * and rolls pageNo back on failure.
	 */
	private boolean isRefresh = true;//是刷新还是加载下页

	HomeListHotGroupAdapter adapter;	
	private List<HomeListHotGroupModel> activities;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_group_list);
        super.onCreate(savedInstanceState);
        // When restoring saved state, the activity hands off to startMain and skips binding and
        // loading.
        if(savedInstanceState != null) {
            startMain();
            return;
        }
		ButterKnife.bind(this);
		context = this;
		initView();
		requestData();
	}

	private void initView() {
		title.setText(WarmhomeUtils.getResourcesString(context,R.string.string_group_list_des));
		url = WarmhomeContants.url_queryGroupActivities;
		type = new TypeToken<GroupListModel>() {
		}.getType();
		parser = new MyParserImpl(type);
		adapter = new HomeListHotGroupAdapter(context);
		lv_mylist.setAdapter(adapter);
		WarmhomeUtils.setViewGroupHeight(lv_mylist, (Activity) context);
		
		pl_refreshView.setOnHeaderRefreshListener(this);
		pl_refreshView.setShowTimeGone(false);
		//不能上拉加载
		pl_refreshView.setPULLUPABLE(false);
		
		// Paging comes from this listener instead. It records the finger's y on down; on cancel,
		// with the last row visible and the finger above that y, it requests the next page.
		// Example: with pageCount 3, pageNo 3 moves to 4, exceeds 3, is put back to 3, and a
		// no-more-data toast shows.
		lv_mylist.setOnTouchListener(new View.OnTouchListener() {
			float y = 0 ;
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					y = event.getY();
					break;
				case MotionEvent.ACTION_CANCEL:
					if(activities == null || activities.size() <= 0) {
						break;
					}
					if (lv_mylist.getLastVisiblePosition() == (lv_mylist.getCount() - 1)) {
						// 上拉到底部
						if (event.getY() < y) {// 上拉
							pageNo += 1;
							if (pageNo > pageCount) {
								pageNo -= 1;
								WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,R.string.string_text_notMoreData));
								return false;
							}
							isRefresh = false;
							requestData();
						}
					}
					break;
				}
				// Returning false leaves the event to the list, so it still scrolls.
				return false;
			}
		});
	}

	/**
	 * 获取数据
	 */
	public void requestData() {
		// Only a community whose opened flag is the string "1" gets data; otherwise the empty
		// layout shows and no request is made.
		if(WarmhomeContants.userInfo == null || WarmhomeContants.userInfo.getCommunity() == null || !"1".equals(WarmhomeContants.userInfo.getCommunity().opened)){
			pl_refreshView.setVisibility(View.GONE);
			rl_notData.setVisibility(View.VISIBLE);
			return;
		}else{
			rl_notData.setVisibility(View.GONE);
			pl_refreshView.setVisibility(View.VISIBLE);
		}
		
		if(isRefresh) {
			pageNo = 1;
		}
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,R.string.string_text_loading), GroupListActivity.this);
		// The loading dialog cannot be cancelled; listHandler dismisses it when the reply arrives.
		WarmhomeUtils.setCancelable(false);
		Map<String, String> pMap = new HashMap<String, String>();
		pMap.put("communityCode", WarmhomeContants.userInfo.getCommunityId());
		pMap.put("pageNo", pageNo + "");
		pMap.put("pageSize", pageSize + "");
		HttpRequestUtils.postRequest(url, pMap, parser, listHandler, context);
	}

	/**
	 * The reply map carries the parsed model under "data". Code "001" is success; any other code
	 * shows the server's msg through failOpt.
	 */
	Handler listHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				GroupListModel data = (GroupListModel) rMap.get("data");
				if (data == null || WarmhomeUtils.isEmpty(data.code)) {
					failOpt(WarmhomeUtils.getResourcesString(context,R.string.string_text_toast_failRequest));
					return;
				}
				String code = data.code;
				if ("001".equals(code)) {
					pageCount = data.pageCount;
					List<HomeListHotGroupModel> models = data.activities;
					if(isRefresh) { 
						activities = models;
						if(activities != null && activities.size() > 0){
							pl_refreshView.setVisibility(View.VISIBLE);
							rl_notData.setVisibility(View.GONE);
						}else{
							pl_refreshView.setVisibility(View.GONE);
							rl_notData.setVisibility(View.VISIBLE);
						}
						adapter.setDatas(activities);
					} else {
						if(models != null && models.size() > 0) {//下页有数据
							// Appending relies on an earlier refresh having filled activities,
							// which the touch listener checks before paging.
							activities.addAll(models);
							adapter.notifyDataSetChanged();
						}else {
							// An empty next page undoes the increment made when paging started, so
							// the next attempt asks for the same page.
							pageNo -= 1;
							WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,R.string.string_text_notMoreData));
						}
					}
				} else {
					failOpt(data.msg);
				}
			} else {
				failOpt(WarmhomeUtils.getResourcesString(context,R.string.string_text_toast_failRequest));
			}
		}
	};

	/**
	 * 请求失败
	 * 
	 */
	private void failOpt(String content) {
		// A failed refresh empties the list and shows the empty layout; a failed page load only
		// reverts pageNo, so the visible rows stay.
		if(isRefresh) { 
			adapter.clearDatas();
			//列表数据为空时，显示的内容
			pl_refreshView.setVisibility(View.GONE);
			rl_notData.setVisibility(View.VISIBLE);
		}else {
			pageNo -= 1;
		}
		WarmhomeUtils.toast(context, content);
	}


    @OnItemClick(R.id.lv_mylist)
    void onItemClick(int position) {
    	Intent it = new Intent(context,GroupDetailActivity.class);
    	// position is used directly as an index into activities, the list handed to the adapter.
    	it.putExtra("activityId", activities.get(position).id);
    	startActivity(it);
    }


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isRefresh = true;//刷新当前页
		requestData();
		// The header is marked complete right after the request is issued, not when listHandler
		// gets the reply.
		view.onHeaderRefreshComplete();
		view.onFooterRefreshComplete();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adapter is null if onCreate returned early for saved state, hence the check.
		if(adapter != null)
			adapter.clearDatas();
	}

}
