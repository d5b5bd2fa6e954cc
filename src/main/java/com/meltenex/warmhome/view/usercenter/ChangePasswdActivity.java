/*
 * Lets the user change the login password. Old, new and repeated password are checked locally,
 * then the old and new password are posted to the server. submitHandler receives the parsed reply;
 * updateResult 0 means success, after which the new password is saved to the userlogininfo
 * preferences and the screen closes. newPasswd1 carries the submitted value from
 * submitChangePasswd to that handler.
 */
package com.meltenex.warmhome.view.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.HttpRequestUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.view.main.WarmhomeApp;

import java.util.HashMap;

/***
 * 修改用户密码界面
 *
 */
public class ChangePasswdActivity extends BaseActivity implements View.OnClickListener {
	/** 控件属性 */
	private EditText ed_oldpasswd, ed_newpasswd1, ed_newpasswd2;//旧登录密码，新登录密码
	private Button bt_submit;//提交
	/**上下文*/
	private Context context;
	/**新密码*/
	private String newPasswd1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_changepasswd);
		super.onCreate(savedInstanceState);
		// On restore from saved state it calls startMain instead of building the form.
		if (savedInstanceState != null) {
            startMain();
        }else{
        	context = this;
    		initView();
        }
	}
	/**
	 * 页面初始化
	 */
	private void initView() {
		WarmhomeApp.getInstance().addActivity(this);
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_setting_updatePassword));

		ed_oldpasswd = (EditText) findViewById(R.id.ed_oldpasswd);
		ed_newpasswd1 = (EditText) findViewById(R.id.ed_newpasswd1);
		ed_newpasswd2 = (EditText) findViewById(R.id.ed_newpasswd2);
		
		bt_submit = (Button) findViewById(R.id.bt_submit);
		
		bt_submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_submit:
			submitChangePasswd();
			break;
		default:
			break;
		}
	}
	/**
	 * 提交
	 */
	private void submitChangePasswd(){
		String oldPasswd = ed_oldpasswd.getText().toString();
		newPasswd1 = ed_newpasswd1.getText().toString();
		String newPasswd2 = ed_newpasswd2.getText().toString();
		// All three fields must pass isStringRule, then the two new entries must match exactly;
		// the old password is not compared with the new one.
		if(!WarmhomeUtils.isStringRule(oldPasswd) || !WarmhomeUtils.isStringRule(newPasswd1) || !WarmhomeUtils.isStringRule(newPasswd2)){
			WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context, R.string.string_setting_newOldPasswordNotNull));
			return;
		}
		if(!newPasswd1.equals(newPasswd2)){
			WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context, R.string.string_setting_doulePasswordNotSame));
			return;
		}
		HashMap<String,String> pMap = new HashMap<String, String>();
		pMap.put("oldPassword", oldPasswd);
		pMap.put("newPassword", newPasswd1);
		
		// The request is posted before the progress dialog shows; submitHandler cancels the dialog
		// on reply.
		HttpRequestUtils.postRequest(WarmhomeContants.changePassword, pMap, new CommonParser(), submitHandler, context);
		WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_submiting),context);
		WarmhomeUtils.setCancelable(false);
	}
	/**
	 * 修改密码连接handler
	 */
	Handler submitHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			WarmhomeUtils.cancelDialog();
			// A null reply or any updateResult other than 0 counts as failure and keeps the screen
			// open.
			if (rMap != null &&  (Integer)rMap.get("updateResult") == 0) {//成功
				WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context, R.string.string_setting_updateSucceed));
				
				updateUserCacheInfo();//更新本地用户缓存信息，然后结束自己
			} else {//失败
				WarmhomeUtils.toast(context,WarmhomeUtils.getResourcesString(context, R.string.string_setting_updateFail));
			}
		}
	};
	
	/**
	 * 更新本地用户缓存信息，然后结束自己
	 */
	private void updateUserCacheInfo(){
		// Saves the password just submitted so the stored login data follows the change, then
		// closes the screen.
		SharedPreferences userInfo = getSharedPreferences("userlogininfo",  0);
		userInfo.edit().putString("passwd", newPasswd1).commit();
		this.finish();
	}
}
