/*
 * Runs a one-key Bluetooth door opening. open4OneKey zeroes the shared stage timers in
 * SaveBlueToothData and starts a fresh record. If a device was matched less than ten seconds ago,
 * it connects to that device again; otherwise it starts a BLE scan. Each scanned device comes back
 * through scanedDevice, which checks it against the access list in the "bluetooth3.0" preferences
 * (term end, signal threshold and optional daily time window), stops the scan on the first match
 * and asks BlueToothService to connect. The service reports back by broadcast, and the inner
 * receiver completes the record, saves it and uploads it. The object is a process-wide singleton
 * whose receiver stays registered until onDestroy.
 */
package com.meltenex.warmhome.view.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.PhoneUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.bluetooth.myblue.BlueToothService;
import com.meltenex.warmhome.view.bluetooth.myblue.LEDevice;
import com.meltenex.warmhome.view.bluetooth.myblue.MyBlueUtils;
import com.meltenex.warmhome.view.bluetooth.myblue.ScanBlueTooth;

import java.util.Date;

public class OpenDoor4BlueToothMain implements ScanBlueTooth.ScanBack {
    public static String TAG = OpenDoor4BlueToothMain.class.getSimpleName();

    private Context context;
    private ScanBlueTooth scanBlueTooth;
    /**
     * Single shared instance; onDestroy clears it, so the next getInstance builds and registers a
     * new one.
     */
    private static OpenDoor4BlueToothMain instance;
    private SharedPreferences userInfo;
    private LEDevice device;

    public static final int SCANTIME5 = 5000;
    public static final int SCANTIME2 = 2000;

    private String userAccount;
    private String communityId;

    /**
     * Set only when a scan produces a match, so reusing the cached device does not extend the
     * ten-second window.
     */
    private long lastOpenTime = 0;  // 上次打开时间,10秒内不用扫描
    /**
     * Example: lastOpenTime 50,000 and a tap at 59,999 gives 9,999 < 10,000, so the cached device
     * is reused; a tap at 60,000 starts a new scan.
     */
    private long keepOpenTime = 10000; // 10秒内

    /**
     * One record per attempt, replaced by each open4OneKey; the result receiver writes into it, so
     * an attempt must have started before a result arrives.
     */
    public static BlueOpenDoorData blueOpenDoorData;
    /**
     * Scan-stage failure code for the current attempt: "01" until inTheDevices rejects something,
     * then "02", "03" or "07"; the receiver uses it when the connection stage fails.
     */
    private String tempOpenFail4Scan = SaveBlueToothData.BT_OPENFAIL_01; // 暂时的扫描结果
    /**
     * Localized message that goes with tempOpenFail4Scan and is copied into the record on a
     * connection-stage failure.
     */
    private String openFailInformation = "-1";  // 开门失败信息

    /**
     * True once a device has been accepted in this attempt, so later scan callbacks cannot start a
     * second connection.
     */
    private boolean scaned = false;

    /**
     * Builds the instance only once, with the application context, but reloads account and
     * community on every call so changes in preferences are picked up.
     */
    public static OpenDoor4BlueToothMain getInstance(Context context) {
        if (instance == null) {
            instance = new OpenDoor4BlueToothMain();
            instance.init(context.getApplicationContext());
        }

        instance.initUser();

        return instance;
    }

    private void init(Context context) {
        this.context = context;
        userInfo = context.getSharedPreferences("bluetooth3.0", 0);
        // init runs after instance is assigned, so the scanner gets this object as its callback,
        // not null.
        scanBlueTooth = new ScanBlueTooth(context, instance);

        registerOpenTheDoorResultReceiver();
    }

    private void initUser() {
        // Missing keys yield empty strings, which then go into the record and the encoded payload.
        userAccount = userInfo.getString("userAccount", "");
        communityId = userInfo.getString("communityId", "");
    }

    /**
     * 一键开门
     */
    public void open4OneKey(int time, String openType) {
        scaned = false;

        blueOpenDoorData = new BlueOpenDoorData();
        blueOpenDoorData.setOpenType(openType);
        blueOpenDoorData.setUserAccount(userAccount);
        blueOpenDoorData.setUserType("01");
        blueOpenDoorData.setCommunityId(communityId);
        blueOpenDoorData.setVersion(WarmhomeUtils.getAppVersion(context));
        blueOpenDoorData.setPhoneModel(PhoneUtil.getModel());

        // 判断蓝牙是否打开
        boolean isOpened = blueIsOpened();
        // With Bluetooth off or BLE unsupported, nothing else happens: no scan, no broadcast and
        // no saved record.
        if (isOpened) {
            // These counters are static and shared with other classes; zeroing them makes every
            // duration measure this attempt only.
            SaveBlueToothData.blueTooth_failOverTimes = 0;
            SaveBlueToothData.bt_open_starttime = 0;
            SaveBlueToothData.bt_scan_starttime = 0;
            SaveBlueToothData.bt_connect_starttime = 0;
            SaveBlueToothData.bt_getservices_starttime = 0;
            SaveBlueToothData.bt_getctx_starttime = 0;
            openFailInformation = "";
            // Reset to "01", which means no permitted device has been matched yet; the receiver
            // relies on this to recognise an attempt where nothing was found.
            tempOpenFail4Scan = SaveBlueToothData.BT_OPENFAIL_01;

            // Base time for the duration and wait time the receiver computes.
            SaveBlueToothData.bt_open_starttime = new Date().getTime();

            if (device != null) {
                // 查看上次打开时间是否在10秒内
                long openTime = new Date().getTime();  // 当前时间

                if (openTime - lastOpenTime < keepOpenTime) {  // 没超出10秒
                    // 开门
                    oPenOnKey();
                } else {
                    // 扫描开门
                    scanBlueTooth.scanLe(time);
                }
            } else {
                // 扫描开门
                scanBlueTooth.scanLe(time);
            }

        }
    }

    /**
     * 连接设备开门
     */
    private void oPenOnKey() {

        // Fills the device-dependent fields just before connecting, both for a fresh match and for
        // a cached device.
        blueOpenDoorData.setDeviceId(device.getDeviceId());
        // Payload is Base64 of account, device id and the shared key joined without separators.
        blueOpenDoorData.setBase64String(Base64.encodeToString((userAccount + device.getDeviceId() + SaveBlueToothData.blueTooth_publicKey).getBytes(), Base64.DEFAULT));
        blueOpenDoorData.setSingalDegree(device.getRssi() + "");

        // Returns at once; the outcome arrives later as a broadcast with action
        // BlueToothService.TAG.
        BlueToothService.getInstance(context).connect(device.getDeviceAddr(), device.getDeviceId());
    }

    /**
     * 判断蓝牙是否打开
     */
    @SuppressLint("NewApi")
    private boolean blueIsOpened() {
        boolean flag = false;
        // BluetoothManager and BLE need API 18, so older systems always report false.
        if (Build.VERSION.SDK_INT < 18) {
            Log.e("TAG", "api版本低于18");
        } else {
            //蓝牙管理器
            final BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            //蓝牙适配器
            final BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
            //是否有蓝牙
            if (mBluetoothAdapter == null) {
                Log.e("TAG", "该设备不支持蓝牙！");
            } else if (!mBluetoothAdapter.isEnabled()) {
                //蓝牙是否打开
                Log.e("TAG", "蓝牙未打开！");
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void scanedDevice(LEDevice device) {
        // Ignores further reports until the next open4OneKey clears the flag.
        if (scaned) {
            LogUtil.e("scanedDevice", "已扫描到有效设备");
            return;
        }

        String deviceId = device.getDeviceId();

        boolean inTheDevices = inTheDevices(deviceId, device.getRssi());

        if (inTheDevices) {
            scaned = true;
            // Measured from bt_scan_starttime, which this class only zeroes and never sets.
            blueOpenDoorData.setScanningTime(new Date().getTime() - SaveBlueToothData.bt_scan_starttime);

            // The scan is stopped before connecting, and the device is cached for reuse within ten
            // seconds.
            scanBlueTooth.stopScan();

            this.device = device;

            // 记录本次打开时间
            lastOpenTime = new Date().getTime();  // 当前时间
            oPenOnKey();  // 开门
        }
    }

    public void stopScan() {
        scanBlueTooth.stopScan();
    }

    /**
     * 判断扫描到的蓝牙设备是不是有权限的开门,有权限并rssi在阀值范围内返回true;否则返回false;
     */
    private boolean inTheDevices(String deviceId, int rssi) {
        // Access list format: comma-separated entries, each semicolon-separated with device id at
        // index 0, signal threshold at 2, "Y" at 4 to enable a time window, and start and end as
        // hour:minute at 5 and 6.
        boolean result = false;
        String accessControlList = userInfo.getString("accessControlList", "");
        String timeend = userInfo.getString("accessTermEnd", "");

        // No permissions stored at all is recorded as failure code "03".
        if (WarmhomeUtils.isEmpty(accessControlList)) {
            LogUtil.e("inTheDevices", "没有任何开门权限");
            openFailInformation = WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_notJurisdiction);
            tempOpenFail4Scan = SaveBlueToothData.BT_OPENFAIL_03;
            return result;
        }

        // The term lasts through 23:59:59 of the accessTermEnd day; after that every device is
        // refused with code "03".
        if (new Date().getTime() > WarmhomeUtils.date2long(timeend + " 23:59:59")) {
            LogUtil.e("inTheDevices", "accessTermEnd-" + timeend + " 已过期");
            openFailInformation = WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_listOverdue);
            tempOpenFail4Scan = SaveBlueToothData.BT_OPENFAIL_03;
            return result;
        }

        String[] temp = accessControlList.split(",");
        // The first entry whose id matches decides the result. The third field of every entry is
        // parsed before the id is compared, so each entry needs a numeric value there.
        for (int i = 0; i < temp.length; i++) {
            String address = temp[i].split(";")[0];
            int myRssi = Integer.valueOf(temp[i].split(";")[2]);

            if (deviceId.equals(address)) {
                LogUtil.e("inTheDevices", "匹配到能开的门-" + address);
                LogUtil.e("inTheDevices", "匹配到的device-rssi:" + rssi);
                LogUtil.e("inTheDevices", "阀值:" + myRssi);

                // 判断rssi
                if (myRssi == 0) {  // 表示,rssi不起作用
                    LogUtil.e("inTheDevices", "rssi在阀值内");
                    result = true;
                } else {
                    if (rssi < myRssi) {
                        LogUtil.e("inTheDevices", "rssi在阀值外");
                        openFailInformation = WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_rssiInSide);
                        tempOpenFail4Scan = SaveBlueToothData.BT_OPENFAIL_02;
                        return result;
                    } else {
                        LogUtil.e("inTheDevices", "rssi在阀值内");
                        result = true;  // rssi在阀值内,成功
                    }
                }

                // The window check only runs when the entry has at least five fields with "Y" and
                // at least seven fields; without that the entry has no time limit.
                boolean checkTime = true;
                String[] tempData = temp[i].split(";");
                if (tempData.length > 4) {
                    String isCheckTime = tempData[4];
                    if (!WarmhomeUtils.isEmpty(isCheckTime) && "Y".equals(isCheckTime)) {
                        if (tempData.length > 6) {
                            String startTime = tempData[5];
                            String endTime = tempData[6];
                            // The current time is compared by hour and minute, taken from the
                            // first two colon-separated parts.
                            String timeNow = WarmhomeUtils.long2times(System.currentTimeMillis());

                            LogUtil.e("isCheckTime", "isCheckTime:" + isCheckTime);
                            LogUtil.e("startTime", "startTime:" + startTime);
                            LogUtil.e("endTime", "endTime:" + endTime);
                            LogUtil.e("timeNow", "timeNow:" + timeNow);


                            if (!WarmhomeUtils.isEmpty(startTime) && !WarmhomeUtils.isEmpty(endTime)) {
                                int startTime1 = Integer.parseInt(startTime.split(":")[0]);
                                int startTime2 = Integer.parseInt(startTime.split(":")[1]);
                                int endTime1 = Integer.parseInt(endTime.split(":")[0]);
                                int endTime2 = Integer.parseInt(endTime.split(":")[1]);
                                int timeNow1 = Integer.parseInt(timeNow.split(":")[0]);
                                int timeNow2 = Integer.parseInt(timeNow.split(":")[1]);

                                // Hours strictly inside the window pass here. Same-day window
                                // 08:30–18:15: 12:40 passes. Overnight window 22:00–06:00 (start
                                // hour greater than end hour): 23:10 and 03:00 both pass. The
                                // start and end hours themselves fall through to the minute checks
                                // below.
                                if (startTime1 <= endTime1 ? (timeNow1 > startTime1 && timeNow1 < endTime1) : (timeNow1 > startTime1 || timeNow1 < endTime1)) {
                                    checkTime = true;
                                } else if (timeNow1 == startTime1) {
                                    // 当前时间大于或者等于限制开始时间时，同一小时内还需不超过限制结束时间
                                    if (timeNow2 >= startTime2 && (timeNow1 != endTime1 || timeNow2 <= endTime2)) {
                                        // In the start hour the minute must have reached the start
                                        // minute, and if start and end share the hour it must also
                                        // not pass the end minute; with a 09:10–09:50 window,
                                        // 09:30 passes and 09:55 fails.
                                        checkTime = true;
                                    } else {
                                        checkTime = false;
                                    }
                                } else if (timeNow1 == endTime1) {
                                    // In the end hour, with an end of 18:15, 18:15 passes and
                                    // 18:16 fails.
                                    if (timeNow2 <= endTime2) {//当前时间小于或者等于限制结束时间时
                                        checkTime = true;
                                    } else {
                                        checkTime = false;
                                    }
                                } else {
                                    // Any other hour, such as 20:00 for 08:30–18:15, is outside
                                    // the window.
                                    checkTime = false;
                                }

                            }
                        }

                    }
                }

                LogUtil.e("checkTime", "checkTime:" + checkTime);

                if (!checkTime) {  //  时间限制
                    openFailInformation = WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_timeInSide);
                    tempOpenFail4Scan = SaveBlueToothData.BT_OPENFAIL_07;

                    // Reports the refusal at once with result 1234, code "07" and the index of the
                    // matching entry. It returns false, so scanned stays false and the scan keeps
                    // running.
                    MyBlueUtils.sendBroadcast4OpenResult(context, SaveBlueToothData.OPEN_TIMEOUTSIDE, openFailInformation, SaveBlueToothData.BT_OPENFAIL_07, i);
                    return false;
                } else {
                    return true;
                }
            }
        }

        LogUtil.e("sortTheDevices", "没有匹配到能开的门");

        // A more specific "02" or "07" from an earlier device in this attempt is kept rather than
        // lowered to "03".
        if (!tempOpenFail4Scan.equals(SaveBlueToothData.BT_OPENFAIL_02) && !tempOpenFail4Scan.equals(SaveBlueToothData.BT_OPENFAIL_07)) {
            tempOpenFail4Scan = SaveBlueToothData.BT_OPENFAIL_03;
        }

        return result;
    }


    /**
     * Null whenever no receiver is registered; init registers it and onDestroy unregisters it.
     */
    private OpenTheDoorResultRevicer openTheDoorResultRevicer;

    private void registerOpenTheDoorResultReceiver() {
        // The null check prevents registering a second receiver for the same instance.
        if (openTheDoorResultRevicer == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BlueToothService.TAG);
            openTheDoorResultRevicer = new OpenTheDoorResultRevicer();
            context.registerReceiver(openTheDoorResultRevicer, intentFilter);
        }
    }

    /**
     * 开门结果返回
     */
    class OpenTheDoorResultRevicer extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Result 0 means opened; a missing result counts as 1, a failure.
            if (intent.getAction().equals(BlueToothService.TAG)) {
                String openFail = intent.getStringExtra("openFail");
                String openFailInformation_temp = intent.getStringExtra("openFailInformation");
                int result = intent.getIntExtra("result", 1);
                String isOpen = "";
                if (result == 0) {
                    isOpen = "Y";
                    blueOpenDoorData.setOpenFail("");
                    blueOpenDoorData.setOpenFailInformation("");
                } else {
                    isOpen = "N";
                    // A failure at the connection stage ("01") is reported with the scan-stage
                    // code and message collected during this attempt, because those explain it
                    // better.
                    if (!WarmhomeUtils.isEmpty(openFail) && openFail.equals(SaveBlueToothData.BT_OPENFAIL_01)) {  // 连接阶段失败
                        // 查看开门方式
                        if ("01".equals(blueOpenDoorData.getOpenType())) { // 亮屏开门
                            // For open type "01" with no permitted device found, the attempt ends
                            // here without saving or uploading anything.
                            if (tempOpenFail4Scan.equals(SaveBlueToothData.BT_OPENFAIL_01)) { // 没扫描到设备
                                LogUtil.e(TAG, "亮屏开门，没扫描到设备");
                                return;
                            }
                        }

                        blueOpenDoorData.setOpenFail(tempOpenFail4Scan);
                        blueOpenDoorData.setOpenFailInformation(openFailInformation);

                    } else {
                        // For other failures the service's own code is kept, and the message falls
                        // back to the result number, for example "1".
                        if (!WarmhomeUtils.isEmpty(openFail)) {
                            blueOpenDoorData.setOpenFail(openFail);
                        }

                        if (!WarmhomeUtils.isEmpty(openFailInformation_temp)) {
                            blueOpenDoorData.setOpenFailInformation(openFailInformation_temp);
                        } else {
                            blueOpenDoorData.setOpenFailInformation(result + "");
                        }
                    }
                }

                long now = new Date().getTime();

                blueOpenDoorData.setOpenTimeStr(WarmhomeUtils.long2date(now));

                // Both the string duration and the numeric wait time are measured from the start
                // stamped in open4OneKey.
                blueOpenDoorData.setOpenDuration((now - SaveBlueToothData.bt_open_starttime + ""));
                blueOpenDoorData.setWaitTime(now - SaveBlueToothData.bt_open_starttime);
                blueOpenDoorData.setFailoverTimes(SaveBlueToothData.blueTooth_failOverTimes + "");

                blueOpenDoorData.setIsOpen(isOpen);

                // 保存开门记录和对应的扫描记录
                SaveBlueToothData.saveOpenTheDoorData(context, blueOpenDoorData);

                // 上传数据到服务器
                WarmhomeUtils.sendBlueToothData2Server(context);
            }

        }
    }


    /**
     * Unregisters the receiver, drops the cached device, clears the singleton and zeroes the scan
     * start time.
     */
    public void onDestroy() {
        LogUtil.e(TAG, "onDestroy");
        if (openTheDoorResultRevicer != null) {
            context.unregisterReceiver(openTheDoorResultRevicer);
            openTheDoorResultRevicer = null;
        }

        if (device != null) {
            device = null;
        }

        instance = null;
        SaveBlueToothData.bt_scan_starttime = 0;
    }
}
