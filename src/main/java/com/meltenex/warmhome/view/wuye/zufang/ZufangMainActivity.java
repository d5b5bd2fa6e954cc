/*
 * Landing screen for the rental section, with two entries. rl_fb opens FBRoomListActivity only
 * after checkType() passes, while rl_zf opens ZFRoomListActivity with no check. When the check
 * fails, dialog() shows a confirm/cancel box whose buttons route back into onClick. Confirming
 * sends type 04 to room authentication, and sends type 05 to registration after
 * WarmhomeApp.exit(). The check type is read once in onCreate and kept in a field for both steps.
 */
package com.meltenex.warmhome.view.wuye.zufang;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.meltenex.warmhome.view.usercenter.RegisterUserInfoActivity;
import com.meltenex.warmhome.view.usercenter.RoomAuthenticationActivity;

/**
 * 物业租房信息发布
 */
public class ZufangMainActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout 	rl_fb,rl_zf;
	/**
	 * Copied once from the global user info at creation, so later changes there are not seen until
	 * the activity is recreated.
	 */
	private String checkType =null;
	private Dialog exitDialog;    //提示框
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_zufang_main);
		super.onCreate(savedInstanceState);
		// On restore from saved state, startMain() runs instead, so the views and listeners below
		// are not wired here.
		if (savedInstanceState != null) {
			startMain();
		}else{
			checkType = WarmhomeContants.userInfo.getCheckType();
			initView();
		}
		
	}

	
	private void initView() {
		WarmhomeApp.getInstance().addActivity(this);
		title.setText(getIntent().getStringExtra("title"));
		rl_fb = (RelativeLayout) findViewById(R.id.rl_fb);
		rl_zf = (RelativeLayout) findViewById(R.id.rl_zf);
		rl_zf.setOnClickListener(this);
		rl_fb.setOnClickListener(this);
		
	}

	
	/**
	 * Returns true only for a non-null type other than 04 or 05. A null type is only logged, while
	 * 04 and 05 each open the dialog with their own message string, and all three cases return
	 * false.
	 */
	private boolean  checkType() {
		if( checkType == null ){
			LogUtil.e("checkType-error", "");
		}else{
			if ( checkType.equals("04")) {
				dialog(getResources().getString(R.string.checkType_title_RegisterNoComplete));	
			}else if(checkType.equals("05")){
				dialog(getResources().getString(R.string.checkType_title_Visitor));
			}else {
				return true;
			}
		}
		return false;
	}


	/**
	 * Reuses the time-chooser dialog layout, showing only its exit section. Each call builds a new
	 * Dialog into exitDialog, and both buttons report to this activity's onClick.
	 */
	protected void dialog(String title) {
		exitDialog = new Dialog(ZufangMainActivity.this,R.style.MyDialog);
		exitDialog.setContentView(R.layout.layout_dialog_choosetime);
		LinearLayout ll_exit = (LinearLayout)exitDialog.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout)exitDialog.findViewById(R.id.ll_time);
		TextView tv_content = (TextView)exitDialog.findViewById(R.id.tv_content);
		ll_exit.setVisibility(View.VISIBLE);
		ll_time.setVisibility(View.GONE);
		Button bt_sure = (Button)exitDialog.findViewById(R.id.bt_sure);
		Button bt_cancel = (Button)exitDialog.findViewById(R.id.bt_cancel);
		tv_content.setText(title);
		bt_sure.setOnClickListener(ZufangMainActivity.this);
		bt_cancel.setOnClickListener(ZufangMainActivity.this);
		exitDialog.show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_fb:
			if( checkType()){
				Intent it=new Intent(this,FBRoomListActivity.class);
				startActivity(it);;
			}
			
			break;
		case R.id.bt_sure:
			// Reached only from the dialog, which checkType() opens only for a non-null checkType,
			// so the equals calls below do not see null.
			exitDialog.dismiss();
			if (checkType.equals("04")) {
				//跳转房间认证页面
				Intent intent=new Intent(this,RoomAuthenticationActivity.class);
				startActivityForResult(intent,1008);
			}
			
			if(checkType.equals("05")){
				WarmhomeApp.getInstance().exit();
				WarmhomeUtils.startActivity(ZufangMainActivity.this, RegisterUserInfoActivity.class, false, null);
			}
			break;
		case R.id.rl_zf:
			// Unlike rl_fb, this entry skips the check-type gate.
			Intent it=new Intent(this,ZFRoomListActivity.class);
			startActivity(it);
			break;
		case R.id.bt_cancel:
			exitDialog.dismiss();
			break;
		
		}
	}
	
}
