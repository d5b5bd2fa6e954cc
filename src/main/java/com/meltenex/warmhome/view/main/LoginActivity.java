/*
 * Login screen: fills the form from saved credentials, enables the login button only while both
 * fields are non-empty, and posts mobile number and password to the server. Registration and
 * visitor entry run in child activities whose results come back through onActivityResult and end
 * in an automatic login. Every successful path sets APPSTART to 1 before opening MainActivity.
 * Tapping the logo repeatedly shows the server address and version, then a dialog for setting the
 * server IP. Pressing Back twice within two seconds clears static session state and closes the
 * screen.
 */
package com.meltenex.warmhome.view.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.UMengAnalyticsUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.common.util.net.MyObserver;
import com.meltenex.warmhome.common.util.net.NetUtils;
import com.meltenex.warmhome.model.RegisterModel;
import com.meltenex.warmhome.view.usercenter.RegisterFindAreaActivity;
import com.meltenex.warmhome.view.usercenter.RegisterUserInfoActivity;
import com.meltenex.warmhome.view.usercenter.ResetUserPasswdActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 *
 * @包名 com.meltenex.warmhome.view.main
 *
 * @作用描述 登录界面 隐藏设置：连续点击 LOGO
 *
 */
public class LoginActivity extends BaseActivity implements
		View.OnClickListener {
	public final String TAG = this.getClass().getSimpleName();
	@Bind(R.id.iv_login_logo)
	ImageView iv_login_logo;
	@Bind(R.id.et_login_username)
	EditText et_login_username;
	@Bind(R.id.et_login_password)
	EditText et_login_password;
	@Bind(R.id.tv_login_forgetPassword)
	TextView tv_login_forgetPassword;
	@Bind(R.id.bt_login)
	Button bt_login;
	@Bind(R.id.bt_register)
	Button bt_register;
	@Bind(R.id.bt_visitor)
	Button bt_visitor;
	public Context context;
	public Intent intent;
	/*** 退出应用 */
	private long mExitTime;
	/**
	 * Start of the current logo-tap window; a tap later than two seconds after it opens a new
	 * window.
	 */
	private long mExitTime2;

	/**
	 * Also passed to NetUtils.checkAppUpdate, so any message it receives, whatever its content,
	 * continues to the main screen.
	 */
	Handler startLater = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			startMainActivity();
		}
	};
	private RegisterModel registerModel;
	private SharedPreferences userInfo;
	/**
	 * Counts logo taps after the first one inside the current window.
	 */
	private int temp = 0;
	private Dialog exitDialog;// 设置服务器 IP 的 Dialog

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
		// Needs the layout set above so every bound view can be found.
		ButterKnife.bind(this);
		context = this;
		initView();

	}

	/**
	 * 初始化视图控件
	 */
	private void initView() {
		userInfo = getSharedPreferences("userlogininfo", Context.MODE_PRIVATE);
		iv_login_logo.setOnClickListener(this);
		tv_login_forgetPassword.setOnClickListener(this);
		bt_login.setOnClickListener(this);
		bt_register.setOnClickListener(this);
		bt_visitor.setOnClickListener(this);

		// Watchers are attached before LoadUserinfo so its setText calls fire them and fill the
		// username and passwd fields from the saved values.
		initEditTextListener();
		LoadUserinfo();
	}

	/**
	 * 监听Edittext
	 */
	private void initEditTextListener() {
		et_login_username.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps the field in step with every edit so setLoginButtonStatus sees the current
				// text.
				username = s.toString();
				setLoginButtonStatus();
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		
		et_login_password.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				passwd = s.toString();
				setLoginButtonStatus();
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 加载本地账号密码
	 */
	private void LoadUserinfo() {
		oldUsername = userInfo.getString("username", "");
		// Local variable shadowing the field; the field is filled through the password watcher
		// when setText runs below.
		String passwd = userInfo.getString("passwd", "");

		et_login_username.setText(oldUsername);
		et_login_password.setText(passwd);

		et_login_username.setSelection(oldUsername.length());
		et_login_password.setSelection(passwd.length());
		setLoginButtonStatus();
	}

	private String oldUsername;
	private String username;
	private String passwd;

	/**
	 * 控制按钮样式
	 */
	private void setLoginButtonStatus() {
		// Enabled look and clickability only when both are non-empty; e.g. a saved username with
		// no saved password leaves the button gray and unclickable.
		if (!WarmhomeUtils.isEmpty(username)
				&& !WarmhomeUtils.isEmpty(passwd)) {
			bt_login.setBackgroundResource(R.drawable.bt_login);
			bt_login.setTextColor(getResources().getColor(R.color.white));
			bt_login.setClickable(true);
		} else {
			bt_login.setBackgroundResource(R.drawable.drawable_bg_radius_gray7);
			bt_login.setTextColor(getResources().getColor(R.color.textColorNormal));
			bt_login.setClickable(false);
		}
	}

	/**
	 * 执行登录操作
	 */
	private void getLogin() {

		// Reread from the inputs rather than relying on the watcher-updated fields.
		username = et_login_username.getText().toString();
		passwd = et_login_password.getText().toString();
		
		MobclickAgent.onProfileSignIn(username);
		UMengAnalyticsUtils.statisticsEventCount1(context, 4);

		// Any space in either value stops here with a toast; no request is sent.
		if (username.contains(" ") || passwd.contains(" ")) {
			WarmhomeUtils.toastFromResources(context,
					R.string.login_text_intputLimits);
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("mobileNo", username);
		map.put("password", passwd);

		NetUtils.postLogin(map, context,
				new MyObserver<ResponseBody>(context, 
					WarmhomeUtils.getResourcesString(context, R.string.string_text_logining)) {
			
					@Override
					public void onNext(@NonNull ResponseBody responseBody) {
						LogUtil.d(TAG,"onNext");
						// A user model with upgrade equal to 1 first goes through the update
						// check, which reaches startLater; otherwise the main screen opens
						// directly.
						if(null != WarmhomeContants.userInfo && WarmhomeContants.userInfo.getUpgrade() == 1){
							NetUtils.checkAppUpdate(context, startLater);
						}else{
							startMainActivity();
						}
					}
		});

	}

	/**
	 * 跳转到首页
	 */
	private void startMainActivity() {

		// IndexActivity finishes at once while this is 1; the double-Back exit sets it back to 0.
		WarmhomeContants.APPSTART = 1;
		WarmhomeUtils.startActivity(this, MainActivity.class, true, null);
	}

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_login_logo:
				// Trace: the first tap (mExitTime2 is 0) opens a window with temp 0; taps two to
				// six within two seconds raise temp to 5 and show IP and version; the ninth tap
				// makes temp 8 and opens the IP dialog. These taps do not move the window start,
				// so all nine must fall within two seconds of the first.
				if (System.currentTimeMillis() - mExitTime2 < 2000) {
					temp++;
					if (temp == 5) {// 连续点击 显示 IP 和版本号
						WarmhomeUtils.toast(
								LoginActivity.this,
								WarmhomeUtils.getResourcesString(
										context, R.string.string_login_ip)
										+ WarmhomeContants.IP
										+ WarmhomeUtils.getResourcesString(
										context, R.string.string_login_version)
										+ WarmhomeUtils
										.getAppVersion(WarmhomeApp
												.getInstance()));
					} else if (temp == 8) {
						dialog();
					}
				} else {
					mExitTime2 = System.currentTimeMillis();
					temp = 0;
				}
				break;
			case R.id.tv_login_forgetPassword:
				UMengAnalyticsUtils.statisticsEventCount1(context, 7);
				WarmhomeUtils
						.startActivity(this,
								ResetUserPasswdActivity.class,
								false,
								null);
				break;
			case R.id.bt_login:
				getLogin();
				break;
			case R.id.bt_register:
				UMengAnalyticsUtils.statisticsEventCount1(context, 5);
				Intent it = new Intent(this, RegisterUserInfoActivity.class);
				// Request code 1: onActivityResult reads username and passwd from the result and
				// logs in with them.
				this.startActivityForResult(it, 1);
				break;
			case R.id.bt_visitor:
				areaRegister();
				break;
		}
	}

	/**
	 * 设置服务器 IP
	 */
	protected void dialog() {
		exitDialog = new Dialog(this, R.style.MyDialog);
		exitDialog.setContentView(R.layout.layout_dialog_choosetime);
		final EditText et_content_wy = (EditText) exitDialog
				.findViewById(R.id.et_content_wy);
		final EditText et_content_llg = (EditText) exitDialog
				.findViewById(R.id.et_content_llg);
		LinearLayout ll_exit = (LinearLayout) exitDialog
				.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) exitDialog
				.findViewById(R.id.ll_time);
		TextView tv_content = (TextView) exitDialog
				.findViewById(R.id.tv_content);
		tv_content.setText(WarmhomeUtils.getResourcesString(context,
				R.string.string_login_inputIPRemind));
		ll_exit.setVisibility(View.VISIBLE);
		// The shared dialog layout is reused: the time row is hidden and the two text fields and
		// exit row are shown.
		ll_time.setVisibility(View.GONE);
		et_content_wy.setVisibility(View.VISIBLE);
		et_content_llg.setVisibility(View.VISIBLE);

		Button bt_sure = (Button) exitDialog.findViewById(R.id.bt_sure);
		Button bt_cancel = (Button) exitDialog.findViewById(R.id.bt_cancel);

		bt_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Both field texts are passed as entered; no format check happens here.
				WarmhomeContants.setIp(et_content_wy.getText().toString(),
						et_content_llg.getText().toString());
				exitDialog.dismiss();
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				exitDialog.dismiss();
			}
		});
		// 缺省不能取消
		exitDialog.setCancelable(false);
		// 弹出对话框
		exitDialog.show();
	}

	/**
	 * 游客注册调用的方法
	 */
	private void areaRegister() {
		// Without a network connection only a toast appears and no area picker opens.
		if (!WarmhomeUtils.ifConnectNet(this)) {
			WarmhomeUtils.toast(this, WarmhomeUtils.getResourcesString(context,
					R.string.login_text_netUnConnect));
		} else {
			UMengAnalyticsUtils.statisticsEventCount1(context, 6);
			Intent intent = new Intent(this, RegisterFindAreaActivity.class);
			// Request code 0: the result carries a registerModel used for the visitor login.
			this.startActivityForResult(intent, 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A first press, or one more than two seconds after the last, only warns and records
			// the time; a second press within two seconds resets the static token, signs, APPSTART
			// and hint flags before finishing.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				WarmhomeUtils.toast(
						this,
						WarmhomeUtils
								.getResourcesString(context,
										R.string.string_login_pushEixtApp));
				mExitTime = System.currentTimeMillis();
			}else{
				WarmhomeContants.token = null;
				WarmhomeContants.signs = null;
				WarmhomeContants.APPSTART = 0;
				WarmhomeContants.SUGGESTHINT = true;
				WarmhomeContants.REPORTHINT = true;
				WarmhomeContants.ZUFANGHINT = true;
				WarmhomeContants.FABUHINT = true;
				WarmhomeContants.REGISTERHINT = true;
				WarmhomeContants.USERINHOUSEHINT = true;
				finish();
			}
			// Back is always consumed, so the default finish never runs from it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without a result intent there is nothing to log in with, so the screen stays as it is.
		if (data == null) {
			return;
		}
		Bundle bundle = data.getExtras();

		if (requestCode == 0) {
			registerModel = (RegisterModel) bundle.get("registerModel");
			getLogin4Visitor();
		} else if (requestCode == 1) {
			username = bundle.getString("username");
			passwd = bundle.getString("passwd");
			WarmhomeUtils.Login(username, passwd, this, new AutoLoginReturnListener() {
				@Override
				public void  back(boolean b) {
					// A failed login leaves this screen open with no further action here.
					if (b) {
						WarmhomeUtils.cancelDialog();
						WarmhomeContants.APPSTART = 1;
						WarmhomeUtils.startActivity(LoginActivity.this, MainActivity.class, true, null);
					}
				}
			});
		}
	}

	/**
	 * 游客登录
	 */
	private void getLogin4Visitor() {
		if (!WarmhomeUtils.ifConnectNet(this)) {
			WarmhomeUtils.toast(this, WarmhomeUtils.getResourcesString(context,
					R.string.login_text_netUnConnect));
		} else {
			// Visitor login needs a chosen area id; a null model or an empty id asks the user to
			// pick a village.
			if (registerModel != null && !WarmhomeUtils.isEmpty(registerModel.getAreaId())) {
				WarmhomeUtils.Login4Visitor(registerModel.getAreaId(), this, new AutoLoginReturnListener() {
					@Override
					public void  back(boolean b) {
						if (b) {
							WarmhomeUtils.cancelDialog();
							WarmhomeContants.APPSTART = 1;
							WarmhomeUtils.startActivity(LoginActivity.this, MainActivity.class, true, null);
						}
					}
				});
			} else {
				WarmhomeUtils.toast(this, WarmhomeUtils.getResourcesString(
						context, R.string.string_login_selectVillage));
			}
		}
	}

	protected void onDestroy() {
		setContentView(R.layout.activity_null);
		super.onDestroy();
	}
}
