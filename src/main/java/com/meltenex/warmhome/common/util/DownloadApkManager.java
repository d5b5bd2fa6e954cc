/*
 * Runs the app upgrade flow: a version query, a prompt, the download with progress, a signature
 * check and the install. check4NewVersion sends the installed versionName to queryAppVersion.
 * appVersionHandler stores the reply in the version, url, forceUpgrade and upgrade fields and
 * either opens the prompt or reports back. The prompt's buttons come to onClick. The sure button
 * leads to downLoadApk, which installs a cached APK when a valid one exists or downloads on a
 * background thread, with progress drawn through textViewHandler. Each outcome that does not end
 * the app reaches the caller through the startLater Handler.
 */
package com.meltenex.warmhome.common.util;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.parser.impl.AppVersionParser;
import com.meltenex.warmhome.view.bluetooth.services.MyOpenDoorService;
import com.meltenex.warmhome.view.main.LoginActivity;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public class DownloadApkManager implements View.OnClickListener{

	/**
	 * Caller's Handler for outcomes. It gets an empty message 0 when no query is possible or a
	 * non-forced upgrade is postponed. Otherwise it gets a message whose obj is a resource string
	 * (no new version, fetch failed, or download failed with arg1 set to 1000). It also runs the
	 * delayed exit after a refused forced upgrade.
	 */
	private Handler startLater;
	private Context context;
	/**
	 * Read once by the constructor; it is null when the package lookup fails, and then
	 * check4NewVersion makes no server query.
	 */
	private String oldVersionNo;
	private String url;
	/**
	 * version and url come only from the server reply. version also names the cached APK file and
	 * fills the progress dialog, so both must be set before downLoadApk runs.
	 */
	private String version;
	/**
	 * progressbar and textView are assigned when the progress dialog is built in downLoadApk, and
	 * textViewHandler writes to them.
	 */
	private ProgressBar progressbar;
	private TextView textView;

	public Dialog updateDialog;
	public static final int UNUPGRADE=0;
	public static final int UPGRADE=1;

	private int forceUpgrade;//0非强制升级  1强制升级
	private int upgrade;//1提示升级  0 否则不升级

	public DownloadApkManager(Context context,Handler startLater) {
		this.startLater = startLater;
		this.context = context;

		oldVersionNo = getAppVersion();// 返回当前版本号
	}

	// 检查更新
	public void check4NewVersion() {
		// With no local version there is no query at all; startLater just gets empty message 0 one
		// second later.
		if (WarmhomeUtils.isEmpty(oldVersionNo)) {
			LogUtil.w("oldVersionNo:", oldVersionNo);
			startLater.sendEmptyMessageDelayed(0, 1000);
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("osType", "2");// 类型为android
			map.put("code", WarmhomeContants.packageName);
			map.put("version", oldVersionNo);
			// Sends osType 2, the package name and the current version. AppVersionParser parses
			// the reply and appVersionHandler receives it.
			HttpRequestUtils.postRequest(WarmhomeContants.queryAppVersion, map, new AppVersionParser(), appVersionHandler, null,3000);
		}
	}

	/**
	 * Returns the installed versionName, or null if the own package cannot be found.
	 */
	private String getAppVersion() {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return packageInfo.versionName;
	}

	/**
	 * Passes only when the archive parses, carries at least one signature, has this app's package
	 * name, and its set of signers equals the installed app's set. Signers are compared as sets,
	 * so order does not count: archive {A} against installed {A} passes, while {A,B} against {A}
	 * fails. A missing file or a failed lookup also gives false.
	 */
	private boolean hasAppSignature(File apk) {
		if (apk == null || !apk.exists()) {
			return false;
		}
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || !context.getPackageName().equals(archive.packageName)) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * forceUpgrade and upgrade are unboxed from Integer, so a non-null reply must carry both.
	 * upgrade 1 opens the prompt; any other value sends the newVersion string to startLater after
	 * 10 ms.
	 */
	public Handler appVersionHandler = new Handler() {
		public void handleMessage(Message msg) {
			HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
			if (rMap != null) {
				version = (String) rMap.get("version");
				url = (String) rMap.get("url");
				forceUpgrade = (Integer) rMap.get("forceUpgrade");
				upgrade = (Integer) rMap.get("upgrade");
				if(upgrade == 1) {
					showUpdateDialog();
				}else {
					Message msg1 = new Message();
					msg1.obj = WarmhomeUtils.getResourcesString(context, R.string.string_text_newVersion);
					startLater.sendMessageDelayed(msg1,10);
				}
			} else {
				LogUtil.w("getAppVersion", "获取服务器版本信息失败！");
				Message msg1 = new Message();
				msg1.obj = WarmhomeUtils.getResourcesString(context, R.string.string_text_getInfoFail);
				startLater.sendMessageDelayed(msg1,10);
			}
		}
	};

	/**
	 * Reuses the choosetime dialog layout, showing the ll_exit row and hiding ll_time. The text
	 * depends on forceUpgrade. The dialog cannot be cancelled, so it closes only through one of
	 * the two buttons, both handled by this class's onClick.
	 */
	private void showUpdateDialog() {
		updateDialog = new Dialog(context, R.style.MyDialog);
		updateDialog.setContentView(R.layout.layout_dialog_choosetime);
		TextView tv_content = (TextView) updateDialog.findViewById(R.id.tv_content);
		String content;
		if(forceUpgrade == 1) {
			content = WarmhomeUtils.getResourcesString(context, R.string.string_app_update_force);
		}else {
			content = WarmhomeUtils.getResourcesString(context, R.string.string_app_update);
		}
		tv_content.setText(content);
		LinearLayout ll_exit = (LinearLayout) updateDialog.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) updateDialog.findViewById(R.id.ll_time);
		ll_exit.setVisibility(View.VISIBLE);
		ll_time.setVisibility(View.GONE);
		Button bt_sure = (Button) updateDialog.findViewById(R.id.bt_sure);
		Button bt_cancel = (Button) updateDialog.findViewById(R.id.bt_cancel);
		bt_sure.setText(WarmhomeUtils.getResourcesString(context, R.string.string_app_update_now));
		bt_cancel.setText(WarmhomeUtils.getResourcesString(context, R.string.string_app_update_nexttime));

		bt_sure.setOnClickListener(this);
		bt_cancel.setOnClickListener(this);

		updateDialog.setCancelable(false);
		updateDialog.show();
		WarmhomeUtils.cancelDialog();
	}

	protected void downLoadApk() {
		// A cached APK that exists and passes the signature check is installed at once, with no
		// download.
		File file = findFileFromSdk();
		if (file != null) {
			installApk(file);
		} else {

			final ProgressDialog pd;// 进度条对话框
			pd = new ProgressDialog(context,R.style.MyDialog);
			pd.setCancelable(false);// 必须一直下载完
			pd.show();
			// The content view is set after show() because ProgressDialog sets its own layout when
			// it is first created, which would replace a view set earlier.
			pd.setContentView(R.layout.layout_dialog_download);
			TextView t_version = (TextView) pd.findViewById(R.id.version);
			t_version.setText(version);
			textView = (TextView) pd.findViewById(R.id.text);
			progressbar = (ProgressBar) pd.findViewById(R.id.progressbar);
			WarmhomeUtils.cancelDialog();
			// The download runs off the UI thread. Any exception here, including the thrown
			// signature mismatch, ends in the catch, which closes the dialog and reports
			// downloadFail with arg1 1000.
			new Thread() {
				@Override
				public void run() {
					try {
						File file = null;
						// 子线程耗时！
						sleep(1000);
						// getFileFromServer reports progress to textViewHandler while it
						// downloads.
						file = HttpRequestUtils.getFileFromServer(url,textViewHandler,version);
						if (!hasAppSignature(file)) {
							throw new IllegalStateException("apk signature mismatch");
						}
						pd.dismiss();// 关闭ProgressDialog
						installApk(file);
					} catch (Exception e) {
						LogUtil.w("getAppVersion", "下载失败");
						pd.dismiss();// 关闭ProgressDialog
						Message msg1 = new Message();
						msg1.obj = WarmhomeUtils.getResourcesString(context, R.string.string_text_downloadFail);
						msg1.arg1=1000;
						startLater.sendMessage(msg1);
					}
				}
			}.start();
		}
	}
	/**
	 * obj is the status text, arg1 the progress and arg2 the maximum. arg2 of 0 keeps the previous
	 * maximum. For example, arg2 2048 with arg1 512 sets the maximum to 2048 and fills a quarter
	 * of the bar.
	 */
	Handler textViewHandler = new Handler(){

		public void handleMessage(Message msg) {

			String text = (String)msg.obj;
			textView.setText(text);

			int max = msg.arg2;
			if(max != 0){
				progressbar.setMax(max);
			}
			progressbar.setProgress(msg.arg1);

		};
	};



	// 下载安装apk
	protected void installApk(File file) {
		// Opens the APK with a VIEW intent of the package-archive type, then exits the whole app
		// through WarmhomeApp.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		context.startActivity(intent);
		WarmhomeApp.getInstance().exit();

	}

	// 查找下载目录
	private File findFileFromSdk() {
		// When external storage is not mounted, the path used is the storage directory with "-ext"
		// appended.
		String sdk = Environment.getExternalStorageDirectory().toString();
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdk = sdk + "-ext";
		}
		String ALBUM_PATH = sdk + "/" + WarmhomeContants.baseFileName + "/download/";
		// Example: for version "2.1.0" the file is
		// <sdk>/<baseFileName>/download/WarmHomeAndroidClient2.1.0.apk.
		File file = new File(ALBUM_PATH, "WarmHomeAndroidClient" + version + ".apk");
		// A file that exists but fails the signature check is treated as absent, so downLoadApk
		// fetches it again.
		if (!file.exists() || !hasAppSignature(file)) {
			file = null;
		}
		return file;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sure:
			// 下载
			updateDialog.dismiss();
			downLoadApk();

			break;

		case R.id.bt_cancel:
			// 下次启动提示
			updateDialog.dismiss();
			// Refusing a forced upgrade logs the user out: it clears JPush notifications and stops
			// push, blanks the stored passwd, sets logined to 0, stops MyOpenDoorService, signs
			// off the analytics profile and opens LoginActivity.
			if(forceUpgrade == 1) {
				//清除推送的通知
				JPushInterface.clearAllNotifications(context);
				JPushInterface.stopPush(context);

				//结束MyOpenDoorService
				SharedPreferences userlogininfo = context.getSharedPreferences("userlogininfo", Context.MODE_PRIVATE);
				// Each change is a separate edit that is committed on its own.
				userlogininfo.edit().putString("passwd","").commit();
				userlogininfo.edit().putInt("logined",0).commit();
				context.stopService(new Intent(context, MyOpenDoorService.class));

				MobclickAgent.onProfileSignOff();
				//跳到登陆界面
				Intent it = new Intent(context,LoginActivity.class);
				context.startActivity(it);

				// The exit of all screens is posted 10 ms later on startLater, so it runs after
				// the LoginActivity start has been issued.
				startLater.postDelayed(new Runnable() {
					@Override
					public void run() {
					//结束所有界面
					WarmhomeApp.getInstance().exit();
					}
				},10);
			}else {
				// A non-forced postponement just tells the caller to carry on, with empty message
				// 0.
				startLater.sendEmptyMessage(0);
			}
			break;

		default:
			break;
		}
	}
}
