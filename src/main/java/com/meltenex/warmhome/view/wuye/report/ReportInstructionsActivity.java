/*
 * Shows the repair instructions web page in a WebView, loading the reportprotocol address with the
 * current token added as a query parameter. Links open inside the same WebView. A non-cancelable
 * loading dialog opens when a page starts and closes when it finishes or fails. A loaded page's
 * title replaces the screen title, and onDestroy stops and destroys the WebView.
 */
package com.meltenex.warmhome.view.wuye.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;

public class ReportInstructionsActivity extends BaseActivity{

	private WebView wv_report_instructions;
	private String TAG = ReportInstructionsActivity.class.getSimpleName();
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report_instructions);
		super.onCreate(savedInstanceState);
		// When restoring, initView is skipped and the WebView field stays null, which onDestroy
		// checks for.
		if(savedInstanceState!=null){//主句！！可以防止应用被回收时重新初始化些view
			startMain();//跳转至主页面
		} else {
			initView();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		context = this;
		// The title stays blank until onPageFinished sets the page title.
		title.setText("");
		
		wv_report_instructions = (WebView) findViewById(R.id.wv_report_instructions);

		//使用软件渲染
		wv_report_instructions.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		//采用自适应屏幕大小方案
		wv_report_instructions.getSettings().setUseWideViewPort(true);
		wv_report_instructions.getSettings().setLoadWithOverviewMode(true);
		//开启javascript
		wv_report_instructions.getSettings().setJavaScriptEnabled(true);
		
		//设置本地缓存
		wv_report_instructions.getSettings().setDomStorageEnabled(true);
		//不允许缩放
		wv_report_instructions.getSettings().setSupportZoom(false);

		//取得焦点
		wv_report_instructions.requestFocus();

		//加载报修须知网页
		LogUtil.i(TAG, "住户须知:"+WarmhomeContants.reportprotocol);
		// The token is added with "?token=", so the base address is expected to carry no query
		// string of its own.
		wv_report_instructions.loadUrl(WarmhomeContants.reportprotocol+"?token="+WarmhomeContants.token);

		wv_report_instructions.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//链接在当前WebView中加载
				return false; 
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Closing the dialog here matters because it was made non-cancelable in
				// onPageStarted.
				WarmhomeUtils.cancelDialog();
			}

			/**页面结束加载事件**/
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				WarmhomeUtils.cancelDialog();
				if(view!=null && view.getTitle()!= null){
					//有数据设置网页标题
					title.setText(view.getTitle());
					LogUtil.i("title", view.getTitle());
				}
			}

			/**页面开始加载事件**/
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading),context);
				WarmhomeUtils.setCancelable(false);
			}
		});
	}
	

	@Override
	public void onDestroy() {
		// Setting the field to null after destroy keeps a second call from touching a destroyed
		// WebView.
		if (wv_report_instructions != null) {
			wv_report_instructions.stopLoading();
			wv_report_instructions.removeAllViews();
			wv_report_instructions.destroy();
			wv_report_instructions = null;
		}
		super.onDestroy();
	}
}
