/*
 * Shows the communities the user has joined in a grid and lets the user switch to one, leave one,
 * or join a new one. The grid always ends with a blank tile that opens RegisterFindAreaActivity.
 * Each action posts a request through HttpRequestUtils, and the parsed HashMap comes back in
 * msg.obj of a Handler, where null means the request failed. The communityId and communityName
 * fields hold the last tile tapped or long-pressed, and the confirmation dialogs and handlers read
 * them later. A successful switch saves the id in the "userlogininfo" preferences, closes the
 * app's screens through WarmhomeApp and restarts MainActivity with AUTOLOGIN set.
 */
package com.meltenex.warmhome.view.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.ChooseAreasAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.RegisterModel;
import com.meltenex.warmhome.parser.impl.ChooseAreasParser;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.main.WarmhomeApp;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *登陆过的社区列表
 */
public class ChooseAreaActivity extends BaseActivity {

	private Context context;
	private GridView gv_areas;
	ChooseAreasAdapter chooseAreasAdapter;
	ArrayList<HashMap<String, String>> areaList;
	/**
	 * Set by a tap, a long press or addHandler, and read later by the dialogs and by updateHandler
	 * when it saves the chosen community.
	 */
	String communityId;
	String communityName;
	int listId;
	private Dialog dialog;
	private RegisterModel registerModel;
	/**
	 * Area id taken from the registration result. It is kept here because addHandler needs it
	 * after the add request returns, to send the switch request.
	 */
	String tempCommunityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_choose_areas_main);
		super.onCreate(savedInstanceState);
		// A recreated instance does not rebuild this screen and calls the inherited startMain()
		// instead.
		if(savedInstanceState != null){
			startMain();
		}else{
			context=this;
			initView();
			loadFromServer();
		}
		
	}

	private void initView() {
		
		title.setText(WarmhomeUtils.getResourcesString(context,R.string.string_villageSwitch_name)); 
		
		gv_areas=(GridView)findViewById(R.id.gv_areas);
		chooseAreasAdapter = new ChooseAreasAdapter(context);
		gv_areas.setAdapter(chooseAreasAdapter);

		gv_areas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The id and name are read from the tapped cell's TextViews rather than from
				// areaList, so they match what the adapter bound to that cell.
				communityId = ((TextView) arg1.findViewById(R.id.id))
						.getText().toString();
				communityName = ((TextView) arg1.findViewById(R.id.name))
						.getText().toString();
				// The last position is always the placeholder that chooseHandler appends. With
				// three joined communities, areaList has size 4, so tapping position 3 opens
				// registration.
				if (arg2 == areaList.size() - 1) {
					// 点击注册新的标签
					areaRegister();
				} else {
					//点击确定选中的社区弹出框
					if (WarmhomeUtils.isStringRule(communityId)) {
						// Tapping the community that is already current only shows a toast naming
						// it in the highlight colour, and sends no request.
						if(communityId.equals(WarmhomeContants.userInfo.getCommunityId())){
							WarmhomeUtils.toast(context, Html.fromHtml(
									WarmhomeUtils.getResourcesString(context,R.string.string_villageSwitch_in) + "<font color="+getResources().getColor(R.color.juhuangse2)+">"+ communityName +"</font>"+
									WarmhomeUtils.getResourcesString(context,R.string.string_villageSwitch_village)));						
						}else{
							updateDialog();
						}
					}
				}

			}
		});
		//设置长按监听
		gv_areas.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						// A long press on the placeholder also lands here. Its cell's id goes
						// through the same isStringRule check before the delete dialog can open.
						listId=arg2;
						communityId = ((TextView) arg1.findViewById(R.id.id))
								.getText().toString();
						communityName = ((TextView) arg1.findViewById(R.id.name))
								.getText().toString();
						if (WarmhomeUtils.isStringRule(communityId)) {
							deleteDialog();
						}

						// Returning true consumes the long press, so onItemClick does not also
						// fire for the same touch.
						return true;
					}
				});
	}
	//注册新的社区
	private void areaRegister() {
		Intent intent = new Intent(this, RegisterFindAreaActivity.class);
		// Request code 1006 is the only code that onActivityResult acts on.
		startActivityForResult(intent, 1006);
	}

	/**
	 * 从网络加载我登陆过得社区列表
	 */
	void loadFromServer() {

		// Sends no parameters. ChooseAreasParser turns the response into a map whose "data" entry
		// is the community list, and chooseHandler closes the loading dialog shown below.
		HttpRequestUtils.postRequest(WarmhomeContants.attendCommunityList, null,
				new ChooseAreasParser(), chooseHandler, context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
				R.string.string_text_loading), context);
	}
	/**
	 * 我登陆过得社区列表
     */
	Handler chooseHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			if (rMap != null) {

				areaList = (ArrayList<HashMap<String, String>>) rMap
						.get("data");
				// Appends a row with only a blank name and no id, which the grid shows as the last
				// tile for registering a new community.
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("name", "  ");
				areaList.add(hm);

				chooseAreasAdapter.setDatas(areaList);
				chooseAreasAdapter.notifyDataSetChanged();
			} else {
				WarmhomeUtils
						.toast(context, WarmhomeUtils.getResourcesString(context,R.string.string_text_toast_failRequest));
			}
		}

	};
	/**
	 * 获取注册时返回数据
     */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A null data Intent, for example when registration is left without a result, skips the
		// whole add-and-switch chain.
		if (data != null) {
			Bundle bundle = data.getExtras();
			if(requestCode==1006){
				registerModel = (RegisterModel) bundle
						.get("registerModel");
				tempCommunityId = registerModel.getAreaId();
				//添加到已加入社区并切换到该社区
				HashMap<String,String> pMap=new HashMap<String, String>();
				pMap.put("communityId",tempCommunityId);
				HttpRequestUtils.postRequest(WarmhomeContants.addAttendCommunity, pMap,new CommonParser(), addHandler, context);
				WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
						R.string.string_villageSwitch_switching),context);
				// The progress dialog cannot be dismissed while two requests run in sequence, add
				// and then switch. updateHandler closes it.
				WarmhomeUtils.setCancelable(false);
			}
		}
	}
	//注册后添加返回
	Handler addHandler=new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
		
			// An attendResult of 0 counts as success. The progress dialog is left open on purpose,
			// because the switch request below follows and updateHandler closes it.
			if(rMap != null && (Integer) rMap.get("attendResult") == 0){
				HashMap<String,String> pMap=new HashMap<String, String>();
				pMap.put("communityId",tempCommunityId);
				// Copied so that updateHandler stores the newly added community, not the last tile
				// tapped.
				communityId = tempCommunityId;
				HttpRequestUtils.postRequest(WarmhomeContants.updateCurrentCommunity, pMap,new CommonParser(), updateHandler, context);
			}else{
				WarmhomeUtils.cancelDialog();
				WarmhomeUtils
				.toast(context, WarmhomeUtils.getResourcesString(context,R.string.string_villageSwitch_switchFail));
			}
		}
		
	};
	/**
	 * 更新返回
     */
	Handler updateHandler=new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			// An updateResult of 0 counts as success. Any other value, a missing key or a null map
			// falls to the failure branch.
			if(rMap != null && (Integer) rMap.get("updateResult") == 0){
				SharedPreferences userinfo = getSharedPreferences(
						"userlogininfo", 0);
				// Stores the new current community under "communityId" in "userlogininfo" before
				// the app restarts.
				userinfo.edit().putString("communityId", communityId).commit();
				
				//切换到主界面
				WarmhomeApp.getInstance().exit();
				Bundle extras = new Bundle();
				extras.putBoolean("AUTOLOGIN", true);
				WarmhomeUtils.startActivity((Activity) context,
						MainActivity.class, true, extras);
			
				
			}else{
				WarmhomeUtils
				.toast(context, WarmhomeUtils.getResourcesString(context,R.string.string_villageSwitch_switchFail));
				// On failure the list is emptied and fetched again, so the grid reflects what the
				// server now holds.
				chooseAreasAdapter.clearDatas();
				loadFromServer();
			}
		}
		
	};
	/**
	 * 弹出切换社区框
     */
protected void updateDialog(){
		
		// The dialog reuses the layout_dialog_choosetime layout. ll_exit is shown and ll_time
		// hidden, which leaves a plain confirm and cancel prompt.
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.layout_dialog_choosetime);
		LinearLayout ll_exit = (LinearLayout) dialog.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) dialog.findViewById(R.id.ll_time);
		TextView tv_content = (TextView)dialog.findViewById(R.id.tv_content);

        tv_content.setText(Html.fromHtml(WarmhomeUtils.getResourcesString(context,R.string.string_villageSwitch_sureSwitchTo)+
				"<font color="+getResources().getColor(R.color.juhuangse2)+">"+ communityName +"</font>" + WarmhomeUtils.getResourcesString(context,R.string.string_villageSwitch_villages)));
		ll_exit.setVisibility(View.VISIBLE);
		ll_time.setVisibility(View.GONE);
		Button bt_sure=(Button) dialog.findViewById(R.id.bt_sure);
		Button bt_cancel=(Button) dialog.findViewById(R.id.bt_cancel);
		bt_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The dialog closes before the request. The request then uses whatever communityId
				// held when the tile was tapped.
				dialog.dismiss();	
				
				// 调用后台切换社区
				HashMap<String,String> pMap=new HashMap<String, String>();
				pMap.put("communityId",communityId);
				HttpRequestUtils.postRequest(WarmhomeContants.updateCurrentCommunity, pMap,new CommonParser(), updateHandler, context);
				WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
						R.string.string_villageSwitch_switching),context);
				WarmhomeUtils.setCancelable(false);
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 删除前弹出确定框
	 */
	protected void deleteDialog(){
		
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.layout_dialog_choosetime);
		
		LinearLayout ll_exit = (LinearLayout) dialog.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) dialog.findViewById(R.id.ll_time);
		TextView tv_content = (TextView)dialog.findViewById(R.id.tv_content);
		tv_content.setText(Html.fromHtml(WarmhomeUtils.getResourcesString(context,R.string.string_villageSwitch_sureDelete)+
				"<font color="+getResources().getColor(R.color.juhuangse2)+">"+ communityName +"</font> " + WarmhomeUtils.getResourcesString(context,R.string.string_villageSwitch_villages)));
		ll_exit.setVisibility(View.VISIBLE);
		ll_time.setVisibility(View.GONE);
		Button bt_sure=(Button) dialog.findViewById(R.id.bt_sure);
		Button bt_cancel=(Button) dialog.findViewById(R.id.bt_cancel);
		bt_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();	
				
				// The current community cannot be removed. Only a toast is shown and no request is
				// sent.
				if(communityId.equals(WarmhomeContants.userInfo.getCommunityId())){
					WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context,R.string.string_villageSwitch_notDeleteDefaultVillage));
				}else{
					//请求减少加入社区
					HashMap<String,String> pMap=new HashMap<String, String>();
					pMap.put("communityId",communityId);
					// Asks the server to remove this community from the joined list. deleteHandler
					// handles the reply.
					HttpRequestUtils.postRequest(WarmhomeContants.delAttendCommunity, pMap,new CommonParser(), deleteHandler, context);
					WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,
							R.string.string_text_submiting),context);
					WarmhomeUtils.setCancelable(false);
				}
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	//删除社区的返回
	Handler deleteHandler=new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			// On success the grid is cleared and reloaded. chooseHandler adds the register tile
			// back at the end.
			if(rMap != null && (Integer) rMap.get("delResult") == 0){
				chooseAreasAdapter.clearDatas();
				loadFromServer();
			}else{
				WarmhomeUtils
				.toast(context, WarmhomeUtils.getResourcesString(context,R.string.string_text_submitFail));		
			}
		}
		
	};
	
	
}
