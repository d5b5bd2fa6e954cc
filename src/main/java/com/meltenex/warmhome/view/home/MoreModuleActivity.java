/*
 * Shows the "more modules" list and routes each tapped entry to another screen, a server request
 * or a Bluetooth door opening. Entries come from cached module settings in SharedPreferences, and
 * each row's hidden text views decide where a tap goes. Network calls post back to handlers that
 * open billing, parking or car-lock screens and dialogs. Door opening shows an animated dialog
 * with a running timer and a timeout. It ends when the timeout fires or when MyBuleStateRevicer
 * gets a result broadcast, and three failures within a minute bring up a help prompt.
 */
package com.meltenex.warmhome.view.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.CarStateAdapter;
import com.meltenex.warmhome.adapter.CarStateAdapter.OnDataChangedListener;
import com.meltenex.warmhome.adapter.HomeMoreModuleAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myview.MyAnimationSet;
import com.meltenex.warmhome.common.module.myview.MyTextView;
import com.meltenex.warmhome.common.module.myview.Rotate3dAnimation;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.PermissionCheckUtil;
import com.meltenex.warmhome.common.util.UMengAnalyticsUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.BaseDataModel;
import com.meltenex.warmhome.model.PayStatusModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.CarStateParser;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.parser.impl.ModuleSettingsParser;
import com.meltenex.warmhome.parser.impl.MonthCardInfoParser;
import com.meltenex.warmhome.parser.impl.MyParserImpl;
import com.meltenex.warmhome.view.bluetooth.OpenDoor4BlueToothMain;
import com.meltenex.warmhome.view.bluetooth.OpenDoorHelpActivity;
import com.meltenex.warmhome.view.bluetooth.OpenDoorRemoteActivity;
import com.meltenex.warmhome.view.bluetooth.myblue.BlueToothService;
import com.meltenex.warmhome.view.bluetooth.myblue.MyBlueUtils;
import com.meltenex.warmhome.view.fuwu.FWActivity;
import com.meltenex.warmhome.view.shequgou.ShoppingActivity;
import com.meltenex.warmhome.view.shequgou.activitiespromtion.ActivitiesPromtionListActivity;
import com.meltenex.warmhome.view.usercenter.SystemSetActivity;
import com.meltenex.warmhome.view.wuye.activities.CommunityActivitiesMainActivity;
import com.meltenex.warmhome.view.wuye.bill.BillNewActivity;
import com.meltenex.warmhome.view.wuye.bill.BillOldActivity;
import com.meltenex.warmhome.view.wuye.news.NewsListActivity;
import com.meltenex.warmhome.view.wuye.notice.NoticeDetailActivity;
import com.meltenex.warmhome.view.wuye.notice.NoticeListActivity;
import com.meltenex.warmhome.view.wuye.park.CarBindActivity;
import com.meltenex.warmhome.view.wuye.park.CarManageActivity;
import com.meltenex.warmhome.view.wuye.throughpassword.CreateThroughPasswordActivity;
import com.meltenex.warmhome.view.wuye.visitor.VisitorManagerActivity;
import com.meltenex.warmhome.view.wuye.zufang.ZufangMainActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/***
 *更多模块
 *
 */
@SuppressLint("NewApi")
public class MoreModuleActivity extends BaseActivity implements OnItemClickListener,OnClickListener,OnDataChangedListener{

	/**
	 * Log tag, built from the runtime class name.
	 */
	public  final String TAG = this.getClass().getSimpleName();
	
	/**
	 * Set to this activity in initView; every dialog, preference lookup and request in the class
	 * uses it, so nothing that touches it may run before initView.
	 */
	public  Context context;
	
	public  Intent intent;
	
	/**
	 * Preferences file "bluetooth3.0"; showOpenDoorTime reads the door list stored under
	 * "accessControlList".
	 */
	private SharedPreferences bluetooth;
	
	/**
	 * Pay-status endpoint, response type and parser, set once in initView and reused by every
	 * requestPayStatus call.
	 */
	private String url1;
	private Type type1;
	private MyParser parser1;
	/**
	 * Last pay-status response, overwritten inside handler1 on each reply.
	 */
	private BaseDataModel<PayStatusModel> baseDataModel;//payStatus
	private Handler handler1;
	
	private HomeMoreModuleAdapter myAdpter;
	
	private Dialog bindCardDialog;
	
	private ListView lv_myList;
	
	/**
	 * Set by onItemClick from the tapped row; name is read again later by requestHandler and the
	 * bind dialog, so it must stay a field rather than a local.
	 */
	private String forwardUrl="";
	private String name="";
	
	/**
	 * Request code for the system Bluetooth-enable prompt, matched again in onActivityResult.
	 */
	final private int  openBluetooth = 10101;
	
	/**
	 * Chooses what requestHandler does with the month-card answer: 1 opens car management or
	 * binding, 2 opens the car-lock dialog or a bind prompt.
	 */
	private int ModuleFlag=1;
	
	//自定注册广播接收器
	private MyBuleStateRevicer myBuleStateRevicer;
	
	/**
	 * Result messages for the door dialog, read from string resources in initView.
	 */
	private String OPEN_FAIL_NEAR = "";
	private String OPEN_DES_FAIL = "";
	private String OPEN_DES_SUCCESS = "";
	private String OPEN_DES_OPENING = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base class's onCreate runs.
		setContentView(R.layout.activity_moremodule);
		
		super.onCreate(savedInstanceState);
		// When restored from saved state, startMain is called and none of initView, the receiver
		// or openHandler is set up.
		if(savedInstanceState != null){
			startMain();
		}else{
			initView();
			registerBlueStateBroadcastReceiver();//注册蓝牙开门广播
			initOpenHandler();
		}
	}
	
	/**
	 *注册蓝牙开门广播
	 */
	private void registerBlueStateBroadcastReceiver() {
		// Listens only for the BlueToothService.TAG action, which carries the door-open result
		// read by MyBuleStateRevicer.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BlueToothService.TAG);
		myBuleStateRevicer = new MyBuleStateRevicer();
		context.registerReceiver(myBuleStateRevicer, intentFilter);
	}
	
	 /**
	  * 通过UI 与 sp数据联动， 加快响应速度
	  */
	private void showOpenDoorTime(int position){
		// The stored list is comma-separated entries, each semicolon-separated; fields 4, 5 and 6
		// are the time-check flag, start and end. Example: an entry "a;b;c;d;Y;s;e" has seven
		// fields, flag "Y", so the reminder text is shown; flag "N" or any empty field clears it
		// instead. Position -1 means the broadcast named no door, and nothing changes.
		if(bluetooth != null){
			String accessControlList = bluetooth.getString("accessControlList", "");
			if (!WarmhomeUtils.isEmpty(accessControlList)) {// 取出蓝牙的数据
				String[] temp = accessControlList.split(",");
				if(temp != null && temp.length > 0 && position != -1){
					//1.获取该条数据
					String[] tempData = temp[position].split(";");
					// Fewer than seven fields leaves the label as it is.
					if(tempData != null && tempData.length > 6){
						//1.加载整条数据
						String isCheckTime = tempData[4];
						String startTime = tempData[5];
						String endTime = tempData[6];
						//2.数据判空
						if (WarmhomeUtils.isEmpty(isCheckTime) || WarmhomeUtils.isEmpty(startTime)
								|| WarmhomeUtils.isEmpty(endTime) || !"Y".equals(isCheckTime)){
							// 若有误，则显示为空
							if (tv_checkTime != null)
								tv_checkTime.setText("");
							return;
						}
						//3.更新数据
						if (tv_checkTime != null)
							tv_checkTime.setText(WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_timeRemind));
					}
				}
			}
		}
	}
	
	/**
	 * Order matters here: context must be set before the preferences and strings are read, and the
	 * adapter must exist before loadMoreModuleFromLocal fills it.
	 */
	void initView() {
		context = this;
		bluetooth = context.getSharedPreferences("bluetooth3.0", 0);
		
		// 初始化文字信息
		OPEN_FAIL_NEAR = WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_nearDoorRemind);
		OPEN_DES_FAIL = WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_openDoorFails);
		OPEN_DES_SUCCESS = WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_openDoorSucceed);
		OPEN_DES_OPENING = WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_openDooring);
		
		//更多模块界面名称是固定的
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_morePage_more));
		
		 url1 = WarmhomeContants.url_bill_payCommunitySet;
		 // The anonymous TypeToken subclass keeps the generic type BaseDataModel<PayStatusModel>
		 // so MyParserImpl can build that type from the response.
		 type1 = new TypeToken<BaseDataModel<PayStatusModel>>(){}.getType();
		 parser1 = new MyParserImpl(type1);
		
		lv_myList=(ListView)findViewById(R.id.lv_myList);
		// The activity itself is passed in as the adapter's second argument.
		myAdpter=new HomeMoreModuleAdapter(context, this);
		lv_myList.setAdapter(myAdpter);
		
		loadMoreModuleFromLocal();
	}
	
	/***
	 * 更多模块加载本地缓存的数据
	 */
	public void loadMoreModuleFromLocal(){
		//模块设置存放在名下
		SharedPreferences warmHome = context.getSharedPreferences("warmHome_moduleSettings", 0);
		// Settings are kept per community and per user. Example: community "c1" and login "u1"
		// read the key "data_c1_u1". A missing key returns "", which leaves the adapter unchanged.
		String data = warmHome.getString("data_"
				+ WarmhomeContants.userInfo.getCommunityId() + "_"
				+ WarmhomeContants.userInfo.getLoginName(), "");
		if(!"".equals(data)){
			// parser3 turns the stored text into one map per module row for the adapter.
			List<HashMap<String, Object>> moreModuleList = new ModuleSettingsParser().parser3(data);
			myAdpter.setDatas(moreModuleList);
			myAdpter.notifyDataSetChanged();
		}
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String forwardParam = null;
		// Reset on every tap so a previous row's name cannot leak into the new target.
		name="";
		
		//forwardUrl
		TextView tForwardUrl=(TextView)view.findViewById(R.id.forwardUrl);
		if(tForwardUrl!=null){
		forwardUrl=tForwardUrl.getText().toString();
		}else{
			forwardUrl="";
		}
		
		//forwardParam
		TextView tforwardParam=(TextView)view.findViewById(R.id.forwardParam);
		if(tforwardParam!=null){
			forwardParam=tforwardParam.getText().toString();
		}
		
		//name
		TextView tName=(TextView)view.findViewById(R.id.name);
		if(tName!=null){
			name=tName.getText().toString();
		}
		
		//forwardType
		TextView tforwardType=(TextView)view.findViewById(R.id.forwardType);
		// Unlike the other fields, forwardType is read without a null check, so every row layout
		// must contain this view.
		String forwardType=tforwardType.getText().toString();
		 
		//************************事件统计**********************************
		if(!WarmhomeUtils.isEmpty(forwardUrl) && !WarmhomeUtils.isEmpty(name)){
			HashMap<String, String> map = new HashMap<String,String>();
			map.put("link",forwardUrl);
			map.put("moduleTitle", name);
			UMengAnalyticsUtils.statisticsEventCount2(context, 12, map);
		}
		//************************事件统计**********************************
		
		//Type = "2",直接显示URL
		if("2".equals(forwardType)){
			Intent it=new Intent(context, NoticeDetailActivity.class);
			it.putExtra("type", SystemSetActivity.ABOUTUS);
			it.putExtra("url", forwardUrl);
			it.putExtra("title", name);
			startActivity(it);
		}else if("10011".equals(forwardUrl)){
			// Most codes pass checkIsRegisterOrAttestation first; 10020 and 10021 use
			// checkIsRegister; 20001, 00000, 10050 and 30002 open with no check at all.
			if(PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				JudgePage.requestReportListData(this,name);
			}
		}else if("10010".equals(forwardUrl)){
			if(PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				requestPayStatus();
			}
		}
		else if("10012".equals(forwardUrl)){
			if(PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				Intent it = new Intent(context, ZufangMainActivity.class);
				it.putExtra("title", name);
				startActivity(it);
			}
		}else if("10030".equals(forwardUrl)){
			if(PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				Intent it=new Intent(context, NoticeListActivity.class);
				it.putExtra("title", name);
				startActivity(it);
			}
		}
		else if("10031".equals(forwardUrl)){
			if(PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				Intent it = new Intent(context,CommunityActivitiesMainActivity.class);
				startActivity(it);
			}
		}
		else if("10001".equals(forwardUrl)){
			if(PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				Intent it = new Intent(context,VisitorManagerActivity.class);
				it.putExtra("title", name);
				startActivity(it);
			}
		}
		else if("10032".equals(forwardUrl)){
			if(PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				Intent it = new Intent(context, NewsListActivity.class);
				it.putExtra("title", name);
				startActivity(it);
			}
		}else if("10000".equals(forwardUrl)){
			// Below API level 18 the user gets a toast and nothing else happens.
			if (Build.VERSION.SDK_INT < 18) {// 判断当前设备的Android的版本是否低于 4.3
				LogUtil.w(TAG, "api版本低于18");
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_useLimits));
				return;
			}
			if(PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				if(WarmhomeUtils.blueIsOpened(context)){//蓝牙开门
					//判断蓝牙是否开启
					BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
					BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
					if (!mBluetoothAdapter.isEnabled()) {
						mBluetoothAdapter.enable();
						openBluetooth(mBluetoothAdapter);
					} else {
						openTheDoor();
					}
				}
			}
		}else if("20001".equals(forwardUrl)){
			Intent it=new Intent(context, FWActivity.class);
			it.putExtra("title", name);
			startActivity(it);
		}else if("10021".equals(forwardUrl)){
			// ModuleFlag is set before the permission check, so it stays changed even when the
			// check fails.
			ModuleFlag=1;
			if(PermissionCheckUtil.checkIsRegister(context)) {
				isBindedMonthCard();
			}
		}else if("10020".equals(forwardUrl)){
			ModuleFlag=2;
			if(PermissionCheckUtil.checkIsRegister(context)) {
				isBindedMonthCard();
			}
		}else if("00000".equals(forwardUrl)){
			// Code 00000 opens another instance of this same activity.
			Intent it=new Intent(context, MoreModuleActivity.class);
			startActivity(it);
		}else if("10050".equals(forwardUrl)){
			Intent it = new Intent(context, ActivitiesPromtionListActivity.class);
			it.putExtra("title", name);
			startActivity(it);
		}else if("10002".equals(forwardUrl)){
			if(PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				Intent it = new Intent(context, CreateThroughPasswordActivity.class);
				it.putExtra("title", name);
				startActivity(it);
			}
		}else if("30002".equals(forwardUrl)){//更多模块>社区购>某个具体的商家
			Intent it = new Intent(context,ShoppingActivity.class);
			// Only this route passes the row's forwardParam, as the shop id.
			it.putExtra("shopId", forwardParam);
			startActivity(it);
		}else if("10003".equals(forwardUrl)){
			if(PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				Intent it = new Intent(context,OpenDoorRemoteActivity.class);
				it.putExtra("title", name);
				startActivity(it);
			}
		}
	}
	
	
	/***
	 * 是否绑定月卡成功，接口调用成功
	 */
	Handler requestHandler=new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				int error = Integer.parseInt(rMap.get("error").toString());
				String errorMessage = (String) rMap.get("errorMessage");
				if (error == 0) {
					// The unboxing cast assumes the parser always puts an Integer under
					// "plateNoTotal" when error is 0.
					final int monthCardNumber = (Integer)rMap.get("plateNoTotal");
					if (monthCardNumber > 0){ //1.已进行月卡绑定
						if(ModuleFlag==1){
							Intent it=new Intent(context,CarManageActivity.class);
							it.putExtra("title",name);
							startActivity(it);
						}else if(ModuleFlag==2){
							showDialog();
						}
					}else {//未进行月卡绑定 跳转到绑定页面
						if(ModuleFlag==1){
							Intent it=new Intent(context, CarBindActivity.class);
							it.putExtra("title", name);
							it.putExtra("IsFirstBind", true);
							startActivity(it);
						}
						else if(ModuleFlag==2){
							isBindCardDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_prompt), 
									WarmhomeUtils.getResourcesString(context, R.string.string_carManage_isBindCar), 
									WarmhomeUtils.getResourcesString(context, R.string.string_text_cancel), 
									WarmhomeUtils.getResourcesString(context, R.string.string_carManage_bindNow));
						}
					}
				} else {
					WarmhomeUtils.toast(context, errorMessage);
				}
			}else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
		};
	};
	
	@SuppressWarnings("unchecked")
	private void requestPayStatus() {
		// The handler is created again on each call and stored in handler1, so a reply reaches
		// whichever handler was passed with its request.
		handler1=new Handler(){
			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap!=null) {
					baseDataModel = (BaseDataModel<PayStatusModel>) rMap
							.get("data");
					if (baseDataModel != null) {
						String error =  baseDataModel.getError();
						String errorMessage =  baseDataModel.getErrorMessage();
						// Success is the string "0". A success with no data object is only logged,
						// and no toast is shown.
						if("0".equals(error)){
							PayStatusModel payStatusModel = baseDataModel.getData();
							if (payStatusModel != null) {
								String openFee = payStatusModel.getOpenFee();
								String openPay = payStatusModel.getOpenPay();
								String isAli = payStatusModel.getIsAli();
								String isWft = payStatusModel.getIsWft();
								String isWx = payStatusModel.getIsWx();
								// Both switches must be present. When openFee and openPay are both
								// "N", the old bill screen opens with just those two flags; any
								// other pair opens the new screen, which also gets the three
								// payment-channel flags.
								if (!WarmhomeUtils.isEmpty(openFee) && !WarmhomeUtils.isEmpty(openPay)){
									//若物业费直接列表显示，小区缴费直接物业缴费
									if("N".equals(openFee) && "N".equals(openPay)){
										intent=new Intent(context, BillOldActivity.class);
										intent.putExtra("title",name);
										//缴费开关状态
										intent.putExtra("openFee", openFee);
										intent.putExtra("openPay", openPay);
										startActivity(intent);
									}else{
										//进入新版本
										intent=new Intent(context, BillNewActivity.class);
										intent.putExtra("title",name);
										intent.putExtra("openFee", openFee);
										intent.putExtra("openPay", openPay);
										intent.putExtra("isAli", isAli);
										intent.putExtra("isWft", isWft);
										intent.putExtra("isWx", isWx);
										startActivity(intent);
									}
								}else{
									WarmhomeUtils.toast(context, R.string.string_text_dataException);
								}
							}else{
								LogUtil.w(TAG, errorMessage);
							}
						}else {
							WarmhomeUtils.toast(context, errorMessage);
							LogUtil.w(TAG, errorMessage);
						}
					}else {
						WarmhomeUtils.toastRequestFailure(context, TAG);
					}
				}else {
					WarmhomeUtils.toastRequestFailure(context, TAG);
				}
				// Runs on every reply path, closing the loading dialog opened before postRequest.
				WarmhomeUtils.cancelDialog();
			};
		};

		//没有联网
		if(!WarmhomeUtils.ifConnectNet(context)){
			WarmhomeUtils.toastNotConnectNet(context, TAG);
		}else{//有网做相应处理
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
			// The loading dialog cannot be dismissed by the user, so only the handler's
			// cancelDialog closes it.
			WarmhomeUtils.setCancelable(false);
			Map<String, String> map = new HashMap<String, String>();
			// The request always sends orderType "01".
			map.put("orderType", "01");
			HttpRequestUtils.postRequest(url1, map, parser1, handler1, context);
		}
	}
	
/**
 * Called right after enable(), which does not switch the adapter on at once. The adapter is
 * checked again 2000 ms later. If it is on, the door opens; if not, the system enable prompt is
 * started, and onActivityResult continues when the user accepts.
 */
private void openBluetooth(final BluetoothAdapter mBluetoothAdapter) {
		
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				if (mBluetoothAdapter.isEnabled()) {
					openTheDoor();
				} else {
					BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
					// Declares a fresh local adapter that shadows the parameter.
					BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
					if (!mBluetoothAdapter.isEnabled()) {
						Intent enableIntent;
						try {

							enableIntent = new Intent(
									BluetoothAdapter.ACTION_REQUEST_ENABLE);
							startActivityForResult(enableIntent, openBluetooth);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}, 2000);
	}
	
	
	private void isBindedMonthCard(){
		// The query sends no parameters; requestHandler gets the parsed map, and ModuleFlag must
		// already be set by onItemClick.
		HttpRequestUtils.postRequest(WarmhomeContants.url_monthCard_infoQuery, null, new MonthCardInfoParser(), requestHandler, context);
	}
	
	/**
	 * Views of the door-open dialog, looked up once when showOpeningDialog first builds it;
	 * clearWaveAnimation and openComOpt use them and need that to have happened.
	 */
	private Dialog comDialog;
	ImageView iv1;
	ImageView iv2;
	ImageView iv3;
	ImageView iv4;
	LinearLayout ll_o;  // 对话框的
	private TextView openTextView; //开门结果
	TextView tv_time;
	TextView tv_checkTime ;
	RelativeLayout ll_center;// 开门的center 画面
	/**
	 * Wall-clock time of the last timer update, used by timeHandler to add the time since then.
	 */
	long nowTime;
	
	// 开门结果
	private Handler openHandler;
	/**
	 * Message id of the timeout that openHandler fires TIMTOUT ms after the dialog opens, unless a
	 * result broadcast removes it first.
	 */
	private final int OPEN_MSG_TIMEOUT = 1;
	private int TIMTOUT = 10000;// 10s为超时
	
	// 计时暂停标示
	private boolean timePause = false;
	/**
	 * Adds the time since the last update to the shown seconds and reschedules itself 1 ms later.
	 * Example: shown "1.200" with 5 ms passed gives (1.200*1000+5)/1000 = 1.205. Locale.US keeps
	 * the decimal point as ".", so Double.valueOf can read the text back on the next tick.
	 */
	Handler timeHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(!timePause){
				tv_time.setText(String.format(Locale.US, "%.3f", (Double.valueOf(tv_time.getText().toString()) * 1000 + (System.currentTimeMillis() - nowTime)) / 1000));
				nowTime = System.currentTimeMillis();
				timeHandler.sendEmptyMessageDelayed(0, 1);
			}
		}
	};
	
	
	ImageView iv_center;
	TextView tv_status;


	/** 显示开门中的对话框 */
	void showOpeningDialog() {
		// The dialog and its views are built only once and reused. Everything after this block is
		// reset on every call, so each opening attempt starts from "0.000", an empty check-time
		// line and the "opening" text.
		if(comDialog == null){
			comDialog = new Dialog(context, R.style.MyDialog);
			comDialog.setCancelable(true);
			comDialog.setContentView(R.layout.layout_opendoor);
			
			ll_o = (LinearLayout) comDialog.findViewById(R.id.ll_o);
			iv1 = (ImageView) comDialog.findViewById(R.id.iv1);
			iv2 = (ImageView) comDialog.findViewById(R.id.iv2);
			iv3 = (ImageView) comDialog.findViewById(R.id.iv3);
			iv4 = (ImageView) comDialog.findViewById(R.id.iv4);
			openTextView = (TextView)comDialog.findViewById(R.id.tv_status);
			tv_checkTime = (TextView)comDialog.findViewById(R.id.tv_checkTime);
			tv_time = (TextView)comDialog.findViewById(R.id.tv_time);
			tv_time.getPaint().setFakeBoldText(true);
			openTextView.getPaint().setFakeBoldText(true);
			ll_center = (RelativeLayout) comDialog.findViewById(R.id.ll_center);
			
			// The outer layout is stretched to the full screen, and a tap anywhere on it dismisses
			// the dialog, which runs listener.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ll_o.getLayoutParams();
			lp.width = WarmhomeUtils.getScreenWidth(context);
			lp.height = WarmhomeUtils.getScreenHeight(context);
			ll_o.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(comDialog != null){
						comDialog.dismiss();
					}
				}
			});
		}
		timePause = false;
		tv_checkTime.setText("");
		tv_time.setText("0.000");
		// New animation sets are made each time, because openComOpt pauses the previous ones.
		mAnimationSet1 = initAnimationSet();
		mAnimationSet2 = initAnimationSet();
		mAnimationSet3 = initAnimationSet();
		mAnimationSet4 = initAnimationSet();
		openTextView.setText(OPEN_DES_OPENING);
		comDialog.show();
			// The dismiss listener is attached after show and calls openHandler, so
			// initOpenHandler must have run before any door opening.
			comDialog.setOnDismissListener(listener);
			showWaveAnimation();
			showTextAnimation();
			// openHandler fires the timeout after TIMTOUT (10000 ms) unless the receiver or the
			// dismiss listener removes it first.
			openHandler.sendEmptyMessageDelayed(OPEN_MSG_TIMEOUT,
					TIMTOUT);// 发送开门超时
			nowTime = System.currentTimeMillis();// 开始计时
			timeHandler.sendEmptyMessageDelayed(0, 1);
			
	}
	
	Animation animationVoice;
	private void showTextAnimation() {
		// A repeating "breathing" animation on the status text, loaded from the anim resource.
		animationVoice = AnimationUtils.loadAnimation(context,
				R.anim.breath_button_anim_opendoor);
		openTextView.startAnimation(animationVoice);
	}

	/**
	 * Runs however the dialog closes: by a tap on the overlay, by the back key, or by the cancel
	 * after a result. It stops the pending timeout, Bluetooth and the scan, and freezes the timer.
	 * The comDialog.cancel() inside it works on a dialog that is already closing.
	 */
	private OnDismissListener listener = new OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			// 蓝牙断开连接
			openHandler.removeMessages(OPEN_MSG_TIMEOUT);
			BlueToothService.getInstance(context).destory();
			OpenDoor4BlueToothMain.getInstance(context).stopScan();
			if(comDialog!= null){
				comDialog.cancel();
			}
			clearWaveAnimation(); // 清除波纹动画
			// 2.暂停计时
			timePause = true;
		}
	};

	//波纹区
	private Handler mHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what){
				case MSG_WAVE2_ANIMATION:
					iv2.startAnimation(mAnimationSet2);
					break;

				case MSG_WAVE3_ANIMATION:
					iv3.startAnimation(mAnimationSet3);
					break;

				case MSG_WAVE4_ANIMATION:
					iv4.startAnimation(mAnimationSet4);
					break;

				default:
					break;
			}
		};
	};
	
	private MyAnimationSet mAnimationSet1;
	private MyAnimationSet mAnimationSet2;
	private MyAnimationSet mAnimationSet3;
	private MyAnimationSet mAnimationSet4;


	/** 初始化一个动画集合*/
	private MyAnimationSet initAnimationSet() {
		MyAnimationSet as = new MyAnimationSet(true);// 创建一个AnimationSet对象，参数为Boolean型， true表示使用Animation的interpolator，false则是使用自己的
		// ScaleAnimation(float fromX, float toX, float fromY, float toY, int
		// pivotXType, float pivotXValue, int pivotYType, float
		// pivotYValue)，用于设置缩放动画。

		ScaleAnimation sa = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(1600);// 设置动画持续的时间
		sa.setRepeatCount(-1); // -1表示无限重复

		AlphaAnimation aa = new AlphaAnimation(1, 0);// 创建一个渐隐效果的动画，参数0表示完全透明，参数1表示完全不透明
		aa.setDuration(1600);// 设置动画持续的时间
		aa.setRepeatCount(-1);
		as.addAnimation(sa); // 添加缩放动画
		as.addAnimation(aa); // 添加渐变动画
		return as;
	}
	
	/**
	 * Stagger between waves. Waves start at 0, 400, 800 and 1200 ms, so the four rings are evenly
	 * spaced across one 1600 ms cycle.
	 */
	private static final int OFFSET = 400;

	private void showWaveAnimation() {
		iv1.startAnimation(mAnimationSet1);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, OFFSET * 2);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE4_ANIMATION, OFFSET * 3);	
	}

	private void clearWaveAnimation() {
		iv1.clearAnimation();
		iv2.clearAnimation();
		iv3.clearAnimation();
		iv4.clearAnimation();
	}
	/**
	 * The dialog is shown first so the timeout and timer are running before the scan-and-open call
	 * starts.
	 */
	private void openTheDoor(){
		showOpeningDialog();
		OpenDoor4BlueToothMain.getInstance(context).open4OneKey(5000, "02");
	}
	
	private static final int MSG_WAVE2_ANIMATION = 2;
	private static final int MSG_WAVE3_ANIMATION = 3;
	private static final int MSG_WAVE4_ANIMATION = 4;

	/**
	 * 蓝牙开门动画转场
	 * @param des
	 * @param result
	 */
	private void openComOpt(final String des, int result) {
		//2.暂停所有的波纹动画
		if (mAnimationSet1 != null){
			mAnimationSet1.pause();
			mAnimationSet2.pause();
			mAnimationSet3.pause();
			mAnimationSet4.pause();
		}
		
		//3.停止计时
		timePause = true;
		Rotate3dAnimation animation = new Rotate3dAnimation(0, 180,
				WarmhomeUtils.dip2px(context, 150) / 2,
				WarmhomeUtils.dip2px(context, 150) / 2, 0.5f, false);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				openTextView.setText(des);
				Rotate3dAnimation animation1 = new Rotate3dAnimation(0, 180,
						WarmhomeUtils.dip2px(context, 150) / 2,
						WarmhomeUtils.dip2px(context, 150) / 2, 0.5f, false);
				// A zero-length 180-degree turn with fillAfter leaves openTextView held at that
				// turned position.
				animation1.setDuration(0);
				animation1.setFillAfter(true);
				openTextView.startAnimation(animation1);
			}
			
		});
		// If the dialog was already dismissed, there is no flip, no delayed close and no failure
		// counting.
		if(comDialog != null && comDialog.isShowing()){
			ll_center.startAnimation(animation);
			// 显示最终结果1.5s
			openHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (comDialog != null) {
						comDialog.cancel();
					}
					// A success clears both failure times. Failures fill firstFailTime and then
					// secondFailTime. On the third, if it comes under 60 s after the first, both
					// reset and the help dialog shows; otherwise the window slides forward.
					// Example: failures at 0 s, 20 s and 50 s show the dialog; at 0 s, 20 s and 70
					// s the times become 20 s and 70 s.
					if (result == 0) {// 开门成功，不需处理
						firstFailTime = 0;
						secondFailTime = 0;
					} else {
						//1.更新标示
						if(firstFailTime == 0){
							firstFailTime = System.currentTimeMillis();
						}else if(secondFailTime == 0){
							secondFailTime = System.currentTimeMillis();
						}else {
							boolean timeJudge = System.currentTimeMillis() - firstFailTime < 60 * 1000;
							if(timeJudge){
								firstFailTime = 0;
								secondFailTime = 0;
								failDialog();
							}else {
								firstFailTime = secondFailTime;
								secondFailTime = System.currentTimeMillis();
							}
						}
					}
				}
			}, 1500);
		}
	}
	
	/**
	 * Times of the earlier failures in the current window; 0 means none is recorded.
	 */
	private long firstFailTime;
	private long secondFailTime;
	
	
	Dialog failDialog;
	/**
	 * Built once and reused. It cannot be cancelled with the back key, so one of its two buttons
	 * must close it; the right one also opens the help screen.
	 */
	private void failDialog() {
		if (failDialog == null) {
			failDialog = new Dialog(context, R.style.MyDialog);
			failDialog.setContentView(R.layout.layout_dialog_common_remind);
			Button btn_dialog_liftButton = (Button) failDialog
					.findViewById(R.id.btn_dialog_liftButton);
			Button btn_dialog_rightButton = (Button) failDialog
					.findViewById(R.id.btn_dialog_rightButton);
			TextView tv_dialog_content = (TextView) failDialog
					.findViewById(R.id.tv_dialog_content);
			tv_dialog_content
					.setText(WarmhomeUtils
							.getResourcesString(context,
									R.string.string_blue_open3fail_des));
			btn_dialog_rightButton
					.setText(WarmhomeUtils
							.getResourcesString(context,
									R.string.string_blue_open3fail_seehelp));
			btn_dialog_liftButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					failDialog.dismiss();
				}
			});
			btn_dialog_rightButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					failDialog.dismiss();
					Intent it = new Intent(context, OpenDoorHelpActivity.class);
					startActivity(it);//打开用户操作指南界面
				}
			});
			failDialog.setCancelable(false);
		}
		failDialog.show();
	}
	
	/**
	 * The timeout stops Bluetooth and the scan and reports the timeout through
	 * MyBlueUtils.sendBroadcast4OpenResult with result 1 and the timeout message.
	 */
	private void initOpenHandler() {
		openHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case OPEN_MSG_TIMEOUT:// 超时后调用
					// 发送广播给业务端同志开门结果
					BlueToothService.getInstance(context).destory();
					OpenDoor4BlueToothMain.getInstance(context).stopScan();
					LogUtil.e(TAG,
							"open the door timeout");
					MyBlueUtils.totalTime();
					MyBlueUtils.sendBroadcast4OpenResult(context, 1,
							WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_openDoorOutTimes), "", 0);
					break;
				}
			}
		};
	}
	
	/***
	 * 友车监控专用
	 * 友车监控-友车车牌列表
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private CarStateAdapter carStateAdapter;
	
	/**
	 * Reply goes to carHandler, which needs the lock dialog views from showDialog.
	 */
	private void requestCarData() {
		HttpRequestUtils.postRequest(WarmhomeContants.url_carSwitchList,
				null, new CarStateParser(), carHandler, context);
	}
	/**
	 * plateNoTotal and "data" are read from the parsed map. With more than one car the plate list
	 * is shown; with exactly one, setDialogData(2) shows that car's lock state and button. A total
	 * of 0, or an empty list, shows no dialog.
	 */
	@SuppressWarnings("unchecked")
	private Handler carHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			
			if (rMap != null) {
				int plateNoTotal = (Integer) rMap.get("plateNoTotal");
				carList = (ArrayList<HashMap<String, String>>) rMap.get("data");
				if (plateNoTotal > 0) {   
					Log.i("data",carList.toString());
					if (carList == null || carList.size() == 0)
						return;
					//1.如果大于1个车牌，显示列表dialog
					if (carList.size() > 1) {
						tv_cardLock_text.setVisibility(View.GONE);
						btn_cardLock_switch.setVisibility(View.GONE);
						lv_cardLock_carNumberList.setVisibility(View.VISIBLE);
						// Over six cars, the list height is capped at 2/5 of the screen height,
						// with integer steps. Example: 1920 px gives 1920/5*2 = 768 px.
						if(carList.size() > 6){
							int height = getWindowManager().getDefaultDisplay().getHeight();
							ViewGroup.LayoutParams params = lv_cardLock_carNumberList.getLayoutParams();
							params.height = height / 5 * 2;
							lv_cardLock_carNumberList.setLayoutParams(params);
						}
						if (carStateAdapter != null) {
							carStateAdapter.setDatas(carList);
							carStateAdapter.notifyDataSetChanged();
						}
						setDialogData(1);
					} else {
						//2.如果只有1个车牌，不需要列表dialog显示
							setDialogData(2);
					}
				}
			}else{
				WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
		}
	};
	
	private ListView lv_cardLock_carNumberList;  // 车牌列表
	private MyTextView tv_cardLock_text;// 已锁上车牌号
	private Button btn_cardLock_switch ;
	private float paddingSize ;

	/**
	 * Type 1 (several cars) only shows the dialog, since the adapter already holds the list. Type
	 * 2 (one car) fills the text and the button from the first entry. The dialog is shown only if
	 * it is not already open, and the loading dialog is closed at the same time.
	 */
	private void setDialogData(int type) {
		if (type == 1) {         //多个车辆
			if (lockDialog != null && !lockDialog.isShowing()) {
				WarmhomeUtils.setDialogWidthAndHeight(lockDialog,context);
				lockDialog.show();
				WarmhomeUtils.cancelDialog();
			}
		} else if (type == 2) {   //一个车辆
			HashMap<String, String> carState = carList.get(0);
			Log.e("plateNo",carState.toString());
			// Without both a plate number and a lock status the dialog is not shown.
			if (WarmhomeUtils.isEmpty(carState.get("plateNo")) ||
					WarmhomeUtils.isEmpty(carState.get("lockStatus")))
				return;
			lv_cardLock_carNumberList.setVisibility(View.GONE);
			tv_cardLock_text.setVisibility(View.VISIBLE);
			btn_cardLock_switch.setVisibility(View.VISIBLE);
			btn_cardLock_switch.setOnClickListener(this);

			// A "Y" status shows the locked text with an unlock button, and "N" the reverse. Any
			// other value leaves the text as showDialog set it, which is empty.
			if ("Y".equals(carState.get("lockStatus"))) {  //已锁定
				tv_cardLock_text.setText(carState.get("plateNo")
						+ WarmhomeUtils.getResourcesString(context,
								R.string.string_carManage_statusLock));
				btn_cardLock_switch
						.setText(WarmhomeUtils.getResourcesString(
								context,
								R.string.string_carManage_openLock));    //开锁
			} else if ("N".equals(carState.get("lockStatus"))) { //未锁定
				tv_cardLock_text.setText(carState.get("plateNo")
						+ WarmhomeUtils.getResourcesString(context,
								R.string.string_carManage_statusOpenLock));
				btn_cardLock_switch.setText(WarmhomeUtils.getResourcesString(
						context, R.string.string_carManage_lock));  //锁定
			}

			if (lockDialog != null && !lockDialog.isShowing()) {
				WarmhomeUtils.setDialogWidthAndHeight(lockDialog,context);
				lockDialog.show();
				WarmhomeUtils.cancelDialog();
			}
		}
	}
	
	private Dialog lockDialog;

	/**
	 * Status just sent, kept so lockHandler can word its message; "N" means the car was unlocked.
	 */
	private String lockStatus;// 锁车状态

	private ArrayList<HashMap<String, String>> carList;// 车牌列表

	/**
	 * The lockStatus parameter is the new status being asked for, not the car's current one.
	 */
	private void submitLockData(String cardId, final String lockStatus) {

		this.lockStatus = lockStatus;
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("cardId", cardId);
		pMap.put("lockStatus", lockStatus);

		HttpRequestUtils.postRequest(WarmhomeContants.url_carSwitch, pMap,
				new CommonParser(), lockHandler, MoreModuleActivity.this);
	}
	
	@SuppressWarnings("unchecked")
	private Handler lockHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			
			if (rMap != null) {
				int resCode = (Integer) rMap.get("resCode");
				String resMsg = (String) rMap.get("resMsg");
				if (resCode != 0) {
					WarmhomeUtils.toast(context, resMsg);
				}else {
					String content = WarmhomeUtils.getResourcesString(context, R.string.string_lockcar_locked);
					if("N".equals(lockStatus)){
						content = WarmhomeUtils.getResourcesString(context, R.string.string_lockcar_unlocked);
					}
					lockTipDialog(content);
				}
				if (lockDialog != null && lockDialog.isShowing()) {   //隐藏弹出dialog
					lockDialog.dismiss();
				}
			}else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
			}
		};
	};
	
	private Dialog lockTipDialog;
	/**
	 * Built once; its text is replaced on every call. The back key cannot close it, so only its
	 * button can.
	 */
	private void lockTipDialog(String content) {
		if(lockTipDialog == null){
			lockTipDialog = new Dialog(context, R.style.MyDialog);
			lockTipDialog.setContentView(R.layout.layout_dialog_com_single_button);
			Button bt_sure = (Button) lockTipDialog.findViewById(R.id.bt_sure);
			bt_sure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					lockTipDialog.dismiss();
				}
			});
			lockTipDialog.setCancelable(false);
		}
		TextView tv_content = (TextView)lockTipDialog.findViewById(R.id.tv_content);
		tv_content.setText(content);
		lockTipDialog.show();
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Always acts on the first car and sends the opposite of its stored status: "Y" sends "N",
		// and "N" sends "Y". Other values send nothing.
		case R.id.btn_cardLock_switch:     //锁车按钮
			if (carList == null || carList.size() == 0)
				return;
			HashMap<String, String> carState = carList.get(0);
			if (WarmhomeUtils.isEmpty(carState.get("cardId")) ||
					WarmhomeUtils.isEmpty(carState.get("lockStatus")))
				return;
			if ("Y".equals(carState.get("lockStatus"))) {
				submitLockData(carState.get("cardId"), "N");
			} else if ("N".equals(carState.get("lockStatus"))) {
				submitLockData(carState.get("cardId"), "Y");
			} 
			break;
		}
	}
	
	/**
	 * The dialog is created once, but its views are looked up again and a new adapter is attached
	 * on each call. It is shown only after requestCarData's reply reaches carHandler.
	 */
	private void showDialog() {
		paddingSize = WarmhomeUtils.dip2px(context, 40);
		if (lockDialog == null) {
			lockDialog = new Dialog(context, R.style.MyDialog);
			lockDialog.setContentView(R.layout.layout_dialog_carlock);
		}
		lv_cardLock_carNumberList = (ListView) lockDialog
				.findViewById(R.id.lv_cardLock_carNumberList);
		tv_cardLock_text = (MyTextView) lockDialog
				.findViewById(R.id.tv_cardLock_text);
		btn_cardLock_switch = (Button) lockDialog
				.findViewById(R.id.btn_cardLock_switch);

		tv_cardLock_text.setWordSpacing(WarmhomeUtils.dip2px(context, 0.5f));
		tv_cardLock_text.setLineSpacing(WarmhomeUtils.dip2px(context, 0.8f));
		tv_cardLock_text.setTextColor(context.getResources().getColor(
				R.color.textColorNormal));
		// Text style for the single-car lock message, with padding of 40 dp (paddingSize) on the
		// first two sides.
		tv_cardLock_text.setTextSize(28);
		tv_cardLock_text.setPaddingMargin(paddingSize, paddingSize, 0, 0);
		tv_cardLock_text.setText("");

		btn_cardLock_switch.setOnClickListener(this);

		carStateAdapter = new CarStateAdapter(this);
		// The adapter calls refushData when it needs the car list loaded again.
		carStateAdapter.setOnDataChangedListener(this);
		lv_cardLock_carNumberList.setAdapter(carStateAdapter);

		requestCarData();      //下载友车车牌列表
	}
	
	private void isBindCardDialog(String title, String content,
			String liftButtonText,
			String rightButtonText) {
		// A new dialog is built on every call. It cannot be cancelled with the back key, and the
		// loading dialog is closed as it appears.
		bindCardDialog=new Dialog(context,R.style.MyDialog);
		bindCardDialog.setContentView(R.layout.layout_dialog_common2);
		TextView tv_dialog_title=(TextView)bindCardDialog.findViewById(R.id.tv_dialog_title);
		TextView tv_dialog_content=(TextView)bindCardDialog.findViewById(R.id.tv_dialog_content);
		
		Button btn_dialog_sure=(Button)bindCardDialog.findViewById(R.id.btn_dialog_sure);
		Button btn_dialog_cancel=(Button)bindCardDialog.findViewById(R.id.btn_dialog_cancel);
		
		tv_dialog_title.setText(title);
		tv_dialog_content.setText(content);
		btn_dialog_cancel.setText(liftButtonText);
		btn_dialog_sure.setText(rightButtonText);
		
		//绑定月卡
		btn_dialog_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bindCardDialog.dismiss();
				Intent it=new Intent(context, CarBindActivity.class);
				it.putExtra("title", name);
				it.putExtra("IsFirstBind", true);//是否首次绑定
				startActivity(it);
			}
		});
		btn_dialog_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				bindCardDialog.dismiss();
			}
		});
		bindCardDialog.setCancelable(false);
		bindCardDialog.show();
		WarmhomeUtils.cancelDialog();
	}

	/**
	 * 处理开启蓝牙请求的结果
	 * @param requestCode 开蓝牙请求码
	 * @param resultCode 开蓝牙回应码
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//针对启动蓝牙动作进行相关的监听
		if(requestCode == openBluetooth)
		{
			switch (resultCode) {
			case RESULT_OK:

				openTheDoor();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Stops the pending timeout first, so a late timeout cannot report over a real result. A
	 * missing "result" counts as 1 (failure), and a missing "position" as -1. Result 0 is success,
	 * 1234 also refreshes the check-time line before showing the failure text, and any other value
	 * shows the "move nearer" message.
	 */
	class MyBuleStateRevicer extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent.getAction().equals(BlueToothService.TAG)) {
				openHandler
						.removeMessages(OPEN_MSG_TIMEOUT);// 收到开门广播，停止超时处理
				int result = intent.getIntExtra("result", 1);
				int position = intent.getIntExtra("position", -1);// 哪个位置进行开锁
				LogUtil.e("result", "result:" + result);
				LogUtil.e("position", "position:" + position);
				
				if (result == 0) {//1.开门成功，转场区域
					LogUtil.e(TAG,
							"open the door succeed");
					openComOpt(OPEN_DES_SUCCESS, result);
				} else if(result == 1234){
					LogUtil.e(TAG,
							"open the door time outside");
					showOpenDoorTime(position);
					openComOpt(OPEN_DES_FAIL, result);
				}
				else {
					LogUtil.e(TAG,
							"open the door fail");
					openComOpt(OPEN_FAIL_NEAR,result);
				}

			}
		}

	}

	
	@Override
	public void onDestroy() {
		// 退出时关闭弹出的dialog
		if (comDialog != null) {
			if(comDialog.isShowing()){
				comDialog.cancel();
			}
			if(iv1 != null){
				clearWaveAnimation();
			}
			comDialog = null;
		}
		// The receiver is registered on context in onCreate and must be unregistered here; the
		// null check covers the restored-state path, where it was never registered.
		if(myBuleStateRevicer != null)
		{
			context.unregisterReceiver(myBuleStateRevicer);
			myBuleStateRevicer = null;// 注销蓝牙值传递工具
		}
		super.onDestroy();
	}

	@Override
	public void refushData() {//要求车辆列表刷新
		requestCarData();
	}
}
