/*
 * Lets the user choose doors and request a visitor pass code for them. initContants reads a
 * comma-separated access list from shared preferences. It keeps only the entries whose fourth
 * ';'-separated field is "02", stores them in `datas2`, and shows them in the adapter, or shows
 * the empty view if none match. The create button collects the first field of each selected row
 * and sends those ids to requestServerData. On success, requestServerData opens
 * ShareThroughPasswordActivity with the returned VisitCodeModel. Selection state lives in the
 * adapter's static selectedItems map, keyed by row index, so its indices must match `datas2`.
 */
package com.meltenex.warmhome.view.wuye.throughpassword;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.CreateThroughPasswordAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.WarmhomeListView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.PhoneUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.VisitCodeModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl2;
import com.meltenex.warmhome.view.main.WarmhomeApp;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建通行密码
 */
public class CreateThroughPasswordActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Used as the log tag when the server returns a null model.
	 */
	public final String TAG = getClass().getSimpleName();
	/**
	 * Bound fields must not be private, because the generated ViewBinder assigns them directly.
	 */
	@Bind(R.id.title) TextView title;
	
	@Bind(R.id.btn_titleBar_right) Button btn_titleBar_right;
	@Bind(R.id.line_common_divider) View line_common_divider;
	@Bind(R.id.ll_throughPassword) LinearLayout ll_throughPassword;
	@Bind(R.id.rl_notData) RelativeLayout rl_notData;
	@Bind(R.id.lv_throughPassword_listView) WarmhomeListView lv_throughPassword_listView;
	@Bind(R.id.btn_throughPassword_create) Button btn_throughPassword_create;
	
	/**
	 * Intent
	 */
	public Intent intent;
	
	/**
	 * Context
	 */
	private Context context;
	
	/**
	 * `url`, `type` and `parser` are set once in initContants and reused for every request. The
	 * parser is built from a VisitCodeModel TypeToken, so a successful response's "data" entry is
	 * that model.
	 */
	private String url = null;
	private Type type;
	private MyParser parser;
	/**
	 * Replaced with a new handler each time requestServerData runs.
	 */
	private Handler mHandler;
	
	private CreateThroughPasswordAdapter adapter;

	private VisitCodeModel model;
	
	private SharedPreferences userInfo;
	//访客门禁权限
	private String[] datas = null;
	//'DoorId';'DoorName';'AccessType';权限范围设备类型（01-居家梯控，02-物管梯控，03-小区门，04-单元门);
	private String[] datas2 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_throughpassword);
		super.onCreate(savedInstanceState);
		// When the activity is recreated from saved state, it just finishes instead of rebuilding
		// the door list.
		if (savedInstanceState != null) {
			finish();
			return;
		}
		context = this;
		// Binding has to happen before initContants, which reads every bound view.
		ButterKnife.bind(this);
		initContants();
	}

	/**
	 * 初始化控件
	 */
	private void initContants() {
		title.setText(getIntent().getStringExtra("title"));
		btn_titleBar_right.setText(WarmhomeUtils.getResourcesString(context, R.string.string_throughPassword_history));
		btn_titleBar_right.setVisibility(View.VISIBLE);
		lv_throughPassword_listView.setOnItemClickListener(this);
		
		url = WarmhomeContants.url_throughPassword_getVisitCode;
		type = new TypeToken<VisitCodeModel>(){}.getType();
		parser = new MyParserImpl2(type);
		
		adapter = new CreateThroughPasswordAdapter(context);
		lv_throughPassword_listView.setAdapter(adapter);
		
		//获取用户信息
		userInfo = context.getSharedPreferences("bluetooth3.0", Context.MODE_PRIVATE);
		// Defaults to an empty string, so a missing key leads straight to the empty view.
		String accessControlList = userInfo.getString("accessControlList", "");
		//是否有数据
		if (!WarmhomeUtils.isEmpty(accessControlList)) {
			// Entries are separated by ',' and their fields by ';'. Field 0 is the door id and
			// field 3 is the access type. For example, "A;Gate;x;02,B;Door;y;04" keeps only
			// "A;Gate;x;02".
			datas = accessControlList.split(",");
			if (datas != null && datas.length > 0) {
				//获取物管权限的门
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < datas.length; i++) {
					String[] data = datas[i].split(";");
					// Entries with fewer than four fields are skipped.
					if (data !=null && data.length > 3) {
						//物管权限
						if("02".equals(data[3])){
							sb.append(datas[i]).append(",");
						}
					}
				}
				
				// The trailing comma is cut off before splitting. If no entry matched, `sb` is
				// empty and `datas2` stays null, which leads to the empty view.
				if (!WarmhomeUtils.isEmpty(sb.toString())) {
					datas2 = sb.toString().substring(0, sb.toString().length() - 1).split(",");
				}
				
				if (datas2 != null && datas2.length > 0) {
					//有数据-权限，显示列表
					adapter.setDatas(datas2);
					adapter.notifyDataSetChanged();
					//设置界面是否显示可设置数据
					isHasDataSetting(true);
				}else{
					//没有数据，显示没有门可设置的空数据界面
					isHasDataSetting(false);
				}
			}else{
				//没有数据，显示没有门可设置的空数据界面
				isHasDataSetting(false);
			}
		}else{
			//没有数据，显示没有门可设置的空数据界面
			isHasDataSetting(false);
		}
	}

	/**
	 * 是否有数据可设置
	 */
	private void isHasDataSetting(boolean isHasData) {
		if (isHasData) {//有数据，可设置
			rl_notData.setVisibility(View.GONE);
			ll_throughPassword.setVisibility(View.VISIBLE);
			btn_throughPassword_create.setVisibility(View.VISIBLE);
			
			//让分隔线获取焦点
			line_common_divider.setFocusable(true);
			line_common_divider.setFocusableInTouchMode(true);
			line_common_divider.requestFocus();
			line_common_divider.requestFocusFromTouch();
		}else{//没有数据，不可设置
			rl_notData.setVisibility(View.VISIBLE);
			ll_throughPassword.setVisibility(View.GONE);
			btn_throughPassword_create.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored while no doors are loaded.
		if (datas2 != null && datas2.length > 0) {
			//设置点击选中
			adapter.setSelectedPosition(position);
			adapter.notifyDataSetChanged();
		} 
	}

	@OnClick({R.id.btn_titleBar_right,R.id.btn_throughPassword_create})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_throughPassword_create:
			//生成密码
			if (adapter != null) {
				StringBuffer sb = new StringBuffer();
				// The map is static and keyed by row position, and each selected index i is used
				// to read datas2[i]. For example, with rows 0 and 2 selected over "A;…", "B;…" and
				// "C;…", the ids collected are "A,C".
				HashMap<Integer, Boolean> selectedItems = CreateThroughPasswordAdapter.selectedItems;
				for (int i = 0; i < selectedItems.size(); i++) {
					if (selectedItems.get(i)) {
						String id = datas2[i].split(";")[0];
						sb.append(id).append(",");
					}
				}
				
				if (!WarmhomeUtils.isEmpty(sb.toString())) {
					//生成验证码
					String deviceList = sb.toString().substring(0,sb.toString().length() - 1);
					requestServerData(true, deviceList);
				}else{
					//提示
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_throughPassword_selectDoorLimit));
				}
			}
			break;
		case R.id.btn_titleBar_right:
			//访问记录
			intent = new Intent(context,ThroughPasswordRecordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求服务器数据
	 */
	private void requestServerData(boolean isShowingLoading,String deviceList) {
		// Every response closes the loading dialog first. Success requires a non-null map whose
		// "error" is 0. A null model then shows the server's errorMessage, and any other failure
		// shows a generic toast.
		mHandler = new Handler(){
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				//取消加载框
				WarmhomeUtils.cancelDialog();
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null && 0 == (Integer) rMap.get("error")) {//成功
					//设置数据
					model = (VisitCodeModel) rMap.get("data");
					if (model != null) {
						//刷新数据
						if (datas2 != null && datas2.length > 0) {
							// The list is refreshed with the same `datas2` before moving on to the
							// sharing screen.
							adapter.setDatas(datas2);
							adapter.notifyDataSetChanged();
						}
						//跳转到授权密码界面
						intent = new Intent(context,ShareThroughPasswordActivity.class);
						intent.putExtra("data",model);
						startActivity(intent);
					}else{//失败
						LogUtil.d(TAG, rMap.get("errorMessage").toString());
						WarmhomeUtils.toast(context,rMap.get("errorMessage").toString());
					}
				}else{//失败
					WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
				}
			}
		};
		//显示加载框
		if (isShowingLoading) {
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_requesting), context);
			WarmhomeUtils.setCancelable(false);
		}
		
		//包装请求参数
		HashMap<String, String> pMap = new HashMap<String, String>();
		// The key is spelled "clietType" and its value is fixed at "01".
		pMap.put("clietType", "01");
		pMap.put("version", WarmhomeUtils.getAppVersion(WarmhomeApp.getInstance()));
		// PhoneUtil is initialised with this activity before the static getModel is read.
		PhoneUtil.getInstance(this);
		pMap.put("phoneModel", PhoneUtil.getModel());
		pMap.put("deviceList", deviceList);
		//请求数据
		HttpRequestUtils.postRequest(url, pMap, parser, mHandler, context);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
