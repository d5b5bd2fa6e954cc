/*
 * Presents an incoming SIP call. On creation it asks the remote side for a snapshot and plays a
 * sound. Its buttons hang up, unlock the remote end, or accept the call with or without video, all
 * through the SipClient held by SipRemoteService. The service reports progress by a broadcast
 * whose action and extra key are both SipRemoteService.TAG. The receiver reacts by switching
 * between the live preview and the still image, loading the captured snapshot, or closing the
 * screen. mCallConfig is shared by the accept buttons and the receiver, which reads isVideoOn to
 * pick the layout.
 */
package com.meltenex.warmhome.view.bluetooth;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvorix.dpsiplib.CallConfig;
import com.welvorix.dpsiplib.SipClient;
import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.ImageHandleUtils;
import com.meltenex.warmhome.common.util.SoundsUtils;
import com.meltenex.warmhome.view.bluetooth.services.SipRemoteService;

import java.io.File;

public class SipRemoteActivity extends Activity {

    public static final String TAG = SipRemoteActivity.class.getSimpleName();
    public Intent intent;
    public static final String SOUND4OPEN = "8521.wav";
    public Context context;

    @Bind(R.id.sv_openDoor_preview)
    SurfaceView sv_openDoor_preview;
    @Bind(R.id.iv_openDoor_defaultView)
    ImageView iv_openDoor_defaultView;
    @Bind(R.id.ll_common_1)
    LinearLayout ll_common_1;
    @Bind(R.id.ll_common_2)
    LinearLayout ll_common_2;
    @Bind(R.id.ll_common_layout1)
    LinearLayout ll_common_layout1;
    @Bind(R.id.ll_common_layout2)
    LinearLayout ll_common_layout2;
    @Bind(R.id.ll_common_layout3)
    LinearLayout ll_common_layout3;
    @Bind(R.id.ll_common_layout4)
    LinearLayout ll_common_layout4;

    /**
     * Created in initView and tied to the preview surface. Its isVideoOn flag is set by the accept
     * buttons and read by the receiver when the call is answered.
     */
    private CallConfig mCallConfig = null;
    /**
     * Set only when requestCapture succeeds; otherwise it stays null. Read when the service
     * reports code 2.
     */
    private String capturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.layout_opendoor_video);
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        context = this;
        setStatusBar(false);
        initView();
        // The snapshot is requested before the call is accepted, so a still image can be shown
        // while the call is pending.
        requestCapture();
        playSounds();
    }

    void playSounds() {
        // Any button press stops this sound again, and so does onDestroy.
        SoundsUtils.playSounds(SOUND4OPEN, context, 10 * 1000);
    }

    private void initView() {
        // The receiver is registered here and unregistered in onDestroy. It has to exist before
        // the service broadcasts the answer or the capture.
        registerBlueStateBroadcastReceiver();
        ViewTreeObserver vto = iv_openDoor_defaultView.getViewTreeObserver();
        // Runs after the first layout, when the image view has a real height. The listener removes
        // itself first, so the resize below does not trigger it again.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    iv_openDoor_defaultView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    iv_openDoor_defaultView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_openDoor_defaultView.getLayoutParams();
                // Stretches the image under the translucent status bar. For example, a 600 px view
                // with a 50 px status bar height becomes 650 px tall.
                params.height = iv_openDoor_defaultView.getHeight() + WarmhomeContants.StatusBarHeight;
                iv_openDoor_defaultView.setLayoutParams(params);
                ImageHandleUtils.scaleImage(context, iv_openDoor_defaultView, R.drawable.icon_eaj_bg2);
            }
        });
        mCallConfig = new CallConfig(this);
        // The preview surface is shown only once a call is answered with video.
        mCallConfig.setSurfaceView(sv_openDoor_preview);
    }

    private void setStatusBar(boolean isNormal) {
        // The translucent status bar flag requires API 19, so older devices keep the normal bar.
        if (Build.VERSION.SDK_INT >= 19) {
            if (isNormal) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); // 清除透明状态栏
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);   // 透明状态栏
            }
        }
    }

    @OnClick({R.id.ll_common_layout1, R.id.ll_common_layout2, R.id.ll_common_layout3, R.id.ll_common_layout4})
    public void OnClick(View v) {
        // Every button first stops the sound started in onCreate.
        SoundsUtils.stop();
        switch (v.getId()) {
            case R.id.ll_common_layout1:
                hungup();
                break;
            case R.id.ll_common_layout2:
                open();
                break;
            case R.id.ll_common_layout3://接听视频
                // The flag must be set before accept. It stays in mCallConfig so the receiver can
                // later choose the video or audio layout.
                mCallConfig.isVideoOn = true;
                SipRemoteService.getInstance().getmSipClient().accept(mCallConfig);
                break;
            case R.id.ll_common_layout4://接听语音
                mCallConfig.isVideoOn = false;
                SipRemoteService.getInstance().getmSipClient().accept(mCallConfig);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns without calling the superclass for every key, so the activity's default key
        // handling, such as back closing it, is not run.
        return false;
    }

    private MyStatusReceiver myStatusReceiver;

    private void registerBlueStateBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SipRemoteService.TAG);
        myStatusReceiver = new MyStatusReceiver();
        registerReceiver(myStatusReceiver, intentFilter);
    }

    class MyStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SipRemoteService.TAG)) {
                // The default of 0 matches no branch, so a broadcast without this extra is
                // ignored.
                int code = intent.getIntExtra(SipRemoteService.TAG, 0);
                // 1: call answered, 2: capture file ready, 3: call ended
                if (code == 1) {
                    // Keeps the screen on and shows the call over the lock screen while it lasts.
                    // All three flags are cleared again on code 3.
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                    ll_common_2.setVisibility(View.GONE);
                    if (SipRemoteActivity.this.mCallConfig.isVideoOn) {
                        iv_openDoor_defaultView.setVisibility(View.GONE);
                        sv_openDoor_preview.setVisibility(View.VISIBLE);
                    } else {
                        iv_openDoor_defaultView.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams rl = iv_openDoor_defaultView.getLayoutParams();
                        // getHeight still returns ll_common_2's last laid-out height even though
                        // it was just hidden. The image's height is therefore grown by that
                        // amount, with the layout params changed in place.
                        rl.height += ll_common_2.getHeight();
                        sv_openDoor_preview.setVisibility(View.GONE);
                    }
                } else if (code == 2) {
                    File file = new File(capturePath);
                    Log.e("aa", capturePath + file.exists());
                    // Clears Picasso's cached copy for this path first. If the capture reuses a
                    // file name, the old image would otherwise be shown.
                    Picasso.with(context).invalidate(new File(capturePath));
                    Picasso.with(context).load(new File(capturePath))
                            .resize(iv_openDoor_defaultView.getWidth(),
                                    iv_openDoor_defaultView.getHeight()).into(iv_openDoor_defaultView);
                } else if (code == 3) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                    // Finishes after 500 ms. Posting through a view makes the finish run on the
                    // main thread.
                    ll_common_layout3.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }
            }
        }
    }

    void requestCapture() {
        SipClient sipClient = SipRemoteService.getInstance().getmSipClient();
        // The capture path is recorded only when the request is accepted.
        boolean b = sipClient.requestCapture(sipClient.getRemoteAccount());
        if (b) {
            capturePath = sipClient.getCaptureFilePath();
        }
    }

    void open() {
        SipClient sipClient = SipRemoteService.getInstance().getmSipClient();
        // Unlock targets the remote account of the current call; the screen stays open.
        sipClient.unlock(sipClient.getRemoteAccount());
    }

    void hungup() {
        SipClient sipClient = SipRemoteService.getInstance().getmSipClient();
        sipClient.hangup();
        // Closes the screen 500 ms after hanging up, the same delay used on the code 3 broadcast.
        ll_common_layout3.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (myStatusReceiver != null) {
            // Unregisters the receiver from initView so later broadcasts no longer touch this
            // activity's views. Nulling the field keeps a repeated call from unregistering twice.
            unregisterReceiver(myStatusReceiver);
            myStatusReceiver = null;
        }
        SoundsUtils.stop();
    }
}
