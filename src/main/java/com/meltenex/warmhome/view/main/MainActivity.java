/*
 * Runs the app's main screen after login. On a fresh start it can first auto-login behind a
 * blocking dialog with a 15-second timeout. It then shows a cached start-page advert for that
 * advert's play time before revealing the bottom tab bar. The three tabs swap fragments by hiding
 * and showing them, tracked by fragmentIndex. Once the main page is up, it registers a broadcast
 * receiver for the "me" tab red mark, starts door and call services according to stored settings,
 * and for owner accounts fetches member accounts to prompt for pending reviews. Login and sign
 * state are read from static fields on WarmhomeContants.
 */
package com.meltenex.warmhome.view.main;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseFragment;
import com.meltenex.warmhome.common.module.FragmentBaseActivity2;
import com.meltenex.warmhome.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.common.util.DownloadApkManager;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.PermissionCheckUtil;
import com.meltenex.warmhome.common.util.UMengAnalyticsUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.AdvertModel;
import com.meltenex.warmhome.parser.impl.AdvertListParser;
import com.meltenex.warmhome.parser.impl.MyUsersInHouseListParser;
import com.meltenex.warmhome.view.bluetooth.services.MyOpenDoorService;
import com.meltenex.warmhome.view.bluetooth.services.SipRemoteService;
import com.meltenex.warmhome.view.floatwindow.FloatWindowService;
import com.meltenex.warmhome.view.home.HomeFragment;
import com.meltenex.warmhome.view.home.HomeFragment.OnAdvertChangedListener;
import com.meltenex.warmhome.view.shequgou.MerchantsAroundFragment;
import com.meltenex.warmhome.view.usercenter.MeFragment;
import com.meltenex.warmhome.view.usercenter.MyUserInHouserCheckActivity;
import com.meltenex.warmhome.view.usercenter.MyUsersInHouseListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnAdvertChangedListener so HomeFragment can switch the screen to the merchant tab
 * through refushData.
 */
@SuppressLint("InlinedApi")
/**
 * 客户端主界面(主界面业务逻辑功能入口)
 */
public class MainActivity extends FragmentBaseActivity2 implements
		OnClickListener, OnAdvertChangedListener {
	public static final String AdvertTag = "SHOPPING";
	/**
	 * Broadcast action the red-mark receiver listens for; senders must use this exact string, the
	 * simple class name.
	 */
	public static final String ReceiverTag = MainActivity.class.getSimpleName();

	private Context context;

	/**
	 * Tab icons whose backgrounds are swapped by the three *FragmentInit methods to mark the
	 * selected tab.
	 */
	private Button main_home, main_merchant, main_geren;
	private TextView tv_main_home, tv_main_merchant, tv_main_me;
	private LinearLayout llmain_home, llmain_merchant;
	private ImageView iv_redmark_geren, iv_main_advertisement;
	private RelativeLayout llmain_geren;
	private View ly_bottom;
	private HomeFragment homeFragment;
	/**
	 * Created only in registerReceiver once the main page is shown, so it stays null if the
	 * activity is destroyed during the advert; onDestroy relies on that null check.
	 */
	private MyMarksReceiver marksReceiver;

	private Dialog isCheckDialog;
	/**
	 * Outer account groups from the last member-account response, kept after the handler runs.
	 */
	private List<HashMap<String, Object>> list;

	private RelativeLayout rl_main_layout;

	/**
	 * Applies the same red-mark rule as initData on each broadcast: visible only when a user is
	 * logged in, the check type is not "05" and signs.all is above zero. For example, checkType
	 * "01" with signs.all 3 shows the mark, while checkType "05" hides it whatever the count.
	 */
	public class MyMarksReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ReceiverTag.equals(intent.getAction())) {
				if (WarmhomeContants.userInfo != null
						&& !"05"
								.equals(WarmhomeContants.userInfo
										.getCheckType())) {
					if (WarmhomeContants.signs != null
							&& WarmhomeContants.signs.all > 0) {
						iv_redmark_geren.setVisibility(View.VISIBLE);
					} else {
						iv_redmark_geren.setVisibility(View.GONE);
					}
				} else {
					iv_redmark_geren.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Time of the last back press that showed the exit toast; starting at 0, the first press
	 * always exceeds the 2000 ms window.
	 */
	private long mExitTime;

	/**
	 * The bottom bar starts hidden and is shown only by initData after the advert; click listeners
	 * go on the containers, so a tap anywhere in a tab area switches tabs.
	 */
	private void initView() {
		context = this;
		ly_bottom = findViewById(R.id.ly_bottom);
		ly_bottom.setVisibility(View.GONE);
		iv_redmark_geren = (ImageView) findViewById(R.id.iv_redmark_geren);
		iv_main_advertisement = (ImageView) findViewById(R.id.iv_main_advertisement);
		main_home = (Button) findViewById(R.id.main_home);
		main_merchant = (Button) findViewById(R.id.main_merchant);
		main_geren = (Button) findViewById(R.id.main_geren);

		tv_main_home = (TextView) findViewById(R.id.tv_main_home);
		tv_main_merchant = (TextView) findViewById(R.id.tv_main_merchant);
		tv_main_me = (TextView) findViewById(R.id.tv_main_me);

		llmain_home = (LinearLayout) findViewById(R.id.llmain_home);
		llmain_merchant = (LinearLayout) findViewById(R.id.llmain_merchant);
		llmain_geren = (RelativeLayout) findViewById(R.id.llmain_geren);

		rl_main_layout = (RelativeLayout) findViewById(R.id.rl_main_layout);

		llmain_home.setOnClickListener(this);
		llmain_merchant.setOnClickListener(this);
		llmain_geren.setOnClickListener(this);

	}

	/**
	 * Refreshes the sign counts from the server on return to the activity, except for users whose
	 * check type is null or "05", who never get the red mark.
	 */
	@Override
	protected void onRestart() {
		if (WarmhomeContants.userInfo != null) {
			String checkType = WarmhomeContants.userInfo.getCheckType();
			if (checkType != null && !checkType.equals("05")) {
				WarmhomeUtils.loadSignsFromServer(context, null);
			}
		}
		super.onRestart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registering with the app lets WarmhomeApp.exit close this activity; LOGINTIME records
		// when the main screen was created.
		WarmhomeApp.getInstance().addActivity(this);
		WarmhomeContants.LOGINTIME = new Date().getTime();
		setContentView(R.layout.activity_main);
		super.onCreate(savedInstanceState);
		// A non-null bundle means the system recreated this activity after the process was
		// reclaimed. Instead of restoring state, it schedules IndexActivity 500 ms later through
		// AlarmManager with flags that clear the old task, then ends the process so the app
		// restarts from its entry screen.
		if (savedInstanceState != null) {
			LogUtil.w("FragmentBaseActivity", "内存被回收，重新加载主界面");
			Intent intent = new Intent(this, IndexActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent pendingIntent = PendingIntent.getActivity(
					getBaseContext(), 0, intent, intent.getFlags());
			AlarmManager mgr = (AlarmManager) getBaseContext()
					.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC,
					System.currentTimeMillis() + 500, pendingIntent);
			finish();
			System.exit(2);
		} else {
			initView();
			Bundle bundle = getIntent().getExtras();
			// AUTOLOGIN true in the extras runs a login round trip before anything else; otherwise
			// the start page loads directly.
			if (bundle != null
					&& bundle.getBoolean("AUTOLOGIN", false)) {
				WarmhomeContants.APPSTART = 1;
				WarmhomeUtils.showDialog(WarmhomeUtils
						.getResourcesString(context,
								R.string.string_text_logining), context);
				WarmhomeUtils.setCancelable(false);
				// If login has not returned within 15000 ms, timeoutHandler aborts the pending
				// HTTP post; the callback removes this message when login answers first.
				timeoutHandler.sendEmptyMessageDelayed(0, 15000);
				WarmhomeUtils.autoLogin(this, new AutoLoginReturnListener() {

					@Override
					public void back(boolean result) {
						// Runs whatever the login result: closes the dialog, cancels the timeout
						// and records a sign-in with the stored username, or "" when none is
						// saved.
						WarmhomeUtils.cancelDialog();
						timeoutHandler.removeMessages(0);
						SharedPreferences sharedPreferences = context
								.getSharedPreferences(
										"userlogininfo",
										MODE_PRIVATE);
						String username = sharedPreferences.getString(
								"username", "");
						MobclickAgent.onProfileSignIn(username);
						UMengAnalyticsUtils.statisticsEventCount1(context, 4);
						// When the server flags an upgrade, the version details go to
						// DownloadApkManager along with startLater, so the start page can load
						// once the manager posts to it; otherwise the start page loads at once.
						if (WarmhomeContants.userInfo != null
								&& WarmhomeContants.userInfo.getUpgrade() == 1) {
							HashMap<String, Object> rMap = new HashMap<String, Object>();
							rMap.put("version",
									WarmhomeContants.userInfo.getVersion());
							rMap.put("upgrade",
									WarmhomeContants.userInfo.getUpgrade());
							rMap.put("url", WarmhomeContants.userInfo.getUrl());
							rMap.put("forceUpgrade",
									WarmhomeContants.userInfo.getForceUpgrade());
							Message msg = new Message();
							msg.obj = rMap;
							new DownloadApkManager(context, startLater).appVersionHandler
									.sendMessage(msg);
						} else {
							loadStartPage();
						}
					}

				});
			} else {
				loadStartPage();
			}
		}
	}

	/**
	 * Any message loads the start page; DownloadApkManager uses it to continue after the upgrade
	 * prompt.
	 */
	Handler startLater = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			loadStartPage();
		};
	};

	/**
	 * Aborts the shared HTTP post and shuts its connection manager, which makes the login request
	 * fail rather than hang.
	 */
	Handler timeoutHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (HttpRequestUtils.httpClient != null) {
				HttpRequestUtils.postMethod.abort();
				HttpRequestUtils.httpClient.getConnectionManager().shutdown();
			}
		};
	};

	/**
	 * Reads the cached advert JSON stored under "data_<communityId>_<loginName>", for example
	 * "data_12_abc" for community 12 and login "abc". Any missing piece (no cache, empty parse,
	 * empty list, null first advert or blank picture) shows the main page at once. Only the first
	 * advert is used. Its image URL gets a "!<width>x<height>" suffix, such as "!1080x1920" on a
	 * 1080×1920 screen, and the main page waits playTime seconds: playTime 3 gives 3000 ms.
	 */
	private void loadStartPage() {
		int width = WarmhomeUtils.getScreenWidth(this);
		int height = WarmhomeUtils.getScreenHeight(this);
		SharedPreferences warmHome = getSharedPreferences(
				"warmHome_advertList", MODE_PRIVATE);
		String data = warmHome
				.getString(
						"data_"
								+ WarmhomeContants.userInfo.getCommunityId()
								+ "_" + WarmhomeContants.userInfo.getLoginName(),
						"");
		if (WarmhomeUtils.isEmpty(data)) {
			showMainPage(0);
		} else {
			AdvertListParser parser = new AdvertListParser();
			Map<String, Object> rMap = parser.parserStartPage(data);
			if (rMap != null && rMap.size() > 0) {
				List<AdvertModel> advertModels = (List<AdvertModel>) rMap
						.get("list");
				if (advertModels != null && advertModels.size() > 0) {
					AdvertModel advertModel = advertModels.get(0);
					if (advertModel != null) {
						String path = advertModel.getPic();
						if (!WarmhomeUtils.isEmpty(path)) {
							Picasso.with(context)
									.load(path + "!" + width + "x" + height)
									.into(iv_main_advertisement);
							showMainPage(advertModel.getPlayTime() * 1000);
						} else {
							showMainPage(0);
						}
					} else {
						showMainPage(0);
					}
				} else {
					showMainPage(0);
				}
			} else {
				showMainPage(0);
			}

		}
	}

	/**
	 * Posts to a new main-thread Handler, so even a zero delay runs after the current message
	 * rather than inline. It hides the advert, shows the main layout and then builds the tabs.
	 */
	private void showMainPage(long delayMillis) {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				rl_main_layout.setVisibility(View.VISIBLE);
				iv_main_advertisement.setVisibility(View.GONE);
				initData();
			}
		}, delayMillis);
	}

	/**
	 * The home tab is selected first so fragmentIndex leaves -1 before any tab click can happen;
	 * the receiver is registered here, once per main-page display, and the account prompt comes
	 * last.
	 */
	private void initData() {
		ly_bottom.setVisibility(View.VISIBLE);
		HomeFragmentInit();
		if (WarmhomeContants.userInfo != null
				&& !"05".equals(WarmhomeContants.userInfo.getCheckType())) {
			if (WarmhomeContants.signs != null
					&& WarmhomeContants.signs.all > 0) {
				iv_redmark_geren.setVisibility(View.VISIBLE);
			} else {
				iv_redmark_geren.setVisibility(View.GONE);
			}
		} else {
			iv_redmark_geren.setVisibility(View.GONE);
		}
		registerReceiver();
		isShowCheckWindow();
	}

	/**
	 * 是否开启要显示检查类型弹出框
	 */
	private void isShowCheckWindow() {
		// A stored "logined" value of 1 marks a logged-in user; otherwise no service is started
		// and only a log line is written.
		SharedPreferences sharedPreferences = getSharedPreferences(
				"userlogininfo", MODE_PRIVATE);
		int logined = sharedPreferences.getInt(
				"logined", 0);
		if (logined == 1) {
			// The call service runs only while the permission check passes, and is stopped
			// otherwise, so the service follows the current account state.
			if (PermissionCheckUtil.checkIsRegisterOrAttestation(context, false)) {
				SipRemoteService.init(context);
			} else {
				SipRemoteService.stop();
			}
			if(isScreenOpenDoor()){
				MyOpenDoorService.init4Main(this, "MainActivity");
				LogUtil.e("blue", "启动亮屏开门服务");
			}
			if (isShowFloatWindow()) {
				FloatWindowService.initService(this, "MainActivity");
				LogUtil.e("blue", "启动一键开门悬浮窗服务");
			}
			// Only owners (check type "01") who have house models fetch the member list for
			// pending reviews.
			if (WarmhomeContants.userInfo!=null && "01".equals(WarmhomeContants.userInfo.getCheckType())&&WarmhomeContants.userInfo.getHouseModels()!=null) {
				LogUtil.e("blue", "是业主身份");
				loadFromServer();
			}else{
				LogUtil.e("blue", "无认证类型");
			}
		} else {
			LogUtil.e("blue", "未登录");
		}
	}

	/**
	 * 获取亮屏开门选项
	 * @return
	 */
	private boolean isScreenOpenDoor(){
		// Defaults to 1 when never set, so screen-on door opening is enabled unless the user
		// turned it off.
		int isScreenOpenDoor = getSharedPreferences("usersettinginfo", MODE_PRIVATE)
				.getInt("isScreenOpenDoor", 1);
		return isScreenOpenDoor==1;
	}
	
	/**
	 * 获取一键开门悬浮窗选项
	 * @return
	 */
	private boolean isShowFloatWindow() {
		// Defaults to 0, so the floating one-tap door window stays off until the user enables it.
		int isShowFloatWindow = getSharedPreferences("usersettinginfo", MODE_PRIVATE).getInt(
				"isShowFloatWindow", 0);
		return isShowFloatWindow == 1;
	}

	/**
	 * 加载成员账号列表
	 */
	private void loadFromServer() {
		// Sends no parameters; the parsed result comes back as a HashMap in msg.obj on
		// findUserAccountListHandler.
		MyUsersInHouseListParser parser = new MyUsersInHouseListParser();
		HttpRequestUtils.postRequest(WarmhomeContants.findUserAccountList,
				null, parser, findUserAccountListHandler, context);
	}

	/**
	 * 处理业务返回结果
	 */
	private Handler findUserAccountListHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			// The response holds a "data" list of groups, each with its own "data" list of account
			// maps. Accounts whose certificateStatus is "02" are copied, with checkId,
			// userAccount, checkType and certificateStatus, into noCheckAccountList. A null
			// response or no matches shows no dialog.
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			if (rMap != null) {
				list = (List<HashMap<String, Object>>) rMap.get("data");
				List<HashMap<String, String>> noCheckAccountList = null;
				if (list.size() > 0) {
					noCheckAccountList = new ArrayList<HashMap<String, String>>();
					List<HashMap<String, String>> checkAccountList = new ArrayList<HashMap<String, String>>();
					for (int i = 0; i < list.size(); i++) {
						checkAccountList = (List<HashMap<String, String>>) list
								.get(i).get("data");
						if (checkAccountList.size() > 0) {
							for (int j = 0; j < checkAccountList.size(); j++) {
								if (!WarmhomeUtils.isEmpty(checkAccountList.get(
										j).get("certificateStatus"))
										&& "02".equals(checkAccountList.get(j)
												.get("certificateStatus"))) {
									HashMap<String, String> noCheckAccount = new HashMap<String, String>();
									noCheckAccount.put("checkId",
											checkAccountList.get(j).get("checkId"));
									noCheckAccount.put("userAccount",
											checkAccountList.get(j).get("userAccount"));
									noCheckAccount.put("checkType",
											checkAccountList.get(j).get("checkType"));
									noCheckAccount.put("certificateStatus",
											checkAccountList.get(j).get("certificateStatus"));
									if(noCheckAccount.size()!=0){
										noCheckAccountList.add(noCheckAccount);
									}
								}
							}
						}
					}

				}
				// Both messages are built from the first pending account's name and check-type
				// label; the single and plural forms differ only in the middle string resource.
				// For example, two groups with one "02" account each give size 2 and the plural
				// text.
				if (noCheckAccountList != null&&noCheckAccountList.size()!=0) {
					if (noCheckAccountList.size() == 1) {
						Log.e("blue", "一条未审核");
						String content = WarmhomeUtils
								.getResourcesString(context,
										R.string.string_homePage_eajUser)
								+ noCheckAccountList.get(0).get("userAccount")
								+ WarmhomeUtils
										.getResourcesString(context,
												R.string.string_homePage_applyForAccount)
								+ getCheckType(noCheckAccountList.get(0).get(
										"checkType"))
								+ WarmhomeUtils
										.getResourcesString(context,
												R.string.string_homePage_pleaseCheck);
						isCheckDialog(
								WarmhomeUtils
										.getResourcesString(context,
												R.string.string_text_prompt),
								content,
								WarmhomeUtils
										.getResourcesString(context,
												R.string.string_text_cancel),
								WarmhomeUtils
										.getResourcesString(context,
												R.string.string_homePage_checkNow),
								noCheckAccountList);
					} else if (noCheckAccountList.size() > 1) {
						Log.e("blue", "多条未审核");
						String content = WarmhomeUtils
								.getResourcesString(context,
										R.string.string_homePage_eajUser)
								+ noCheckAccountList.get(0).get("userAccount")
								+ WarmhomeUtils
										.getResourcesString(context,
												R.string.string_homePage_applyForAccounts)
								+ getCheckType(noCheckAccountList.get(0).get(
										"checkType"))
								+ WarmhomeUtils
										.getResourcesString(context,
												R.string.string_homePage_pleaseCheck);
						isCheckDialog(
								WarmhomeUtils
										.getResourcesString(context,
												R.string.string_text_prompt),
								content,
								WarmhomeUtils
										.getResourcesString(context,
												R.string.string_text_cancel),
								WarmhomeUtils
										.getResourcesString(context,
												R.string.string_homePage_checkNow),
								noCheckAccountList);
					}
				}
			}
		}
	};

	/**
	 * 返回认证类型
	 * 
	 * @param checkType
	 *            认证类型编码
	 */
	private String getCheckType(String checkType) {
		String returnString = "";
		if ("02".equals(checkType)) {
			returnString = WarmhomeUtils.getResourcesString(context,
					R.string.string_houseAccount_user5);
		} else if ("03".equals(checkType)) {
			returnString = WarmhomeUtils.getResourcesString(context,
					R.string.string_houseAccount_user3);
		}
		return returnString;
	}

	/**
	 * Builds a non-cancelable prompt. Confirm opens the review screen for the single pending
	 * checkId, or the member list when there are several. Cancel only dismisses it. The loading
	 * dialog is closed after this prompt is shown.
	 */
	private void isCheckDialog(String title, String content,
			String liftButtonText, String rightButtonText,
			final List<HashMap<String, String>> noCheckAccountList) {
		isCheckDialog = new Dialog(context, R.style.MyDialog);
		isCheckDialog.setContentView(R.layout.layout_dialog_common2);
		TextView tv_dialog_title = (TextView) isCheckDialog
				.findViewById(R.id.tv_dialog_title);
		TextView tv_dialog_content = (TextView) isCheckDialog
				.findViewById(R.id.tv_dialog_content);
		Button btn_dialog_sure = (Button) isCheckDialog
				.findViewById(R.id.btn_dialog_sure);
		Button btn_dialog_cancel = (Button) isCheckDialog
				.findViewById(R.id.btn_dialog_cancel);

		tv_dialog_title.setText(title);
		tv_dialog_content.setText(content);
		btn_dialog_sure.setText(rightButtonText);
		btn_dialog_cancel.setText(liftButtonText);

		btn_dialog_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (noCheckAccountList.size() == 1) {
					Intent intent = new Intent(context,
							MyUserInHouserCheckActivity.class);
					intent.putExtra("checkId",
							noCheckAccountList.get(0).get("checkId"));
					startActivity(intent);
				} else if (noCheckAccountList.size() > 1) {
					Intent intent = new Intent(context,
							MyUsersInHouseListActivity.class);
					startActivity(intent);
				}
				isCheckDialog.dismiss();

			}
		});
		btn_dialog_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isCheckDialog.dismiss();
			}
		});
		isCheckDialog.setCancelable(false);
		isCheckDialog.show();
		WarmhomeUtils.cancelDialog();
	}

	/**
	 * While the start advert is visible, back is consumed with no effect. Otherwise two presses
	 * within 2000 ms exit the app: a press at 10000 shows the toast, one at 11500 (1500 ms later)
	 * exits, but one at 12500 would only show the toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (iv_main_advertisement.getVisibility() != View.VISIBLE) {
				if (System.currentTimeMillis() - mExitTime > 2000) {
					WarmhomeUtils.toast(this, WarmhomeUtils
							.getResourcesString(context,
									R.string.string_login_pushEixtApp));
					mExitTime = System.currentTimeMillis();
				} else {
					WarmhomeApp.getInstance().exit(2000);
				}
			}
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	/**
	 * Tapping the tab already shown does nothing; each switch logs its own analytics event (2
	 * home, 3 merchant, 1 me).
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.llmain_home:
			if (fragmentIndex != 0) {
				UMengAnalyticsUtils.statisticsEventCount1(context, 2);
				HomeFragmentInit();
			}
			break;
		case R.id.llmain_merchant:
			if (fragmentIndex != 1) {
				UMengAnalyticsUtils.statisticsEventCount1(context, 3);
				MerchantFragmentInit("");
			}
			break;
		case R.id.llmain_geren:
			if (fragmentIndex != 2) {
				UMengAnalyticsUtils.statisticsEventCount1(context, 1);
				UMainFragmentInit();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * -1 before any tab is shown, then 0 home, 1 merchant, 2 me. FragmentChange reads it as the
	 * previous tab, so each caller updates it only after calling FragmentChange.
	 */
	private int fragmentIndex = -1;

	/**
	 * Adds a fragment the first time it is shown, hiding the previous tab unless none has been
	 * shown yet; later it hides the previous one and shows the stored one. It asks for data again
	 * while ifFirstLoad is still set. Commits allow state loss, so a switch after the state is
	 * saved does not throw.
	 */
	private void FragmentChange(BaseFragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		Fragment preFragment = null;
		switch (fragmentIndex) {
		case 0:
			preFragment = homeFragment;
			break;
		case 1:
			preFragment = merchantsAroundFragment;
			break;
		case 2:
			preFragment = meFragment;
			break;
		}
		if (!fragment.isAdded()) {
			if (fragmentIndex == -1) {
				fragmentTransaction.add(R.id.layout_fragment, fragment)
						.commitAllowingStateLoss();
			} else {
				fragmentTransaction
						.hide(preFragment)
						.add(R.id.layout_fragment, fragment)
						.commitAllowingStateLoss();
			}
		} else {
			fragmentTransaction.hide(preFragment).show(fragment)
					.commitAllowingStateLoss();
			if (fragment.ifFirstLoad) {
				fragment.requestData();
			}
		}
	}

	private void HomeFragmentInit() {
		main_home.setBackgroundResource(R.drawable.navi_icon_home);
		main_merchant.setBackgroundResource(R.drawable.icon_merchant_default);
		main_geren.setBackgroundResource(R.drawable.navi_icon_me1);

		tv_main_home.setTextColor(getResources().getColor(R.color.juhuangse));
		tv_main_merchant.setTextColor(getResources().getColor(
				R.color.textColorNormal));
		tv_main_me.setTextColor(getResources()
				.getColor(R.color.textColorNormal));

		// Created once and reused, so the home tab keeps its state across switches; the advert
		// listener is attached only on creation.
		if (homeFragment == null) {
			homeFragment = new HomeFragment();
			homeFragment.setOnAdvertChangedListener(this);
		}
		FragmentChange(homeFragment);
		fragmentIndex = 0;
	}

	private MerchantsAroundFragment merchantsAroundFragment;

	/**
	 * forwardParams reach the merchant fragment through its constructor the first time and through
	 * setForwardParams afterwards; a non-empty value also records analytics event 14.
	 */
	private void MerchantFragmentInit(String forwardParams) {
		WarmhomeUtils.appModuleHitTotal(this, "30", null);
		main_home.setBackgroundResource(R.drawable.navi_icon_home1);
		main_merchant.setBackgroundResource(R.drawable.icon_merchant_selected);
		main_geren.setBackgroundResource(R.drawable.navi_icon_me1);

		tv_main_home.setTextColor(getResources().getColor(
				R.color.textColorNormal));
		tv_main_merchant.setTextColor(getResources().getColor(R.color.juhuangse));
		tv_main_me.setTextColor(getResources()
				.getColor(R.color.textColorNormal));

		if (merchantsAroundFragment == null) {
			merchantsAroundFragment = new MerchantsAroundFragment(forwardParams);
		} else {
			merchantsAroundFragment.setForwardParams(forwardParams);
		}
		if (!WarmhomeUtils.isEmpty(forwardParams)) {
			UMengAnalyticsUtils.statisticsEventCount1(context, 14);
		}
		FragmentChange(merchantsAroundFragment);
		fragmentIndex = 1;
	}

	private MeFragment meFragment;

	private void UMainFragmentInit() {
		WarmhomeUtils.appModuleHitTotal(this, "60", null);
		main_geren.setBackgroundResource(R.drawable.navi_icon_me);
		main_merchant.setBackgroundResource(R.drawable.icon_merchant_default);
		main_home.setBackgroundResource(R.drawable.navi_icon_home1);
		tv_main_home.setTextColor(getResources().getColor(
				R.color.textColorNormal));
		tv_main_merchant.setTextColor(getResources().getColor(
				R.color.textColorNormal));
		tv_main_me.setTextColor(getResources().getColor(R.color.juhuangse));
		// The first visit creates the fragment, which loads its own data; later visits ask it to
		// refresh sign data before it is shown again.
		if (meFragment == null) {
			meFragment = new MeFragment();
		} else {
			meFragment.requestSign();
		}
		FragmentChange(meFragment);
		fragmentIndex = 2;
	}

	/**
	 * Called by HomeFragment to jump to the merchant tab with the given parameters, even when that
	 * tab is already selected.
	 */
	@Override
	public void refushData(String forwardParams) {
		MerchantFragmentInit(forwardParams);
	}

	private void registerReceiver() {
		marksReceiver = new MyMarksReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ReceiverTag);
		registerReceiver(marksReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking calls paired between onResume and onPause, as the analytics library
		// expects.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered only if it was registered; errors from super.onDestroy are
		// printed instead of being thrown.
		if (marksReceiver != null) {
			unregisterReceiver(marksReceiver);
		}
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
