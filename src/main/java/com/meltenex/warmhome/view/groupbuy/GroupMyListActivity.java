/*
 * Lists the user's group-buy orders page by page with pull-to-refresh, and lets the user dial an
 * order's shop or leave a group. requestData posts the community, mobile number and paging values.
 * listHandler then either replaces the list, when isRefresh is set, or appends the next page;
 * failOpt handles a failed load. A header pull reloads page 1, while a footer pull moves pageNo
 * forward only when pageCount allows, and rolls it back if that page is empty or fails. Row
 * buttons reach onClick with their row index as the tag, and leaving a group updates that order in
 * place from the server's reply.
 */
package com.meltenex.warmhome.view.groupbuy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.GroupMylistAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.GroupExitModel;
import com.meltenex.warmhome.model.GroupMyListModel;
import com.meltenex.warmhome.model.GroupOrderModel;
import com.meltenex.warmhome.parser.impl.MyParserImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: GroupMyListActivity
 * @Description: 我的拼团 (the user's group-buy orders; call the shop, or exit a group still forming)
 */
public class GroupMyListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	public final String TAG = this.getClass().getSimpleName();
	private Context context;
	private ListView lv_mylist;
	private RelativeLayout rl_notData;
	private PullToRefreshView pl_refreshView;
	/**
	 * The page most recently requested. It is reset to 1 on refresh and moved forward before a
	 * next-page load, then moved back if that load brings nothing.
	 */
	private int pageNo = 1;// 当前页码
	private final int pageSize = 15;// 每页显示数量
	/**
	 * Taken from each successful reply; onFooterRefresh compares pageNo against it.
	 */
	private int pageCount;//总页数
	/**
	 * Chooses between replacing and appending in listHandler, and between clearing and rolling
	 * back in failOpt; each pull sets it before calling requestData.
	 */
	private boolean isRefresh = true;//是刷新还是加载下页

	private GroupMylistAdapter adapter;
	/**
	 * Holds the loaded orders. Item and button clicks index into it by position, and later pages
	 * are appended to it.
	 */
	private List<GroupOrderModel> orders;
	private Dialog exitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_group_mylist);
		super.onCreate(savedInstanceState);
		context = this;
		initView();
		requestData();
	}

	private void initView() {
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_group_mylist));
		lv_mylist = (ListView) findViewById(R.id.lv_mylist);
		rl_notData = (RelativeLayout) findViewById(R.id.rl_notData);
		pl_refreshView = (PullToRefreshView) findViewById(R.id.pl_refreshView);
		// The activity is passed to the adapter as the click listener, so the row buttons end up
		// in onClick below.
		adapter = new GroupMylistAdapter(context, this);
		lv_mylist.setAdapter(adapter);
		lv_mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(context, GroupDetailActivity.class);
				// Opens the detail screen for the order's group activity; position indexes orders,
				// which is filled once the first page has loaded.
				it.putExtra("activityId", orders.get(position).activity.id);
				startActivity(it);
			}
		});
		pl_refreshView.setOnHeaderRefreshListener(this);
		pl_refreshView.setOnFooterRefreshListener(this);
		pl_refreshView.setShowTimeGone(false);
	}

	/**
	 * 获取数据
	 */
	private void requestData() {
		// A refresh always restarts at page 1; for a next-page load, onFooterRefresh has already
		// moved pageNo forward.
		if (isRefresh) {
			pageNo = 1;
		}
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
		Map<String, String> pMap = new HashMap<String, String>();
		pMap.put("communityCode", WarmhomeContants.userInfo.getCommunityId());
		pMap.put("mobile", WarmhomeContants.userInfo.getMobileNo());
		pMap.put("pageNo", pageNo + "");
		pMap.put("pageSize", pageSize + "");
		HttpRequestUtils.postRequest(WarmhomeContants.url_queryGroupOrders, pMap,
				new MyParserImpl(new TypeToken<GroupMyListModel>() {
				}.getType()), listHandler, context);
	}

	Handler listHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			// A null msg.obj and a missing data entry are both treated as a failed request.
			GroupMyListModel data = rMap == null ? null : (GroupMyListModel) rMap.get("data");
			// An empty code fails with the generic text, and any code other than "001" fails with
			// the server's msg.
			if (data == null || WarmhomeUtils.isEmpty(data.code)) {
				failOpt(WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			} else if (!"001".equals(data.code)) {
				failOpt(data.msg);
			} else {
				// pageCount is updated on every successful reply, including appended pages.
				pageCount = data.pageCount;
				if (isRefresh) {
					orders = data.orders;
					// An empty first page hides the list and shows the no-data view in its place.
					boolean hasData = orders != null && orders.size() > 0;
					pl_refreshView.setVisibility(hasData ? View.VISIBLE : View.GONE);
					rl_notData.setVisibility(hasData ? View.GONE : View.VISIBLE);
					adapter.setDatas(orders);
				} else if (data.orders != null && data.orders.size() > 0) {//下页有数据
					orders.addAll(data.orders);
					adapter.notifyDataSetChanged();
				} else {
					// An empty next page undoes the increment from onFooterRefresh, so the next
					// pull asks for the same page again.
					pageNo -= 1;
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_notMoreData));
				}
			}
		}
	};

	/**
	 * 请求失败
	 */
	private void failOpt(String content) {
		// A failed refresh clears the rows and shows the no-data view. A failed next page keeps
		// the rows and moves pageNo back.
		if (isRefresh) {
			adapter.clearDatas();
			pl_refreshView.setVisibility(View.GONE);
			rl_notData.setVisibility(View.VISIBLE);
		} else {
			pageNo -= 1;
		}
		WarmhomeUtils.toast(context, content);
	}

	@Override
	public void onClick(View v) {
		// The tapped button's tag must be an Integer row position. order is final so that the
		// dialog's listener can still use it after this method returns.
		final GroupOrderModel order = orders.get((Integer) v.getTag());
		switch (v.getId()) {
		case R.id.tv_callBusiness://拨打电话
			// ACTION_DIAL only fills the dialer with the shop's number; the user still places the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.consumerTel));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.tv_exit://退团
			// A new dialog is built on each tap and stored in exitDialog, so both button listeners
			// can dismiss it.
			exitDialog = new Dialog(context, R.style.MyDialog);
			exitDialog.setContentView(R.layout.layout_dialog_common_remind);
			((TextView) exitDialog.findViewById(R.id.tv_dialog_content)).setText(
					WarmhomeUtils.getResourcesString(context, R.string.string_group_exit_des));
			Button sure = (Button) exitDialog.findViewById(R.id.btn_dialog_rightButton);
			sure.setText(WarmhomeUtils.getResourcesString(context, R.string.string_group_exit));
			Button cancel = (Button) exitDialog.findViewById(R.id.btn_dialog_liftButton);
			cancel.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_cancel));
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitDialog.dismiss();
				}
			});
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The confirmation dialog is closed first, and then exitGroup opens its own
					// loading dialog.
					exitDialog.dismiss();
					exitGroup(order);
				}
			});
			exitDialog.show();
			break;
		}
	}

	/**
	 * 退团: the reply's status and refundStatus replace the row's.
	 */
	private void exitGroup(final GroupOrderModel order) {
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
		Map<String, String> pMap = new HashMap<String, String>();
		pMap.put("orderId", order.id);
		pMap.put("mobile", WarmhomeContants.userInfo.getMobileNo());
		HttpRequestUtils.postRequest(WarmhomeContants.url_cancelGroupOrder, pMap,
				new MyParserImpl(new TypeToken<GroupExitModel>() {
				}.getType()), new Handler() {
					@SuppressWarnings("unchecked")
					public void handleMessage(Message msg) {
						WarmhomeUtils.cancelDialog();
						Map<String, Object> rMap = (Map<String, Object>) msg.obj;
						// Uses the same failure rules as listHandler: a null reply or empty code
						// shows the generic text, and a code other than "001" shows msg.
						GroupExitModel data = rMap == null ? null : (GroupExitModel) rMap.get("data");
						if (data == null || WarmhomeUtils.isEmpty(data.code)) {
							WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
						} else if (!"001".equals(data.code)) {
							WarmhomeUtils.toast(context, data.msg);
						} else {
							// Only a successful reply changes the row. The list is not reloaded;
							// the changed order object is simply redrawn.
							order.status = data.status;
							order.refundStatus = data.refundStatus;
							adapter.notifyDataSetChanged();
						}
					}
				}, context);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isRefresh = true;
		requestData();
		// Called right after the request is sent, not when the reply arrives, so the pull header
		// closes while the loading dialog is still up.
		view.onHeaderRefreshComplete();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: with pageCount 3, the next two pulls load pages 2 and 3, and a further pull
		// only shows a toast. If a reply gave pageCount 0, the first pull already shows the toast.
		if (pageNo >= pageCount) {
			WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_notMoreData));
		} else {
			pageNo += 1;
			isRefresh = false;
			requestData();
		}
		// Ends the footer state whether or not a request was sent.
		view.onFooterRefreshComplete();
	}
}
