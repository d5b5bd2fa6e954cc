/*
 * Splash entry screen: shows a start image, then after a one-second delay either pages through
 * five guide images on the first launch of the current app version, or forwards straight on.
 * Forwarding goes to an activity class passed in the launching intent when that class is exported.
 * Otherwise it goes to MainActivity with auto-login if the stored login flag is 1, and to
 * LoginActivity if not. The handler, the guide pager and its page listener share the ivs array,
 * the userInfo preferences and the version string, all prepared in onCreate.
 */
package com.meltenex.warmhome.view.main;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.InstrumentedActivity;

import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.util.DownloadApkManager;
import com.meltenex.warmhome.common.util.FontUtils;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.model.UserModel;
import com.meltenex.warmhome.view.shequgou.ShoppingCartContants;

/**
 *
 * @包名 com.meltenex.warmhome.view.main
 *
 * @作用描述 APP 首页
 *       首次启动时用 ViewPager 显示引导页
 *
 */
public class IndexActivity extends InstrumentedActivity {

	/**
	 * Static, so it outlives this activity; onCreate reloads it from preferences only when a
	 * version name is available, otherwise the last value in the process is kept.
	 */
	public static boolean APPFIRSTSTART = false;
	private ImageView iv_appstart;

	private DownloadApkManager downloadApkManager;

	/**
	 * Runs on the main thread one second after onCreate; the pager and guide images are built only
	 * here, so ivs and mPagerAdapter stay null until then.
	 */
	Handler startLater = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String message = (String) msg.obj;
			// A toast appears only for a message carrying a non-empty string in obj and arg1 equal
			// to 1000; the empty message sent from onCreate skips it.
			if (!WarmhomeUtils.isEmpty(message) && msg.arg1 == 1000) {
				WarmhomeUtils.toast(IndexActivity.this, message);
			}
			
			if (APPFIRSTSTART) {
				tabpager = (ViewPager) findViewById(R.id.tabpager);
				// Five pages, one per drawable below; the adapter and page listener read this
				// length, so index 4 is the page that finishes the guide.
				ivs = new ImageView[5];
				for (int i = 0; i < ivs.length; i++) {
					ImageView iv = new ImageView(IndexActivity.this);
					iv.setScaleType(ImageView.ScaleType.FIT_XY);
					int resId = 0;
					switch (i) {
					case 0:
						resId = R.drawable.index01;
						break;
					case 1:
						resId = R.drawable.index02;
						break;
					case 2:
						resId = R.drawable.index03;
						break;
					case 3:
						resId = R.drawable.index04;
						break;
					case 4:
						resId = R.drawable.index05;
						break;
					default:
						break;
					}
					Picasso.with(context).load(resId).into(iv);
					ivs[i] = iv;
				}
				
				tabpager.setVisibility(View.VISIBLE);
				mPagerAdapter = new MyPagerAdapter();
				tabpager.setAdapter(mPagerAdapter);
				tabpager.setOnPageChangeListener(new MyOnPageChangeListener());
				
			} else {
				startAppMain();
			}
		}
	};

	private Context context;
	private String version = "";

	private ViewPager tabpager;
	private ImageView[] ivs;
	private MyPagerAdapter mPagerAdapter;
	private SharedPreferences userInfo;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// LoginActivity sets APPSTART to 1 once the main screen is reached, so relaunching this
		// screen during that session closes it at once.
		if (WarmhomeContants.APPSTART == 1) {
			finish();
		} else {
			context = this;
			version = WarmhomeUtils.getAppVersion(context);
			WarmhomeContants.userInfo = new UserModel();
			ShoppingCartContants.initTip(context);
			setContentView(R.layout.activity_index);
			iv_appstart = (ImageView) findViewById(R.id.iv_appstart);
			Picasso.with(context).load(R.drawable.guide_01).into(iv_appstart);

			// 获取SharedPreferences
			userInfo = getSharedPreferences("userlogininfo", Context.MODE_PRIVATE);

			if (!WarmhomeUtils.isEmpty(version)) {
				// The key includes the version, e.g. 2.1_APPFIRSTSTART, so each new version shows
				// the guide again; a missing key defaults to true.
				APPFIRSTSTART = userInfo.getBoolean(version + "_APPFIRSTSTART", true);
			}

			WarmhomeApp.getInstance().addActivity(this);

			startLater.sendEmptyMessageDelayed(0, 1000);

			if (Build.VERSION.SDK_INT >= 19) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			
			//修改软件字体
			FontUtils.typeFace = Typeface.createFromAsset(getAssets(),"fonts/myface.TTF");
		}
	}

	/** 开始app主页掉用的方法 **/
	private void startAppMain() {
		// Extras may name a target class under className; it is followed only when the package
		// manager reports that activity as exported, and the same extras are handed on.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getSerializable("className") != null
				&& isExported((Class<?>) bundle.getSerializable("className"))) {
			Intent i = new Intent(this, (Class<?>) bundle.getSerializable("className"));
			i.putExtras(bundle);
			startActivity(i);
			finish();
		} else {
			// A stored logined value of 1 sends the user to MainActivity with AUTOLOGIN true; 0 or
			// a missing value leads to LoginActivity.
			if (userInfo.getInt("logined", 0) == 1) {
				Bundle bundlee = new Bundle();
				bundlee.putBoolean("AUTOLOGIN", true);
				WarmhomeUtils.startActivity(this, MainActivity.class, true, bundlee);
			} else {
				WarmhomeUtils.startActivity(this, LoginActivity.class, true, null);
			}
		}
	}

	/** 启动页对外公开,只转到别的app本来就能打开的界面 **/
	private boolean isExported(Class<?> cls) {
		try {
			// Any lookup failure, such as a class that is not a declared activity of this package,
			// yields false, so startAppMain takes the login-based route.
			return getPackageManager().getActivityInfo(new ComponentName(this, cls), 0).exported;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips Activity's default key handling, so Back
		// does not leave the splash or guide.
		return false;
	}

	protected void onDestroy() {
		// Drops the delayed message so the handler never touches a destroyed activity if it closes
		// within the first second.
		startLater.removeCallbacksAndMessages(null);
		if (downloadApkManager != null && downloadApkManager.updateDialog != null) {
			downloadApkManager.updateDialog.cancel();
		}
		tabpager = null;
		ivs = null;
		mPagerAdapter = null;
		setContentView(R.layout.activity_null);
		System.gc();
		super.onDestroy();
	}

	// 适配器
	class MyPagerAdapter extends PagerAdapter {
		public MyPagerAdapter() {
		}

		public int getCount() {
			return ivs.length;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(ivs[position]);
		}

		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(ivs[position]);
			return ivs[position];
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageSelected(int arg0) {
			// Only the last page gets a click listener; tapping it records the guide as seen for
			// this version, then forwards. Reselecting that page replaces the listener with a new
			// one.
			if (arg0 == ivs.length - 1) {
				ivs[arg0].setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						userInfo.edit().putBoolean(version + "_APPFIRSTSTART", false).commit();
						startAppMain();
					}
				});
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}
	}

}
