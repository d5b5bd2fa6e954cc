/*
 * Builds the user-center screen: a header with avatar and login state, and three four-column menu
 * grids. Each grid is backed by a list of string maps with the keys "status", "statusName" and
 * "count". When there is no saved state, creation runs initView and then loadFromServer. The
 * personal-info response is saved locally and then requestData refreshes the avatar and phone
 * number. Each resume refetches order-status counts when the user's community is opened, and a
 * broadcast receiver updates the message-center badge. The invite tile opens a share dialog for
 * QQ, Qzone and WeChat, and state is shared through the static WarmhomeContants.userInfo and
 * WarmhomeContants.signs.
 */
package com.meltenex.warmhome.view.usercenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.MeAdapter1;
import com.meltenex.warmhome.adapter.MeAdapter2;
import com.meltenex.warmhome.adapter.MeAdapter3;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.db.services.impl.UserServicesImpl;
import com.meltenex.warmhome.common.file.FileUploadUtils;
import com.meltenex.warmhome.common.module.BaseFragment;
import com.meltenex.warmhome.common.module.myview.CircularImageView;
import com.meltenex.warmhome.common.module.myview.ObservableScrollView;
import com.meltenex.warmhome.common.module.myview.WarmhomeGridView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.PermissionCheckUtil;
import com.meltenex.warmhome.common.util.UMengAnalyticsUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.UserModel;
import com.meltenex.warmhome.parser.impl.LLGOrderListStatusParser;
import com.meltenex.warmhome.parser.impl.PersonalInfoParser;
import com.meltenex.warmhome.view.groupbuy.GroupMyListActivity;
import com.meltenex.warmhome.view.main.LoginActivity;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.meltenex.warmhome.view.shequgou.order.OrderListActivity;
import com.meltenex.warmhome.view.usercenter.mycoupons.MyCouponsListActivity;
import com.meltenex.warmhome.view.usercenter.mymessage.MyMessageMainActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click, grid-item and scroll listener; the scroll listener is attached only after
 * the header has been laid out once.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		ObservableScrollView.ScrollViewListener {

	private final String TAG = MeFragment.class.getSimpleName();
	private Context context;
	private View view;
	private ObservableScrollView sv_me_scrollView;
	private RelativeLayout rl_me_title;
	private RelativeLayout rl_me_headLayout;
	// 我的订单（待支付、待发货、待收货）
	private RelativeLayout rl_me_myOrders;
	private TextView tv_me_lookAllOrders;
	private WarmhomeGridView gv_me_gridview1;
	private WarmhomeGridView gv_me_gridview2;
	private WarmhomeGridView gv_me_gridview3;
	private MeAdapter1 meAdapter1;
	private MeAdapter2 meAdapter2;
	private MeAdapter3 meAdapter3;
	private String moduleNames1[];
	private String moduleNames2[];
	private String moduleNames3[];
	/**
	 * Each value becomes an order tile's "status" string ("1" to "4"), in the same order as
	 * moduleNames1 and as the "1,2,3,4" list sent to the server; initModuleData1 indexes both
	 * arrays by the same i, so their lengths must match.
	 */
	private int moduleIcons1[] = {1, 2, 3,
			4};
	
	/**
	 * Indexes 1 and 2 are rewritten by initView to 2 and 3, or to -1 when the community is not
	 * opened; onItemClick ignores taps on a tile whose value is -1. The final -1 pairs with the
	 * empty name at the end of moduleNames2.
	 */
	private int moduleIcons2[] = {1,
			2,
			3, -1};

	/**
	 * Drawable ids for the eight tiles of the third grid, paired by index with moduleNames3; index
	 * 5 is the message-center tile whose count comes from WarmhomeContants.signs.
	 */
	private int moduleIcons3[] = {R.drawable.icon_me_userverify, R.drawable.icon_me_account,
			R.drawable.icon_me_villagetab, R.drawable.icon_me_invitefriends, R.drawable.icon_me_feedback, R.drawable.icon_me_information,
			R.drawable.icon_me_setting, -1};

	// 我的订单（待付款、待发货、待收货）
	private ArrayList<HashMap<String, String>> lists1 = new ArrayList<HashMap<String, String>>();
	/**
	 * The list objects are cleared and refilled in place rather than replaced, so the adapters
	 * keep referring to the same lists and notifyDataSetChanged picks up the new contents.
	 */
	private ArrayList<HashMap<String, String>> lists2 = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> lists3 = new ArrayList<HashMap<String, String>>();
	private CircularImageView iv_me_photo;
	private TextView tv_userPhone;
	private Button btn_me_login;
	/**
	 * Set once, from the header's measured height, in the global-layout callback in initView.
	 */
	private int height;// RelativeLayout的原始高度
	private Intent intent;
	private Dialog exitDialog;
	// 用于接收广播信号，给个人中心增加红点
	private MyRedMarksReceiver myRedMarksReceiver;
	private Dialog comDialog;

	/**
	 * Created lazily in comDialog, so it stays null until the invite dialog is first opened;
	 * onActivityResult checks for that.
	 */
	public Tencent mTencent;// qq

	/**
	 * Also created in comDialog; shareToWX is reached only from that dialog's buttons, after this
	 * is set.
	 */
	private IWXAPI wxApi;

	private UserServicesImpl userServices;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With saved state no view is returned, and initView and loadFromServer do not run.
		if (savedInstanceState != null) {
			return null;
		} else {
			view = inflater.inflate(R.layout.fragment_me, container, false);
			this.context = getActivity();
			// initView must come first: it creates userServices and binds the views that the
			// personal-info handler and requestData use.
			initView();
			loadFromServer();
			return view;
		}

	}

	void initView() {
		
		// Coupons and group-buy tiles are enabled only when the community's opened flag is "1".
		// This must run before initModuleData2 copies moduleIcons2 into lists2.
		if(WarmhomeContants.userInfo!=null
				&&WarmhomeContants.userInfo.getCommunity()!=null
				&&"1".equals(WarmhomeContants.userInfo.getCommunity().opened)){
			moduleIcons2[1]=2;
			moduleIcons2[2]=3;
		}else{
			// 优惠券
			moduleIcons2[1]=-1;
			// 我的拼团
			moduleIcons2[2]=-1;
		}
		
		// Locals are built here because they need the context, then copied into the same-named
		// fields below so the initModuleData methods can read them.
		String moduleNames1[] = { WarmhomeUtils.getResourcesString(context, R.string.string_shopping_waitPay),
				WarmhomeUtils.getResourcesString(context, R.string.string_shopping_waitDeliverGoods),
				WarmhomeUtils.getResourcesString(context, R.string.string_shopping_waitReceiveGoods),
				WarmhomeUtils.getResourcesString(context, R.string.string_shopping_waitEvaluate) };
		String moduleNames2[] = { WarmhomeUtils.getResourcesString(context, R.string.string_myIntegral_name),
				WarmhomeUtils.getResourcesString(context, R.string.string_myConpons_name),
				WarmhomeUtils.getResourcesString(context, R.string.string_group_mylist),"" };
		String moduleNames3[] = { WarmhomeUtils.getResourcesString(context, R.string.string_userAuthentication_name),
				WarmhomeUtils.getResourcesString(context, R.string.string_houseAccount_name),
				WarmhomeUtils.getResourcesString(context, R.string.string_villageSwitch_name),
				WarmhomeUtils.getResourcesString(context, R.string.string_inviteFriend_name),
				WarmhomeUtils.getResourcesString(context, R.string.string_feedback_name),
				WarmhomeUtils.getResourcesString(context, R.string.string_messageCenter_name),
				WarmhomeUtils.getResourcesString(context, R.string.string_setting_name),"" };
		this.moduleNames1 = moduleNames1;
		this.moduleNames2 = moduleNames2;
		this.moduleNames3 = moduleNames3;
		
		userServices=new UserServicesImpl();

		// Passing null gives every order tile a count of "0" until the server reply arrives.
		initModuleData1(null);
		initModuleData2();
		initModuleData3();
		meAdapter1 = new MeAdapter1(getActivity());
		meAdapter2 = new MeAdapter2(getActivity());
		meAdapter3 = new MeAdapter3(getActivity());
		sv_me_scrollView = (ObservableScrollView) view.findViewById(R.id.sv_me_scrollView);
		rl_me_title = (RelativeLayout) view.findViewById(R.id.rl_me_title);
		rl_me_headLayout = (RelativeLayout) view.findViewById(R.id.rl_me_headLayout);
		rl_me_myOrders = (RelativeLayout) view.findViewById(R.id.rl_me_myOrders);
		iv_me_photo = (CircularImageView) view.findViewById(R.id.iv_me_photo);
		btn_me_login = (Button) view.findViewById(R.id.btn_me_login);
		tv_userPhone = (TextView) view.findViewById(R.id.tv_userPhone);
		tv_me_lookAllOrders = (TextView) view.findViewById(R.id.tv_me_lookAllOrders);
		gv_me_gridview1 = (WarmhomeGridView) view.findViewById(R.id.gv_me_gridview1);
		gv_me_gridview2 = (WarmhomeGridView) view.findViewById(R.id.gv_me_gridview2);
		gv_me_gridview3 = (WarmhomeGridView) view.findViewById(R.id.gv_me_gridview3);
		gv_me_gridview1.setNumColumns(4);
		gv_me_gridview2.setNumColumns(4);
		gv_me_gridview3.setNumColumns(4);

		// On API 19 and above, the header and title heights are set from the status-bar height and
		// both get top padding of half that value as dp. For example, a status-bar height of 50
		// gives dip2px(25).
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WarmhomeUtils.setRelativeLayoutHeight(rl_me_headLayout, WarmhomeUtils.getStatusBarHeight(getActivity()));
			WarmhomeUtils.setRelativeLayoutHeight(rl_me_title, WarmhomeUtils.getStatusBarHeight(getActivity()));
			rl_me_headLayout.setPadding(0, WarmhomeUtils.dip2px(getActivity(), WarmhomeUtils.getStatusBarHeight(getActivity())/2), 0, 0);
			rl_me_title.setPadding(0, WarmhomeUtils.dip2px(getActivity(), WarmhomeUtils.getStatusBarHeight(getActivity())/2), 0, 0);
		}

		// 给各布局添加监听
		rl_me_headLayout.setOnClickListener(this);
		btn_me_login.setOnClickListener(this);
		tv_me_lookAllOrders.setOnClickListener(this);
		gv_me_gridview1.setOnItemClickListener(this);
		gv_me_gridview2.setOnItemClickListener(this);
		gv_me_gridview3.setOnItemClickListener(this);

		// 将头像设置为圆形
		iv_me_photo.setBorderWidth(WarmhomeUtils.dip2px(context, 4));
		iv_me_photo.setBorderColor(Color.parseColor("#ffffff"));
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userlogininfo",
				Context.MODE_PRIVATE);
		// A missing key reads as 0, so the login button shows; only 1 shows the phone number
		// instead.
		int logined = sharedPreferences.getInt("logined", 0);
		if (logined == 1) {
			btn_me_login.setVisibility(View.GONE);
			tv_userPhone.setVisibility(View.VISIBLE);
		} else {
			btn_me_login.setVisibility(View.VISIBLE);
			tv_userPhone.setVisibility(View.GONE);
		}

		// Lists are filled before the adapters are attached, so the first layout already has
		// tiles.
		meAdapter1.setDatas(lists1);
		meAdapter2.setDatas(lists2);
		meAdapter3.setDatas(lists3);
		gv_me_gridview1.setAdapter(meAdapter1);
		gv_me_gridview2.setAdapter(meAdapter2);
		gv_me_gridview3.setAdapter(meAdapter3);

		ViewTreeObserver vto = rl_me_headLayout.getViewTreeObserver();
		// Runs after the header is laid out, removes itself so the height is captured only once,
		// and only then starts receiving scroll events.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				height = rl_me_headLayout.getHeight();
				ViewTreeObserver obs = rl_me_headLayout.getViewTreeObserver();
				obs.removeOnGlobalLayoutListener(this);
				sv_me_scrollView.setScrollViewListener(MeFragment.this);
			}
		});

		// 注册广播
		registerReceiver();
	}

	/**
	 * Required by ScrollViewListener; scroll positions are ignored here.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
	}

	/**
	 * Rebuilds lists1 with one map per order status. Counts are copied by position only when data
	 * has exactly four entries; otherwise every count is "0". For example, a reply with three
	 * entries leaves all four tiles at "0", and entries are matched by index, not by their own
	 * status.
	 */
	private void initModuleData1(ArrayList<HashMap<String, String>> data) {
		if (moduleIcons1.length > 0 && moduleNames1.length > 0) {
			lists1.clear();
			for (int i = 0; i < moduleIcons1.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("status", ""+moduleIcons1[i]);
				map.put("statusName", moduleNames1[i]);
				if(data!=null
						&&data.size()==moduleIcons1.length){
					map.put("count", data.get(i).get("count"));
				}else{
					map.put("count", "0");
				}
				lists1.add(map);
			}
		}
	}
	
	/**
	 * Rebuilds lists2 from moduleIcons2 as it is now, so the -1 markers set in initView carry into
	 * the "status" values; counts are always "0".
	 */
	private void initModuleData2() {
		if (moduleIcons2.length > 0 && moduleNames2.length > 0) {
			lists2.clear();
			for (int i = 0; i < moduleIcons2.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("status", ""+moduleIcons2[i]);
				map.put("statusName", moduleNames2[i]);
				map.put("count", "0");
				lists2.add(map);
			}
		}
	}

	/**
	 * Rebuilds lists3; only index 5, the message-center tile, takes a count, and only when signs
	 * is non-null.
	 */
	private void initModuleData3() {
		if (moduleIcons3.length > 0 && moduleNames3.length > 0) {
			lists3.clear();
			for (int i = 0; i < moduleIcons3.length; i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("status", moduleIcons3[i] + "");
				map.put("statusName", moduleNames3[i]);
				if(WarmhomeContants.signs!=null
						&&i==5){
					map.put("count", WarmhomeContants.signs.messageCenter+"");
				}else{
					map.put("count", "0");
				}
				lists3.add(map);
			}
		}
	}

	/**
	 * Asks for counts of statuses 1 to 4 for the user's community and login name; the reply goes
	 * to statusListHandler. userInfo must be non-null, which onResume checks before calling.
	 */
	private void requestStatusListFromServer() {
		String status = "1,2,3,4";
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("communityCode", WarmhomeContants.userInfo.getCommunityId());
		pMap.put("mobile", WarmhomeContants.userInfo.getLoginName());
		pMap.put("status", status);
		HttpRequestUtils.postRequest(WarmhomeContants.url_queryOrderStatusCounts,pMap, new LLGOrderListStatusParser(), statusListHandler,
				context);
	}

	private boolean requestSign = false;

	/**
	 * Only flips the flag from false to true; repeated calls change nothing.
	 */
	public void requestSign() {
		if (!requestSign) {
			requestSign = true;
		}
	}

	/**
	 * Bound to the Looper of the thread that constructs the fragment, so the adapter update below
	 * runs on that thread.
	 */
	Handler statusListHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null && rMap.get("code") != null) {
				String code = (String) rMap.get("code");
				// "001" is the success code; any other code leaves the tiles unchanged.
				if ("001".equals(code)) {
					ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) rMap
							.get("data");
					if (data != null && data.size() > 0) {
						initModuleData1(data);
						meAdapter1.setDatas(lists1);
					}
					// Notifies even when data is empty, which just redraws the current counts.
					meAdapter1.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sure:// 退出登陆
			exitDialog.dismiss();
			// For check type "05" the app's activities are closed through WarmhomeApp and the
			// registration screen is opened.
			if (WarmhomeContants.userInfo.getCheckType().equals("05")) {
				WarmhomeApp.getInstance().exit();
				WarmhomeUtils.startActivity(getActivity(), RegisterUserInfoActivity.class,
						false, null);
			}
			break;
		case R.id.rl_me_headLayout:// 个人信息栏
				if (PermissionCheckUtil.checkIsRegister(context)) {
					intent = new Intent(getActivity(), MyInfoSetActivity.class);
					// Request code 1007 makes onActivityResult reload the header when the info
					// screen returns.
					startActivityForResult(intent, 1007);
				}
			break;
		case R.id.btn_me_login:// 登陆/注册
			WarmhomeUtils.startActivity(getActivity(), LoginActivity.class, true, null);
			break;
		case R.id.tv_me_lookAllOrders:// 查看全部订单
			if (PermissionCheckUtil.checkIsRegister(context)) {
				UMengAnalyticsUtils.statisticsEventCount1(context, 29);
				intent = new Intent(context, OrderListActivity.class);
				// "0" asks the order list for all statuses; the four order tiles send "1" to "4"
				// instead.
				intent.putExtra("orderStatus", "0");
				startActivity(intent);
			}
			break;
		case R.id.bt_cancel:// 关闭退出登陆对话框
			exitDialog.dismiss();
			break;

		// QQ分享
		case R.id.ll_qq:// qq好友
			// The dialog is cancelled before the share call so the SDK's screen opens over the
			// fragment, not over the dialog.
			comDialog.cancel();
			share2Myfriends();
			break;
		case R.id.ll_qqzo:// qq空间
			comDialog.cancel();
			shareToQzone();
			break;
		case R.id.ll_weixin:// 微信好友
			comDialog.cancel();
			// 0 shares to a WeChat chat and 1 to Moments; see shareToWX.
			shareToWX(0);
			break;
		case R.id.ll_weixinfriend:// 微信朋友圈
			comDialog.cancel();
			shareToWX(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stays null for tiles that have no module code; only non-empty codes are reported at the
		// end. The early returns below skip that reporting.
		String moduleType=null;
		switch (parent.getId()) {
		case R.id.gv_me_gridview1: // 第一栏菜单按钮(我的订单)
			switch (position) {
			case 0:// 待付款
				if (PermissionCheckUtil.checkIsRegister(context)) {
					UMengAnalyticsUtils.statisticsEventCount1(context, 29);
					intent = new Intent(context, OrderListActivity.class);
					intent.putExtra("orderStatus", "1");
					startActivity(intent);
				}
				break;
			case 1:// 待发货
				if (PermissionCheckUtil.checkIsRegister(context)) {
					UMengAnalyticsUtils.statisticsEventCount1(context, 29);
					intent = new Intent(context, OrderListActivity.class);
					intent.putExtra("orderStatus", "2");
					startActivity(intent);
				}
				break;
			case 2:// 待收货
				if (PermissionCheckUtil.checkIsRegister(context)) {
					UMengAnalyticsUtils.statisticsEventCount1(context, 29);
					intent = new Intent(context, OrderListActivity.class);
					intent.putExtra("orderStatus", "3");
					startActivity(intent);
				}
				break;
			case 3:// 已完成(待评价)
				if (PermissionCheckUtil.checkIsRegister(context)) {
					UMengAnalyticsUtils.statisticsEventCount1(context, 29);
					intent = new Intent(context, OrderListActivity.class);
					intent.putExtra("orderStatus", "4");
					startActivity(intent);
				}
				break;
			default:
				break;
			}
			break;
		case R.id.gv_me_gridview2: // 第二栏菜单按钮(我的积分)
			switch (position) {
			case 0:// 我的积分
				if (PermissionCheckUtil.checkIsRegister(context)) {
					UMengAnalyticsUtils.statisticsEventCount1(context, 32);
						intent = new Intent(context, MyPointMainActivity.class);
					startActivity(intent);
				}
				break;
			case 1:// 我的优惠券
				// -1 means coupons are off for this community, so the tap is ignored.
				if(moduleIcons2[1]==-1)
					return;
				if (PermissionCheckUtil.checkIsRegister(context)) {
					UMengAnalyticsUtils.statisticsEventCount1(context, 33);
					intent = new Intent(context, MyCouponsListActivity.class);
					startActivity(intent);
				}
				break;
			case 2:// 我的拼团
				if(moduleIcons2[2]==-1)
					return;
				if (PermissionCheckUtil.checkIsRegister(context)) {
					UMengAnalyticsUtils.statisticsEventCount1(context, 34);
					intent = new Intent(context, GroupMyListActivity.class);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
			break;
		case R.id.gv_me_gridview3: // 第三栏菜单按钮(用户认证等)
			switch (position) {
			case 0:// 用户认证
				if(PermissionCheckUtil.checkIsRegister(context)){
					UMengAnalyticsUtils.statisticsEventCount1(context, 28);
					intent = new Intent(context, MyhouseListActivity4All.class);
					startActivity(intent);
				}
				// The code is set even when the registration check fails, so the tap is counted
				// either way.
				moduleType="6004";
				break;
			case 1:// 房屋成员
				// Only check type "01" with house models may open house members. Its request code
				// 0 goes to the Tencent branch of onActivityResult when mTencent exists.
				if("01".equals(WarmhomeContants.userInfo.getCheckType())
						&&WarmhomeContants.userInfo.getHouseModels()!=null){
					UMengAnalyticsUtils.statisticsEventCount1(context, 30);
					intent = new Intent(context, MyUsersInHouseListActivity.class);
					startActivityForResult(intent,0);
				}else{
					WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_me_openLimitHouseHost));
				}
				moduleType="6005";
				break;
			case 2:// 切换小区
				if(PermissionCheckUtil.checkIsRegister(context)){
					UMengAnalyticsUtils.statisticsEventCount1(context, 31);
					intent = new Intent(context, ChooseAreaActivity.class);
					startActivity(intent);
				}
				moduleType="6006";
				break;
			case 3:// 邀请好友
				UMengAnalyticsUtils.statisticsEventCount1(context, 36);
				// setMeta runs before the share dialog is shown.
				WarmhomeContants.setMeta(context);
				comDialog();
				moduleType="6007";
				break;
			case 4:// 意见反馈
				if(PermissionCheckUtil.checkIsRegister(context)){
					UMengAnalyticsUtils.statisticsEventCount1(context, 37);
					intent = new Intent(context, FeedBackActivity.class);
					startActivity(intent);
				}
				break;
			case 5:// 消息中心
				if(WarmhomeContants.userInfo==null
						||WarmhomeContants.userInfo.getCommunityId()==null){
					// Without a community id the tap does nothing.
					return;
				}
				if(PermissionCheckUtil.checkIsRegister(context)){
					UMengAnalyticsUtils.statisticsEventCount1(context, 35);
					intent = new Intent(context, MyMessageMainActivity.class);
					startActivity(intent);
				}
				break;
			case 6:// 设置
				UMengAnalyticsUtils.statisticsEventCount1(context, 27);
				intent = new Intent(context, SystemSetActivity.class);
				startActivity(intent);
				moduleType="6008";
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

		if(!WarmhomeUtils.isEmpty(moduleType)){
			WarmhomeUtils.appModuleHitTotal(context, moduleType, null);
		}
	}

	/**
	 * @Description：刷新数据
	 */
	private void loadFromServer() {
		// 显示加载dialog
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,R.string.string_text_loading), context);
		// Posts with no parameters; personalInfoHandler closes the loading dialog.
		HttpRequestUtils.postRequest(WarmhomeContants.personalInfo, null, new PersonalInfoParser(),
				personalInfoHandler, context);
	}

	/**
	 * Clears the inherited ifFirstLoad flag and loads the user record from "warmhome_01.db"
	 * (version 3) by login name. It then loads the avatar at 81 dp square: the default drawable
	 * when the URL is empty, otherwise the URL-decoded address with the default as the error
	 * image.
	 */
	@Override
	public void requestData() {
		ifFirstLoad=false;

		userServices.loadUserinfo(context, "warmhome_01.db", null, 3, WarmhomeContants.userInfo.getLoginName());

		// 加载头像
		try {
			String path = WarmhomeContants.userInfo.getEmSmallPicUrl();
			if (WarmhomeUtils.isEmpty(path)) {
				Picasso.with(context).load(R.drawable.icon_me_photo)
						.resize(WarmhomeUtils.dip2px(context, 81), WarmhomeUtils.dip2px(context, 81)).into(iv_me_photo);
			} else {
				Picasso.with(context).load(URLDecoder.decode(path, "utf-8"))
						.resize(WarmhomeUtils.dip2px(context, 81), WarmhomeUtils.dip2px(context, 81))
						.error(R.drawable.icon_me_photo) // 设置错误图片
						.into(iv_me_photo);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		tv_userPhone.setText(WarmhomeContants.userInfo.getMobileNo());
	}

	Handler personalInfoHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			Map<String, Object> map = (Map<String, Object>) msg.obj;

			// Closes the dialog before the null check, so it closes on failure too.
			WarmhomeUtils.cancelDialog();
			if (map != null) {

				// 获取需要保存在数据库中的数据
				UserModel u = (UserModel) map.get("data");
				
				//保存用户信息
				userServices.updateUserinfo(context, "warmhome_01.db", null, 3, u);

				// 刷新界面
				requestData();
			} 
		}
	};

	/**
	 * The Tencent instance, the dialog and the WeChat API are created only on the first call and
	 * reused after that. The text and click listeners are set again on every call.
	 */
	void comDialog() {
		if (comDialog == null) {
			mTencent = Tencent.createInstance(WarmhomeContants.QQAPI, context.getApplicationContext());
			// 构建一个自定义dialog
			comDialog = new Dialog(context, R.style.MyDialog);

			// 设置内容
			comDialog.setContentView(R.layout.layout_dialog_share_list);

			wxApi = WXAPIFactory.createWXAPI(context, null);
			wxApi.registerApp(WarmhomeContants.WXAPI);
		}

		LinearLayout ll_qq = (LinearLayout) comDialog.findViewById(R.id.ll_qq);
		LinearLayout ll_qqzo = (LinearLayout) comDialog.findViewById(R.id.ll_qqzo);
		LinearLayout ll_weixin = (LinearLayout) comDialog.findViewById(R.id.ll_weixin);
		LinearLayout ll_weixinfriend = (LinearLayout) comDialog.findViewById(R.id.ll_weixinfriend);

		TextView tv_content = (TextView) comDialog.findViewById(R.id.tv_content);
		tv_content.setText(WarmhomeUtils.getResourcesString(context, R.string.string_me_invitePass));

		ll_qq.setOnClickListener(this);
		ll_qqzo.setOnClickListener(this);
		ll_weixin.setOnClickListener(this);
		ll_weixinfriend.setOnClickListener(this);

		WarmhomeUtils.setDialogWidthAndHeight(comDialog, context);
		comDialog.show();
	}

	/**
	 * Shares the download link to QQ with the cached invite image. When getQRInvitePath finds no
	 * file, the bundled invite drawable is decoded and passed to FileUploadUtils.savPic2Local, and
	 * the path it returns is used.
	 */
	public void share2Myfriends() {
		Bundle bundle = new Bundle();
		bundle.putString("targetUrl", WarmhomeContants.WH_DOWNLOADURL);
		bundle.putString("title", WarmhomeUtils.getResourcesString(context, R.string.app_name));
		String qrPath=getQRInvitePath();
		if (qrPath == null) {
			qrPath = FileUploadUtils.savPic2Local(null, BitmapFactory.decodeResource(getResources(), R.drawable.invite), 0, "Download",
					"invite");
		}
		bundle.putString("imageLocalUrl", qrPath);
		bundle.putString("summary", WarmhomeUtils.getResourcesString(context, R.string.string_me_scanJoin));
		bundle.putString("appName", WarmhomeUtils.getResourcesString(context, R.string.app_name));
		mTencent.shareToQQ((Activity) context, bundle, new BaseUiListener());
	}

	/**
	 * Same content and image fallback as the QQ share, but Qzone takes the image as a list under
	 * "imageUrl".
	 */
	private void shareToQzone() {
		Bundle bundle = new Bundle();
		// 图文分享
		bundle.putInt("req_type", 1);
		bundle.putString("targetUrl", WarmhomeContants.WH_DOWNLOADURL);
		bundle.putString("title", WarmhomeUtils.getResourcesString(context, R.string.app_name));
		
		ArrayList<String> imageUrls = new ArrayList<String>();
		String qrPath=getQRInvitePath();
		if (qrPath == null) {
			qrPath = FileUploadUtils.savPic2Local(null, BitmapFactory.decodeResource(getResources(), R.drawable.invite), 0, "Download",
					"invite");
		}
		imageUrls.add(qrPath);
		bundle.putStringArrayList("imageUrl", imageUrls);
		bundle.putString("summary", WarmhomeUtils.getResourcesString(context, R.string.string_me_scanJoin));
		bundle.putString("appName", WarmhomeUtils.getResourcesString(context, R.string.app_name));
		mTencent.shareToQzone((Activity) context, bundle, new BaseUiListener());
	}

	/**
	 * Only logs the QQ outcome; no UI reacts to it.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			LogUtil.i("QQ", "qq-onComplete");
		}

		@Override
		public void onCancel() {
			LogUtil.i("QQ", "qq-cancel");
		}

		@Override
		public void onError(UiError e) {
			LogUtil.i("QQ", "qq-onError");
		}
	}

	/**
	 * Shows a toast when WeChat is not installed. Otherwise it sends a webpage message for the
	 * download link with the invite drawable scaled to 200x200 as the thumbnail. Any type other
	 * than 0 goes to Moments, which also replaces the title.
	 */
	private void shareToWX(int type) {
		if (!wxApi.isWXAppInstalled()) {
			WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_unInstall));
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = WarmhomeContants.WH_DOWNLOADURL;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = WarmhomeUtils.getResourcesString(context, R.string.app_name);
			if (type == 1) // 分享到朋友圈
				msg.title = WarmhomeUtils.getResourcesString(context, R.string.string_me_eajScanJoin);
			msg.description = WarmhomeUtils.getResourcesString(context, R.string.string_me_eajScanJoin);
			Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.invite);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 200, 200, true);
			msg.thumbData = WarmhomeUtils.bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = type == 0 ?  SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
			wxApi.sendReq(req);
		}
	}


	/**
	 * Builds <external storage root>/<baseFileName>/imgcache/Download/invite and returns it only
	 * when that file exists. Callers fall back to saving the bundled image when this returns null.
	 */
	private String getQRInvitePath() {
		String state = Environment.getExternalStorageState();
		String dirPath = Environment.getExternalStorageDirectory().toString();

		if (!state.equals(Environment.MEDIA_MOUNTED)) { // 存储卡未挂载时路径加 -ext 后缀
			dirPath += "-ext";
		}
		File file = new File(dirPath + "/" + WarmhomeContants.baseFileName + "/imgcache/" + "Download" + "/invite");
		if (file.exists()) {
			return file.getPath();
		} else {
			return null;
		}
	}

	/**
	 * @Description：-注册广播
	 */
	private void registerReceiver() {
		// 注册广播
		myRedMarksReceiver = new MyRedMarksReceiver();
		IntentFilter filter = new IntentFilter();
		// Only MainActivity.ReceiverTag broadcasts reach the receiver.
		filter.addAction(MainActivity.ReceiverTag);
		context.registerReceiver(myRedMarksReceiver, filter);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1007 comes from the header's info screen and reloads the header. Every other code goes
		// to the Tencent SDK, but only after comDialog has created it.
		if(1007==requestCode){
			requestData();
		}else{
			if (mTencent != null) {
				mTencent.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * @Description：- 用于接收广播信号，给个人中心增加红点
	 ***/
	public class MyRedMarksReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Needs signs to be set and lists3 to be built; lists3 then has eight entries, so
			// index 5 is the message-center tile.
			if (MainActivity.ReceiverTag.equals(intent.getAction()) && WarmhomeContants.signs != null
					&&lists3!=null
					&&lists3.size()>0) {

				lists3.get(5).put("count", WarmhomeContants.signs.messageCenter+"");

				if (meAdapter3 != null) {
					meAdapter3.setDatas(lists3);
					meAdapter3.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the order section's visibility and counts follow the current
		// community flag; the counts are refetched only when it is "1".
		if(WarmhomeContants.userInfo!=null
				&&WarmhomeContants.userInfo.getCommunity()!=null
				&&"1".equals(WarmhomeContants.userInfo.getCommunity().opened)){
			rl_me_myOrders.setVisibility(View.VISIBLE);
			requestStatusListFromServer();
		}else{
			rl_me_myOrders.setVisibility(View.GONE);
		}
		super.onResume();
		// Page start and end are paired with onPause under the same TAG.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (null != myRedMarksReceiver) {
			// Unregisters with the same context used in registerReceiver.
			context.unregisterReceiver(myRedMarksReceiver);
		}
	}

}
