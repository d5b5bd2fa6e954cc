/*
 * Shows the user's parking month cards and lets them lock or unlock, recharge, bind a vehicle and
 * manage linked users. Loading is a two-step chain: the card-info response stores the card list
 * and park type in fields, and only when both are present is a second request made for whether
 * locking and paying are allowed, after which one of two list adapters is chosen by park type. A
 * lock toggle, or a RESULT_OK return from the bind, user or lock-setting screens, reruns the whole
 * chain. A recharge return shows a timed success dialog instead.
 */
package com.meltenex.warmhome.view.wuye.park;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.adapter.CarManageAdapter1;
import com.meltenex.warmhome.adapter.CarManageAdapter2;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.DisplayUtil;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.MonthCardListModel;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.parser.impl.IsRechargeLockParser;
import com.meltenex.warmhome.parser.impl.MonthCardInfoParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 车辆管理
 */
public class CarManageActivity extends BaseActivity implements View.OnClickListener {

    // 声明控件
    private ImageView      btn_monthCard_setting, btn_monthCard_addUser;
    private ListView       lv_monthCard_main;
    /**
     * lockTipDialog is built once and reused; payResultDialog is rebuilt on every recharge return.
     */
    private Dialog         lockTipDialog, payResultDialog; // lockTip - 锁定提示框
    // 声明变量
    private CarManageAdapter1 monthCardAdapter1;
    private CarManageAdapter2 monthCardAdapter2;
    private Intent         intent;
    private Context        context;
    // 响应码
    public static final int requestCode_deleteUser  = 1; // 删除用户
    public static final int requestCode_bindUser    = 2; // 绑定车辆
    public static final int requestCode_lockSetting = 3; // 锁车设置
    public static final int requestCode_recharge    = 4; // 充值
    // 获取异步数据Handler
    private Handler         requestCarHandler;      // 获取月卡信息Handler
    private Handler         requestIsRechargeLockHandler;      // 获取是否可充值、锁车Handler
    private Handler         lockHandler;            // 提交是否锁车Handler
    private int             dp15, dp10;
    /**
     * canLock and canPay stay empty until the second response arrives; parkType is written by the
     * first response and read by the second handler to pick the adapter.
     */
    private String          canLock        = "";
    private String          canPay         = "";
    private String parkType = "";
    /**
     * Card list from the latest info response; row clicks index into it by the position tag, and
     * it is handed whole to the lock-setting screen.
     */
    private ArrayList<MonthCardListModel> lists;

    @Override protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_carmanage_main);
        super.onCreate(savedInstanceState);
        // A restored instance calls startMain() and skips setup, so context, views and adapters
        // are left unset.
        if (savedInstanceState != null) { startMain(); }
        else {
            context = this;
            initView();
            requestCarData();
        }
    }

    // 初始化控件
    private void initView() {
        title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_carManage_carManage));
        // Pixel sizes for the setting icon's padding: 15dp top and bottom, 10dp on the right.
        dp15 = DisplayUtil.dip2px(context, 15);
        dp10 = DisplayUtil.dip2px(context, 10);
        btn_monthCard_setting = (ImageView) findViewById(R.id.iv_titleBar_right1);
        btn_monthCard_addUser = (ImageView) findViewById(R.id.iv_titleBar_right2);
        lv_monthCard_main = (ListView) findViewById(R.id.lv_monthCard_main);
        // 添加内填充
        btn_monthCard_addUser.setPadding(0, 0, 0, 0);
        btn_monthCard_setting.setPadding(0, dp15, dp10, dp15);
        // 显示控件
        btn_monthCard_addUser.setVisibility(View.VISIBLE);
        btn_monthCard_setting.setVisibility(View.VISIBLE);
        // 设置图标和事件
        btn_monthCard_addUser.setImageResource(R.drawable.plus_icon);
        btn_monthCard_setting.setImageResource(R.drawable.icon_setting);
        btn_monthCard_addUser.setOnClickListener(this);
        btn_monthCard_setting.setOnClickListener(this);
        monthCardAdapter1 = new CarManageAdapter1(context);
        monthCardAdapter2 = new CarManageAdapter2(context);
    }

    /**
     * 获取月卡信息数据
     */
    private void requestCarData() {
        // A new Handler replaces the field on every call, so each reload gets its own callback.
        requestCarHandler = new Handler() {
            @Override public void handleMessage(Message msg) {
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                if (rMap != null) {
                    int monthCardNumber = (Integer) rMap.get("plateNoTotal");
                    parkType = (String) rMap.get("parkType");
                    lists = (ArrayList<MonthCardListModel>) rMap.get("data");
                    // A total of zero or less closes the screen; a positive total still needs a
                    // non-empty list and park type, otherwise no follow-up request is made and the
                    // list keeps whatever adapter it had.
                    if (monthCardNumber > 0) {
                        if (lists != null && lists.size() != 0 && !WarmhomeUtils.isEmpty(parkType)) {
                            // The permission flags are only requested once the card data is
                            // stored, because the next handler reads lists and parkType.
                            requestIsRechargeLockData();
                        }
                    } else { finish(); }
                } else WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
            }
        };
        // No parameters are sent; the parser's result map arrives as msg.obj, and a null map is
        // treated as a failed request.
        HttpRequestUtils.postRequest(WarmhomeContants.url_monthCard_infoQuery, null, new MonthCardInfoParser(), requestCarHandler, context);
    }

    /**
     * 获取是否可充值、锁车数据
     */
    private void requestIsRechargeLockData() {
        requestIsRechargeLockHandler = new Handler() {
            @Override public void handleMessage(Message msg) {
                Map<String, Object> rMap = (Map) msg.obj;
                if (rMap != null) {
                    // A null map and an empty map both mean failure but show different toast
                    // strings.
                    if (rMap.size() > 0) {
                        canLock = (String) rMap.get("canLock");
                        canPay = (String) rMap.get("canPay");
                        // Both flags must be non-empty, otherwise nothing is rendered.
                        if (!WarmhomeUtils.isEmpty(canLock) && !WarmhomeUtils.isEmpty(canPay)) {
                            // Type "01" gets adapter 1 with both lock and pay flags; "02" gets
                            // adapter 2 with only the pay flag; any other type leaves the list
                            // unchanged.
                            if ("01".equals(parkType)) {
                                monthCardAdapter1.setDatas(lists, canLock, canPay);
                                monthCardAdapter1.notifyDataSetChanged();
                                // The adapter is set again on every reload, so the list rebinds to
                                // the newly filled data.
                                lv_monthCard_main.setAdapter(monthCardAdapter1);
                            } else if ("02".equals(parkType)) {
                                monthCardAdapter2.setDatas(lists, canPay);
                                monthCardAdapter2.notifyDataSetChanged();
                                lv_monthCard_main.setAdapter(monthCardAdapter2);
                            }
                        }
                    } else WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequests));
                } else WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
            }
        };
        HttpRequestUtils.postRequest(WarmhomeContants.url_isRechargeOrLockCar, null, new IsRechargeLockParser(), requestIsRechargeLockHandler,
                context);
    }

    /**
     * Handles the two title-bar icons and the row controls; row controls carry their list position
     * as an Integer tag.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            // 导航栏设置
            case R.id.iv_titleBar_right1:
                // Lock settings open only after a non-empty card list has loaded.
                if (lists != null && lists.size() != 0) {
                    intent = new Intent(context, CarLockSettingActivity.class);
                    intent.putExtra("lists", lists);
                    startActivityForResult(intent, requestCode_lockSetting);
                }
                break;
            // 导航栏添加月卡
            case R.id.iv_titleBar_right2:
                intent = new Intent(context, CarBindActivity.class);
                startActivityForResult(intent, requestCode_bindUser);
                break;
            // 子布局绑定用户
            case R.id.rl_monthCard_relationUser:
                // The tag indexes lists directly, so it must match the order of the data given to
                // the adapter.
                int pos1 = (Integer) v.getTag();
                if (lists != null && lists.size() != 0) {
                    MonthCardListModel monthCard = lists.get(pos1);
                    // Both values are needed because CarUserActivity reads them under the "CardId"
                    // and "PlateNo" keys.
                    if (!WarmhomeUtils.isEmpty(monthCard.getCardId()) && !WarmhomeUtils.isEmpty(monthCard.getPlateNo())) {
                        Intent intent = new Intent(context, CarUserActivity.class);
                        intent.putExtra("CardId", monthCard.getCardId());
                        intent.putExtra("PlateNo", monthCard.getPlateNo());
                        startActivityForResult(intent, requestCode_deleteUser);
                    }
                }
                break;
            // 子布局锁车
            case R.id.tv_monthCard_lock:
                int pos2 = (Integer) v.getTag();
                if (lists != null && lists.size() != 0) {
                    MonthCardListModel monthCard = lists.get(pos2);
                    if (!WarmhomeUtils.isEmpty(monthCard.getCardId()) && !WarmhomeUtils.isEmpty(monthCard.getLockStatus())) {
                        // The request asks for the opposite state: "Y" sends "N" and "N" sends
                        // "Y"; any other status sends nothing.
                        if ("Y".equals(monthCard.getLockStatus())) { // 已锁车，需解锁
                            submitLockData(monthCard.getCardId(), "N");
                        } else if ("N".equals(monthCard.getLockStatus())) { // 未锁车，需锁车
                            submitLockData(monthCard.getCardId(), "Y");
                        }
                    }
                }
                break;
            // 子布局充值
            case R.id.tv_monthCard_recharge:
                int pos3 = (Integer) v.getTag();
                if (lists != null && lists.size() != 0) {
                    MonthCardListModel monthCard = lists.get(pos3);
                    if (monthCard != null) {
                        Intent intent = new Intent(context, RechargeActivity.class);
                        // The whole card model goes to the recharge screen under "MonthCard".
                        intent.putExtra("MonthCard", monthCard);
                        startActivityForResult(intent, requestCode_recharge);
                    }
                }
                break;
        }
    }

    /**
     * 点击锁车、解锁施行请求
     * @param lockStatus - Y - 锁车； N - 解锁
     */
    private void submitLockData(String cardId, final String lockStatus) {
        // lockStatus is final because the anonymous handler reads it to choose the success
        // message.
        lockHandler = new Handler() {
            @Override public void handleMessage(android.os.Message msg) {
                Map<String, Object> rMap = (Map<String, Object>) msg.obj;
                if (rMap != null) {
                    int resCode = (Integer) rMap.get("resCode");
                    String resMsg = (String) rMap.get("resMsg");
                    // A non-zero resCode shows the server's own message; only zero counts as
                    // success.
                    if (resCode != 0) WarmhomeUtils.toast(context, resMsg);
                    else {
                        // The text defaults to the locked message and switches to the unlocked one
                        // when "N" was requested.
                        String content = WarmhomeUtils.getResourcesString(context, R.string.string_lockcar_locked);
                        if ("N".equals(lockStatus)) { // 解锁车辆
                            content = WarmhomeUtils.getResourcesString(context, R.string.string_lockcar_unlocked);
                        }
                        lockTipDialog(content); // 弹出提示
                        // Reloading makes each row show the lock status now held on the server.
                        requestCarData(); // 重新请求数据
                    }
                } else WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_toast_failRequest));
            }
        };
        // 构建提交Map集合
        HashMap<String, String> pMap = new HashMap<String, String>();
        pMap.put("cardId", cardId);
        pMap.put("lockStatus", lockStatus);
        HttpRequestUtils.postRequest(WarmhomeContants.url_carSwitch, pMap, new CommonParser(), lockHandler, context);
    }

    /**
     * 自定义消息提示框
     */
    private void lockTipDialog(String content) {
        // Built on the first call only; later calls just replace the text. It cannot be cancelled,
        // so only the button closes it.
        if (lockTipDialog == null) {
            lockTipDialog = new Dialog(context, R.style.MyDialog);
            lockTipDialog.setContentView(R.layout.layout_dialog_com_single_button);
            Button bt_sure = (Button) lockTipDialog.findViewById(R.id.bt_sure);
            bt_sure.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { lockTipDialog.dismiss(); } });
            lockTipDialog.setCancelable(false);
        }
        TextView tv_content = (TextView) lockTipDialog.findViewById(R.id.tv_content);
        tv_content.setText(content);
        lockTipDialog.show();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) { // 删除、车辆绑定、锁车设置
            switch (requestCode) {
                case requestCode_deleteUser: // 删除用户
                case requestCode_bindUser: // 绑定车辆
                case requestCode_lockSetting: // 锁车设置
                    requestCarData();
                    break;
                case requestCode_recharge: // 充值
                    payResultDialog();
                    break;
            }
        }
    }

    /**
     * 充值成功提示
     */
    private void payResultDialog() {
        // The field always refers to the latest dialog, which is the one the delayed task
        // dismisses.
        payResultDialog = new Dialog(context, R.style.MyDialog);
        payResultDialog.setContentView(R.layout.layout_dialog_common4);
        TextView tv_dialog_content = (TextView) payResultDialog.findViewById(R.id.tv_dialog_content);
        tv_dialog_content.setText(WarmhomeUtils.getResourcesString(context, R.string.string_bill_paySucceed));
        payResultDialog.setCancelable(false);
        payResultDialog.show();
        // The success dialog closes itself after 3000 ms, i.e. 3 seconds, since it has no button
        // and cannot be cancelled.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() { if (payResultDialog != null) { payResultDialog.dismiss(); }  }
        }, 3000);
    }
}
