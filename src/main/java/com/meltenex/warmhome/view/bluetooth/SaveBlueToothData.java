/*
 * Holds process-wide state for Bluetooth door opening: start times for each stage, a retry
 * counter, the key mixed into the open payload, failure stage codes and result codes.
 * saveOpenTheDoorData appends each finished attempt as JSON text to the "bluetooth3.0"
 * preferences, the same file the door-opening code reads its access list from.
 */
package com.meltenex.warmhome.view.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltenex.warmhome.common.util.JSONHelper;
import com.meltenex.warmhome.common.util.LogUtil;

public class SaveBlueToothData {

    public static String TAG = SaveBlueToothData.class.getSimpleName();

    /**
     * These static times are shared by every caller and are only meaningful while a single attempt
     * is running.
     */
    public static long bt_open_starttime = 0; // 开门的起始时间
    public static long bt_scan_starttime = 0; //  扫描的起始时间
    public static long bt_connect_starttime = 0; // 连接的起始时间
    public static long bt_getservices_starttime = 0; // 获得服务的起始时间
    public static long bt_getctx_starttime = 0; // 获得上下文的起始时间
    public static long bt_setcmd_starttime = 0; // 设置开门命令的起始时间

    public static int blueTooth_failOverTimes = 0;  // 失败重试次数

    /**
     * Appended after the account and device id before Base64 encoding of the open payload.
     */
    public static String blueTooth_publicKey = "YOUR_BLUETOOTH_KEY";



    /**
     * Codes are two-digit strings and are compared with equals.
     */
    public static final String BT_OPENFAIL_01 = "01";  // 连接阶段
    public static final String BT_OPENFAIL_02 = "02";  // 扫描阶段
    public static final String BT_OPENFAIL_03 = "03";  // 扫描阶段
    public static final String BT_OPENFAIL_04 = "04";  // 命令阶段
    public static final String BT_OPENFAIL_05 = "05";  // 读取上下文阶段
    public static final String BT_OPENFAIL_06 = "06";  // 设备回执阶段
    public static final String BT_OPENFAIL_07 = "07";  // 时间限制阶段

    public static final int OPEN_SUCCESS = 0; // 打开成功
    public static final int OPEN_FAIL = 1; //打开失败
    /**
     * Sent together with code "07" when a matched device is used outside its allowed hours.
     */
    public static final int OPEN_TIMEOUTSIDE = 1234; //非打开有效时间段

    /**
     * 保存开门和扫描的数据
     */
    public static void saveOpenTheDoorData(Context context, BlueOpenDoorData blueOpenDoorData) {
        SharedPreferences bluetoothInfo;
        bluetoothInfo = context.getSharedPreferences("bluetooth3.0", 0);

        StringBuilder accessRecords = null;
        // Records accumulate in one string, each JSON object followed by a comma, so two saves
        // give "{...},{...},"; with no key yet the string starts empty.
        accessRecords = new StringBuilder(bluetoothInfo.getString("accessRecords", ""));

        String data = JSONHelper.toJSON(blueOpenDoorData);
        LogUtil.i(TAG, "data：" + data);

        accessRecords.append(data);
        accessRecords.append(",");
        // commit writes synchronously on the calling thread before returning.
        bluetoothInfo.edit().putString("accessRecords", accessRecords.toString()).commit();
        LogUtil.i(TAG, "sp数据："+accessRecords.toString());
    }

}
