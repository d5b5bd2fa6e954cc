/*
 * Sends the home page into the report and parking month-card features by querying the server
 * first, then opening an activity or a car-lock dialog. Each public entry point stores the
 * activity, title and module flag in static fields and posts a request through HttpRequestUtils.
 * The matching static Handler reads the parsed result map from msg.obj and decides what to open.
 * With module flag 2, a bound user gets the lock dialog, which fetches the plate lock list and
 * shows either a plate list or one plate with a toggle button. All state is static, so a new call
 * overwrites the activity and title that any pending reply will use.
 */
package com.meltenex.warmhome.view.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.CarStateAdapter;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.myview.MyTextView;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CarStateParser;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.parser.impl.MonthCardInfoParser;
import com.meltenex.warmhome.parser.impl.ReportParser;
import com.meltenex.warmhome.view.wuye.park.CarBindActivity;
import com.meltenex.warmhome.view.wuye.park.CarManageActivity;
import com.meltenex.warmhome.view.wuye.report.ReportActivity;
import com.meltenex.warmhome.view.wuye.report.ReportNewTypeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JudgePage {
	private static Button btn_cardLock_switch;// 卡片开关
	private static MyTextView tv_cardLock_text;// 单个车牌状态
	private static ListView lv_cardLock_carNumberList;// 多车车牌状态
	private static float paddingSize;
	private static CarStateAdapter carStateAdapter;// 车牌状态适配器
	/**
	 * Last plate list received by carHandler; the toggle button always acts on index 0.
	 */
	private static ArrayList<HashMap<String, String>> carList;// 车牌状态数据
	private static Dialog lockDialog;// 弹出框
	private static Dialog bindCardDialog;
	private static Intent intent;
	private static String title;
	private static Activity activity;
	/**
	 * 1 opens plate screens, 2 uses dialogs; requestHandler does nothing for any other value.
	 */
	private static int moduleFlag = 1;

	/**
	 * 查询上报列表结果
	 */
	private static Handler requestReportListHandler = new Handler() {
		// Closes the loading dialog first, whatever the outcome; a null or empty map gives the
		// generic failure toast.
		public void handleMessage(final Message msg) {
			WarmhomeUtils.cancelDialog();
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null && rMap.size() > 0) {
				int error = (Integer) rMap.get("error");
				String errorMessage = (String) rMap.get("errorMessage");
				// Error 0 means success; any other code shows the server's errorMessage.
				if (error == 0) {
					int total = (Integer) rMap.get("total");
					// A total above zero means reports exist, so the list page opens; zero opens
					// the new-type page marked as a first entry.
					if (total > 0) {
						// 跳转到上报列表页面
						intent = new Intent(activity, ReportActivity.class);
						intent.putExtra("title", title);
						activity.startActivity(intent);
					} else {
						// 跳转到上报新类型页面
						intent = new Intent(activity, ReportNewTypeActivity.class);
						intent.putExtra("isFirstInto", true);
						activity.startActivity(intent);
					}
				} else {
					WarmhomeUtils.toast(activity, errorMessage);
				}
			} else {
				WarmhomeUtils.toast(activity,
						WarmhomeUtils.getResourcesString(activity, R.string.string_text_toast_failRequest));
			}
		}
	};

	/**
	 * 获取上报列表数据
	 * 
	 * @param mActivity
	 * @param mTitle
	 */
	public static void requestReportListData(Activity mActivity, String mTitle) {
		// Stored statically because requestReportListHandler reads them when the reply arrives.
		activity = mActivity;
		title = mTitle;
		HashMap<String, String> pMap = new HashMap<String, String>();
		// Only the first page is asked for, with empty filters, since the handler uses nothing but
		// the total.
		pMap.put("pageIndex", "1");// 当前页
		pMap.put("matterType", "");// 大类型编码
		pMap.put("statusCode", "");// 状态编码
		HttpRequestUtils.postRequest(WarmhomeContants.url_reportList, pMap, new ReportParser(),
				requestReportListHandler, activity);
		// 显示dialog
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(mActivity, R.string.string_text_loadding), mActivity);
		// The loading dialog is shown after posting and cannot be cancelled;
		// requestReportListHandler closes it.
		WarmhomeUtils.setCancelable(false);
	}

	/**
	 * 查询是否绑定过月卡
	 */
	private static Handler requestHandler = new Handler() {
		// plateNoTotal is the bound plate count; it and moduleFlag together pick one of four
		// branches.
		public void handleMessage(final Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				int monthCardNumber = (Integer) rMap.get("plateNoTotal");
				// Example: plateNoTotal 2 with flag 2 builds the lock dialog; plateNoTotal 0 with
				// flag 2 shows the bind prompt instead.
				if (monthCardNumber > 0) {
					if (moduleFlag == 1) {
						// 跳转到车牌管理页面
						intent = new Intent(activity, CarManageActivity.class);
						intent.putExtra("title", title);
						activity.startActivity(intent);
					} else if (moduleFlag == 2) {
						showDialog();// 显示出弹出框
					}
				} else {
					if (moduleFlag == 1) {
						// 跳转到车牌绑定页面
						intent = new Intent(activity, CarBindActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("IsFirstBind", true);
						activity.startActivity(intent);
					} else if (moduleFlag == 2) {
						isBindCardDialog(WarmhomeUtils.getResourcesString(activity, R.string.string_text_prompt),
								WarmhomeUtils.getResourcesString(activity, R.string.string_carManage_isBindCar),
								WarmhomeUtils.getResourcesString(activity, R.string.string_text_cancel),
								WarmhomeUtils.getResourcesString(activity, R.string.string_carManage_bindNow));
					}
				}
			} else {
				WarmhomeUtils.toast(activity,
						WarmhomeUtils.getResourcesString(activity, R.string.string_text_toast_failRequest));
			}
		}
	};

	/**
	 * 
	 * @method: isBindedMonthCard
	 * @description: 判断是否绑定过月卡
	 * @param: @param mActivity
	 * @param: @param mTitle
	 * @param: @param mModuleFlag
	 * @return: void
	 */
	public static void isBindedMonthCard(Activity mActivity, String mTitle, int mModuleFlag) {
		// Kept for requestHandler; the query posts no parameters.
		activity = mActivity;
		title = mTitle;
		moduleFlag = mModuleFlag;
		// 判断车牌有无绑定
		HttpRequestUtils.postRequest(WarmhomeContants.url_monthCard_infoQuery, null, new MonthCardInfoParser(),
				requestHandler, activity);
	}

	/**
	 * 车牌锁状态列表结果
	 */
	private static Handler carHandler = new Handler() {
		// Only updates the dialog when plateNoTotal is positive and data is non-empty; otherwise
		// nothing is shown and no toast appears.
		public void handleMessage(final Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				int plateNoTotal = (Integer) rMap.get("plateNoTotal");
				carList = (ArrayList<HashMap<String, String>>) rMap.get("data");
				if (plateNoTotal > 0) {
					Log.i("data", String.valueOf(carList));
					if (carList != null && carList.size() != 0) {
						// More than one plate switches to list mode, hiding the single-plate text
						// and toggle.
						if (carList.size() > 1) {
							// 多车牌
							tv_cardLock_text.setVisibility(View.GONE);
							btn_cardLock_switch.setVisibility(View.GONE);
							lv_cardLock_carNumberList.setVisibility(View.VISIBLE);
							// 判断是否大于6条数据
							if (carList.size() > 6) {
								int height = activity.getWindowManager().getDefaultDisplay().getHeight();
								ViewGroup.LayoutParams params = lv_cardLock_carNumberList.getLayoutParams();
								params.height = height / 5 * 2;
								lv_cardLock_carNumberList.setLayoutParams(params);
							}
							// The adapter is created in showDialog; until that has run, list data
							// is not pushed.
							if (carStateAdapter != null) {
								carStateAdapter.setDatas(carList);
								carStateAdapter.notifyDataSetChanged();
							}
							// setDialogData(1) shows the dialog only if it is hidden, so a refresh
							// from the adapter updates rows without reopening it.
							setDialogData(1);
						} else {
							// 单个车牌
							setDialogData(2);
						}
					}
				}
			} else {
				WarmhomeUtils.toast(activity,
						WarmhomeUtils.getResourcesString(activity, R.string.string_text_toast_failRequest));
			}
		}
	};

	/**
	 * 锁卡/开锁操作结果
	 */
	private static Handler lockHandler = new Handler() {
		// The reply does not change carList; a new list is fetched only when showDialog runs
		// again.
		public void handleMessage(Message msg) {
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				String resMsg = (String) rMap.get("resMsg");
				if (!WarmhomeUtils.isEmpty(resMsg)) {
					WarmhomeUtils.toast(activity, resMsg);
				}
				// 关闭dialog
				if (lockDialog != null && lockDialog.isShowing()) {
					lockDialog.dismiss();
				}
			} else {
				WarmhomeUtils.toast(activity,
						WarmhomeUtils.getResourcesString(activity, R.string.string_text_toast_failRequest));
			}

		}

	};

	/**
	 * 
	 * @method: showDialog
	 * @description: 月卡功能
	 * @return: void
	 */
	private static void showDialog() {
		// Recomputed on each call from the current activity's screen density.
		paddingSize = WarmhomeUtils.dip2px(activity, 40);
		// The dialog is built once per activity and reused; its views are looked up and their
		// listeners reset on every call.
		if (lockDialog == null || lockDialog.getOwnerActivity() != activity) {
			// The owner check replaces a dialog built for an earlier activity instead of reusing
			// it under a different window.
			lockDialog = new Dialog(activity, R.style.MyDialog);
			lockDialog.setOwnerActivity(activity);
			lockDialog.setContentView(R.layout.layout_dialog_carlock);
		}
		// Views are looked up again on each call, so the static fields point into the current
		// dialog for carHandler and setDialogData.
		lv_cardLock_carNumberList = (ListView) lockDialog.findViewById(R.id.lv_cardLock_carNumberList);
		tv_cardLock_text = (MyTextView) lockDialog.findViewById(R.id.tv_cardLock_text);
		btn_cardLock_switch = (Button) lockDialog.findViewById(R.id.btn_cardLock_switch);
		tv_cardLock_text.setWordSpacing(WarmhomeUtils.dip2px(activity, 0.5f));
		tv_cardLock_text.setLineSpacing(WarmhomeUtils.dip2px(activity, 0.8f));
		tv_cardLock_text.setTextColor(activity.getResources().getColor(R.color.textColorNormal));
		tv_cardLock_text.setTextSize(28f);
		tv_cardLock_text.setPaddingMargin(paddingSize, paddingSize, 0, 0);
		// Cleared so an earlier plate's status is not shown before the new list arrives.
		tv_cardLock_text.setText("");

		// Flips the first plate's status: "Y" is sent as "N" and vice versa; a missing cardId, or
		// any other status, sends nothing.
		btn_cardLock_switch.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (carList != null && carList.size() != 0) {
					HashMap<String, String> carState = carList.get(0);
					if (!WarmhomeUtils.isEmpty(carState.get("cardId")) && !WarmhomeUtils.isEmpty(carState.get("lockStatus"))) {
						if ("Y".equals(carState.get("lockStatus"))) {
							// 此时为关
							submitLockData(carState.get("cardId"), "N");
						} else if ("N".equals(carState.get("lockStatus"))) {
							// 此时为开
							submitLockData(carState.get("cardId"), "Y");
						}
					}
				}
			}
		});
		// A new adapter replaces the previous one on each call; its refushData callback fetches
		// the plate list again.
		carStateAdapter = new CarStateAdapter(activity);
		carStateAdapter.setOnDataChangedListener(new CarStateAdapter.OnDataChangedListener() {

			@Override
			public void refushData() {
				requestCarData();
			}
		});
		lv_cardLock_carNumberList.setAdapter(carStateAdapter);
		// The dialog itself is shown only later, from carHandler through setDialogData, once data
		// arrives.
		requestCarData();
	}

	/**
	 * Builds a fresh non-cancelable prompt on each call, so the user must tap a button to close
	 * it.
	 */
	private static void isBindCardDialog(String title, String content, String liftButtonText, String rightButtonText) {
		// The title parameter hides the static field, so the static page title is captured here
		// for the intent extra.
		final String name = JudgePage.title;
		bindCardDialog = new Dialog(activity, R.style.MyDialog);
		bindCardDialog.setContentView(R.layout.layout_dialog_common2);
		TextView tv_dialog_title = (TextView) bindCardDialog.findViewById(R.id.tv_dialog_title);
		TextView tv_dialog_content = (TextView) bindCardDialog.findViewById(R.id.tv_dialog_content);
		Button btn_dialog_sure = (Button) bindCardDialog.findViewById(R.id.btn_dialog_sure);
		Button btn_dialog_cancel = (Button) bindCardDialog.findViewById(R.id.btn_dialog_cancel);
		tv_dialog_title.setText(title);
		tv_dialog_content.setText(content);
		btn_dialog_cancel.setText(liftButtonText);
		btn_dialog_sure.setText(rightButtonText);

		btn_dialog_sure.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bindCardDialog.dismiss();
				// 跳转到车牌绑定页面
				intent = new Intent(activity, CarBindActivity.class);
				intent.putExtra("title", name);
				intent.putExtra("IsFirstBind", true);
				activity.startActivity(intent);
			}
		});
		btn_dialog_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bindCardDialog.dismiss();
			}
		});
		bindCardDialog.setCancelable(false);
		bindCardDialog.show();
		// Closes the shared loading dialog once the prompt is up.
		WarmhomeUtils.cancelDialog();
	}

	/**
	 * 
	 * @method: requestCarData
	 * @description: 请求车牌锁状态列表
	 * @return: void
	 */
	private static void requestCarData() {
		// Posts no parameters; the reply goes to carHandler.
		HttpRequestUtils.postRequest(WarmhomeContants.url_carSwitchList, null, new CarStateParser(), carHandler, activity);
	}

	/**
	 * 
	 * @method: setDialogData
	 * @description: 设置弹出框里的数据
	 * @param: type 1 多车牌, 2 单个车牌
	 * @return: void
	 */
	private static void setDialogData(int type) {
		// Type 1 only shows the dialog; carHandler has already set list visibility.
		if (type == 1) {
			if (lockDialog != null && !lockDialog.isShowing()) {
				// 显示弹框
				WarmhomeUtils.setDialogWidthAndHeight(lockDialog, activity);
				lockDialog.show();
				WarmhomeUtils.cancelDialog();
			}
		} else if (type == 2) {
			// carHandler calls this only with a non-empty carList.
			final HashMap<String, String> carState = carList.get(0);// 单个车牌
			Log.e("plateNo", carState.toString());
			// If plateNo or lockStatus is missing, the dialog is not shown at all.
			if (!WarmhomeUtils.isEmpty(carState.get("plateNo")) && !WarmhomeUtils.isEmpty(carState.get("lockStatus"))) {
				lv_cardLock_carNumberList.setVisibility(View.GONE);
				tv_cardLock_text.setVisibility(View.VISIBLE);
				btn_cardLock_switch.setVisibility(View.VISIBLE);
				btn_cardLock_switch.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (carList != null && carList.size() != 0) {
							HashMap<String, String> carState = carList.get(0);
							if (!WarmhomeUtils.isEmpty(carState.get("cardId")) && !WarmhomeUtils.isEmpty(carState.get("lockStatus"))) {
								if ("Y".equals(carState.get("lockStatus"))) {
									// 此时为关
									submitLockData(carState.get("cardId"), "N");
								} else if ("N".equals(carState.get("lockStatus"))) {
									// 此时为开
									submitLockData(carState.get("cardId"), "Y");
								}
							}
						}
					}
				});
				// "Y" means locked: the text shows the plate plus its locked status and the button
				// offers unlocking; "N" is the reverse. Any other status leaves the text blank.
				if ("Y".equals(carState.get("lockStatus"))) {
					tv_cardLock_text
							.setText(carState.get("plateNo") + WarmhomeUtils.getResourcesString(activity, R.string.string_carManage_statusLock));
					btn_cardLock_switch.setText(WarmhomeUtils.getResourcesString(activity, R.string.string_carManage_openLock));
				} else if ("N".equals(carState.get("lockStatus"))) {
					tv_cardLock_text
							.setText(carState.get("plateNo") + WarmhomeUtils.getResourcesString(activity, R.string.string_carManage_statusOpenLock));
					btn_cardLock_switch.setText(WarmhomeUtils.getResourcesString(activity, R.string.string_carManage_lock));
				}
				// Shown only when hidden, so a refresh while it is open updates it in place.
				if (lockDialog != null && !lockDialog.isShowing()) {
					// 显示弹框
					WarmhomeUtils.setDialogWidthAndHeight(lockDialog, activity);
					lockDialog.show();
					WarmhomeUtils.cancelDialog();
				}
			}
		}
	}

	/**
	 * Posts the card id and the target status; the reply goes to lockHandler.
	 */
	private static void submitLockData(String cardId, String lockStatus) {
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("cardId", cardId);
		pMap.put("lockStatus", lockStatus);
		HttpRequestUtils.postRequest(WarmhomeContants.url_carSwitch, pMap, new CommonParser(), lockHandler, activity);
	}
}
