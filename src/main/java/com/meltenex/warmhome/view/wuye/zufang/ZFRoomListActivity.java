/*
 * Shows a paged, pull-to-refresh list of rental listings filtered by rent, layout type and area. A
 * filter row opens one shared dialog: comDialog records the dictionary type, and loadFromServer
 * fills the options. For "MY20001" and "MY20002" the options come from paired string resources.
 * For "10011" they come from a server version check followed by the local database. Picking an
 * option stores its code in the matching filter field and reloads page 1. requestHandler merges
 * each page into the adapter. The fields isRefresh, pageIndex and totalPage tie the requests to
 * their results, and dicType, list and the filter codes tie the dialog clicks to the requests.
 */
package com.meltenex.warmhome.view.wuye.zufang;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.ZFDicDataCommonAdapter;
import com.meltenex.warmhome.adapter.ZufangZFRoomListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.db.services.impl.DicServicesImpl;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.DicModel;
import com.meltenex.warmhome.parser.impl.DicListParser;
import com.meltenex.warmhome.parser.impl.ZufangZFListParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/***
 * 租房项目平台_出租房源列表页面 
 * 
 *
 */
public class ZFRoomListActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener{
	
	private Context context;
	
	/*** 列表   */
	Handler requestHandler=new Handler(){
		// msg.obj is the parser's map, holding matchTotal, totalPage and data. A null map is
		// treated as a failed request.
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			Map<String,Object> rMap=(Map<String, Object>) msg.obj;
			if(rMap!=null){
				int matchTotal=(Integer)rMap.get("matchTotal");
				// totalPage is stored for onFooterRefresh, which uses it to decide whether another
				// page exists.
				totalPage=(Integer)rMap.get("totalPage");
				if(matchTotal>0){
					rl_nodata.setVisibility(View.GONE);
					// Pull-up loading starts disabled in initView and is turned on only after a
					// response with matches.
					room_PullToRefreshView.setPULLUPABLE(true);
					@SuppressWarnings("unchecked")
					ArrayList<HashMap<String, String>> roomList=(ArrayList<HashMap<String, String>>) rMap.get("data");
					// A refresh replaces the rows and resets pageIndex to 1. A load-more appends
					// the page's rows to the existing ones.
					if(isRefresh){
						zufangZFRoomListAdapter.setDatas(roomList);
						pageIndex=1;
					}else{
						zufangZFRoomListAdapter.loadMoreDatas(roomList);
					}
					zufangZFRoomListAdapter.notifyDataSetChanged();
				}else{
					// A load-more that returns no matches leaves the current rows and the page
					// index unchanged.
					if(isRefresh){
						rl_nodata.setVisibility(View.VISIBLE);
						zufangZFRoomListAdapter.clearDatas();
						zufangZFRoomListAdapter.notifyDataSetChanged();
					}
				}
			}else{
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
				if(!isRefresh){
					// This undoes the increment made in requestNetRoomListData, so the next
					// pull-up asks for the same page again. For example, pageIndex 2 becomes 3 for
					// the request and returns to 2 after the failure.
					pageIndex--;
				}else{
					rl_nodata.setVisibility(View.VISIBLE);
				}
			}
			// Both refresh indicators are completed on every outcome, whichever gesture started
			// the request.
			room_PullToRefreshView.onHeaderRefreshComplete();
			room_PullToRefreshView.onFooterRefreshComplete();
			WarmhomeUtils.cancelDialog();
		}
	};
	
	private PullToRefreshView room_PullToRefreshView;
	private ListView roomlistview;
	
	private ZufangZFRoomListAdapter zufangZFRoomListAdapter;
	
	/**
	 * pageIndex is the 1-based number of the last page requested. Only load-more increments it,
	 * and only a successful refresh resets it.
	 */
	private int pageIndex = 1;
	private boolean isRefresh = true;
	private int totalPage;
	private RelativeLayout rl_nodata;// 暂无数据时的背景
	
	
	DicServicesImpl dicServices;
	
	LinearLayout ll_rentFree,ll_hall,ll_departCode;
	ImageView iv_rentFree,iv_hall,iv_departCode;
	TextView tv_rentFree,tv_hall,tv_departCode;
	
	ZFDicDataCommonAdapter dicListAdapter;
	ArrayList<DicModel>list;
	
	/**
	 * dicType holds the type of the dialog currently open. The other three fields hold the
	 * selected filter codes and stay null until an option is picked.
	 */
	String dicType,rentFeeType,hallType,departCode;
	
	 Dialog comDialog;
	 ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_zufang_zfroomlist);
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			// Nothing is built on a restored state; startMain is called instead.
			startMain();
		} else {
			initView();
			// The first load counts as a refresh because isRefresh starts out true.
			requestNetRoomListData(0);
		}
		
	}
	
	private void initView() {
		rl_nodata = (RelativeLayout) findViewById(R.id.rl_notData);
		dicServices = new DicServicesImpl();
		context = this;
		
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_rentingHouse));
		
		/***出租房源列表*/
		roomlistview = (ListView) findViewById(R.id.zufang_zfroom_listView);
		room_PullToRefreshView = (PullToRefreshView) findViewById(R.id.room_PullToRefreshView);
		room_PullToRefreshView.setOnHeaderRefreshListener(this);
		room_PullToRefreshView.setOnFooterRefreshListener(this);
		room_PullToRefreshView.setPULLUPABLE(false);
		room_PullToRefreshView.setShowTimeGone(false);// 设置不显示时间的版面
		zufangZFRoomListAdapter = new ZufangZFRoomListAdapter(this);
		room_PullToRefreshView.setMyAdapter(zufangZFRoomListAdapter);
		roomlistview.setAdapter(zufangZFRoomListAdapter);
		
		roomlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				Intent it = new Intent(context,RoomDetailActivity.class);
				// The listing id is read from the tv_rentInfoId view inside the tapped row, not
				// from the adapter.
				it.putExtra("rentInfoId", ((TextView)view.findViewById(R.id.tv_rentInfoId)).getText().toString());
				it.putExtra("classType", "02");
				startActivity(it);
				
			}
		});
		
		ll_rentFree = (LinearLayout) findViewById(R.id.ll_rentFree);
		ll_hall = (LinearLayout) findViewById(R.id.ll_hall);
		ll_departCode = (LinearLayout) findViewById(R.id.ll_departCode);
		
		iv_rentFree = (ImageView) findViewById(R.id.iv_rentFree);
		iv_hall = (ImageView) findViewById(R.id.iv_hall);
		iv_departCode = (ImageView) findViewById(R.id.iv_departCode);
		
		tv_rentFree = (TextView) findViewById(R.id.tv_rentFree);
		tv_hall = (TextView) findViewById(R.id.tv_hall);
		tv_departCode = (TextView) findViewById(R.id.tv_departCode);
		
		ll_rentFree.setOnClickListener(this);
		ll_hall.setOnClickListener(this);
		ll_departCode.setOnClickListener(this);
		
	}
	
	/**
	 * 请求出租房源数据
	 * @param type 0刷新  1加载更多
	 */
	private void requestNetRoomListData(int type) {
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading),context);
		HashMap<String,String> pMap = new HashMap<String, String>();
		
		// A refresh always requests page 1 and leaves pageIndex alone until the response arrives.
		// A load-more increments pageIndex first and then requests that page.
		if(type == 0){
			pMap.put("pageIndex", "1");
		}else{
			pageIndex++;
			pMap.put("pageIndex", String.valueOf(pageIndex));
		}
		// All three filters are sent with every request. Picking the "all" entry of the area list
		// sends an empty departCode.
		pMap.put("departCode", departCode);//地区
		pMap.put("rentFeeType", rentFeeType);//租金
		pMap.put("hallType", hallType);//户型

		HttpRequestUtils.postRequest(WarmhomeContants.rentIntegratedQueryList, pMap, new ZufangZFListParser(), requestHandler, context);
	}
	
	/* 加载更多监听事件 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		isRefresh = false;
		// A request is made only while pages remain. For example, with totalPage 3 and pageIndex
		// 3, no request is made and only the pull indicators are cleared.
		if(pageIndex < totalPage){
			requestNetRoomListData(1);
		}else{
			room_PullToRefreshView.onHeaderRefreshComplete();
			room_PullToRefreshView.onFooterRefreshComplete();
		}
		
	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		isRefresh = true;
		requestNetRoomListData(0);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_departCode:
			departCodeClick();
			break;
		case R.id.ll_rentFree:
			rentFreeClick();
			break;
		case R.id.ll_hall:
			hallClick();
			break;
		
		default:
			break;
		}
	}
	
	/**租金点击事件*/
	void rentFreeClick()
	{
		// The highlight is undone for all three filters by the dialog's dismiss listener.
		iv_rentFree.setImageResource(R.drawable.zu_up);
		tv_rentFree.setTextColor(getResources().getColor(R.color.juhuangse));
		
		comDialog("MY20001");
		
	}
	
	/**户型点击事件*/
	void hallClick()
	{
		iv_hall.setImageResource(R.drawable.zu_up);
		tv_hall.setTextColor(getResources().getColor(R.color.juhuangse));
		
		comDialog("MY20002");
	}
	
	/**区域点击事件*/
	void departCodeClick()
	{
		iv_departCode.setImageResource(R.drawable.zu_up);
		tv_departCode.setTextColor(getResources().getColor(R.color.juhuangse));

		comDialog("10011");
	}
	
	/**
	 * The dialog, its list and its listeners are built once and reused for all three filters. The
	 * click listener reads dicType at click time, so the same handler serves whichever type was
	 * opened last.
	 */
	void comDialog(String dictype)
	{
		dicType = dictype;
		
		if(comDialog == null)
		{
			comDialog = new Dialog(context,R.style.MyDialog);
			comDialog.setContentView(R.layout.layout_dialog_zufang_publish_common);
			comDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface arg0) {
					iv_rentFree.setImageResource(R.drawable.zu_down);
					tv_rentFree.setTextColor(getResources().getColor(R.color.textColorNormal));
					
					iv_hall.setImageResource(R.drawable.zu_down);
					tv_hall.setTextColor(getResources().getColor(R.color.textColorNormal));
					
					iv_departCode.setImageResource(R.drawable.zu_down);
					tv_departCode.setTextColor(getResources().getColor(R.color.textColorNormal));
					
				}
			});
			
			listView = (ListView) comDialog.findViewById(R.id.lv_tab);
			dicListAdapter = new ZFDicDataCommonAdapter(context);
			listView.setAdapter(dicListAdapter);
			
			WarmhomeUtils.setDialogWidthAndHeight4ZufangSearch(comDialog, context);
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					if(dicType.equals("MY20001"))
					{
						// arg2 indexes the same list object that was handed to the adapter, so the
						// text and code match the tapped row.
						tv_rentFree.setText(list.get(arg2).getValue());
						rentFeeType = list.get(arg2).getCode();
					}
					else if(dicType.equals("MY20002")) {
						tv_hall.setText(list.get(arg2).getValue());
						hallType = list.get(arg2).getCode();
					}
					else if(dicType.equals("10011")) {
						tv_departCode.setText(list.get(arg2).getValue());
						departCode = list.get(arg2).getCode();
					}
					
					// Each selection starts a fresh page-1 request that carries all the current
					// filter codes.
					isRefresh = true;
					requestNetRoomListData(0);
					
					// Cancelling triggers the dismiss listener, which resets all three filter
					// headers to their normal styles.
					comDialog.cancel();
					
				}
			});
			
		}
		comDialog.show();
		
		// The options are reloaded on every open, after show, so the dialog may briefly display
		// the previous type's list.
		loadFromServer();
		
	}
	
	void loadFromServer()
	{
		String[] value = null;
		String[] code = null;
		
		// Each of these two types is built from a pair of parallel resource arrays: value[i] is
		// shown and code[i] is sent. The loop runs over code.length, so the value array must be at
		// least that long.
		if(dicType.equals("MY20001"))
		{
			value = ZFRoomListActivity.this.getResources().getStringArray(R.array.zufang_zf_rentFree_value);
			code = ZFRoomListActivity.this.getResources().getStringArray(R.array.zufang_zf_rentFree_code);
		}else if(dicType.equals("MY20002")){
			value = ZFRoomListActivity.this.getResources().getStringArray(R.array.zufang_zf_hall_value);
			code = ZFRoomListActivity.this.getResources().getStringArray(R.array.zufang_zf_hall_code);
		}else if(dicType.equals("10011")){
			/** warmHome表 **/
			SharedPreferences warmHome = getSharedPreferences("warmHome", Context.MODE_PRIVATE);
			// The cached version is stored per dictionary type and community under the key
			// "dic_<type>_<communityId>". versionNo is sent only when WarmhomeUtils.isStringRule
			// accepts the stored value.
			String versionNo = warmHome.getString("dic_" + dicType +"_"+WarmhomeContants.userInfo.getCommunityId(), "");
			
			HashMap<String,String>pMap = new HashMap<String, String>();
			pMap.put("dataType",dicType);
			if(WarmhomeUtils.isStringRule(versionNo)){
				pMap.put("versionNo", versionNo);
			}
			//发送请求
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_requesting), ZFRoomListActivity.this);
			WarmhomeUtils.setCancelable(false);
			HttpRequestUtils.postRequest(WarmhomeContants.updateDicList,pMap,new DicListParser(),dicRequestHandler, context);
			
			// For the area list, the options are filled later by dicRequestHandler, so the local
			// list building below is skipped.
			return;
		}
		
		list = new ArrayList<DicModel>();
		DicModel dm = new DicModel();
		for(int i = 0;i < code.length;i++)
		{
			dm = new DicModel();
			dm.setCode(code[i]);
			dm.setValue(value[i]);
			
			list.add(dm);
		}
		
		dicListAdapter.setDatas(list);
		dicListAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * 处理字典表请求的结果数据
	 */
	Handler dicRequestHandler = new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			// The loading dialog opened in loadFromServer is closed on every response.
			WarmhomeUtils.cancelDialog();
			@SuppressWarnings("unchecked")
			Map<String,Object> rMap = (Map<String, Object>) msg.obj;
			if(rMap != null){
				// When isNew is 1, the server's list is first saved into the local database.
				// Otherwise the existing local rows are used as they are.
				if((Integer)(rMap.get("isNew")) == 1){
					/** 后台返回的新数据集合 **/
					@SuppressWarnings("unchecked")
					ArrayList<DicModel> dicList = (ArrayList<DicModel>)rMap.get("dicList");
					
					// The database name "warmhome_01.db" and version 3 here match the ones used in
					// loadFromLocal, which reads these rows back.
					dicServices.saveDicList(context, "warmhome_01.db", null, 3, dicList, dicType, WarmhomeContants.userInfo.getCommunityId());
					
				}
				/** 从本地文件加载 **/
				loadFromLocal();
				/** 保存版本号 **/
				saveDicVersion(dicType,String.valueOf(rMap.get("versionNo")));
				
			}else{	
				// On failure the filter dialog is closed, since it has no options to show.
				if(comDialog != null)
					comDialog.cancel();
				
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
		};
	};
	
	/**
	 * 保存字典表的版本号
	 * @param name
	 * @param version
	 */
	private void saveDicVersion(String name,String version){
		SharedPreferences warmHome = getSharedPreferences("warmHome", Context.MODE_PRIVATE);
		// This writes the same per-community key that loadFromServer reads, so the next request
		// carries this version.
		warmHome.edit().putString(("dic_" + name+"_"+WarmhomeContants.userInfo.getCommunityId()),version).commit();
	}
	
	void loadFromLocal()
	{
		// This loads the rows for the current dicType and the user's community, which replaces the
		// list the click listener indexes into.
		list = dicServices.loadFromLocal(this,"warmhome_01.db", null, 3, dicType,null,WarmhomeContants.userInfo.getCommunityId());
		
		DicModel all = new DicModel();
		all.setCode("");
		all.setValue(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_all));
		// An "all" entry with an empty code is inserted at index 0, so tapping the first row sets
		// the filter code to "".
		list.add(0, all);
		
		
		dicListAdapter.setDatas(list);
		dicListAdapter.notifyDataSetChanged();
	}

}
