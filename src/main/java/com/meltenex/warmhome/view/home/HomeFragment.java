/*
 * Builds the home tab: it reads advert and module JSON cached in SharedPreferences under a key
 * made of community id and login name, turns it into typed sections for a list adapter, and pops
 * up window adverts at most once per day each. Taps on list rows are routed by forward type and
 * code to other screens, network checks or actions. Two flows run inside the fragment: a car lock
 * dialog driven by three request handlers, and a Bluetooth door opening dialog with wave
 * animations, a running timer and a 10 second timeout, ended by a broadcast result. onCreateView
 * sets everything up in a fixed order, and onDestroy unregisters the receiver and closes the
 * opening dialog.
 */
package com.meltenex.warmhome.view.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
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
import com.meltenex.warmhome.adapter.HomeListAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseFragment;
import com.meltenex.warmhome.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.common.module.myview.MyAnimationSet;
import com.meltenex.warmhome.common.module.myview.MyTextView;
import com.meltenex.warmhome.common.module.myview.PullToRefreshView;
import com.meltenex.warmhome.common.module.myview.Rotate3dAnimation;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.PermissionCheckUtil;
import com.meltenex.warmhome.common.util.UMengAnalyticsUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.AdvertModel;
import com.meltenex.warmhome.model.BaseDataModel;
import com.meltenex.warmhome.model.DifferenceListModel;
import com.meltenex.warmhome.model.HomeListHotSkusModel;
import com.meltenex.warmhome.model.ModuleSettingsModel;
import com.meltenex.warmhome.model.PayStatusModel;
import com.meltenex.warmhome.parser.MyParser;
import com.meltenex.warmhome.parser.impl.AdvertListParser;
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
import com.meltenex.warmhome.view.common.AdvertDialog;
import com.meltenex.warmhome.view.common.CallPhoneMainActivity;
import com.meltenex.warmhome.view.fuwu.FWActivity;
import com.meltenex.warmhome.view.groupbuy.GroupDetailActivity;
import com.meltenex.warmhome.view.main.IndexActivity;
import com.meltenex.warmhome.view.shequgou.ProductDetailActivity;
import com.meltenex.warmhome.view.shequgou.ShoppingActivity;
import com.meltenex.warmhome.view.shequgou.ShoppingCartContants;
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
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the listener for pull to refresh, list row clicks, view clicks and car list changes. It
 * is also handed to HomeListAdapter, so clicks inside adapter rows come back through these
 * callbacks.
 */
@SuppressLint("NewApi")
public class HomeFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener, OnClickListener,
		CarStateAdapter.OnDataChangedListener {
	/**
	 * Used as the log tag and as the page name for the analytics page start and end calls in
	 * onResume and onPause.
	 */
	public final String TAG = this.getClass().getSimpleName();
	public static final String MODULE_HOME = "1";// 首页模块
	public static final String MODULE_MORE = "2";// 更多模块
	private PullToRefreshView mPullToRefreshView;
	private ListView lv_list;
	private RelativeLayout rl_title;
	private TextView title;
	private ImageView iv_phone;
	/**
	 * Set to the host activity in initContants; every dialog, toast and intent in this class uses
	 * it.
	 */
	public Context context;
	/**
	 * Reused by the pay status handler for the bill screen it launches.
	 */
	public Intent intent;
	private HomeListAdapter hlAdapter;
	private CarStateAdapter carStateAdapter;
	// 智能车卡布控
	private Button btn_cardLock_switch;
	/**
	 * Car records from the last car list response; index 0 is read whenever exactly one car is
	 * shown.
	 */
	private ArrayList<HashMap<String, String>> carList;
	private ListView lv_cardLock_carNumberList;
	private MyTextView tv_cardLock_text;
	/**
	 * lockDialog is created once and then reused for each car lock request; lockTipDialog is
	 * created on first use in lockTipDialog.
	 */
	private Dialog lockDialog, lockTipDialog;
	/**
	 * Window adverts from the cached JSON; sortList replaces it with a reversed copy before the
	 * adverts are shown.
	 */
	private List<AdvertModel> advertModels2;
	private OnAdvertChangedListener onAdvertChangedListener;
	/**
	 * Holds the last parsed pay status response.
	 */
	private BaseDataModel<PayStatusModel> baseDataModel;
	/**
	 * Shared dialog registry whose dialogs are hidden and shown again in onHiddenChanged.
	 */
	private DialogTask dialogTask;
	/**
	 * Recreated on each requestPayStatus call, so only the latest request's handler is kept in
	 * this field.
	 */
	private Handler handler1;

	/**
	 * Implemented by the host screen; jumpEvent calls it for code "50001", passing the row's
	 * forwardParam as the type.
	 */
	public interface OnAdvertChangedListener {
		/**
		 * 当广告数据更新时，通过该接口通知主界面刷新数据
		 * 
		 * @param type
		 *            类型
		 */
		void refushData(String type);
	}

	/**
	 * 跳转地址
	 */
	private String forwardUrl = "";
	/**
	 * 模块名称
	 */
	private String name = "";
	/**
	 * Root view inflated in onCreateView; initView and initHeight look up their children from it.
	 */
	private View view;
	/**
	 * Preference files for the advert list and the module settings; both keep one entry per
	 * community and login name.
	 */
	private SharedPreferences sp_Ot, sp_Advert;
	private String advertData, otData;
	/**
	 * Request code for the system Bluetooth enable prompt; onActivityResult matches it before
	 * opening the door.
	 */
	private final int openBluetooth = 10101;
	private AdvertDialog advertDialog = null;
	/**
	 * Set by jumpEvent before the month card query, and read by requestHandler: 1 leads to the car
	 * management or car binding screens, 2 leads to the lock dialog or the bind prompt.
	 */
	private int ModuleFlag = 1;

	/**
	 * Status texts for the opening dialog, filled from resources in initContants.
	 */
	private String OPEN_FAIL_NEAR = "", OPEN_DES_FAIL = "",
			OPEN_DES_SUCCESS = "", OPEN_DES_OPENING = "";
	/**
	 * Parser, URL and generic type for the pay status request; they are built once in initContants
	 * and reused on every requestPayStatus call.
	 */
	private MyParser parser1;
	private String url1;
	private Type type1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When the fragment is being restored, no view is built and none of the setup below runs,
		// so the receiver and the handlers stay unset.
		if (savedInstanceState != null) {
			return null;
		}

		// The order below matters: context and preferences come first, the cached JSON must be
		// read before the list is built, and the views must exist before initHeight and
		// requestData touch them.
		view = inflater.inflate(R.layout.activity_home2, container, false);

		initContants();

		// Must come before requestData, because loadListData and advertWindow parse advertData and
		// otData rather than reading preferences themselves.
		getLocalJsonData();

		initView();

		// Registered once per created view; onDestroy unregisters it.
		registerBlueStateBroadcastReceiver();

		// Creates openHandler, which handles the door timeout and runs the delayed close in
		// openComOpt.
		initOpenHandler();

		initHeight();

		// Builds the list from cached data and may open window advert dialogs.
		requestData();

		firstWindowLightOD();

		return view;
	}

	public void setOnAdvertChangedListener(
			OnAdvertChangedListener onAdvertChangedListener) {
		this.onAdvertChangedListener = onAdvertChangedListener;
	}

	/**
	 * Adds the status bar height to the title bar height, e.g. 48 px plus 24 px gives 72 px. Each
	 * call adds it again, so it runs once, after initView has found rl_title.
	 */
	private void initHeight() {
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rl_title.getLayoutParams();
		lp1.height = lp1.height + WarmhomeContants.StatusBarHeight;
		rl_title.setLayoutParams(lp1);
	}

	/**
	 * Reads the host activity and the preference files, and prepares the pay status parser. The
	 * TypeToken keeps the generic type BaseDataModel<PayStatusModel> so the parser can build that
	 * nested type.
	 */
	private void initContants() {
		context = getActivity();
		// Bluetooth preferences; showOpenDoorTime reads the accessControlList entry from them.
		bluetooth = context.getSharedPreferences("bluetooth3.0", 0);

		OPEN_FAIL_NEAR = WarmhomeUtils.getResourcesString(context,
				R.string.string_bluetooth_nearDoorRemind);
		OPEN_DES_FAIL = WarmhomeUtils.getResourcesString(context,
				R.string.string_bluetooth_openDoorFails);
		OPEN_DES_SUCCESS = WarmhomeUtils.getResourcesString(context,
				R.string.string_bluetooth_openDoorSucceed);
		OPEN_DES_OPENING = WarmhomeUtils.getResourcesString(context,
				R.string.string_bluetooth_openDooring);

		sp_Advert = context.getSharedPreferences("warmHome_advertList",
				Context.MODE_PRIVATE);
		sp_Ot = context.getSharedPreferences("warmHome_moduleSettings",
				Context.MODE_PRIVATE);

		url1 = WarmhomeContants.url_bill_payCommunitySet;
		type1 = new TypeToken<BaseDataModel<PayStatusModel>>() {
		}.getType();
		parser1 = new MyParserImpl(type1);
	}

	/**
	 * Loads the cached JSON for the current community and user; when there is no entry, both
	 * fields become empty strings. advertWindow and the module rows are then skipped, and the
	 * section parsers are still called with the empty advertData.
	 */
	private void getLocalJsonData() {

		advertData = sp_Advert.getString("data_"
				+ WarmhomeContants.userInfo.getCommunityId() + "_"
				+ WarmhomeContants.userInfo.getLoginName(), "");
		otData = sp_Ot.getString("data_"
				+ WarmhomeContants.userInfo.getCommunityId() + "_"
				+ WarmhomeContants.userInfo.getLoginName(), "");

	}

	/**
	 * Finds the list and title views and wires the pull to refresh control. Footer pulling is
	 * enabled but its view is hidden, and onFooterRefresh only ends the gesture.
	 */
	private void initView() {
		dialogTask = DialogTask.getInstance();

		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setPULLUPABLE(true);
		mPullToRefreshView.hideFooterView();
		mPullToRefreshView.setShowTimeGone(false);

		rl_title = (RelativeLayout) view.findViewById(R.id.rl_title);
		title = (TextView) view.findViewById(R.id.title);
		iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
		iv_phone.setOnClickListener(this);

		title.setText(WarmhomeContants.userInfo.getCommunityName());
		lv_list = (ListView) view.findViewById(R.id.lv_list);

	}

	/**
	 * 加载页面数据
	 */
	@Override
	public void requestData() {

		if (!WarmhomeUtils.isEmpty(WarmhomeContants.token)) {
			ifFirstLoad = false;
		}
		loadListData();
		advertWindow();
	}

	/**
	 * Shows the door opening setup prompt only while IndexActivity's first start flag is set and
	 * the user's isOpenDoor is "N". The flag is cleared after showing, so later view creations in
	 * the same process skip it. The right button opens SystemSetActivity.
	 */
	private void firstWindowLightOD() {
		if (IndexActivity.APPFIRSTSTART
				&& "N".equals(WarmhomeContants.userInfo.getIsOpenDoor())) {
			lightDialog = new Dialog(context, R.style.MyDialog);
			lightDialog.setContentView(R.layout.layout_dialog_common_remind);

			Button btn_dialog_liftButton = (Button) lightDialog
					.findViewById(R.id.btn_dialog_liftButton);
			Button btn_dialog_rightButton = (Button) lightDialog
					.findViewById(R.id.btn_dialog_rightButton);
			TextView tv_dialog_content = (TextView) lightDialog
					.findViewById(R.id.tv_dialog_content);
			tv_dialog_content.setText(WarmhomeUtils.getResourcesString(
					context, R.string.string_opendoor_settip));
			btn_dialog_rightButton.setText(WarmhomeUtils.getResourcesString(
					context, R.string.string_opendoor_setnow));
			btn_dialog_liftButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					lightDialog.dismiss();
				}
			});
			btn_dialog_rightButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					lightDialog.dismiss();
					Intent intent = new Intent(context,
							SystemSetActivity.class);
					startActivity(intent);
				}
			});
			// Not cancelable, so the prompt closes only through its two buttons.
			lightDialog.setCancelable(false);
			lightDialog.show();
			IndexActivity.APPFIRSTSTART = false;
		}
	}

	/**
	 * 加载列表数据
	 * 
	 */
	private void loadListData() {
		ArrayList<DifferenceListModel> myList = new ArrayList<DifferenceListModel>();

		DifferenceListModel hm_ad1 = getAdList(0, "2");// 获取广告

		if (hm_ad1 != null) {
			myList.add(hm_ad1);
		}

		if (!WarmhomeUtils.isEmpty(otData)) {
			getOtList(myList);// 获取更多模块
		}

		DifferenceListModel hm_ad2 = getAdList(1, "4");// 获取广告

		if (hm_ad2 != null) {
			myList.add(hm_ad2);
		}

		DifferenceListModel hm_group = getHotGroupList();// 获取热门团购

		if (hm_group != null) {
			myList.add(hm_group);
		}

		DifferenceListModel hm_spctl = getSpctlList();// 获取商品分类

		if (hm_spctl != null) {
			myList.add(hm_spctl);
		}

		DifferenceListModel hm_shop = getHotShopList();// 获取商家

		if (hm_shop != null) {
			myList.add(hm_shop);
		}

		// Stored in a field rather than a local, because jumpEvent code "50003" looks up the
		// tapped product in this section's list by position.
		hm_skus = getHotSkusList();// 获取热门商品

		if (hm_skus != null) {
			myList.add(hm_skus);
		}

		if (hlAdapter != null) {
			hlAdapter.clearDatas();
			hlAdapter = null;
		}

		if (hlAdapter != null) {
			hlAdapter.clearDatas();
		}

		hlAdapter = new HomeListAdapter(context, onAdvertChangedListener, this);
		lv_list.setAdapter(hlAdapter);
		hlAdapter.setDatas(myList);
		hlAdapter.notifyDataSetChanged();

		// Called after the new data is set, so the helper works with the rebuilt rows.
		WarmhomeUtils.setViewGroupHeight(lv_list, (Activity) context);
	}

	/**
	 * Hot products section from the last loadListData call; it is null when the cached JSON has
	 * none.
	 */
	private DifferenceListModel hm_skus;

	/**
	 * 获取广告
	 * 
	 * @param position
	 *            列表项类型
	 * @param type
	 *            广告类型
	 */
	private DifferenceListModel getAdList(int position, String type) {

		Map<String, Object> rMap = new AdvertListParser().parserBanner(
				advertData, type);
		if (rMap != null && rMap.size() > 0) {
			ArrayList<AdvertModel> ad = (ArrayList<AdvertModel>) rMap.get("list");
			if (ad != null && ad.size() > 0) {
				DifferenceListModel hm = new DifferenceListModel();
				hm.setType(position);
				hm.setList(ad);
				return hm;
			}
		}

		return null;
	}

	/**
	 * 获取更多模块
	 * 
	 * @param myList
	 */
	public void getOtList(ArrayList<DifferenceListModel> myList) {

		// 模块
		ArrayList<ModuleSettingsModel> moduleList = new ModuleSettingsParser()
				.parser2(otData);
		if (moduleList != null && moduleList.size() > 0) {
			int mSize = moduleList.size();
			DifferenceListModel hm = new DifferenceListModel();
			hm.setType(2);
			hm.setList(mSize < 2 ? moduleList : moduleList.subList(0, 2));
			myList.add(hm);
			if (moduleList.size() > 2) {
				DifferenceListModel hm1 = new DifferenceListModel();
				hm1.setType(3);
				hm1.setList(moduleList.subList(2, moduleList.size()));
				myList.add(hm1);
			}

		}

	}

	/**
	 * 获取热门团购
	 */
	private DifferenceListModel getHotGroupList() {
		return new AdvertListParser().parserHotGroup(advertData);
	}

	/**
	 * 获取商品分类
	 */
	private DifferenceListModel getSpctlList() {
		return new AdvertListParser().parserShopCatalogs(advertData);
	}

	/**
	 * 获取热门商家
	 */
	private DifferenceListModel getHotShopList() {
		return new AdvertListParser().parserHotShop(advertData);

	}

	/**
	 * 获取热门商品
	 */
	private DifferenceListModel getHotSkusList() {
		return new AdvertListParser().parserHotSkus(advertData);
	}

	/**
	 * Shows each window advert unless it was already shown today. The stored date is kept per
	 * community, login name and advert id, with the login name and id joined directly. After each
	 * dialog is shown, today's date is written under that key. Dialogs are opened in reversed list
	 * order, and all of them open in one pass.
	 */
	private void advertWindow() {
		if (!WarmhomeUtils.isEmpty(advertData)) {
			// Today's date as a string; it is compared for equality with the stored value, so a
			// different day always counts as not shown.
			String date = WarmhomeUtils.long2birthday(new Date().getTime());// 当前日期

			Map<String, Object> rMap = new AdvertListParser()
					.parserWindow(advertData);
			if (rMap != null && rMap.size() > 0) {
				advertModels2 = (List<AdvertModel>) rMap.get("list");
				if (advertModels2 != null && advertModels2.size() > 0) {

					// 将集合顺序颠倒
					sortList(advertModels2);

					for (int i = 0; i < advertModels2.size(); i++) {
						AdvertModel advertModel = advertModels2.get(i);
						String lastDate = sp_Advert.getString(
								"ladvertWindowUpdateTime_"
										+ WarmhomeContants.userInfo
												.getCommunityId()
										+ "_"
										+ WarmhomeContants.userInfo
												.getLoginName()
										+ advertModel.getId(), "");
						if (!date.equals(lastDate)) {
							String pic = advertModel.getPic();

							advertDialog = new AdvertDialog(this, context,
									false);
							advertDialog.setImage(advertModel, pic,
									onAdvertChangedListener);
							advertDialog.show();

							// commit writes synchronously, so the date is stored before the next
							// advert is checked.
							sp_Advert
									.edit()
									.putString(
											"ladvertWindowUpdateTime_"
													+ WarmhomeContants.userInfo
															.getCommunityId()
													+ "_"
													+ WarmhomeContants.userInfo
															.getLoginName()
													+ advertModel.getId(),
											date).commit();
						}
					}
				}
			}
		}
	}

	/**
	 * 将集合顺序颠倒
	 * 
	 * @param lists
	 */
	private void sortList(List<AdvertModel> lists) {
		List<AdvertModel> advertModels = new ArrayList<AdvertModel>();
		for (int i = lists.size() - 1; i >= 0; i--) {
			advertModels.add(lists.get(i));
		}
		advertModels2 = advertModels;
	}

	/**
	 * Hides every dialog held by DialogTask when the tab is hidden and shows them again when it
	 * returns, skipping null entries. Dialogs already dismissed are shown again as well, because
	 * the list is not filtered.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {

		if (dialogTask != null && dialogTask.dialogs.size() > 0) {
			for (int i = 0; i < dialogTask.dialogs.size(); i++) {
				if (dialogTask.dialogs.get(i) != null) {
					if (hidden) {
						dialogTask.dialogs.get(i).hide();
					} else {
						dialogTask.dialogs.get(i).show();
					}
				}

			}
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		WarmhomeUtils.showDialog(
				WarmhomeUtils.getResourcesString(context,
						R.string.string_text_loading), context);
		WarmhomeUtils.setCancelable(false);
		WarmhomeUtils.queryModuleSettings(context,
				new AutoLoginReturnListener() {

					@Override
					public void back(boolean b) {
						WarmhomeUtils.cancelDialog();
						mPullToRefreshView.onHeaderRefreshComplete();
						if (b) {

							getLocalJsonData();
							requestData();
						}
					}
				});

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.onFooterRefreshComplete();

	}

	/**
	 * item监听器
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		name = "";
		String forwardParam = null;

		TextView tForwardUrl = (TextView) view.findViewById(R.id.forwardUrl);
		if (tForwardUrl != null) {
			forwardUrl = tForwardUrl.getText().toString();
		} else {
			forwardUrl = "";
		}
		TextView tforwardParam = (TextView) view
				.findViewById(R.id.forwardParam);
		if (tforwardParam != null) {
			forwardParam = tforwardParam.getText().toString();
		}
		TextView tName = (TextView) view.findViewById(R.id.name);
		if (tName != null) {
			name = tName.getText().toString();
		}
		TextView tForwardType = (TextView) view
				.findViewById(R.id.forwardType);
		String forwardType = tForwardType.getText().toString();
		
		jumpEvent(forwardType, forwardUrl, forwardParam, name, position);

	}

	/**
	 * 不同ListView的跳转事件定义
	 */
	public void jumpEvent(String forwardType, String forwardUrl,
			String forwardParam, String name, int position) {

		if ("2".equals(forwardType)) {// 2--h5页面跳转

			if (!WarmhomeUtils.isEmpty(forwardParam)) {
				// Logs forwardParam as the link and forwardType as the module title.
				setStatisticsData1(forwardParam, forwardType);
			}

			Intent it = new Intent(context, NoticeDetailActivity.class);
			it.putExtra("type", SystemSetActivity.ABOUTUS);
			it.putExtra("url", forwardUrl);
			it.putExtra("title", name);
			startActivity(it);

		} else if ("10011".equals(forwardUrl)) {
			if (PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				setStatisticsData1(forwardParam, forwardType);
				// This branch logs without an empty check because setStatisticsData1 checks for
				// empty values itself.
				JudgePage.requestReportListData(getActivity(), name);
			}

		} else if ("10010".equals(forwardUrl)) {
			if (PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				if (!WarmhomeUtils.isEmpty(forwardParam)) {
					setStatisticsData1(forwardParam, forwardType);
				}

				// The screen to open is chosen by the handler in requestPayStatus once the
				// response arrives.
				requestPayStatus();
			}
		} else if ("10012".equals(forwardUrl)) {
			if (PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				if (!WarmhomeUtils.isEmpty(forwardParam)) {
					setStatisticsData1(forwardParam, forwardType);
				}

				Intent it = new Intent(context, ZufangMainActivity.class);
				it.putExtra("title", name);
				startActivity(it);
			}
		} else if ("10030".equals(forwardUrl)) {
			if (PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				if (!WarmhomeUtils.isEmpty(forwardParam)) {
					setStatisticsData1(forwardParam, forwardType);
				}

				Intent it = new Intent(context, NoticeListActivity.class);
				it.putExtra("title", name);
				startActivity(it);
			}
		} else if ("10031".equals(forwardUrl)) {// 社区活动
			if (PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				if (!WarmhomeUtils.isEmpty(forwardParam)) {
					setStatisticsData1(forwardParam, forwardType);
				}

				Intent it = new Intent(context,
						CommunityActivitiesMainActivity.class);
				startActivity(it);
			}
		} else if ("10001".equals(forwardUrl)) {
			if (PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				if (!WarmhomeUtils.isEmpty(forwardParam)) {
					setStatisticsData1(forwardParam, forwardType);
				}

				Intent it = new Intent(context, VisitorManagerActivity.class);
				it.putExtra("title", name);
				startActivity(it);
			}
		} else if ("10032".equals(forwardUrl)) {
			if (PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				if (!WarmhomeUtils.isEmpty(forwardParam)) {
					setStatisticsData1(forwardParam, forwardType);
				}

				Intent it = new Intent(context, NewsListActivity.class);
				it.putExtra("title", name);
				startActivity(it);
			}
		} else if ("10000".equals(forwardUrl)) {

			// BluetoothManager, which is used below, was added in API level 18, so older devices
			// get a toast and stop here.
			if (Build.VERSION.SDK_INT < 18) {
				LogUtil.w(TAG, "api版本低于18");
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(
						context, R.string.string_bluetooth_useLimits));
				return;
			}

			if (!PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				return;
			}

			// Stops here when WarmhomeUtils reports that the Bluetooth service is not available.
			if (!WarmhomeUtils.blueIsOpened(context)) {// 蓝牙服务没有开启
				return;
			}

			if (!WarmhomeUtils.isEmpty(forwardParam)) {
				setStatisticsData1(forwardParam, forwardType);
			}

			BluetoothManager bluetoothManager = (BluetoothManager) context
					.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
			if (!mBluetoothAdapter.isEnabled()) {
				// enable() returns before the adapter is on, so openBluetooth checks again after a
				// delay instead of opening the door right away.
				mBluetoothAdapter.enable();
				openBluetooth(mBluetoothAdapter);
			} else {
				openTheDoor();
			}
		} else if ("20001".equals(forwardUrl)) {

			if (!WarmhomeUtils.isEmpty(forwardParam)) {
				setStatisticsData1(forwardParam, forwardType);
			}

			Intent it = new Intent(context, FWActivity.class);
			it.putExtra("title", name);
			startActivity(it);
		} else if ("10021".equals(forwardUrl)) {

			// The flag is set before the registration check, so it keeps its value even when the
			// check fails and no request is sent.
			ModuleFlag = 1;

			if (PermissionCheckUtil.checkIsRegister(context)) {
				if (!WarmhomeUtils.isEmpty(forwardParam)) {
					setStatisticsData1(forwardParam, forwardType);
				}

				isBindedMonthCard();
			}
		} else if ("10020".equals(forwardUrl)) {

			ModuleFlag = 2;
			if (PermissionCheckUtil.checkIsRegister(context)) {
				if (!WarmhomeUtils.isEmpty(forwardParam)) {
					setStatisticsData1(forwardParam, forwardType);
				}

				isBindedMonthCard();
			}
		} else if ("00000".equals(forwardUrl)) {

			if (!WarmhomeUtils.isEmpty(forwardParam)) {
				setStatisticsData1(forwardParam, forwardType);
			}

			Intent it = new Intent(context, MoreModuleActivity.class);
			startActivity(it);

		} else if ("10050".equals(forwardUrl)) {
			if (!WarmhomeUtils.isEmpty(forwardParam)) {
				setStatisticsData1(forwardParam, forwardType);
			}

			Intent it = new Intent(context, ActivitiesPromtionListActivity.class);
			it.putExtra("title", name);
			startActivity(it);
		} else if ("10002".equals(forwardUrl)) {
			if (PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				if (!WarmhomeUtils.isEmpty(forwardParam)) {
					setStatisticsData1(forwardParam, forwardType);
				}

				Intent it = new Intent(context, CreateThroughPasswordActivity.class);
				it.putExtra("title", name);
				startActivity(it);
			}
		} else if ("50001".equals(forwardUrl)) {
			// Does nothing when no listener has been set.
			if (onAdvertChangedListener != null) {
				onAdvertChangedListener.refushData(forwardParam);
			}
		} else if ("50002".equals(forwardUrl)) {

			// Product, shop and group taps use fixed analytics event numbers instead of
			// setStatisticsData1.
			UMengAnalyticsUtils.statisticsEventCount1(context, 15);

			Intent it = new Intent(context, ShoppingActivity.class);
			it.putExtra("shopId", forwardParam);
			startActivity(it);
		} else if ("50003".equals(forwardUrl)) {

			UMengAnalyticsUtils.statisticsEventCount1(context, 18);
			
			// position is used as an index into the hot products list, so the caller must pass the
			// product's index inside that section and not the outer row position. The product's
			// shop is stored in the shared static before the detail screen starts.
			ShoppingCartContants.shop = ((HomeListHotSkusModel) ((ArrayList) hm_skus.getList()).get(position)).getShop();
			Intent it = new Intent(context, ProductDetailActivity.class);
			it.putExtra("productId", forwardParam);
			startActivity(it);
		} else if ("30002".equals(forwardUrl)) {

			if (!WarmhomeUtils.isEmpty(forwardParam)) {
				setStatisticsData1(forwardParam, forwardType);
			}

			Intent it = new Intent(context, ShoppingActivity.class);
			it.putExtra("shopId", forwardParam);
			startActivity(it);
		} else if ("50004".equals(forwardUrl)) {

			UMengAnalyticsUtils.statisticsEventCount1(context, 16);

			Intent it = new Intent(context, GroupDetailActivity.class);
			it.putExtra("activityId", forwardParam);
			startActivity(it);
		} else if ("10003".equals(forwardUrl)) {
			if (PermissionCheckUtil.checkIsRegisterOrAttestation(context)) {
				// Starts the remote door screen without logging an analytics event.
				Intent it = new Intent(context, OpenDoorRemoteActivity.class);
				it.putExtra("title", name);
				startActivity(it);
			}
		}
	}

	/**
	 * Sends analytics event 12 only when both values are non-empty. The first argument is stored
	 * under "link" and the second under "moduleTitle"; jumpEvent passes forwardParam and
	 * forwardType here.
	 */
	private void setStatisticsData1(String forwardUrl, String name) {
		if (!WarmhomeUtils.isEmpty(forwardUrl)
				&& !WarmhomeUtils.isEmpty(name)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("link", forwardUrl);
			map.put("moduleTitle", name);
			UMengAnalyticsUtils.statisticsEventCount2(context, 12, map);
		}
	}

	// 判断是否已经绑定车辆
	Handler requestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				int error = Integer.parseInt(rMap.get("error").toString());
				String errorMessage = (String) rMap.get("errorMessage");

				if (error == 0) {
					int monthCardNumber = (Integer) rMap.get("plateNoTotal");

					if (monthCardNumber > 0) {// 用户绑定车辆

						if (ModuleFlag == 1) {

							Intent it = new Intent(context,
									CarManageActivity.class);
							it.putExtra("title", name);
							startActivity(it);
						} else if (ModuleFlag == 2) {

							showDialog();
						}

					} else {
						if (ModuleFlag == 1) {

							Intent it = new Intent(context,
									CarBindActivity.class);
							it.putExtra("title", name);
							it.putExtra("IsFirstBind", true);
							startActivity(it);
						} else if (ModuleFlag == 2) {

							isBindCardDialog(
									WarmhomeUtils.getResourcesString(context,
											R.string.string_text_prompt),
									WarmhomeUtils.getResourcesString(context,
											R.string.string_carManage_isBindCar),
									WarmhomeUtils.getResourcesString(context,
											R.string.string_text_cancel),
									WarmhomeUtils.getResourcesString(context,
											R.string.string_carManage_bindNow));
						}

					}
				} else {
					WarmhomeUtils.toast(context, errorMessage);
				}

			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils
						.getResourcesString(context,
								R.string.string_text_toast_failRequests));
			}
		}
	};

	/**
	 * Builds a fresh handler, then posts orderType "01" to the pay status URL behind a
	 * non-cancelable loading dialog, or shows a no-network toast and sends nothing. The handler
	 * always closes the loading dialog at its end, whatever the outcome.
	 */
	private void requestPayStatus() {
		handler1 = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {

					baseDataModel = (BaseDataModel<PayStatusModel>) rMap
							.get("data");
					if (baseDataModel != null) {
						String error = baseDataModel.getError();
						String errorMessage = baseDataModel.getErrorMessage();
						if ("0".equals(error)) {

							PayStatusModel payStatusModel = baseDataModel
									.getData();
							if (payStatusModel != null) {
								String openFee = payStatusModel.getOpenFee();// Y 已开通，N 未开通
								String openPay = payStatusModel.getOpenPay();// Y 已开通，N 未开通
								String isAli = payStatusModel.getIsAli();// N 未开通，Y 已开通
								String isWft = payStatusModel.getIsWft();// N 未开通，Y 已开通
								String isWx = payStatusModel.getIsWx();// N 未开通，Y 已开通
								if (!WarmhomeUtils.isEmpty(openFee)
										&& !WarmhomeUtils.isEmpty(openPay)) {

									// Both flags "N" opens the old bill screen with two extras.
									// Any other pair of non-empty values, e.g. openFee "Y" and
									// openPay "N", opens the new screen, which also gets the three
									// payment channel flags.
									if ("N".equals(openFee)
											&& "N".equals(openPay)) {// 老版物业缴费界面
										intent = new Intent(context,
												BillOldActivity.class);
										intent.putExtra("title", name);
										intent.putExtra("openFee", openFee);
										intent.putExtra("openPay", openPay);
									} else {// 新版物业缴费界面
										intent = new Intent(context,
												BillNewActivity.class);
										intent.putExtra("title", name);
										intent.putExtra("openFee", openFee);
										intent.putExtra("openPay", openPay);
										intent.putExtra("isAli", isAli);
										intent.putExtra("isWft", isWft);
										intent.putExtra("isWx", isWx);
									}

									startActivity(intent);
								} else {
									// Either flag empty counts as bad data, and no screen is
									// opened.
									WarmhomeUtils.toast(context,
											R.string.string_text_dataException);
								}

							} else {
								// With error "0" but no data object, the message is only logged
								// and no screen opens.
								LogUtil.w(TAG, errorMessage);
							}
						} else {
							WarmhomeUtils.toast(context, errorMessage);
							LogUtil.w(TAG, errorMessage);
						}
					} else {
						WarmhomeUtils.toastRequestFailure(context, TAG);
					}

				} else {
					WarmhomeUtils.toastRequestFailure(context, TAG);
				}

				WarmhomeUtils.cancelDialog();
			}
		};

		if (!WarmhomeUtils.ifConnectNet(context)) {
			WarmhomeUtils.toastNotConnectNet(context, TAG);
		} else {
			WarmhomeUtils.showDialog(
					WarmhomeUtils.getResourcesString(context,
							R.string.string_text_loading), context);
			WarmhomeUtils.setCancelable(false);

			Map<String, String> map = new HashMap<String, String>();
			map.put("orderType", "01");
			HttpRequestUtils.postRequest(url1, map, parser1, handler1, context);
		}
	}

	/**
	 * Waits 2000 ms after enable() and opens the door if the adapter is on by then. Otherwise it
	 * asks the system to enable Bluetooth, and onActivityResult opens the door when the user
	 * agrees. A failure to start that request is only printed.
	 */
	private void openBluetooth(final BluetoothAdapter mBluetoothAdapter) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mBluetoothAdapter.isEnabled()) {
					openTheDoor();
				} else {
					BluetoothManager bluetoothManager = (BluetoothManager) context
							.getSystemService(Context.BLUETOOTH_SERVICE);
					BluetoothAdapter mBluetoothAdapter = bluetoothManager
							.getAdapter();
					if (!mBluetoothAdapter.isEnabled()) {
						try {
							Intent enableIntent = new Intent(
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

	/**
	 * Posts the month card query with no parameters; requestHandler reads the car count and acts
	 * on ModuleFlag.
	 */
	private void isBindedMonthCard() {
		HttpRequestUtils.postRequest(WarmhomeContants.url_monthCard_infoQuery,
				null, new MonthCardInfoParser(), requestHandler, context);
	}

	private float paddingSize;

	/**
	 * 显示车辆管理dialog
	 * 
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
		tv_cardLock_text.setTextSize(28);
		tv_cardLock_text.setPaddingMargin(paddingSize, paddingSize, 0, 0);
		// Cleared so text from an earlier request is not shown before the new car data arrives.
		tv_cardLock_text.setText("");

		btn_cardLock_switch.setOnClickListener(this);

		carStateAdapter = new CarStateAdapter(getActivity());
		carStateAdapter.setOnDataChangedListener(this);
		lv_cardLock_carNumberList.setAdapter(carStateAdapter);

		requestCarData();
	}

	private Dialog bindCardDialog;

	/**
	 * Builds a new non-cancelable prompt on every call. The confirm button opens CarBindActivity
	 * as a first bind, with the saved module name as title; cancel only closes the prompt. The
	 * shared loading dialog is closed once the prompt is up.
	 */
	private void isBindCardDialog(String title, String content,
			String liftButtonText, String rightButtonText) {

		bindCardDialog = new Dialog(context, R.style.MyDialog);
		bindCardDialog.setContentView(R.layout.layout_dialog_common2);

		TextView tv_dialog_title = (TextView) bindCardDialog
				.findViewById(R.id.tv_dialog_title);
		TextView tv_dialog_content = (TextView) bindCardDialog
				.findViewById(R.id.tv_dialog_content);
		Button btn_dialog_sure = (Button) bindCardDialog
				.findViewById(R.id.btn_dialog_sure);
		Button btn_dialog_cancel = (Button) bindCardDialog
				.findViewById(R.id.btn_dialog_cancel);

		tv_dialog_title.setText(title);
		tv_dialog_content.setText(content);
		btn_dialog_cancel.setText(liftButtonText);
		btn_dialog_sure.setText(rightButtonText);

		btn_dialog_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				bindCardDialog.dismiss();
				Intent it = new Intent(context, CarBindActivity.class);
				it.putExtra("title", name);
				it.putExtra("IsFirstBind", true);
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
	 * Called by CarStateAdapter through OnDataChangedListener; it reloads the car list so the
	 * dialog shows the new lock states.
	 */
	@Override
	public void refushData() {
		requestCarData();
	}

	/**
	 * 请求车辆列表数据
	 * 
	 */
	private void requestCarData() {
		HttpRequestUtils.postRequest(WarmhomeContants.url_carSwitchList, null,
				new CarStateParser(), carHandler, context);

	}

	/**
	 * 车辆列表数据集合大于1时，展示车辆列表；等于1时，展示该车辆的状态
	 * 
	 * @param type
	 *            1--多辆车，2--单辆车
	 */
	private void setDialogData(int type) {
		if (type == 1) {
			if (lockDialog != null && !lockDialog.isShowing()) {
				WarmhomeUtils.setDialogWidthAndHeight(lockDialog, context);
				lockDialog.show();
				WarmhomeUtils.cancelDialog();
			}
		} else if (type == 2) {

			HashMap<String, String> carState = carList.get(0);
			Log.e("plateNo", carState.toString());
			if (!WarmhomeUtils.isEmpty(carState.get("plateNo"))
					&& !WarmhomeUtils.isEmpty(carState.get("lockStatus"))) {
				lv_cardLock_carNumberList.setVisibility(View.GONE);
				tv_cardLock_text.setVisibility(View.VISIBLE);
				btn_cardLock_switch.setVisibility(View.VISIBLE);
				btn_cardLock_switch.setOnClickListener(this);
				if ("Y".equals(carState.get("lockStatus"))) {
					tv_cardLock_text.setText(carState.get("plateNo")
							+ WarmhomeUtils.getResourcesString(context,
									R.string.string_carManage_statusLock));
					btn_cardLock_switch
							.setText(WarmhomeUtils.getResourcesString(context,
									R.string.string_carManage_openLock));
				} else if ("N".equals(carState.get("lockStatus"))) {
					tv_cardLock_text.setText(carState.get("plateNo")
							+ WarmhomeUtils.getResourcesString(context,
									R.string.string_carManage_statusOpenLock));
					btn_cardLock_switch
							.setText(WarmhomeUtils.getResourcesString(context,
									R.string.string_carManage_lock));
				}

				if (lockDialog != null && !lockDialog.isShowing()) {
					WarmhomeUtils.setDialogWidthAndHeight(lockDialog, context);
					lockDialog.show();
					WarmhomeUtils.cancelDialog();
				}
			}

		}
	}

	/**
	 * 车辆列表数据处理
	 */
	private Handler carHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				int plateNoTotal = (Integer) rMap.get("plateNoTotal");
				carList = (ArrayList<HashMap<String, String>>) rMap
						.get("data");

				if (plateNoTotal > 0) {

					Log.i("data", carList.toString());
					if (carList != null && carList.size() != 0) {
						// 车辆数据大于1
						if (carList.size() > 1) {
							tv_cardLock_text.setVisibility(View.GONE);
							btn_cardLock_switch.setVisibility(View.GONE);
							lv_cardLock_carNumberList
									.setVisibility(View.VISIBLE);
							// With more than 6 cars the list height is fixed to two fifths of the
							// screen height using integer division, e.g. a 1920 px screen gives
							// (1920 / 5) * 2 = 768 px.
							if (carList.size() > 6) {
								int height = getActivity().getWindowManager()
										.getDefaultDisplay().getHeight();
								ViewGroup.LayoutParams params = lv_cardLock_carNumberList
										.getLayoutParams();
								params.height = (height / 5) * 2;
								lv_cardLock_carNumberList
										.setLayoutParams(params);
							}
							if (carStateAdapter != null) {
								carStateAdapter.setDatas(carList);
								carStateAdapter.notifyDataSetChanged();
							}
							setDialogData(1);
						} else {
							// 车辆数据等于1
							setDialogData(2);
						}
					}

				}
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(
						context, R.string.string_text_toast_failRequest));
			}
		}
	};

	/**
	 * Target status of the last switch request, kept so lockHandler can choose the locked or
	 * unlocked message.
	 */
	private String lockStatus;

	/**
	 * 开关车辆发送请求数据
	 * 
	 * @param cardId
	 *            停车卡id
	 * @param lockStatus
	 *            “Y”上锁，“N”解锁
	 */
	private void submitLockData(String cardId, String lockStatus) {
		this.lockStatus = lockStatus;
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("cardId", cardId);
		pMap.put("lockStatus", lockStatus);
		HttpRequestUtils.postRequest(WarmhomeContants.url_carSwitch, pMap,
				new CommonParser(), lockHandler, getActivity());
	}

	/**
	 * 车辆开关数据处理
	 */
	private Handler lockHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				int resCode = (Integer) rMap.get("resCode");
				String resMsg = (String) rMap.get("resMsg");

				if (resCode != 0) {
					WarmhomeUtils.toast(context, resMsg);
				} else {
					String content = WarmhomeUtils.getResourcesString(context,
							R.string.string_lockcar_locked);
					if ("N".equals(lockStatus)) {
						content = WarmhomeUtils.getResourcesString(context,
								R.string.string_lockcar_unlocked);
					}
					lockTipDialog(content);
				}
				if (lockDialog != null && lockDialog.isShowing()) {
					lockDialog.dismiss();
				}
			} else {
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(
						context, R.string.string_text_toast_failRequest));
			}
		}
	};

	/**
	 * 车辆开关结果提示
	 * 
	 * @param content
	 *            提示内容
	 */
	private void lockTipDialog(String content) {
		if (lockTipDialog == null) {
			lockTipDialog = new Dialog(context, R.style.MyDialog);
			lockTipDialog
					.setContentView(R.layout.layout_dialog_com_single_button);

			Button bt_sure = (Button) lockTipDialog.findViewById(R.id.bt_sure);
			bt_sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					lockTipDialog.dismiss();
				}
			});
			lockTipDialog.setCancelable(false);
		}
		TextView tv_content = (TextView) lockTipDialog
				.findViewById(R.id.tv_content);
		tv_content.setText(content);
		lockTipDialog.show();
	}

	/**
	 * The phone icon opens the call screen only when user info, a community id and a token exist.
	 * The lock button toggles carList index 0, sending "N" for a locked car and "Y" for an
	 * unlocked one. carHandler hides this button when more than one car is listed, so index 0 is
	 * then the only car.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_phone: {// 点击电话
			if (WarmhomeContants.userInfo != null
					&& WarmhomeContants.userInfo.getCommunityId() != null
					&& !WarmhomeUtils.isEmpty(WarmhomeContants.token)) {
				UMengAnalyticsUtils.statisticsEventCount1(context, 11);

				Intent it = new Intent(context, CallPhoneMainActivity.class);
				startActivity(it);
			}
		}
			break;

		case R.id.btn_cardLock_switch:// 点击锁（车锁布控）
			if (carList != null && carList.size() != 0) {
				HashMap<String, String> carState = carList.get(0);
				if (!WarmhomeUtils.isEmpty(carState.get("cardId"))
						&& !WarmhomeUtils.isEmpty(carState.get("lockStatus"))) {
					if ("Y".equals(carState.get("lockStatus"))) {
						submitLockData(carState.get("cardId"), "N");
					} else if ("N".equals(carState.get("lockStatus"))) {
						submitLockData(carState.get("cardId"), "Y");
					}
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Created in initOpenHandler; it receives the door timeout message and runs the delayed close
	 * from openComOpt.
	 */
	private Handler openHandler;
	/**
	 * ll_o--弹窗布局 openTextView--文字状态 iv1---iv4--动画圆圈 iv_center--中央电源
	 * ll_center--中央电源布局 listener--dialog的关闭事件
	 */
	LinearLayout ll_o;
	/**
	 * iv1 to iv4 are the ring images for the wave animation, assigned when the opening dialog is
	 * first built.
	 */
	ImageView iv1, iv2, iv3, iv4, iv_center;
	RelativeLayout ll_center;
	private TextView openTextView;
	private Dialog comDialog;
	Dialog failDialog;
	private MyAnimationSet mAnimationSet1, mAnimationSet2, mAnimationSet3,
			mAnimationSet4;
	// 布控时间
	TextView tv_checkTime, tv_status;
	TextView tv_time;
	/**
	 * Time of the last timer tick, used by timeHandler to measure the time between ticks.
	 */
	long nowTime;

	// 动画
	Animation animationVoice;
	private SharedPreferences bluetooth;

	/**
	 * Runs whenever the opening dialog closes, whether by tapping the backdrop, by a result or on
	 * destroy. It cancels the pending timeout, stops the Bluetooth service and scanning, stops the
	 * ring animations and pauses the timer.
	 */
	private DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			openHandler.removeMessages(OPEN_MSG_TIMEOUT);
			BlueToothService.getInstance(context).destory();
			OpenDoor4BlueToothMain.getInstance(context).stopScan();
			if (comDialog != null) {
				comDialog.cancel();
			}

			clearWaveAnimation();
			timePause = true;
		}
	};

	/**
	 * 打开门禁
	 */
	private void openTheDoor() {
		showOpeningDialog();
		OpenDoor4BlueToothMain.getInstance(context).open4OneKey(5000, "02");
	}

	private Handler mHandler;

	/**
	 * 开门超时
	 */
	private void initOpenHandler() {
		openHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case OPEN_MSG_TIMEOUT:
					LogUtil.e(TAG, "open the door timeout");
					BlueToothService.getInstance(context).destory();
					OpenDoor4BlueToothMain.getInstance(context).stopScan();
					MyBlueUtils.totalTime();

					MyBlueUtils.sendBroadcast4OpenResult(context, 1,
							WarmhomeUtils.getResourcesString(context,
									R.string.string_bluetooth_openDoorOutTimes),
							"", 0);
					break;

				default:
					break;
				}
			}

		};
	}

	/**
	 * The dialog and its views are built once; every call resets the check time text, sets the
	 * timer to "0.000" and builds four new animation sets, because openComOpt paused the previous
	 * ones. It then shows the dialog, sets the dismiss listener, starts the waves and the
	 * breathing text, schedules the 10 second timeout and starts the timer.
	 */
	void showOpeningDialog() {
		if (comDialog == null) {
			comDialog = new Dialog(context, R.style.MyDialog);
			comDialog.setCancelable(true);
			comDialog.setContentView(R.layout.layout_opendoor);

			ll_o = (LinearLayout) comDialog.findViewById(R.id.ll_o);
			iv1 = (ImageView) comDialog.findViewById(R.id.iv1);
			iv2 = (ImageView) comDialog.findViewById(R.id.iv2);
			iv3 = (ImageView) comDialog.findViewById(R.id.iv3);
			iv4 = (ImageView) comDialog.findViewById(R.id.iv4);

			openTextView = (TextView) comDialog.findViewById(R.id.tv_status);
			tv_checkTime = (TextView) comDialog
					.findViewById(R.id.tv_checkTime);
			tv_time = (TextView) comDialog.findViewById(R.id.tv_time);
			tv_time.getPaint().setFakeBoldText(true);
			openTextView.getPaint().setFakeBoldText(true);
			ll_center = (RelativeLayout) comDialog
					.findViewById(R.id.ll_center);

			// The layout params are changed in place before the first show, so the backdrop layout
			// covers the full screen.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ll_o.getLayoutParams();
			lp.width = WarmhomeUtils.getScreenWidth(context);
			lp.height = WarmhomeUtils.getScreenHeight(context);

			// Tapping the backdrop dismisses the dialog, which runs the dismiss listener cleanup.
			ll_o.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (comDialog != null) {
						comDialog.dismiss();
					}

				}
			});
		}
		timePause = false;
		tv_checkTime.setText("");
		tv_time.setText("0.000");
		// 创建动画并初始化
		mAnimationSet1 = initAnimationSet();
		mAnimationSet2 = initAnimationSet();
		mAnimationSet3 = initAnimationSet();
		mAnimationSet4 = initAnimationSet();
		openTextView.setText(OPEN_DES_OPENING);
		comDialog.show();
		comDialog.setOnDismissListener(listener);

		showWaveAnimation();
		showTextAnimation();

		// The broadcast receiver and the dismiss listener both remove this message, so it fires
		// only when no result arrives within TIMTOUT milliseconds.
		openHandler.sendEmptyMessageDelayed(OPEN_MSG_TIMEOUT, TIMTOUT);

		// 时间
		nowTime = System.currentTimeMillis();
		// Starts the timer loop; it reschedules itself until timePause is set.
		timeHandler.sendEmptyMessageDelayed(0, 1);

	}

	private void showTextAnimation() {
		animationVoice = AnimationUtils.loadAnimation(context,
				R.anim.breath_button_anim_opendoor);
		openTextView.startAnimation(animationVoice);
	}

	/**
	 * Each ring grows from 1.0 to 1.8 times its size around its center while fading from full to
	 * none, over 1600 ms and repeating forever.
	 */
	private MyAnimationSet initAnimationSet() {

		MyAnimationSet as = new MyAnimationSet(true);
		ScaleAnimation sa = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(1600);
		sa.setRepeatCount(Animation.INFINITE);
		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
		aa.setDuration(1600);
		aa.setRepeatCount(Animation.INFINITE);
		as.addAnimation(sa);
		as.addAnimation(aa);

		return as;
	}

	private final static int MSG_WAVE2_ANIMATION = 2;
	private final static int MSG_WAVE3_ANIMATION = 3;
	private final static int MSG_WAVE4_ANIMATION = 4;
	/**
	 * The rings start 400, 800 and 1200 ms after the first, so the four waves are spaced a quarter
	 * of the 1600 ms cycle apart.
	 */
	private static final int OFFSET = 400;

	/**
	 * 展示波纹动画
	 */
	private void showWaveAnimation() {

		iv1.startAnimation(mAnimationSet1);

		mHandler.sendEmptyMessageDelayed(MSG_WAVE2_ANIMATION, OFFSET);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE3_ANIMATION, OFFSET * 2);
		mHandler.sendEmptyMessageDelayed(MSG_WAVE4_ANIMATION, OFFSET * 3);

	}

	/**
	 * 清空动画
	 */
	private void clearWaveAnimation() {
		iv1.clearAnimation();
		iv2.clearAnimation();
		iv3.clearAnimation();
		iv4.clearAnimation();
	}

	// 依次启动后三个波纹动画
	{
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_WAVE2_ANIMATION:
					iv2.startAnimation(mAnimationSet2);
					break;
				case MSG_WAVE3_ANIMATION:
					iv3.startAnimation(mAnimationSet3);
					break;
				case MSG_WAVE4_ANIMATION:
					iv4.startAnimation(mAnimationSet4);
					break;
				}
			}
		};
	}

	/**
	 * 首次启动时的开门设置提示
	 */
	private Dialog lightDialog;

	/**
	 * 对开门结果的弹窗操作
	 * 
	 */
	private void openComOpt(final String des, final int result) {

		if (mAnimationSet1 != null) {
			mAnimationSet1.pause();
			mAnimationSet2.pause();
			mAnimationSet3.pause();
			mAnimationSet4.pause();
		}

		timePause = true;
		// 定义动画
		Rotate3dAnimation animation = new Rotate3dAnimation(0, 180,
				WarmhomeUtils.dip2px(context, 150) / 2,
				WarmhomeUtils.dip2px(context, 150) / 2, 0.5f, false);

		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {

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
				animation1.setDuration(0);
				animation1.setFillAfter(true);

				openTextView.startAnimation(animation1);
			}
		});

		if (comDialog != null && comDialog.isShowing()) {

			ll_center.startAnimation(animation);
			openHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (comDialog != null) {
						comDialog.cancel();
					}

					// Success clears both failure times. The third failure within 60 s of the
					// first shows the help prompt and resets, e.g. failures at 0, 20 and 50 s.
					// Otherwise the window slides: failures at 0, 40 and 70 s keep 40 and 70, and
					// a failure at 90 s (90 - 40 = 50 s) then shows it.
					if (result == 0) {
						firstFailTime = 0;
						secondFailTime = 0;
					} else {
						if (firstFailTime == 0) {
							firstFailTime = System.currentTimeMillis();
						} else {
							if (secondFailTime == 0) {
								secondFailTime = System.currentTimeMillis();
							} else {
								if ((System.currentTimeMillis() - firstFailTime) < 60 * 1000) {
									firstFailTime = 0;
									secondFailTime = 0;
									failDialog();
								} else {
									firstFailTime = secondFailTime;
									secondFailTime = System.currentTimeMillis();
								}
							}
						}

					}
				}
			}, 1500);
		}
	}

	/**
	 * 多次开门失败的提示框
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
			tv_dialog_content.setText(WarmhomeUtils.getResourcesString(context,
					R.string.string_blue_open3fail_des));
			btn_dialog_rightButton.setText(WarmhomeUtils.getResourcesString(
					context, R.string.string_blue_open3fail_seehelp));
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
					startActivity(it);
				}
			});
			failDialog.setCancelable(false);

		}
		failDialog.show();
	}

	private MyBuleStateRevicer myBuleStateRevicer;
	private long firstFailTime, secondFailTime;
	/**
	 * Door opening timeout in milliseconds, used when the timeout message is scheduled.
	 */
	private int TIMTOUT = 10000;
	private final int OPEN_MSG_TIMEOUT = 1;

	/**
	 * 注册广播接收器
	 */
	private void registerBlueStateBroadcastReceiver() {

		IntentFilter intentFilter = new IntentFilter();// 广播方式
		intentFilter.addAction(BlueToothService.TAG);// 设置广播过滤器
		myBuleStateRevicer = new MyBuleStateRevicer();
		context.registerReceiver(myBuleStateRevicer, intentFilter);

	}

	/**
	 * 连接或开门时的结果
	 * 
	 */
	class MyBuleStateRevicer extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BlueToothService.TAG)) {// 接收到正确的通知
				openHandler.removeMessages(OPEN_MSG_TIMEOUT);
				int result = intent.getIntExtra("result", 1);
				int position = intent.getIntExtra("position", -1);
				LogUtil.e("result", "result:" + result);
				LogUtil.e("position", "position:" + position);

				if (result == 0) {// 开门成功
					LogUtil.e(TAG, "open the door succeed");
					openComOpt(OPEN_DES_SUCCESS, result);
				} else if (result == 1234) {// 不在开门时间内
					LogUtil.e(TAG, "open the door time outside");
					showOpenDoorTime(position);

					openComOpt(OPEN_DES_FAIL, result);
				} else {// 开门失败
					LogUtil.e(TAG, "open the door fail");
					openComOpt(OPEN_FAIL_NEAR, result);

				}
			}
		}
	}

	/**
	 * 展示开门时段的提示
	 * 
	 * @param position
	 */
	private void showOpenDoorTime(int position) {
		if (bluetooth != null) {
			String accessControlList = bluetooth.getString(
					"accessControlList", "");
			if (!WarmhomeUtils.isEmpty(accessControlList)) {
				String[] temp = accessControlList.split(",");
				if (temp != null && temp.length > 0 && position != -1) {
					String[] tempData = temp[position].split(";");
					if (tempData != null && tempData.length > 6) {
						String isCheckTime = tempData[4];
						String startTime = tempData[5];
						String endTime = tempData[6];
						if (!WarmhomeUtils.isEmpty(isCheckTime)
								&& !WarmhomeUtils.isEmpty(startTime)
								&& !WarmhomeUtils.isEmpty(endTime)
								&& "Y".equals(isCheckTime)) {
							if (tv_checkTime != null) {
								tv_checkTime.setText(WarmhomeUtils
										.getResourcesString(context,
												R.string.string_bluetooth_timeRemind));
							}
						} else {
							if (tv_checkTime != null) {
								tv_checkTime.setText("");
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	/**
	 * 关闭开门弹窗、注销广播接收器并停止广告轮播
	 */
	@Override
	public void onDestroy() {

		if (comDialog != null) {
			if (comDialog.isShowing()) {
				comDialog.cancel();
			}

			if (iv1 != null) {
				clearWaveAnimation();
			}

			comDialog = null;
		}

		if (myBuleStateRevicer != null) {
			context.unregisterReceiver(myBuleStateRevicer);
			myBuleStateRevicer = null;
		}
		// 停止广告轮播
		if (hlAdapter != null) {
			hlAdapter.stopTime(null);
		}
		super.onDestroy();
	}

	/**
	 * 开门计时
	 */
	Handler timeHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!timePause) {
				tv_time.setText(String.format(Locale.US, "%.3f", (Double.valueOf(tv_time
						.getText().toString()) * 1000 + (System
						.currentTimeMillis() - nowTime)) / 1000));

				nowTime = System.currentTimeMillis();
				timeHandler.sendEmptyMessageDelayed(0, 1);
			}

		}
	};
	/**
	 * Set by openComOpt and by the dismiss listener to end the timer loop; showOpeningDialog
	 * clears it.
	 */
	private boolean timePause = false;

	/**
	 * The door is opened only for this fragment's Bluetooth request code with RESULT_OK; if the
	 * user declines, nothing happens.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == openBluetooth && resultCode == Activity.RESULT_OK) {
			openTheDoor();
		}
	}
}
