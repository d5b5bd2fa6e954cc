/*
 * Builds a publishing screen that hosts two embedded TabActivity instances in a TabHost through a
 * LocalActivityManager: the first is started with classType "01" and the second with "02". A
 * title-bar button opens a dialog with a WebView showing the rental tips page. The host's
 * lifecycle callbacks and activity results are passed on to the embedded activities. When a saved
 * state is present, the screen calls startMain instead of building the tabs, so the manager stays
 * null. This is why the lifecycle overrides check it for null.
 */
package com.meltenex.warmhome.view.wuye.zufang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

public class RoomFBActivity extends BaseActivity{
	
	Context context;
	LocalActivityManager mLocalActivityManager;
	TabHost tabHost;
	TabWidget tabWidget;
	
	Button  btn_titleBar_right;

	
	Dialog protocolDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and initView later uses the inherited title
		// view, so the base class can find its views during onCreate.
		setContentView(R.layout.activity_zufang_fbroom);	
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			startMain();
		} else {
			// The true flag puts the manager in single mode, so only one embedded activity is
			// resumed at a time. This branch only runs without a saved state, so dispatchCreate
			// always receives null here.
			mLocalActivityManager = new LocalActivityManager(this, true);
			mLocalActivityManager.dispatchCreate(savedInstanceState);
			
			initView();
		}
	}

	void initView() {
		context = this;
		
		/**标题部分**/
		title.setText(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_goPublish));
		
		/** 加载tabHost **/
		tabHost = (TabHost) this.findViewById(R.id.tabhost);
		// The TabHost must be given the manager before any addTab call that uses an Intent as its
		// content, because those tabs are started through the manager.
		tabHost.setup(mLocalActivityManager);
		tabWidget = tabHost.getTabWidget();

		/**加载导航tab*/
		LayoutInflater inflater = LayoutInflater.from(this);
		// Both indicators inflate the same tab layout and differ only in label and in the left or
		// right background drawable.
		View tabIndicator1 = inflater.inflate(
				R.layout.layout_zufang_fbroom_tabspec, null);
		TextView tabLabel1 = (TextView) tabIndicator1.findViewById(R.id.tab_label);
		tabLabel1.setText(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_entireTenancy));
		tabLabel1.setBackgroundResource(R.drawable.zufang_fbroom_tab_left);
		
		View tabIndicator2 = inflater.inflate(
				R.layout.layout_zufang_fbroom_tabspec, null);
		TextView tabLabel2 = (TextView) tabIndicator2.findViewById(R.id.tab_label);
		tabLabel2.setBackgroundResource(R.drawable.zufang_fbroom_tab_right);
		tabLabel2.setText(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_jointTenancy));
		
		/**加载具体intent tab1里内容*/
		Intent tab1Intent = new Intent(context, TabActivity.class);
		Intent tab2Intent = new Intent(context, TabActivity.class);
		
		/**向子activity传递参数*/
		tab1Intent.putExtra("classType", "01");
		// The embedded TabActivity tells the two tabs apart only by this extra.
		tab2Intent.putExtra("classType", "02");
		
		// The embedded activities are started up front under the ids "tab1" and "tab2". These ids
		// match the tab spec tags below, so the TabHost finds the same activities by tag when a
		// tab is selected. The returned decor views are not kept.
		mLocalActivityManager.startActivity("tab1",tab1Intent).getDecorView();
		mLocalActivityManager.startActivity("tab2",tab2Intent).getDecorView();
		
		/**tab addTab**/
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(tabIndicator1).setContent(tab1Intent));
		tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(tabIndicator2).setContent(tab2Intent));
		
		/**说明**/
		btn_titleBar_right = (Button) findViewById(R.id.btn_titleBar_right);
		btn_titleBar_right.setVisibility(View.VISIBLE);
		btn_titleBar_right.setText(WarmhomeUtils.getResourcesString(context, R.string.string_houseLease_explain));
		
		btn_titleBar_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showRegisterProtocol(); 
			}
		});
		
	}
	/**
	 * 租房发布说明
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void showRegisterProtocol() {
		// The dialog and its WebView are built only on the first click. Later clicks show the same
		// instance without reloading the page.
		if (protocolDialog == null){
			protocolDialog = new Dialog(context, R.style.MyDialog);
			protocolDialog.setContentView(R.layout.layout_dialog_register_protocol);
			WebView webview = (WebView) protocolDialog.findViewById(R.id.webview);
			webview.getSettings().setUseWideViewPort(true);
			webview.getSettings().setLoadWithOverviewMode(true);
			webview.getSettings().setJavaScriptEnabled(true);
			webview.getSettings().setDomStorageEnabled(true);
			webview.getSettings().setSupportZoom(false);
			webview.requestFocus();
			
			LogUtil.i("RoomFBActivity", "租房发布须知:" + WarmhomeContants.goViewRentHouseTips);
			
			// The page address is the configured tips URL with the current token appended as a
			// query parameter.
			webview.loadUrl(WarmhomeContants.goViewRentHouseTips + "?token=" + WarmhomeContants.token);
			
			// Returning true cancels every navigation the page starts, so the WebView stays on the
			// tips page.
			webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					return true;
				}
			});
			Button sure = (Button) protocolDialog.findViewById(R.id.sure);
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					protocolDialog.dismiss();
				}
			});
		}
		protocolDialog.show();
	}
	
	// The embedded tab activities are resumed, paused, stopped and destroyed with this host.
	@Override
	protected void onResume() {
		super.onResume();
		if (mLocalActivityManager != null) {
			mLocalActivityManager.dispatchResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mLocalActivityManager != null) {
			// isFinishing() is passed on so the embedded activities learn whether they are pausing
			// because the host is being finished.
			mLocalActivityManager.dispatchPause(isFinishing());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mLocalActivityManager != null) {
			mLocalActivityManager.dispatchStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocalActivityManager != null) {
			// The embedded activities are destroyed with the host, and with finishing set when the
			// host itself is finishing.
			mLocalActivityManager.dispatchDestroy(isFinishing());
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Results arrive at the host rather than the embedded activity. They are forwarded only to
    	// the tab currently shown, and only if it is a TabActivity.
    	Activity tabActivity = mLocalActivityManager.getCurrentActivity();
    	if(tabActivity != null && tabActivity instanceof TabActivity){
    		((TabActivity) tabActivity).onActivityResult(requestCode, resultCode, data);
    	}
    	
    }
  
}
