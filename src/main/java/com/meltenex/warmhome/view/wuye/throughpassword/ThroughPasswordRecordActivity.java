/*
 * Shows the user's pass-password share records as a paged pull-to-refresh list and lets one record
 * be shared as text. onCreate sets the common refresh layout; initView configures the title,
 * margin, pull listeners, request url, parser and adapter; getListData posts a page request whose
 * result comes back to a Handler. Header and footer pulls set isRefresh and call getListData
 * again, and the handler either replaces lists (refresh) or appends to it (load more), then shows
 * or hides the empty layout through isData. A row click reads a position from the view tag and
 * builds the share text from that record.
 */
package com.meltenex.warmhome.view.wuye.throughpassword;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.ThroughPasswordRecordAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.module.myview.SharePopWindow;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.ListModel;
import com.meltenex.warmhome.model.ThroughPasswordRecordModel;
import com.meltenex.warmhome.model.UserModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl2;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThroughPasswordRecordActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
	public final String TAG = this.getClass().getSimpleName();

	// XML控件布局
	@Bind(R.id.rl_common_titleBar)
	RelativeLayout rl_common_titleBar;

	@Bind(R.id.line_transversal_interval)
	View line_transversal_interval;

	@Bind(R.id.prv_common_refreshView)
	PullToRefreshView prv_common_refreshView;

	@Bind(R.id.lv_common_listView)
	ListView lv_common_listView;

	@Bind(R.id.rl_notData)
	RelativeLayout rl_notData;

	/*****************************************************************************
	******************************数据获取部分变量声明******************************
	******************************************************************************/
	private String url = null;
	/**
	 * True only for the first request; each pull handler sets it to false, so the blocking loading
	 * dialog appears only on the initial load.
	 */
	private boolean isShowingLoading = true;

	/**
	 * Held as text because it is sent unchanged as the "pageIndex" parameter; it stores the index
	 * the last successful response reported.
	 */
	private String pageIndex = "1";// 分页
	private boolean isRefresh = true;
	
	public Intent intent;
	
	private SharePopWindow sharePopWindow;
	
	public Tencent mTencent; // QQ分享

	private Context mContext;
	/**
	 * 当启动该Activity的Activity被系统意外回收时，再次进入该Activity执行该方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_common_refreshlist);
		super.onCreate(savedInstanceState);

		// Here the restore check comes after setContentView and super.onCreate, so the finished
		// instance has still gone through the base class setup.
		if (savedInstanceState != null) {
			/*
			 * 从被系统回收的状态恢复时直接finish该Activity，
			 * 避免由Activity被回收时带来的异常
			 */
			this.finish();
			return;
		}
		
		ButterKnife.bind(this);
		mContext = this;
		
		initView();
		getListData();
	}

	private void initView() {
		rl_common_titleBar.setVisibility(View.VISIBLE);
		title.setText(WarmhomeUtils.getResourcesString(mContext,
				R.string.string_throughPassword_record));
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) prv_common_refreshView
				.getLayoutParams();
		// 10dp converted to pixels for the screen density, for example 20px at density 2.
		int topMargin = WarmhomeUtils.dip2px(mContext, 10);
		params.setMargins(0, topMargin, 0, 0);
		prv_common_refreshView.setLayoutParams(params);

		prv_common_refreshView.setOnHeaderRefreshListener(this);
		prv_common_refreshView.setOnFooterRefreshListener(this);
		// Pull-up loading stays off until a response reports a positive match total.
		prv_common_refreshView.setPULLUPABLE(false);//默认不加载数据，只刷新。
		prv_common_refreshView.setShowTimeGone(false);

		url = WarmhomeContants.url_throughPassword_recordList;

		// The anonymous TypeToken subclass keeps the full generic type
		// ListModel<ThroughPasswordRecordModel>, which MyParserImpl2 is given to build the typed
		// result.
		type = new TypeToken<ListModel<ThroughPasswordRecordModel>>() {
		}.getType();
		parser = new MyParserImpl2(type);

		adapter = new ThroughPasswordRecordAdapter(mContext);
		lv_common_listView.setAdapter(adapter);
	}

	/**
	 * 获取数据
	 */
	private void getListData() {
		// Each call creates a new Handler, replaces mHandler with it and passes it to postRequest,
		// so the response is handled on the thread that called getListData.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				WarmhomeUtils.cancelDialog();
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;

				// Only a non-null map whose "error" entry is 0 counts as success; any other
				// response goes to the failure branch at the end.
				if (rMap!=null&&(Integer) rMap.get("error") == 0) {
					models = (ListModel<ThroughPasswordRecordModel>) rMap
							.get("data");
					if (models != null) {
						// Storing the reported index here is what the next load-more request
						// sends.
						pageIndex = models.getPageIndex() + "";
						String matchTotal = models.getMatchTotal() + "";
						ArrayList<ThroughPasswordRecordModel> datas = models.getListModel();
						if(isRefresh){
							// Example: on refresh with matchTotal 3 and three rows, lists becomes
							// those rows and the list is shown; with matchTotal 0, or with no
							// rows, the empty layout is shown instead.
							if(!WarmhomeUtils.isEmpty(matchTotal) && Integer.parseInt(matchTotal)>0){
								prv_common_refreshView.setPULLUPABLE(true);// 有数据可以加载更多
								if (datas!=null) {//刷新
									lists = datas;
									isData(true);
								} else {
									isData(false);
								}
							} else {//刷新没有更多数据
								isData(false);
							}
						} else {//加载更多数据
							// On load more, new rows are appended to the existing lists; a zero
							// total keeps the current rows and only shows a toast.
							if(!WarmhomeUtils.isEmpty(matchTotal) && Integer.parseInt(matchTotal)>0){
								prv_common_refreshView.setPULLUPABLE(true);// 有数据可以加载更多
								if (datas!=null) {
									lists.addAll(datas);
									isData(true);
								}
							} else {
								WarmhomeUtils.toast(mContext, WarmhomeUtils.getResourcesString(mContext, R.string.string_text_notMoreData));
							}
						}
					} else {
						WarmhomeUtils.toast(mContext, rMap.get("errorMessage").toString());
					}
				} else {
					// A failed request keeps the list and pull view shown so a pull can retry. The
					// adapter is still given the current list.
					isData(true);
					WarmhomeUtils.toast(mContext,
							WarmhomeUtils.getResourcesString(mContext, R.string.string_text_toast_failRequest));
				}

				// Both pull indicators are completed on every response, whichever pull started the
				// request.
				prv_common_refreshView.onHeaderRefreshComplete();
				prv_common_refreshView.onFooterRefreshComplete();
			}
		};

		if (isShowingLoading) {
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(mContext,
					R.string.string_text_loading), mContext);
			WarmhomeUtils.setCancelable(false);
		}

		// 创建请求参数
		HashMap<String, String> pMap = new HashMap<String, String>();//需要传递的参数

		// A refresh always asks for page 1; load more sends the page index stored from the last
		// response.
		if (isRefresh) {
			pageIndex = "1";
		}
		pMap.put("pageIndex", pageIndex);

		HttpRequestUtils.postRequest(url, pMap, parser, mHandler, mContext);
	}
	
	/**
	 * 是否有数据
	 * @param isData true——设置控件显示数据，false——控件不显示数据
	 */
	private void isData(boolean isData){
		// The adapter receives lists in both branches, so hiding the list does not discard the
		// rows it holds.
		if(isData){
			prv_common_refreshView.setVisibility(View.VISIBLE);
			rl_notData.setVisibility(View.GONE);
		}else{
			prv_common_refreshView.setVisibility(View.GONE);
			rl_notData.setVisibility(View.VISIBLE);
		}
		adapter.setDatas(lists);
		adapter.notifyDataSetChanged();	
	}

	private ListModel<ThroughPasswordRecordModel> models;

	private ArrayList<ThroughPasswordRecordModel> lists;

	private ThroughPasswordRecordAdapter adapter;

	private Handler mHandler;

	private Type type;

	private MyParser parser;

	/**
	 * 刷新更多数据
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The flags are set before getListData because it reads them to choose the page index and
		// whether to show the dialog.
		isRefresh = false;
		isShowingLoading = false;
		getListData();
	}

	/**
	 * 刷新初次数据
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isRefresh = true;
		isShowingLoading = false;
		getListData();
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold an Integer position into lists.
		int pos = (Integer) v.getTag();
		ThroughPasswordRecordModel list = lists.get(pos);
		String shareContent = "";
		if(list != null){
			StringBuffer sb = new StringBuffer();
			UserModel userModel = WarmhomeContants.userInfo;
			if(userModel != null&&lists != null && lists.size()>0){
				sb.append(WarmhomeUtils.getResourcesString(mContext, R.string.string_throughPassword_left)+
						userModel.getCommunityName()+
						WarmhomeUtils.getResourcesString(mContext, R.string.string_throughPassword_right));
				
				// Each record adds accessName:shareCode, a comma, the invalidTimes text and
				// effectTime, with semicolons only between records; for example two records give
				// "g1:1234,…t1;g2:5678,…t2", followed by the shareContent text.
				ArrayList<ThroughPasswordRecordModel.ShareRecordList> records = list.getShareRecordList();
				if(records != null && records.size()>0){
					for(int i=0;i<records.size();i++){
						sb.append(records.get(i).accessName+":"+records.get(i).shareCode+",");
						sb.append(WarmhomeUtils.getResourcesString(mContext, R.string.string_throughPassword_invalidTimes)+records.get(i).effectTime);
						if(i!=records.size()-1){
							sb.append(";");
						}
					}
					
					if(!WarmhomeUtils.isEmpty(sb.toString())){
						sb.append(WarmhomeUtils.getResourcesString(mContext, R.string.string_throughPassword_shareContent));
						shareContent = sb.toString();
					}
				}
			}
		}
		// No popup is shown when the record has no share entries or no user is set.
		if(!WarmhomeUtils.isEmpty(shareContent)){
			LogUtil.i("log", "分享内容（通行密码信息）：");
			sharePopWindow = new SharePopWindow(mContext, mTencent,
					shareContent);
			sharePopWindow.showAtLocation(
					(View) findViewById(R.id.ll_commonRefreshList_layout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	/**
	 * QQ分享需要重写的方法（必须写在该Activity中）
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach mTencent only when it has been set; otherwise only the base class sees
		// them.
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
    } 
}
