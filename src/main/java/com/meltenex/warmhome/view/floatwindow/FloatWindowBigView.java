/*
 * A floating panel that attempts a Bluetooth door opening as soon as it is built. The constructor
 * checks the API level and the logged-in user's check type. It may switch Bluetooth on, then
 * starts the opening flow. The opening flow shows a looping animation, schedules a 10-second
 * timeout message on openHandler, registers OpenTheDoorResultRevicer and asks
 * OpenDoor4BlueToothMain to open. The first result broadcast cancels the timeout, stops the
 * animation, shows success or failure text and closes the panel 600 ms later. Every exit path ends
 * in closeBigView, which unregisters the receiver and swaps this panel for the small window.
 */
package com.meltenex.warmhome.view.floatwindow;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.bluetooth.OpenDoor4BlueToothMain;
import com.meltenex.warmhome.view.bluetooth.myblue.BlueToothService;
import com.meltenex.warmhome.view.bluetooth.myblue.MyBlueUtils;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.meltenex.warmhome.view.usercenter.RegisterUserInfoActivity;
import com.meltenex.warmhome.view.usercenter.RoomAuthenticationActivity;

/**
 * 悬浮窗体大View
 */
public class FloatWindowBigView extends LinearLayout {

    /**
     * Static, so callers can read the size without an instance; each construction overwrites it
     * with the size declared in the inflated layout.
     */
    public static int viewWidth;

    public static int viewHeight;
    public static final String TAG = "FloatWindowBigView";

    private Context context;

    private OpenTheDoorResultRevicer openTheDoorResultRevicer;

    // 公用
    private LinearLayout ll_floatWindow_big_layout1;
    private TextView tv_floatWindow_big_title;
    private TextView tv_floatWindow_big_content;
    private Button btn_floatWindow_big_sure;
    private Button btn_floatWindow_big_cancel;

    // 开门布局
    private View view;
    private RelativeLayout rl_floatWindow_big_layout2;
    private TextView openTextView;
    private ImageView openImageView;
    /**
     * Delay in milliseconds before OPEN_MSG_TIMEOUT fires, so an opening attempt is abandoned
     * after 10 seconds without a result.
     */
    private int TIMTOUT = 10000;

    private AnimationDrawable animaition;

    /**
     * Message code for the timeout; it is removed when a result arrives or the user taps the
     * panel, so the timeout logic runs only if neither happens in time.
     */
    private final int OPEN_MSG_TIMEOUT = 1;

    private String OPEN_DES_FAIL = "";

    private String OPEN_DES_SUCCESS = "";

    private String OPEN_DES_OPENING = "";

    /**
     * Created only on the path that goes on to open the door; the methods that send or remove its
     * messages are reached only after initOpenHandler has run.
     */
    private Handler openHandler;

    @SuppressLint("NewApi")
    public FloatWindowBigView(Context context) {
        super(context);
        this.context = context;

        OPEN_DES_FAIL = WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_openDoorFail);
        OPEN_DES_SUCCESS = WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_openDoorSucceed);
        OPEN_DES_OPENING = WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_openDooring);

        LayoutInflater.from(context).inflate(R.layout.float_window_big, this);

        view = findViewById(R.id.ll_floatWindow_big_layout);
        // These are the layout's declared width and height; a match_parent or wrap_content
        // declaration yields Android's negative constants rather than pixels.
        viewWidth = view.getLayoutParams().width;
        viewHeight = view.getLayoutParams().height;

        ll_floatWindow_big_layout1 = (LinearLayout) findViewById(R.id.ll_floatWindow_big_layout1);
        tv_floatWindow_big_title = (TextView) findViewById(R.id.tv_floatWindow_big_title);
        tv_floatWindow_big_content = (TextView) findViewById(R.id.tv_floatWindow_big_content);
        btn_floatWindow_big_sure = (Button) findViewById(R.id.btn_floatWindow_big_sure);
        btn_floatWindow_big_cancel = (Button) findViewById(R.id.btn_floatWindow_big_cancel);
        rl_floatWindow_big_layout2 = (RelativeLayout) findViewById(R.id.rl_floatWindow_big_layout2);
        openTextView = (TextView) findViewById(R.id.tv_content);
        openImageView = (ImageView) findViewById(R.id.iv_myview);

        // Both layouts start hidden; checkType shows the prompt layout, and showOpeningDialog
        // shows the opening layout.
        ll_floatWindow_big_layout1.setVisibility(View.GONE);
        rl_floatWindow_big_layout2.setVisibility(View.GONE);

        // ## 判断系统版本是否低于18 ##
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Log.e("TAG", "api版本低于18");
            WarmhomeUtils.toast(context,
                    WarmhomeUtils.getResourcesString(context, R.string.string_bluetooth_useLimits));
            closeBigView();
        } else {
            // ## 判断是否可以开门 ##
            if (checkType()) {
                // ## 进行蓝牙开门操作 ##
                initOpenHandler();
                final BluetoothManager bluetoothManager = (BluetoothManager) context
                        .getSystemService(Context.BLUETOOTH_SERVICE);
                final BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
                // ## 查看蓝牙是否开启 ##
                if (!mBluetoothAdapter.isEnabled()) {
                    // ## 没有开启的先开启蓝牙 ##
                    mBluetoothAdapter.enable();
                    openBluetooth(mBluetoothAdapter);

                } else {
                    openTheDoor();
                }
            }
        }
    }

    /**
     * 判断用户是否可以进行开门
     */
    private boolean checkType() {
        // Returns true only for a logged-in user whose check type is non-empty and is neither "04"
        // nor "05". The two codes show the prompt layout with a check-type-specific message. An
        // empty type or no user shows a toast and closes the panel.
        boolean isOk = true;
        // 判断用户是否是已经登录
        if (WarmhomeContants.userInfo != null) {
            // ## 判断用户检测状态 在显示的文字信息 ##
            String checkType = WarmhomeContants.userInfo.getCheckType();
            if (WarmhomeUtils.isEmpty(checkType)) {
                LogUtil.e("blue", "没有访客类型信息");
                closeBigView();
                // ## 提示没有访客类型信息 ##
                WarmhomeUtils.toast(context,
                        WarmhomeUtils.getResourcesString(context, R.string.string_visitor_notInfos));
                isOk = false;
                return false;
            } else if (checkType.equals("04")) {
                ll_floatWindow_big_layout1.setVisibility(View.VISIBLE);
                rl_floatWindow_big_layout2.setVisibility(View.GONE);
                setData(checkType,
                        WarmhomeUtils.getResourcesString(context, R.string.string_text_prompt),
                        getResources().getString(R.string.checkType_title_RegisterNoComplete),
                        WarmhomeUtils.getResourcesString(context, R.string.string_text_sure),
                        WarmhomeUtils.getResourcesString(context, R.string.string_text_cancel));
                isOk = false;
                return false;
            } else if (checkType.equals("05")) {
                ll_floatWindow_big_layout1.setVisibility(View.VISIBLE);
                rl_floatWindow_big_layout2.setVisibility(View.GONE);
                setData(checkType,
                        WarmhomeUtils.getResourcesString(context, R.string.string_text_prompt),
                        getResources().getString(R.string.checkType_title_Visitor),
                        WarmhomeUtils.getResourcesString(context, R.string.string_text_sure),
                        WarmhomeUtils.getResourcesString(context, R.string.string_text_cancel));
                isOk = false;
                return false;

            } else {
                return isOk;
            }
        } else {
            // ## 提示需要登录 ##
            WarmhomeUtils.toast(context,
                    WarmhomeUtils.getResourcesString(context, R.string.string_text_serviceErr));
            closeBigView();
            isOk = false;
            return false;
        }
    }

    /**
     * 初始化开门超时的handler
     */
    private void initOpenHandler() {
        // The Handler binds to the looper of the thread running the constructor, so the timeout
        // and the delayed close run on that thread.
        openHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case OPEN_MSG_TIMEOUT:
                        // ## 销毁蓝牙连接 ##
                        BlueToothService.getInstance(context).destory();
                        // ## 停止扫描 ##
                        OpenDoor4BlueToothMain.getInstance(context).stopScan();
                        // ## 停止统计时间 ##
                        MyBlueUtils.totalTime();
                        // Reports the timeout as result 1 with the timeout text. If this broadcast
                        // reaches OpenTheDoorResultRevicer, it takes the failure branch.
                        MyBlueUtils
                                .sendBroadcast4OpenResult(
                                        context,
                                        1,
                                        WarmhomeUtils.getResourcesString(context,
                                                R.string.string_bluetooth_openDoorOutTimes), "", 0);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * 开启蓝牙
     * 
     * @param mBluetoothAdapter
     */
    private void openBluetooth(final BluetoothAdapter mBluetoothAdapter) {
        // ## 开始倒计时 ##
        new Handler().postDelayed(new Runnable() {

            // Runs 2000 ms after enable() was requested; if the adapter is still off, the user is
            // reminded and the panel closes without trying to open.
            public void run() {
                if (mBluetoothAdapter.isEnabled()) {
                    openTheDoor();
                } else {
                    WarmhomeUtils
                            .toast(context,
                                    WarmhomeUtils.getResourcesString(context,
                                            R.string.string_bluetooth_openBlueToothRemind));
                    closeBigView();
                }
            }
        }, 2000);
    }

    /**
     * 设置显示的文字信息
     */
    private void setData(final String flag, String title, String content, String liftButtonText,
            String rightButtonText) {
        tv_floatWindow_big_title.setText(title);
        tv_floatWindow_big_content.setText(content);
        btn_floatWindow_big_sure.setText(liftButtonText);
        btn_floatWindow_big_cancel.setText(rightButtonText);
        // The confirm action depends on the captured flag. "04" opens RoomAuthenticationActivity
        // with isBackHome true. "05" first calls WarmhomeApp exit, then opens
        // RegisterUserInfoActivity with isBackHome false. NEW_TASK is set because the context need
        // not be an Activity.
        btn_floatWindow_big_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("04".equals(flag)) {
                    Intent intent = new Intent(context, RoomAuthenticationActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isBackHome", true);
                    context.startActivity(intent);
                } else if ("05".equals(flag)) {
                    WarmhomeApp.getInstance().exit();
                    Intent intent = new Intent(context, RegisterUserInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isBackHome", false);
                    context.startActivity(intent);
                }
            }
        });
        // Cancel only swaps back to the small window; no receiver is registered on this path, so
        // skipping closeBigView leaves nothing registered.
        btn_floatWindow_big_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyWindowManager.removeBigWindow(getContext());
                MyWindowManager.createSmallWindow(getContext());
            }
        });
    }

    /**
     * Order matters: the animation and timeout start first, and the receiver is registered before
     * the open request, so a fast result broadcast can still be caught.
     */
    private void openTheDoor() {
        // ## 显示弹框 ##
        showOpeningDialog();

        // ## 注册蓝牙开门广播接收器 ##
        registerOpenTheDoorResultReceiver();
        // ## 蓝牙开门 ##
        OpenDoor4BlueToothMain.getInstance(context).open4OneKey(5000, "02");
    }

    /**
     * 注册蓝牙开门广播接收器
     */
    private void registerOpenTheDoorResultReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BlueToothService.TAG);
        openTheDoorResultRevicer = new OpenTheDoorResultRevicer();
        context.registerReceiver(openTheDoorResultRevicer, intentFilter);
    }

    /**
     * 蓝牙开门结果接收器
     */
    class OpenTheDoorResultRevicer extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts carrying BlueToothService.TAG as their action are handled, matching
            // the filter set in registerOpenTheDoorResultReceiver.
            if (intent.getAction().equals(BlueToothService.TAG)) {
                // ## 取消开门超时消息 ##
                openHandler.removeMessages(OPEN_MSG_TIMEOUT);

                // ## 获取广播信息 ##
                int result = intent.getIntExtra("result", 1);
                // 0 成功
                if (result == 0) {
                    // ## 蓝牙开门成功 ##
                    openComOpt(OPEN_DES_SUCCESS);
                } else {
                    openComOpt(OPEN_DES_FAIL);
                }
            }
        }

    }

    /**
     * 改变弹出框
     */
    void showOpeningDialog() {
        if (view != null) {
            // Tapping the panel while opening cancels the attempt: the timeout is removed, the
            // animation stopped, scanning halted and the panel closed. Because the animation is
            // then stopped, a later result broadcast is ignored by openComOpt.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // ## 销毁蓝牙连接 ##
                    BlueToothService.getInstance(context).destory();
                    if (animaition != null) {
                        openHandler.removeMessages(OPEN_MSG_TIMEOUT);
                        animaition.stop();
                        // ## 销毁蓝牙连接 ##
                        BlueToothService.getInstance(context).destory();
                        // ## 停止扫描 ##
                        OpenDoor4BlueToothMain.getInstance(context).stopScan();
                        closeBigView();
                    }
                }
            });
        }
        openTextView.setText(OPEN_DES_OPENING);
        openImageView.setImageBitmap(null);
        openImageView.setImageResource(R.drawable.opendoor);
        // The cast requires R.drawable.opendoor to be an animation-list drawable;
        // setOneShot(false) makes it loop until openComOpt or a tap stops it.
        animaition = (AnimationDrawable) openImageView.getDrawable();
        animaition.setOneShot(false);
        // The animation and the timeout are started only when both layouts were found, so without
        // them no timeout is scheduled.
        if (rl_floatWindow_big_layout2 != null && ll_floatWindow_big_layout1 != null) {
            // 将layout1隐藏 layout2显示
            ll_floatWindow_big_layout1.setVisibility(View.GONE);
            rl_floatWindow_big_layout2.setVisibility(View.VISIBLE);
            animaition.start();
            // ## 发送开门超时消息 ##
            openHandler.sendEmptyMessageDelayed(OPEN_MSG_TIMEOUT, TIMTOUT);
        }
    }

    /**
     * 开门结果操作
     */
    private void openComOpt(String des) {
        // Acting only while the animation runs makes the first result win. For example, a success
        // followed by the timeout's own failure broadcast shows only the success text, because the
        // animation is already stopped.
        if (animaition != null && animaition.isRunning()) {
            animaition.stop();
            openTextView.setText(des);
            // The 600 ms delay leaves the result text visible briefly before the panel closes.
            openHandler.postDelayed(new Runnable() {

                public void run() {
                    closeBigView();
                }
            }, 600);
        }
    }

    /**
     * 将大悬浮窗体进行关闭
     */
    private void closeBigView() {
        // Unregistering an unregistered receiver throws IllegalArgumentException, so the field is
        // cleared to make repeated calls harmless.
        if (null != openTheDoorResultRevicer) {
            context.unregisterReceiver(openTheDoorResultRevicer);
            openTheDoorResultRevicer = null;
        }
        MyWindowManager.removeBigWindow(getContext());
        MyWindowManager.createSmallWindow(getContext());
    }
}
