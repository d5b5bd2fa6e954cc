/*
 * Background service that runs a SIP client for the logged-in user and turns its status messages
 * into app broadcasts or an incoming-call screen. onCreate sets up the handler and the client and
 * publishes the static instance; every startService call logs in again after a short delay, and
 * onDestroy cancels pending work, logs out and clears the instance. Call start, call end and
 * capture events go out as broadcasts whose action and extra key are both TAG, while a ringing
 * call opens SipRemoteActivity.
 */
package com.meltenex.warmhome.view.bluetooth.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.welvorix.dpsiplib.SipClient;
import com.welvorix.dpsiplib.SipUser;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.view.bluetooth.SipRemoteActivity;

public class SipRemoteService extends Service{

    public static final String TAG = SipRemoteService.class.getSimpleName();
    public static final String SIP_SERVER_IP = "203.0.113.10:8060";

    /**
     * Codes carried in the extra sent by sendBroadcast(int); receivers compare the extra against
     * these values.
     */
    public static final int CALL_START      = 0x01 ;
    public static final int GET_CAPTURE     = 0x02 ;
    public static final int FINISH          = 0x03 ;


    /**
     * Set at the end of onCreate and cleared in onDestroy, so getInstance and stop see null
     * whenever the service is not running.
     */
    private static SipRemoteService instance;

    private SipClient mSipClient = null;
    private Handler mHandler = null;

    /** 启动SipService*/
    public static void init (Context context) {
        Intent it = new Intent(context, SipRemoteService.class);
        context.startService(it);
    }

    public static void stop() {
        if(instance != null) {
            instance.stopSelf();
        }
    }

    public static SipRemoteService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.e(TAG, "onCreate");
        initHandler();
        mSipClient = SipClient.getInstance();
        // the server can be set in the app's settings ("usersettinginfo", key "sipServer")
        mSipClient.init_sip(getApplicationContext(), getSharedPreferences("usersettinginfo", MODE_PRIVATE).getString("sipServer", SIP_SERVER_IP));
        mSipClient.setHandler(null);
        mSipClient.setHandler(mHandler);
        instance = this;
    }

    public SipClient getmSipClient() {
        return mSipClient;
    }

    void initHandler() {
        // The no-argument Handler binds to the looper of the thread that creates it, here the main
        // thread running onCreate.
        mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                LogUtil.e(TAG, "msg.what = " + msg.what + "; msg.arg1 = " + msg.arg1);

                switch (msg.what) {
                    // 账号状态
                    case 1003:
                        switch (msg.arg1) {
                            case 2005:
                                Log.e(TAG, "FLAG_STATE_ACCOUNT ACCOUNT_LOGIN_START " + msg.obj);
                                break;

                            case 2006:
                                Log.e(TAG, "FLAG_STATE_ACCOUNT ACCOUNT_LOGIN_SUCCESS " + msg.obj);
                                break;

                            case 2007:
                                Log.e(TAG, "FLAG_STATE_ACCOUNT ACCOUNT_LOGIN_FAIL " + msg.obj);
                                break;

                            case 2008:
                                Log.e(TAG, "FLAG_STATE_ACCOUNT ACCOUNT_LOGOUT " + msg.obj);
                                break;
                        }
                        break;

                    // 通话状态
                    case 1004:
                        switch (msg.arg1) {
                            case 2011:
                                Log.e(TAG, "FLAG_STATE_CALL CALL_START");
                                sendBroadcast( CALL_START);
                                break;

                            case 2010:
                                Log.e(TAG, "CALL_RING_CALLIN CALL_RING");
                                // When isOnRing is false the ring message is ignored and no call
                                // screen appears.
                                if (!mSipClient.isOnRing()) {
                                    break;
                                }
                                // already ringing: continue with the ring handling below

                            case 2009:
                                Log.e(TAG, "FLAG_STATE_CALL CALL_RING");
                                showDialog();
                                break;

                            case 2014:
                                Log.e(TAG, "FLAG_STATE_CALL CALL_FINISH " + msg.obj);
                                break;

                            case 2012:
                            // Only these two end codes broadcast FINISH; 2014 is just logged.
                            case 2013:
                                Log.e(TAG, "FLAG_STATE_CALL CALL_FINISH " + msg.obj);
                                sendBroadcast( FINISH);
                                break;
                        }
                        break;

                    case 1005:
                        /** 截屏*/
                        sendBroadcast( GET_CAPTURE );
                        break;

                    case 1006:
                        Log.e(TAG, "FLAG_RESULT_UNLOCK " + msg.obj);

                        break;
                }

                // Runnables posted with postDelayed, such as the delayed login, also pass through
                // dispatchMessage with what 0, which matches no case; this call is what runs them,
                // so dropping it would stop the login.
                super.dispatchMessage(msg);
            }
        };
    }

    /**
     * Overload of Context.sendBroadcast: for example code FINISH (3) sends an intent with action
     * "SipRemoteService" and the int extra "SipRemoteService" set to 3.
     */
    public void sendBroadcast(int code) {
        Intent it = new Intent();
        it.setAction(TAG);
        it.putExtra(TAG, code);
        sendBroadcast(it);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start repeats the login; START_NOT_STICKY keeps the system from recreating the
        // service with a null intent after it is killed.
        login();
        return START_NOT_STICKY;
    }

    synchronized void login() {
        LogUtil.e(TAG, mSipClient.isLogin() + ";" + (WarmhomeContants.userInfo == null));
        // Without a logged-in user there is no number to register, so the service stops itself.
        if(WarmhomeContants.userInfo == null) {
            stopSelf();
        }
        else {

            if(mSipClient.isLogin()) {
                mSipClient.logout();
            }

            // The login runs 1.5 s later on mHandler, after any logout issued just above;
            // onDestroy's removeCallbacksAndMessages cancels it if the service ends first.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(TAG, "logining");

                    Handler h = mSipClient.getHandler();
                    LogUtil.e(TAG, "mHandler == h ? " + (mHandler == h));

                    if(h == null) {
                        LogUtil.e(TAG, "handler is null");
                    }
                    else {
                        LogUtil.e(TAG, h.toString());
                    }
                    // The SIP user name is the mobile number prefixed with "08"; for example
                    // mobile 12345 gives "0812345".
                    boolean b = mSipClient.login(new SipUser("08" + WarmhomeContants.userInfo.getMobileNo(), null, 0));

                    LogUtil.e(TAG, b + "aaaaaaaaaaaaaa");
                }
            },1500);

        }

    }


    void logout() {
        if(mSipClient.isLogin()) {
            mSipClient.hangup();
            mSipClient.logout();
        }
    }

    private void showDialog() {
        // Created on the handler's thread, so the activity opens 100 ms later on that thread;
        // FLAG_ACTIVITY_NEW_TASK is required because a service has no task to start an activity
        // into.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent dialogIntent = new Intent(SipRemoteService.this,
                        SipRemoteActivity.class);
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(dialogIntent);
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending messages and the delayed login before logging out, so no login can fire
        // after teardown.
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        logout();
        instance = null;
        if(mSipClient != null) {
            mSipClient.setHandler(null);
        }

    }
}
