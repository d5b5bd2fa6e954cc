/*
 * Gathers the app's static helpers: toasts, a single shared loading dialog, string and date
 * formatting, screen and view sizing, bitmap and photo-picking helpers, and wrappers for login,
 * settings, house, badge, door-record and statistics requests. Two pieces of shared state live
 * here. loadDialog is replaced by each showDialog and cleared by cancelDialog. myCaptureFile is
 * set by choosePic before the camera starts. The HttpRequestUtils-based helpers build a parameter
 * map, pass it with a parser and a main-looper Handler, and read the parsed map from msg.obj.
 * Several of them, and cacheKey, read WarmhomeContants.userInfo, so it must be set first.
 */
package com.meltenex.warmhome.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.db.services.impl.UserServicesImpl;
import com.meltenex.warmhome.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.common.util.net.MyObserver;
import com.meltenex.warmhome.common.util.net.NetUtils;
import com.meltenex.warmhome.model.SignAnything;
import com.meltenex.warmhome.model.UserModel;
import com.meltenex.warmhome.parser.impl.AdvertListParser;
import com.meltenex.warmhome.parser.impl.CommonParser;
import com.meltenex.warmhome.parser.impl.ModuleSettingsParser;
import com.meltenex.warmhome.parser.impl.MyHouseParser;
import com.meltenex.warmhome.parser.impl.SignsParser;
import com.meltenex.warmhome.view.main.WarmhomeApp;
import com.squareup.picasso.Picasso;

import io.reactivex.annotations.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

/**
 * 公共工具类
 */
@SuppressWarnings("unchecked")
public final class WarmhomeUtils {

	private static final String TAG = "WarmhomeUtils";

	/** 全局加载框(同一时间只有一个) */
	private static Dialog loadDialog;

	/** 拍照保存的文件(choosePic拍照时设置) */
	public static File myCaptureFile;

	private WarmhomeUtils() {
	}

	// ---------------------------------------提示/对话框---------------------------------------

	public static String getResourcesString(Context context, int resId) {
		// context may still be null (e.g. a field initialiser), then the application is used
		if (context == null) {
			context = WarmhomeApp.getInstance();
		}
		return context.getResources().getString(resId);
	}

	/**
	 * Falls back to the application when context is null, and does nothing if that is also null or
	 * if text is null.
	 */
	public static void toast(Context context, CharSequence text) {
		if (context == null) {
			context = WarmhomeApp.getInstance();
		}
		if (context == null || text == null) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void toast(Context context, int resId) {
		// Resolves the string first, so a null context also uses the application's resources.
		toast(context, getResourcesString(context, resId));
	}

	public static void toastFromResources(Context context, int resId) {
		toast(context, resId);
	}

	/**
	 * 请求失败提示
	 */
	public static void toastRequestFailure(Context context, String tag) {
		LogUtil.w(tag, "请求失败！");
		toast(context, R.string.string_text_toast_failRequest);
	}

	/**
	 * 无网络提示
	 */
	public static void toastNotConnectNet(Context context, String tag) {
		LogUtil.w(tag, "网络未连接！");
		toast(context, R.string.string_text_notInternet);
	}

	/**
	 * 显示加载框(替换已显示的)
	 */
	public static void showDialog(String msg, Context context) {
		// Any earlier dialog is dismissed even when the new one cannot be shown, so at most one
		// loading dialog exists.
		cancelDialog();
		// A dialog needs an Activity window, so a non-Activity context or a finishing Activity
		// gets no dialog.
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		loadDialog = new Dialog(context, R.style.MyDialog);
		loadDialog.setContentView(R.layout.layout_dialog_load);
		TextView content = (TextView) loadDialog.findViewById(R.id.tv_dialog_content);
		if (content != null) {
			content.setText(msg);
		}
		loadDialog.show();
	}

	/**
	 * Affects only the dialog currently held; showDialog later builds a fresh Dialog that does not
	 * keep this setting.
	 */
	public static void setCancelable(boolean flag) {
		if (loadDialog != null) {
			loadDialog.setCancelable(flag);
		}
	}

	public static void cancelDialog() {
		try {
			if (loadDialog != null && loadDialog.isShowing()) {
				loadDialog.dismiss();
			}
		} catch (Exception e) {
			// the activity of the dialog is gone
			e.printStackTrace();
		}
		// Cleared even when dismiss fails, so the next showDialog starts fresh.
		loadDialog = null;
	}

	/**
	 * 对话框宽为屏幕的80%,高自适应
	 */
	public static void setDialogWidthAndHeight(Dialog dialog, Context context) {
		// Four fifths of the screen: a 1080-pixel-wide screen gives 864.
		setDialogWidth(dialog, getScreenWidth(context) * 4 / 5);
	}

	/**
	 * 对话框宽为屏幕宽(租房搜索)
	 */
	public static void setDialogWidthAndHeight4ZufangSearch(Dialog dialog, Context context) {
		setDialogWidth(dialog, getScreenWidth(context));
	}

	private static void setDialogWidth(Dialog dialog, int width) {
		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = width;
			// Height wraps the content; the changes take effect only once written back with
			// setAttributes.
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);
		}
	}

	public static void startActivity(Activity activity, Class<?> cls, boolean finishSelf, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
		// The new Activity is started before this one finishes.
		if (finishSelf) {
			activity.finish();
		}
	}

	// ---------------------------------------字符串/日期---------------------------------------

	/**
	 * null、空白、"null"、空集合为空
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			// Trimmed first, so "  null " counts as empty while "0" does not. Types other than
			// text, collections and maps are never empty.
			String s = obj.toString().trim();
			return s.length() == 0 || "null".equals(s);
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		return false;
	}

	/**
	 * 非空且不含空白字符
	 */
	public static boolean isStringRule(String str) {
		if (isEmpty(str)) {
			return false;
		}
		// Whitespace anywhere fails, including inside the string: "ab c" returns false.
		return !Pattern.compile("\\s").matcher(str).find();
	}

	/**
	 * 保留两位小数 "12.5" -> "12.50"
	 */
	public static String getDouble2Num(Object num) {
		try {
			// Rounds half up, so "12.345" gives "12.35". A null becomes the text "null", which
			// fails to parse and yields "0.00", as does any non-number.
			return new BigDecimal(String.valueOf(num).trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (Exception e) {
			return "0.00";
		}
	}

	/**
	 * 文本中的第一个电话号码
	 */
	public static String getTelnum(String text) {
		if (text == null) {
			return "";
		}
		// A digit, then at least five digits or hyphens, then a digit, so a match needs seven or
		// more characters: "call 010-1234567" gives "010-1234567", while "12345" gives "".
		Matcher matcher = Pattern.compile("\\d[\\d-]{5,}\\d").matcher(text);
		return matcher.find() ? matcher.group() : "";
	}

	public static String getMD5(String str) {
		try {
			// Each digest byte becomes two lowercase hex digits, giving a 32-character string; a
			// null argument lands in the catch and returns "".
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static long parseDate(String pattern, String date) {
		try {
			// A new formatter per call uses the default locale and time zone; any parse failure,
			// null included, returns 0.
			return new SimpleDateFormat(pattern).parse(date).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** "yyyy-MM-dd" -> 毫秒, 失败为0 */
	public static long birthday2long(String birthday) {
		return parseDate("yyyy-MM-dd", birthday);
	}

	/** "yyyy-MM-dd HH:mm:ss" -> 毫秒, 失败为0 */
	public static long date2long(String date) {
		return parseDate("yyyy-MM-dd HH:mm:ss", date);
	}

	public static String long2birthday(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	public static String long2date(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	public static String long2times(long time) {
		return new SimpleDateFormat("HH:mm").format(new Date(time));
	}

	// ---------------------------------------屏幕/尺寸---------------------------------------

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for positive values: 3dp at
		// density 1.5 is 4.5, and adding 0.5 gives 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// Reads the platform's own status bar dimension by name and returns 0 if that resource is
		// absent.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	/**
	 * 首页广告栏高度(宽:高 = 5:2)
	 */
	public static int getHomeBannerHeight(Context context) {
		// A 1080-pixel-wide screen gives a 432-pixel banner.
		return getScreenWidth(context) * 2 / 5;
	}

	/**
	 * 布局高度增加addPx(状态栏高度)
	 */
	public static void setRelativeLayoutHeight(RelativeLayout layout, int addPx) {
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		if (lp == null) {
			return;
		}
		// A negative height means MATCH_PARENT or WRAP_CONTENT, so the layout is measured
		// unconstrained to get a pixel value first; otherwise the sum would start from -1 or -2.
		if (lp.height < 0) {
			layout.measure(0, 0);
			lp.height = layout.getMeasuredHeight();
		}
		// Each call adds again, so calling twice adds the status bar height twice.
		lp.height += addPx;
		layout.setLayoutParams(lp);
	}

	/**
	 * ScrollView中的ListView: 按屏幕宽度测量每一行,高度设为所有行之和
	 */
	public static void setViewGroupHeight(ListView listView, Activity activity) {
		// An exact width of the screen minus horizontal padding lets rows wrap text as they will
		// on screen. The UNSPECIFIED width in setListViewHeightBasedOnChildren does not do this.
		setListViewHeight(listView, View.MeasureSpec.makeMeasureSpec(getScreenWidth(activity)
				- listView.getPaddingLeft() - listView.getPaddingRight(), View.MeasureSpec.EXACTLY));
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		setListViewHeight(listView, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	}

	/**
	 * ListView高度设为各行(按widthSpec测量)与分隔线之和; with no rows yet it fills its parent
	 */
	private static void setListViewHeight(ListView listView, int widthSpec) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		// For a non-empty list, the start is the dividers between rows plus vertical padding: 3
		// rows 50 pixels high, with a 2-pixel divider and 4 pixels of padding top and bottom, give
		// 2·2 + 8 + 150 = 162.
		int height = adapter.isEmpty() ? ViewGroup.LayoutParams.MATCH_PARENT
				: listView.getDividerHeight() * (adapter.getCount() - 1) + listView.getPaddingTop() + listView.getPaddingBottom();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row view is created fresh from the adapter, with no recycled view, only to
			// measure it.
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		listView.setLayoutParams(params);
	}

	// ---------------------------------------图片---------------------------------------

	/**
	 * 初始化Picasso单例
	 */
	public static void initPicasso(Context context, boolean debug) {
		try {
			// setSingletonInstance can succeed only once; later calls throw IllegalStateException,
			// which is caught below.
			Picasso.setSingletonInstance(new Picasso.Builder(context)
					.indicatorsEnabled(debug).loggingEnabled(debug).build());
		} catch (IllegalStateException e) {
			// already set
			LogUtil.w(TAG, "Picasso已初始化");
		}
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Compressing must come before recycle, because a recycled bitmap can no longer be read.
		// PNG is lossless, so the quality value is ignored.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * 按高度(dp)等比缩小
	 */
	public static Bitmap scaleDownBitmap(Bitmap photo, int newHeight, Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// The target height is dp converted by density: a 400×300 photo with newHeight 100 at
		// density 2 gives h 200 and w 266, keeping the aspect ratio.
		int h = (int) (newHeight * density);
		int w = (int) (h * photo.getWidth() / (float) photo.getHeight());
		return Bitmap.createScaledBitmap(photo, w, h, true);
	}

	/**
	 * 省内存方式读取本地图片
	 */
	public static Bitmap readBitMap4FilePath(Context context, String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four and drops alpha; the result is null if
		// the file cannot be decoded.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, opt);
	}

	/**
	 * 查询图片的本地路径(_data)
	 */
	public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Returns the _data column of the first matching row; no row, a missing column or
				// any failure returns null.
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 选择图片: 相册(1004) / 拍照(1005, 文件为myCaptureFile)
	 */
	public static void choosePic(Context context) {
		// The context must be an Activity, because results come back through
		// startActivityForResult.
		final Activity activity = (Activity) context;
		final Dialog dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.layout_dialog_choosepic);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The cancel button matches neither branch, so it only closes the dialog.
				if (v.getId() == R.id.tv_uploadPic) {
					Intent it = new Intent(Intent.ACTION_PICK);
					it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					// Request code 1004 marks a gallery pick in the caller's onActivityResult.
					activity.startActivityForResult(it, 1004);
				} else if (v.getId() == R.id.tv_takePhoto) {
					String sdk = Environment.getExternalStorageDirectory().toString();
					// When external storage is not mounted, the directory path gets a "-ext"
					// suffix.
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						sdk = sdk + "-ext";
					}
					File dir = new File(sdk + "/" + WarmhomeContants.baseFileName + "/imgcache/Upload");
					dir.mkdirs();
					// Stored in the shared field before the camera starts, so the result for
					// request 1005 can find the photo; a later choosePic replaces it.
					myCaptureFile = new File(dir, new Date().getTime() + ".jpg");
					Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myCaptureFile));
					activity.startActivityForResult(it, 1005);
				}
			}
		};
		int[] ids = { R.id.tv_uploadPic, R.id.tv_takePhoto, R.id.bt_cancle };
		for (int id : ids) {
			View view = dialog.findViewById(id);
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
		setDialogWidthAndHeight(dialog, context);
		dialog.show();
	}

	// ---------------------------------------系统---------------------------------------

	public static boolean ifConnectNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No ConnectivityManager, or no active network, counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 蓝牙服务是否可用(有蓝牙设备; 蓝牙关闭时由调用者打开)
	 */
	public static boolean blueIsOpened(Context context) {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		// True whenever the device has a Bluetooth adapter, whether it is switched on or off.
		return manager != null && manager.getAdapter() != null;
	}

	/**
	 * 版本名称, 失败为""
	 */
	public static String getAppVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/**
	 * 版本号
	 */
	public static String getAppVersionNo(Context context) {
		PackageInfo info = getPackageInfo(context);
		// versionCode as text, or "" when the package info cannot be read.
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			// Looks up this app's own package; any failure returns null, so both version getters
			// fall back to "".
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	// ---------------------------------------登录/用户---------------------------------------

	/**
	 * 自动登录(用保存的账号密码,同NetUtils.postLogin),结果在主线程回调一次
	 */
	public static void autoLogin(Context context, AutoLoginReturnListener listener) {
		// With withDialog true, MyObserver's own subscribe, error and complete handling run
		// alongside the listener callback.
		NetUtils.autoLogin(context, loginObserver(context, listener, true));
	}

	/**
	 * 账号密码登录
	 */
	public static void Login(String username, String passwd, Activity activity,
			AutoLoginReturnListener listener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobileNo", username);
		map.put("password", passwd);
		NetUtils.postLogin(map, activity, loginObserver(activity, listener, true));
	}

	/**
	 * 游客登录(不记住登录状态)
	 */
	public static void Login4Visitor(String communityId, Activity activity,
			AutoLoginReturnListener listener) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("communityId", communityId);
		// Uses the visitor login endpoint and sends only the community id.
		NetUtils.postLogin(WarmhomeContants.loginUser4Visitor, map, activity,
				loginObserver(activity, listener, true));
	}

	/**
	 * 登录结果转为AutoLoginReturnListener回调(只回调一次)
	 * @param withDialog false时不显示加载框也不提示
	 */
	static MyObserver<ResponseBody> loginObserver(final Context context,
			final AutoLoginReturnListener listener, final boolean withDialog) {
		// The loading text is passed even in quiet mode, where the superclass onSubscribe is
		// skipped.
		return new MyObserver<ResponseBody>(context,
				getResourcesString(context, R.string.string_text_logining)) {
			// Guards the listener so it hears one result per login, even if onError follows onNext
			// or is called from onSubscribe.
			private boolean done = false;

			@Override
			public void onSubscribe(@NonNull io.reactivex.disposables.Disposable d) {
				if (withDialog) {
					super.onSubscribe(d);
				} else if (!ifConnectNet(context)) {
					d.dispose();
					onError(new Exception("no net"));
				}
			}

			@Override
			public void onNext(@NonNull ResponseBody responseBody) {
				// Any response body counts as success here; its contents are not checked.
				back(true);
			}

			@Override
			public void onError(@NonNull Throwable e) {
				if (withDialog) {
					super.onError(e);
				} else {
					LogUtil.e(TAG, "autoLogin:" + e.getMessage());
				}
				back(false);
			}

			@Override
			public void onComplete() {
				if (withDialog) {
					super.onComplete();
				}
			}

			private void back(boolean result) {
				if (!done) {
					done = true;
					if (listener != null) {
						listener.back(result);
					}
				}
			}
		};
	}

	/**
	 * 从本地数据库加载用户信息
	 */
	public static void loadUserinfoLocal(String loginName, Context context) {
		if (WarmhomeContants.userInfo == null) {
			WarmhomeContants.userInfo = new UserModel();
		}
		// The empty UserModel is created first, so userInfo is non-null while the local database
		// load runs.
		new UserServicesImpl().loadUserinfo(context, "warmhome_01.db", null, 3, loginName);
	}

	/**
	 * 保存登录信息(自动登录用)
	 */
	public static void SaveUserinfo(String username, String passwd, String communityId,
			String isOpenDoor, Context context) {
		// commit writes synchronously before returning, so a following auto login can read the
		// values.
		context.getSharedPreferences("userlogininfo", Context.MODE_PRIVATE).edit()
				.putString("username", username)
				.putString("passwd", passwd)
				.putString("communityId", communityId)
				.putInt("logined", 1)
				.commit();
		// 亮屏开门默认值取服务器设置,用户在设置里改过的保留
		SharedPreferences setting = context.getSharedPreferences("usersettinginfo", Context.MODE_PRIVATE);
		if (!setting.contains("isScreenOpenDoor")) {
			// Only "Y" turns on screen-on door opening, and an existing setting is not overwritten
			// here.
			setting.edit().putInt("isScreenOpenDoor", "Y".equals(isOpenDoor) ? 1 : 0).commit();
		}
	}

	private static String cacheKey() {
		// One key per community and user: community C1 and login u give "data_C1_u". userInfo must
		// be set, or this throws.
		return "data_" + WarmhomeContants.userInfo.getCommunityId() + "_"
				+ WarmhomeContants.userInfo.getLoginName();
	}

	/**
	 * 缓存模块设置(当前小区和用户)
	 */
	public static void saveModuleSettings(Context context, String json) {
		context.getSharedPreferences("warmHome_moduleSettings", Context.MODE_PRIVATE).edit()
				.putString(cacheKey(), json).commit();
	}

	/**
	 * 缓存广告列表(当前小区和用户)
	 */
	public static void saveAdvertList(Context context, String json) {
		context.getSharedPreferences("warmHome_advertList", Context.MODE_PRIVATE).edit()
				.putString(cacheKey(), json).commit();
	}

	/**
	 * 重新获取模块设置和广告并缓存
	 */
	public static void queryModuleSettings(final Context context, final AutoLoginReturnListener listener) {
		final Handler adsHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				// "001" is the success code checked here.
				boolean ok = rMap != null && "001".equals(rMap.get("code"));
				if (ok) {
					saveAdvertList(context, (String) rMap.get("data"));
				}
				// The listener is called without a null check, so callers must pass one.
				listener.back(ok);
			}
		};
		Handler settingsHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				// Ads are requested only after the module settings succeed, so the listener hears
				// exactly one result: false here, or the ads outcome.
				if (rMap != null && "001".equals(rMap.get("code"))) {
					saveModuleSettings(context, (String) rMap.get("data"));
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("communityCode", WarmhomeContants.userInfo.getCommunityId());
					map.put("version", getAppVersion(context));
					HttpRequestUtils.postRequest(WarmhomeContants.queryAds, map,
							new AdvertListParser(), adsHandler, context);
				} else {
					listener.back(false);
				}
			}
		};
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("appVersion", getAppVersion(context));
		map.put("communityCode", WarmhomeContants.userInfo.getCommunityId());
		HttpRequestUtils.postRequest(WarmhomeContants.queryModuleSettings, map,
				new ModuleSettingsParser(), settingsHandler, context);
	}

	/**
	 * 重新获取已认证房屋
	 */
	public static void loadHouseInfoFromServer4UserChecked(Context context,
			final AutoLoginReturnListener listener) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					WarmhomeContants.userInfo.setHouseModels((List<HashMap<String, Object>>) rMap.get("houseList"));
				}
				// Success means only that a result map arrived; houseList may still be null.
				listener.back(rMap != null);
			}
		};
		HttpRequestUtils.postRequest(WarmhomeContants.findHouseCheckedList, null,
				new MyHouseParser(), handler, context);
	}

	/**
	 * 获取待办事宜(红点),保存到WarmhomeContants.signs并通知MainActivity
	 */
	public static void loadSignsFromServer(final Context context, final AutoLoginReturnListener listener) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					SignAnything signs = new SignAnything();
					// dealCount is cast to Integer directly; the total is not recomputed from the
					// children.
					signs.all = (Integer) rMap.get("dealCount");
					for (HashMap<String, String> child : (ArrayList<HashMap<String, String>>) rMap.get("data")) {
						int count = 0;
						try {
							// A non-numeric child count is logged and treated as 0.
							count = Integer.parseInt(child.get("childDealCount"));
						} catch (NumberFormatException e) {
							LogUtil.w(TAG, "childDealCount:" + child.get("childDealCount"));
						}
						String code = child.get("childDealCode");
						if (WarmhomeContants.MODULETYPE4ORDER.equals(code)) {
							signs.myOrder = count;
						} else if (WarmhomeContants.MODULETYPE4COUPON.equals(code)) {
							signs.myCoupon = count;
						} else if (WarmhomeContants.MODULETYPE4FAV.equals(code)) {
							signs.myFav = count;
						} else if (WarmhomeContants.MODULETYPE4COMPLETE.equals(code)) {
							signs.completemyinfo = count;
						} else if (WarmhomeContants.MODULETYPE4USERINHOUSE.equals(code)) {
							signs.myAccounts = count;
						} else if (WarmhomeContants.MODULETYPE4CHANGEAREA.equals(code)) {
							signs.chooseArea = count;
						} else if (WarmhomeContants.MODULETYPE4INVITE.equals(code)) {
							signs.invite = count;
						} else if (WarmhomeContants.MODULETYPE4SET.equals(code)) {
							signs.systemSet = count;
						} else if (WarmhomeContants.MODULETYPE4TUAN.equals(code)) {
							signs.myGBuy = count;
						} else {
							// Any code not listed above, null included, goes to messageCenter; a
							// later child with such a code overwrites an earlier one.
							signs.messageCenter = count;
						}
					}
					WarmhomeContants.signs = signs;
					Intent it = new Intent("MainActivity");
					// Limits the broadcast to this app's own package.
					it.setPackage(context.getPackageName());
					context.sendBroadcast(it);
				}
				if (listener != null) {
					listener.back(rMap != null);
				}
			}
		};
		HttpRequestUtils.postRequest(WarmhomeContants.noDealInfoList, null, new SignsParser(), handler, context);
	}

	// ---------------------------------------蓝牙开门---------------------------------------

	/**
	 * 保存蓝牙门禁数据
	 */
	public static void saveTheBlueToothData(Context context, UserModel userModel) {
		context.getSharedPreferences("bluetooth3.0", 0).edit()
				.putString("userAccount", userModel.getLoginName())
				.putString("communityId", userModel.getCommunityId())
				.putString("accessControlList", userModel.getAccessControlList())
				.putString("accessTermEnd", userModel.getAccessTermEnd())
				.commit();
	}

	/**
	 * 上传本地保存的开门记录,成功后删除已上传的记录
	 */
	public static void sendBlueToothData2Server(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences("bluetooth3.0", 0);
		final String records = prefs.getString("accessRecords", "");
		// With nothing stored, no request is sent.
		if (isEmpty(records)) {
			return;
		}
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				// Success is an updateResult equal to Integer 0; anything else keeps all records
				// for a later upload.
				if (rMap != null && Integer.valueOf(0).equals(rMap.get("updateResult"))) {
					String now = prefs.getString("accessRecords", "");
					prefs.edit().putString("accessRecords",
							now.startsWith(records) ? now.substring(records.length()) : now).commit();
				} else {
					LogUtil.w(TAG, "开门记录上传失败");
				}
			}
		};
		// 每条记录以","结尾
		HashMap<String, String> map = new HashMap<String, String>();
		// Dropping the trailing comma and wrapping the rest in brackets turns "a,b," into "[a,b]".
		map.put("accessRecords", "[" + records.substring(0, records.length() - 1) + "]");
		HttpRequestUtils.postRequest(WarmhomeContants.updateOpenTheDoorRecord, map, new CommonParser(), handler, context);
	}

	// ---------------------------------------统计---------------------------------------

	/**
	 * 模块点击量统计
	 */
	public static void appModuleHitTotal(Context context, String moduleType, String moduleId) {
		// moduleId is passed before moduleType.
		new TotalClickCountUtils(context).requestServer4Click(moduleId, moduleType);
	}

	/**
	 * 停留时间统计(秒)
	 */
	public static void appStayTimeTotal(Context context, long seconds) {
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				LogUtil.i(TAG, "停留时间统计:" + (msg.obj != null ? "成功" : "失败"));
			}
		};
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("stayTime", String.valueOf(seconds));
		// No context is passed, and the result is only logged.
		HttpRequestUtils.postRequest(WarmhomeContants.recordStays, map, new CommonParser(), handler, null);
	}
}
