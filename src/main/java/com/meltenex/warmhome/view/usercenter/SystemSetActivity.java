/*
 * A settings screen for a logged-in user. It offers changing the password, checking for a new app
 * version, an about page, logout, and three switches: push, screen open-door and floating window.
 * The push and open-door switches post to the server through HttpRequestUtils, and a Handler
 * applies the reply. Local state changes only when the reply has updateResult 0; otherwise the
 * switch goes back to its earlier position. The floating-window switch acts locally and stores its
 * state in the usersettinginfo preferences. Logout first shows a confirmation dialog, whose
 * buttons send their clicks back into the same onClick.
 */
package com.meltenex.warmhome.view.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myinterface.OnChangedListener;
import com.meltenex.warmhome.common.module.myview.SlipButton;
import com.meltenex.warmhome.common.push.PushUtils;
import com.meltenex.warmhome.common.util.DownloadApkManager;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.view.bluetooth.services.MyOpenDoorService;
import com.meltenex.warmhome.view.bluetooth.services.SipRemoteService;
import com.meltenex.warmhome.view.floatwindow.FloatWindowService;
import com.meltenex.warmhome.view.floatwindow.MyWindowManager;
import com.meltenex.warmhome.view.main.LoginActivity;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.meltenex.warmhome.view.wuye.notice.NoticeDetailActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves both as click listener for the rows, the logout button and the exit dialog's buttons, and
 * as change listener for the three SlipButtons.
 */
public class SystemSetActivity extends BaseActivity implements View.OnClickListener,OnChangedListener {
	
	private Context context;
	private RelativeLayout rl_changepasswd,rl_checknewappversion,rl_aboutus;
	private Button bt_logout;
	private SlipButton iv_pushset,sb_lightScreen,sb_floatWindow_isShow;
	private Dialog exitDialog,lightDialog;
	private boolean isOpenDoor;		// 是否屏幕开门
	private TextView tv_version;
	public static String ABOUTUS="ABOUTUS";
	/**
	 * Push choice waiting on the server: 1 means enable and 0 means disable. OnChanged sets it
	 * before the request, and setPushHandler reads it to decide what to apply or restore.
	 */
	private int isPushFlag;	
	/**
	 * userlogininfo holds "passwd" and "logined"; usersettinginfo holds "isScreenOpenDoor" and
	 * "isShowFloatWindow". Each flag is stored as the int 1 or 0, and a missing key reads as 0.
	 */
	SharedPreferences userlogininfo,usersettinginfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_systemset);
		super.onCreate(savedInstanceState);
		// On a recreated instance startMain() runs instead of initView, so context, views and
		// preferences are not set up on that path.
		if(savedInstanceState != null){
			startMain();
		}else{
			context = this;
			initView();
		}
	}
	
	private void initView(){
		WarmhomeApp.getInstance().addActivity(this);
		usersettinginfo = getSharedPreferences("usersettinginfo",
				MODE_PRIVATE);
		userlogininfo = getSharedPreferences("userlogininfo", MODE_PRIVATE);
		title.setText(WarmhomeUtils.getResourcesString(context,R.string.string_systemSetting_name));
		rl_changepasswd = (RelativeLayout) findViewById(R.id.rl_changepasswd);
		rl_checknewappversion = (RelativeLayout) findViewById(R.id.rl_checknewappversion);
		rl_aboutus = (RelativeLayout) findViewById(R.id.rl_aboutus);
		bt_logout = (Button) findViewById(R.id.bt_logout);
		iv_pushset = (SlipButton) findViewById(R.id.iv_pushset);
		sb_lightScreen = (SlipButton) findViewById(R.id.sb_lightScreen);
		sb_floatWindow_isShow = (SlipButton) findViewById(R.id.sb_floatWindow_isShow);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText("V"+WarmhomeUtils.getAppVersion(WarmhomeApp.getInstance()));
		rl_changepasswd.setOnClickListener(this);
		rl_checknewappversion.setOnClickListener(this);
		rl_aboutus.setOnClickListener(this);
		bt_logout.setOnClickListener(this);
		iv_pushset.SetOnChangedListener(this);
		sb_lightScreen.SetOnChangedListener(this);
		sb_floatWindow_isShow.SetOnChangedListener(this);
		// A value other than "Y" or "N" leaves the push switch in the view's default state.
		if("Y".equals(WarmhomeContants.isPushAble))
			iv_pushset.setChecked(true);
		else if("N".equals(WarmhomeContants.isPushAble))
			iv_pushset.setChecked(false);
		// The open-door and floating-window switches start from their persisted 1/0 flags.
		if(isScreenOpenDoor()){
			sb_lightScreen.setChecked(true);
		}else{
			sb_lightScreen.setChecked(false);
		}
		if(isShowFloatWindow()){
			sb_floatWindow_isShow.setChecked(true);
		}else{
			sb_floatWindow_isShow.setChecked(false);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_changepasswd:
			Intent changePasswdIntent = new Intent(context,
					ChangePasswdActivity.class);
			startActivity(changePasswdIntent);
			break;
		case R.id.rl_checknewappversion:
			// The progress dialog cannot be cancelled. DownloadApkManager reports back through
			// startLater, which closes the dialog and toasts any non-empty message.
			WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,R.string.string_systemSetting_checking), context);
			WarmhomeUtils.setCancelable(false);
			DownloadApkManager downloadApkManager = new DownloadApkManager(
					context,startLater);
            downloadApkManager.check4NewVersion();
            break;
		case R.id.rl_aboutus:
			Intent aboutUsIntent = new Intent(context,
					NoticeDetailActivity.class);
			aboutUsIntent.putExtra(
					"title",
					WarmhomeUtils.getResourcesString(context,R.string.string_setting_about));
			aboutUsIntent.putExtra("type", ABOUTUS);
			// The page URL comes from formatting the aboutus string resource with a host and the
			// package name as its two arguments.
			aboutUsIntent.putExtra("url", String.format(
					getResources()
							.getString(R.string.aboutus),
					"cc.51eaj.com",
					WarmhomeContants.packageName));
			startActivity(aboutUsIntent);
			break;
		case R.id.bt_logout:
			dialog();
			break;
		// Logout confirmed. Push is stopped, the stored password is blanked and logined is set to
		// 0, so isLogined() is false afterwards. showFloatWindow(false) also writes
		// isShowFloatWindow 0. The login screen is started before the app's activities are closed
		// and the SIP service is stopped.
		case R.id.bt_sure:
			exitDialog.dismiss();
			JPushInterface.clearAllNotifications(context);
			JPushInterface.stopPush(context);
			userlogininfo.edit().putString("passwd", "").commit();
			userlogininfo.edit().putInt("logined", 0).commit();
			context.stopService(new Intent(context,MyOpenDoorService.class));
			showFloatWindow(false);
			MobclickAgent.onProfileSignOff();
			Intent it = new Intent(context, LoginActivity.class);
			startActivity(it);
			WarmhomeApp.getInstance().exit();
			SipRemoteService.stop();
			finish();
			break;
		case R.id.bt_cancel:
			exitDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * The dialog is built once and reused. Its layout also holds a time picker, so the exit
	 * section is shown and the time section hidden. Both buttons use this activity as listener, so
	 * their clicks arrive at the bt_sure and bt_cancel cases in onClick.
	 */
	private void dialog() {
		if (exitDialog == null) {
			exitDialog = new Dialog(context, R.style.MyDialog);
			exitDialog.setContentView(R.layout.layout_dialog_choosetime);
			LinearLayout ll_exit = (LinearLayout) exitDialog
					.findViewById(R.id.ll_exit);
			LinearLayout ll_time = (LinearLayout) exitDialog
					.findViewById(R.id.ll_time);
			ll_exit.setVisibility(View.VISIBLE);
			ll_time.setVisibility(View.GONE);
			Button bt_sure = (Button) exitDialog.findViewById(R.id.bt_sure);
			Button bt_cancel = (Button) exitDialog.findViewById(R.id.bt_cancel);
			bt_sure.setOnClickListener(this);
			bt_cancel.setOnClickListener(this);
			exitDialog.setCancelable(false);
		}
		exitDialog.show();
		WarmhomeUtils.cancelDialog();
	}
	
	/**
	 * Callback for the version check; msg.obj is cast to String.
	 */
	Handler startLater = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			String message = (String) msg.obj;
			if (!WarmhomeUtils.isEmpty(message))
				WarmhomeUtils.toast(context, message);
		}
	};
	
	Handler setPushHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String,Object> map = (Map<String, Object>) msg.obj;
            // The global push flag changes only when the server reports updateResult 0. On any
            // other result the switch goes back to where it was.
            if(map !=null && (Integer)map.get("updateResult")==0) {
            	// Enabling resumes JPush if it was stopped before initialising it with 1.
            	// Disabling stops it only if it is running. isPushAble then records the new state
            	// for the next time the screen opens.
            	if (isPushFlag == 1) {
        			if (JPushInterface.isPushStopped(context)) {
        				JPushInterface.resumePush(context);
        			}
        			PushUtils.jPushInterfaceInit(context, 1);
        			WarmhomeContants.isPushAble = "Y";
        			
        		} else {
        			if (!JPushInterface.isPushStopped(context)) {
        				JPushInterface.stopPush(context);
        			}
        			WarmhomeContants.isPushAble = "N";
        		}
            } else {
            	// Example: the user switched push on, so isPushFlag is 1 and the switch is set
            	// back to unchecked.
            	iv_pushset.setChecked(isPushFlag != 1);
            }
            // Unlocks the switch that setIsPush locked, so only one push request is open at a
            // time.
            iv_pushset.setMoveAble(true);
        }
    };

    void setIsPush(String canPush) {
    	// The switch stays locked until setPushHandler handles the reply.
    	iv_pushset.setMoveAble(false);
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("canPush", canPush);
        HttpRequestUtils.postRequest(WarmhomeContants.isPushMessage, map, new CommonParser(),setPushHandler,context);
    }
    
    /**
     * Success applies isOpenDoor through screenOpenDoor and shows the tip dialog only when the
     * feature was turned on. A server error or a null reply resets the switch to the persisted
     * flag and toasts either the server's updateDescript or a generic failure text.
     */
    Handler setLightHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	WarmhomeUtils.cancelDialog();
        	Map<String, Object> map = (Map<String, Object>) msg.obj;
    		if (map != null) {
    			if ((Integer) map.get("updateResult") == 0) {
    				screenOpenDoor();
    				if(isOpenDoor)
    					lightDialog();
    			} else {
    				sb_lightScreen.setChecked(isScreenOpenDoor());
    				WarmhomeUtils.toast(context,
    						map.get("updateDescript").toString());
    			}
    		} else {
    			sb_lightScreen.setChecked(isScreenOpenDoor());
    			WarmhomeUtils.toast(context,
    					WarmhomeUtils.getResourcesString(context,R.string.string_text_toast_failRequests));

    		}
        }
    };

    /**
     * Shows a non-cancelable progress dialog that setLightHandler closes, then sends isOpenDoor as
     * "Y" or "N".
     */
    void setIsLight() {
    	WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context,R.string.string_text_requesting), context);
    	WarmhomeUtils.setCancelable(false);
        HashMap<String,String> map = new HashMap<String,String>();
        if(isOpenDoor){
            map.put("isOpenDoor", "Y");
        } else {
            map.put("isOpenDoor", "N");
        }
        HttpRequestUtils.postRequest(WarmhomeContants.setOpenDoor, map, new CommonParser(),setLightHandler,context);
    }

	/**
	 * The push switch always sends a request. The other two act only when isLogined() is true;
	 * otherwise the switch is flipped back and a not-logged-in toast is shown.
	 */
	@Override
	public void OnChanged(View v, boolean CheckState) {
		switch (v.getId()) {
		case R.id.iv_pushset:
			if (CheckState) {
				isPushFlag = 1;
				setIsPush("Y");
			} else {
				isPushFlag = 0;
				setIsPush("N");
			}
			break;
		case R.id.sb_lightScreen:
			if(isLogined()){
				isOpenDoor = CheckState;
				setIsLight();
			} else{
				// CheckState?false:true is the opposite of the new state, which puts the switch
				// back where it was.
				sb_lightScreen.setChecked(CheckState?false:true);
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,R.string.string_text_noLogin));
			}
			break;
		case R.id.sb_floatWindow_isShow:
			if(isLogined()){
				showFloatWindow(CheckState);
			} else{
				sb_floatWindow_isShow.setChecked(CheckState?false:true);
				WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context,R.string.string_text_noLogin));
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * True only when "logined" is stored as 1; logout writes 0.
	 */
	private boolean isLogined(){
		int logined = userlogininfo.getInt("logined", 0);
		return logined==1?true:false;
	}
	
	private boolean isScreenOpenDoor(){
		int isScreenOpenDoor=usersettinginfo.getInt("isScreenOpenDoor", 0);
		return isScreenOpenDoor==1?true:false;
	}
	
	private boolean isShowFloatWindow(){
		int isShowFloatWindow=usersettinginfo.getInt("isShowFloatWindow", 0);
		return isShowFloatWindow==1?true:false;
	}
	
    /**
     * 屏幕开门
     */
    private void screenOpenDoor() {
        // Starts or stops MyOpenDoorService, persists 1 or 0 to match, and keeps the switch in
        // step with isOpenDoor.
        if(isOpenDoor){
        	MyOpenDoorService.init4Main(SystemSetActivity.this,"SystemSetActivity");
        	usersettinginfo.edit().putInt("isScreenOpenDoor", 1).commit();
        	sb_lightScreen.setChecked(isOpenDoor);
        } else {
        	context.stopService(new Intent(context, MyOpenDoorService.class));
        	usersettinginfo.edit().putInt("isScreenOpenDoor", 0).commit();
        	sb_lightScreen.setChecked(isOpenDoor);
        }
    }
    
    /**
     * 手机伴侣是否悬浮
     */
    private void showFloatWindow(boolean CheckState) {
        // Disabling removes the big and the small window before stopping the service.
        if(CheckState){
        	FloatWindowService.initService(SystemSetActivity.this, "SystemSetActivity");
        } else{
        	MyWindowManager.removeBigWindow(SystemSetActivity.this);
        	MyWindowManager.removeSmallWindow(SystemSetActivity.this);
        	FloatWindowService.skillService(SystemSetActivity.this,"SystemSetActivity");
        }
        // Persists the choice as 1 or 0, so initView restores the switch on the next visit.
        if(CheckState){
        	usersettinginfo.edit().putInt("isShowFloatWindow", 1).commit();
        	sb_floatWindow_isShow.setChecked(CheckState);
        } else {
        	usersettinginfo.edit().putInt("isShowFloatWindow", 0).commit();
        	sb_floatWindow_isShow.setChecked(CheckState);
        }
    }
    
    /**
     * Built once and reused; the single button only dismisses it, and it cannot be cancelled by
     * back or outside taps.
     */
    private void lightDialog(){
  	   if(lightDialog==null){
  		lightDialog = new Dialog(context, R.style.MyDialog);
			lightDialog.setContentView(R.layout.layout_dialog_com_single_button);
			Button bt_sure = (Button) lightDialog.findViewById(R.id.bt_sure);
			TextView tv_content = (TextView) lightDialog.findViewById(R.id.tv_content);
			tv_content.setText(WarmhomeUtils.getResourcesString(context,R.string.string_opendoor_tip));
			bt_sure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					lightDialog.dismiss();
				}
			});
			lightDialog.setCancelable(false);
  	   }
   	lightDialog.show();
    }
}
