/*
 * Shows one notice, news or activity page in an X5 WebView and lets that page pay, pick an image
 * and share itself. initView fills the {mobile} and {token} placeholders of the intent's URL. It
 * then loads the page, after an auto-login first if the app was not yet started. loadUrl chooses
 * the query parameter to add from the "type" extra and registers the payment broadcast receiver.
 * setJsBridge exposes the "eaj" JavaScript interface only while the page host matches one of two
 * configured hosts. The share dialog, the QQ and WeChat senders and the full-screen video handling
 * all share the fields below, which are torn down in onDestroy.
 */
package com.meltenex.warmhome.view.wuye.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.R;
import com.meltenex.warmhome.common.WarmhomeContants;
import com.meltenex.warmhome.common.file.FileUploadUtils;
import com.meltenex.warmhome.common.module.BaseActivity;
import com.meltenex.warmhome.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.common.module.myinterface.Interface4Js;
import com.meltenex.warmhome.common.util.LogUtil;
import com.meltenex.warmhome.common.util.WarmhomeUtils;
import com.meltenex.warmhome.view.main.MainActivity;
import com.meltenex.warmhome.view.usercenter.SystemSetActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Built on the first tap of the share button by comDialog(), together with mTencent and wxApi;
	 * the share senders depend on those objects existing.
	 */
	private Dialog comDialog;
	public Tencent mTencent;
	
	private WebView wv_notice_detail;
	private LinearLayout ll_parent;
	/**
	 * Pending upload callback from the page's file input; set by openFileChooser and answered and
	 * cleared in onActivityResult for request 1004.
	 */
	private ValueCallback<Uri> mWebViewMessage;
	private Context context;
	private String url;
	
	/**消息类型**/
	private String type;
	/**监听微信支付成功后的广播**/
	private PayReceiver payReceiver;
	/**分享相关**/
	private ImageView iv_share;
	/**
	 * Summary and title sent with every share target; they are set only for the two sharable types
	 * in loadUrl.
	 */
	private String summary4share;
	private String title4share;
	/**分享图片**/
	private Bitmap bitmap4share;
	/**标题栏**/
	private String stitle;
	/**图片**/
	String path;
	/**关闭**/
	private ImageView iv_close;
	/**微信分享**/
	private IWXAPI wxApi;
	
	/**视频播放**/
	private MyWebChromeClient mWebChromeClient;
	/**
	 * Non-null exactly while a full-screen video view is shown; inCustomView, onShowCustomView and
	 * onHideCustomView all key off it.
	 */
	private View mCustomView;
	private RelativeLayout rl_title;
	private FrameLayout customViewContainer;
	private IX5WebChromeClient.CustomViewCallback customViewCallback;
	/**网页接口**/
	private Interface4Js interface4Js;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_notice_detail);
		// setContentView runs before super.onCreate, so the layout already exists when the base
		// class starts.
		super.onCreate(savedInstanceState);
		// A restored instance does not rebuild the WebView; it hands off to startMain() instead.
		if (savedInstanceState != null) {
			startMain();
		} else {
			context = this;
			initView();
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initView() {
		ll_parent=(LinearLayout)findViewById(R.id.ll_parent);
		// 获取标题
		stitle = getIntent().getStringExtra("title");
		title.setText(stitle);
		WarmhomeContants.setMeta(context);
		url = getIntent().getStringExtra("url");
		LogUtil.i("NoticeDetailActivity", "原URI：" + url);
		// Placeholders are replaced in the raw URL, for example "p?m={mobile}&t={token}" with
		// login "u1" and token "abc" becomes "p?m=u1&t=abc". With no user or no token the
		// placeholder becomes an empty string, so the parameter remains with no value.
		if (WarmhomeUtils.isEmpty(url)) {
		    // url为空则不赋值
		}else{
		    // 用户信息不为空时赋值
			if (!WarmhomeUtils.isEmpty(WarmhomeContants.userInfo)&&null!=WarmhomeContants.userInfo.getLoginName()) {
			    url = url.replace("{mobile}", WarmhomeContants.userInfo.getLoginName());
			}else{
				url = url.replace("{mobile}","");
			}
			// 用户token不为空时赋值
			if (WarmhomeUtils.isEmpty(WarmhomeContants.token)) {
				url = url.replace("{token}","");
			}else{
				url = url.replace("{token}",WarmhomeContants.token);
			}
		}
		
		type = getIntent().getStringExtra("type");

		/** 关闭 **/
		iv_close = ((ImageView) findViewById(R.id.iv_close));
		iv_close.setVisibility(View.VISIBLE);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// notificationType decides where closing leads: 0 ends this screen, 1 opens
				// MainActivity, and any other value does nothing.
				switch (notificationType) {
				case 0:
					// 消息中心过来
					finish();
					break;
				case 1:
					WarmhomeUtils.startActivity(NoticeDetailActivity.this, MainActivity.class, true, null);
					break;
				default:
					break;
				}
			}
		});
		customViewContainer=(FrameLayout)findViewById(R.id.customViewContainer);
		rl_title=(RelativeLayout)findViewById(R.id.rl_title);
		wv_notice_detail = (WebView) findViewById(R.id.wv_notice_detail);
		mWebChromeClient = new MyWebChromeClient();
		wv_notice_detail.getSettings().setUseWideViewPort(true);
		wv_notice_detail.getSettings().setLoadWithOverviewMode(true);
		
		//启用支持Javascript, 否则使用Webview遇到支持JavaScript的网页,点击会没反应，不会有后续动作
		wv_notice_detail.getSettings().setJavaScriptEnabled(true);
		//支持缩放，默认为true。
		wv_notice_detail.getSettings().setSupportZoom(false);
		//开启DOM缓存，开启LocalStorage存储（html5的本地存储方式）
		wv_notice_detail.getSettings().setDomStorageEnabled(true);

		interface4Js = new Interface4Js(this);
		wv_notice_detail.requestFocus();
		// Links open inside this WebView because false is returned. Each navigation first
		// re-checks the target host, so the "eaj" bridge follows the page being loaded.
		wv_notice_detail.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 点击网页链接地址，不关闭程序
				setJsBridge(url);
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				LogUtil.e("webview", failingUrl);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				WarmhomeUtils.cancelDialog();
				if (null!=view&&null!=view.getTitle()) {
					LogUtil.i("title", view.getTitle());
					title.setText(view.getTitle());
				}else{
					LogUtil.w("title", "title is null");
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The loading dialog shown here stays up until onPageFinished cancels it.
				WarmhomeUtils.showDialog(WarmhomeUtils.getResourcesString(context, R.string.string_text_loading), context);
			}
		});
		// 为webview显示网页的title
		wv_notice_detail.setWebChromeClient(mWebChromeClient);
		
		// When the app was not started yet (APPSTART is not 1), the flag is set and an auto-login
		// runs. The page then loads only on a successful login, so a failed login leaves the view
		// empty and no receiver registered.
		if (WarmhomeContants.APPSTART != 1) {
			setNotificationType(1);
			WarmhomeContants.APPSTART = 1;
			// 自动登录
			WarmhomeUtils.autoLogin(this, new AutoLoginReturnListener() {
				
				@Override
				public void back(boolean isSuccess) {
					if (isSuccess) {
						loadUrl();
					}
				}
			});
		}else{
			loadUrl();
		}
		// Back in the title bar first walks the WebView history and only then leaves the screen,
		// in the same way as the close button.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 if (wv_notice_detail.canGoBack()) {
					 wv_notice_detail.goBack();
		         } else {
		        	 switch (notificationType) {
		 			case 0:
		 				// 消息中心过来
		 				finish();
		 				break;
		 			case 1:
		 				WarmhomeUtils.startActivity(NoticeDetailActivity.this, MainActivity.class, true, null);
		 				break;
		 			default:
		 				break;
		 			}
		         }
			}
		});
	}
	private void loadUrl(){
		// The bridge is decided before loading: for POINTDESCRIPTION the page is the point-tips
		// URL, not the intent URL.
		setJsBridge("POINTDESCRIPTION".equals(type) ? WarmhomeContants.goViewSystemPointTips : url);
		if (null != type) {
			if (type.equals(SystemSetActivity.ABOUTUS)) {
				LogUtil.i("外部链接", url);
				iv_close.setVisibility(View.VISIBLE);
				wv_notice_detail.loadUrl(url);
			}else if (type.equals("COMMUNITYACTIVITIES")) {
				LogUtil.i("活动链接", url);
				// The token is appended with the right separator: "h/a?id=5" becomes
				// "h/a?id=5&access_token=T", and "h/a" becomes "h/a?access_token=T".
				if (url.contains("?")) {
					wv_notice_detail.loadUrl(url + "&access_token="+WarmhomeContants.token);
				} else {
					wv_notice_detail.loadUrl(url+"?" + "access_token="+WarmhomeContants.token);
				}
			}else if (type.equals("NEWSACTIVITIES")) {
				// News and second-activity pages blank the title until the page sets it, and turn
				// on the share button. The share summary is the intent's title, and the thumbnail
				// bitmap comes from the "bitmap" extra.
				title.setText("");
				iv_share = (ImageView) findViewById(R.id.iv_share);
				iv_share.setOnClickListener(this);
				iv_share.setVisibility(View.VISIBLE);
				title4share = WarmhomeUtils.getResourcesString(context, R.string.string_notice_eajConsult);
				summary4share = getIntent().getStringExtra("title");
				bitmap4share = getIntent().getParcelableExtra("bitmap");
				LogUtil.i("资讯链接", url);
				if (url.contains("?")) {
					wv_notice_detail.loadUrl(url + "&token="+WarmhomeContants.token);
				}else{
					wv_notice_detail.loadUrl(url + "?" +"token="+WarmhomeContants.token);
				}
			}else if (type.equals("COMMUNITYACTIVITIES2")) {
				title.setText("");
				iv_share = (ImageView) findViewById(R.id.iv_share);
				iv_share.setOnClickListener(this);
				iv_share.setVisibility(View.VISIBLE);
				iv_close.setVisibility(View.GONE);
				title4share = WarmhomeUtils.getResourcesString(context, R.string.string_notice_eajActivity);
				summary4share = getIntent().getStringExtra("title");
				bitmap4share = getIntent().getParcelableExtra("bitmap");
				LogUtil.i("活动2链接", url);
				if (url.contains("?")) {
					Log.e("",url + "&token="+WarmhomeContants.token);
					wv_notice_detail.loadUrl(url + "&token="+WarmhomeContants.token);
				}else{
					wv_notice_detail.loadUrl(url + "?" +"token="+WarmhomeContants.token);
				}
			}else if (type.equals("POINTDESCRIPTION")) {
				LogUtil.i("积分说明",WarmhomeContants.goViewSystemPointTips+"?token="+WarmhomeContants.token);
				wv_notice_detail.loadUrl(WarmhomeContants.goViewSystemPointTips+"?token="+WarmhomeContants.token);
			}
		}else{
			LogUtil.i("公告链接", url + "&token="+WarmhomeContants.token);
			wv_notice_detail.loadUrl(url + "&token="+WarmhomeContants.token);
		}
		// Registered on every call of loadUrl; onDestroy unregisters only the last receiver
		// assigned here.
		registerReceiver();
	}
	
	/** 网页接口eaj(支付、分享)只给本app服务器上的网页 **/
	private void setJsBridge(String pageUrl) {
		// getAuthority keeps any port, so "host:8080" must equal a configured value exactly. A
		// null URL gives a null host, which matches neither value, and the interface is removed.
		String host = pageUrl == null ? null : Uri.parse(pageUrl).getAuthority();
		if (WarmhomeContants.IP.equals(host) || WarmhomeContants.llgIp.equals(host)) {
			wv_notice_detail.addJavascriptInterface(interface4Js, "eaj");
		} else {
			wv_notice_detail.removeJavascriptInterface("eaj");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back closes full-screen video first, then goes back in page history, and only then
			// applies the notificationType exit.
			if (inCustomView()) {
				hideCustomView();
				return true;
			}
			if (wv_notice_detail.canGoBack()) {
				wv_notice_detail.goBack();
				return true;
			}else{
				switch (notificationType) {
				case 0:
					// 消息中心过来
					finish();
					break;
				case 1:
					WarmhomeUtils.startActivity(NoticeDetailActivity.this, MainActivity.class, true, null);
					break;
				default:
					break;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onActivityResult(int aRequestCode, int aResultCode, Intent aIntent) {
		super.onActivityResult(aRequestCode, aResultCode, aIntent);
		String fPath = null;
		// 1004 is the request code used by openFileChooser.
		if (aRequestCode == 1004) {
			// A cancelled picker returns no intent; null is still passed on so the page's pending
			// file input is released.
			if (null == aIntent) {
				mWebViewMessage.onReceiveValue(null);
				mWebViewMessage = null;
			} else {
				Uri uri = aIntent.getData();
				try {
	                String decodedPath = URLDecoder.decode(uri.getEncodedPath(), "utf-8");  
	                // Document-style paths carry an id after a colon, for example decoded
	                // ".../image:42" gives "42". That id is looked up by _ID in the external
	                // images table.
	                if (decodedPath.contains(":")) {  
	                    //判断采用何种方式打开该URI  
	                    String wholeID = decodedPath.split(":")[1];  
	                    //查询选择条件  
	                    String sel = MediaStore.Images.Media._ID + "=?";  
	                    fPath = WarmhomeUtils.getDataColumn(context,MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sel,new String[]{wholeID});  
	                } else {  
	                    String[] proj = { MediaStore.Images.Media.DATA }; 
	                    // Other content URIs are queried directly for their DATA column; if no
	                    // cursor comes back, the URI's own path is used.
	                    Cursor cursor = managedQuery(uri, proj, null, null, null);
	                    //将uri转化成真实路径之前，进行判断是否获取到的是真实路径
	                    if (cursor != null) {
	                        //获取到真实路径，将结果转化成路径
	                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
	                        cursor.moveToFirst();  
	                        fPath = cursor.getString(column_index); 
	                    } else {
	                        //获取路径失败，直接将Uri转化成路径
	                        fPath = uri.getPath();  
	                    }
	                }
				} catch (Exception e1) {
					// Any decode or query failure leaves fPath null, so the page receives null
					// rather than a file URI.
					e1.printStackTrace();
				}
				mWebViewMessage.onReceiveValue(fPath == null ? null : Uri.fromFile((new File(fPath))));
				// Cleared so the next chooser request starts with its own callback.
				mWebViewMessage = null;
			}
		}
	}
	
	/**
	 * True while a video is shown full screen in customViewContainer.
	 */
	public boolean inCustomView() {
        return (mCustomView != null);
    }
    
	public void hideCustomView() {
		mWebChromeClient.onHideCustomView();
    }
	
	//删除缓存视频
	public void clearVideoCache(){
		// Two cache locations are removed: VideoCache/<package> under shared external storage, and
		// VideoCache under the app's own external files directory.
		String sdCardPath = Environment.getExternalStorageDirectory().toString();
		String ALBUM_PATH = sdCardPath + "/VideoCache/" + getPackageName() + "/";
		File dirFile = new File(ALBUM_PATH);
		if (dirFile.exists()) {
			delete(dirFile);
		}
		File file = new File(getExternalFilesDir(""),"VideoCache");
		if (file.exists()) {
			delete(file);
		}

	}
	
	/**
	 * delete file or directory
	 * <ul>
	 * <li>if path is file, delete it</li>
	 * <li>if path is directory, delete it and all sub files and directories</li>
	 * </ul>
	 * 
	 * @param file
	 */
	public void delete(File file) {
		// Depth-first: files are removed directly, and a directory's children go before the
		// directory itself. A listFiles result of null is treated like an empty directory. The
		// results of delete() are not checked.
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}
	
	@Override
	public void onDestroy() {
		// Teardown order: video cache, then the WebView detached from ll_parent before it is
		// stopped and destroyed, then the share bitmap freed and the payment receiver removed.
		clearVideoCache();
		if (wv_notice_detail != null) {
			ll_parent.removeView(wv_notice_detail);
			//如果先调用destroy()方法，则会命中if (isDestroyed()) return;这一行代码，需要先onDetachedFromWindow()，再destory()
			wv_notice_detail.stopLoading();
			// 退出时调用此方法，移除绑定的服务，否则某些特定系统会报错
			wv_notice_detail.removeAllViews();
			wv_notice_detail.destroy();
			wv_notice_detail = null;
		}
		// Only a bitmap that is not yet recycled is recycled.
		if (null != bitmap4share&&!bitmap4share.isRecycled()) {
			bitmap4share.recycle();
		}
		if (null != payReceiver) {
			unregisterReceiver(payReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		wv_notice_detail.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		wv_notice_detail.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen ends full-screen video, so on return the view is back in portrait
		// with the page visible.
		if (inCustomView()) {
			hideCustomView();
		}
	}

	/**
	 * 打开关闭全屏变量
	 * @param enabled
	 */
	private void full(boolean enabled) {
        // Both flags are set or cleared together: FLAG_FULLSCREEN through the window attributes,
        // and FLAG_LAYOUT_NO_LIMITS through addFlags and clearFlags.
        if (enabled) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams. FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams. FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
	
	@Override
	public void onClick(View v) {
		// The four dialog rows share this listener with the share button; each row closes the
		// dialog before sending.
		switch (v.getId()) {// 获取分享内容
		case R.id.iv_share:
			comDialog();
			break;
		case R.id.ll_qq://给好友分享
			comDialog.cancel();
			share2Myfriends();
			break;
		case R.id.ll_qqzo://分享到QQ空间
			comDialog.cancel();
			shareToQzone();
			break;
		case R.id.ll_weixin:
			comDialog.cancel();
			shareToWX(0);
			break;
		case R.id.ll_weixinfriend:
			comDialog.cancel();
			shareToWX(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 分享的dialog框
	 */
	void comDialog() {
		// The SDK objects and the dialog are built once; the row listeners and the caption are set
		// again on every show.
		if (null == comDialog) {
			mTencent = Tencent.createInstance(WarmhomeContants.QQAPI, context.getApplicationContext());
			comDialog = new Dialog(context, R.style.MyDialog);
			comDialog.setContentView(R.layout.layout_dialog_share_list);
			// 微信分享
			wxApi = WXAPIFactory.createWXAPI(context, null);
			wxApi.registerApp(WarmhomeContants.WXAPI);
		}
		LinearLayout ll_qq = (LinearLayout) comDialog.findViewById(R.id.ll_qq);
		LinearLayout ll_qqzo = (LinearLayout) comDialog.findViewById(R.id.ll_qqzo);

		LinearLayout ll_weixin = (LinearLayout) comDialog.findViewById(R.id.ll_weixin);
		LinearLayout ll_weixinfriend = (LinearLayout) comDialog.findViewById(R.id.ll_weixinfriend);
		TextView tv_content = (TextView) comDialog.findViewById(R.id.tv_content);
		tv_content.setText(WarmhomeUtils.getResourcesString(context, R.string.string_text_shareTo));
		ll_qq.setOnClickListener(this);
		ll_qqzo.setOnClickListener(this);
		ll_weixin.setOnClickListener(this);
		ll_weixinfriend.setOnClickListener(this);

		WarmhomeUtils.setDialogWidthAndHeight(comDialog,context);
		comDialog.show();
	}
	
	/** QQ**/
	public void share2Myfriends() {
		Bundle bundle = new Bundle();
		bundle.putString("targetUrl", url);// 总是需要
		bundle.putString("title", title4share);// 总是需要
		// The share bitmap is saved under "Download" with the current millis as its name. The path
		// is kept in the field so the QQ callbacks can delete that file.
		path = FileUploadUtils.savPic2Local(null, bitmap4share, 0, "Download", String.valueOf(new Date().getTime()));

		bundle.putString("imageLocalUrl", path);
		bundle.putString("summary", summary4share);// 总是需要
		bundle.putString("appName", WarmhomeUtils.getResourcesString(context, R.string.app_name));
		mTencent.shareToQQ((Activity) context, bundle, new BaseUiListener());
	}
	
	private void shareToQzone() {
		Bundle params = new Bundle();
		// A Qzone share takes a list of image paths; here it holds the single saved picture.
		params.putInt("req_type", 1);
		params.putString("targetUrl", url);// 总是需要
		params.putString("title", title4share);// 总是需要
		final ArrayList<String> imageUrls = new ArrayList<String>();
		path = FileUploadUtils.savPic2Local(null, bitmap4share, 0, "Download", String.valueOf(new Date().getTime()));

		imageUrls.add(path);
		params.putStringArrayList("imageUrl", imageUrls);
		params.putString("summary", summary4share);// 总是需要
		params.putString("appName", WarmhomeUtils.getResourcesString(context, R.string.app_name));
		mTencent.shareToQzone((Activity) context, params, new BaseUiListener());
	}
	
	/** 微信朋友圈 1-朋友圈；0-聊天窗口**/
	private void shareToWX(int scene) {
		// Stops with a toast if WeChat is missing. wxApi exists only after comDialog() has run,
		// which the share button guarantees.
		if (!wxApi.isWXAppInstalled()) {
			WarmhomeUtils.toast(context, WarmhomeUtils.getResourcesString(context, R.string.string_text_unInstall));
			return;
		}
		// 初始化WXWebpageObject
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		// 初始化WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title4share;
		// WXMediaMessage对象的description为发送网页时非必填内容
		if (scene == 1) {// 朋友圈
			// For the timeline (scene 1), the summary is joined to the title after a newline; it
			// is also set as the description in both scenes.
			msg.title = msg.title + "\n" + summary4share;
		}
		msg.description = summary4share;
		// The thumbnail is a 100x100 scaled copy of the share bitmap.
		Bitmap thumb = Bitmap.createScaledBitmap(bitmap4share, 100, 100, true);
		//设置缩略图
		msg.thumbData = WarmhomeUtils.bmpToByteArray(thumb, false);
		// 初始化SendMessageToWX.Req对象
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current millis serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		// transaction用于唯一标识一个请求
		req.message = msg;
		// 0 targets a chat session; any other value targets the timeline.
		req.scene = (scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
		// 微信的openapi向微信发送请求
		wxApi.sendReq(req);
	}
	
	
	private void deleteSharePic() {
		// Deletes the picture most recently saved by a QQ share, as named by the path field.
		File myCaptureFile = new File(path);
		if (myCaptureFile.exists()) {
			myCaptureFile.delete();
		}
	}
	
	private void registerReceiver(){
		payReceiver = new PayReceiver();  
		IntentFilter ifl = new IntentFilter();
		// Payment screens report results through these two actions; PayReceiver forwards each one
		// into the page.
		ifl.addAction("SQGFragment4WXReceiver");
		ifl.addAction("SQGFragment4ALiPayReceiver");
		registerReceiver(payReceiver, ifl);
	}

	// 转义后放入js单引号字符串
	private static String escapeJs(String value) {
		// Backslashes are doubled first so the escapes added afterwards are not doubled again. For
		// example a'b followed by a newline becomes a\'b\n, which is safe inside a single-quoted
		// JavaScript string.
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	// 收到支付成功广播，调用js微信返回js方法
	class PayReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The "result" extra is passed to the page's wxPayCallBack or aliPayCallBack,
			// depending on the action.
			if (action.equals("SQGFragment4WXReceiver")) {
				// 微信支付成功
				String result = intent.getStringExtra("result");
				wv_notice_detail.loadUrl("javascript:wxPayCallBack('"+escapeJs(result)+"')");
			}else if (action.equals("SQGFragment4ALiPayReceiver")) {
				// 支付宝成功
				String result = intent.getStringExtra("result");
				wv_notice_detail.loadUrl("javascript:aliPayCallBack('"+escapeJs(result)+"')");
			}

		}
	}
	
	/**QQ分享回调**/
	private class BaseUiListener implements IUiListener {
		@Override
		public void onCancel() {
			LogUtil.i("QQ", "qq-cancel");
			deleteSharePic();
		}

		@Override
		public void onComplete(Object response) {
			LogUtil.i("QQ", "qq-onComplete");
			deleteSharePic();
		}

		@Override
		public void onError(UiError error) {
			LogUtil.i("QQ", "qq-onError");
			deleteSharePic();
		}
	}
	
	class MyWebChromeClient extends WebChromeClient{
		@Override
		public void onReceivedTitle(WebView view, String title) {
			LogUtil.i("title", title);
			NoticeDetailActivity.this.title.setText(title);
		}
		// 选择文件上传
		public void openFileChooser(ValueCallback<Uri> uploadFile) {
			// Only images are offered. The chosen file comes back through onActivityResult with
			// request 1004.
			mWebViewMessage = uploadFile;
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, 1004);
		}

		/**
		 * The overloads with an accept type or capture ignore those arguments and use the
		 * single-argument chooser.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooser(uploadMsg);
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooser(uploadMsg);
		}
		
		@Override
		public void onShowCustomView(View view, int requestedOrientation, IX5WebChromeClient.CustomViewCallback callback) {
			// The requested orientation is ignored; full-screen video always switches to
			// landscape.
			onShowCustomView(view, callback);
		}
		
		@Override
		public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
			// If a custom view is already shown, the new one is refused at once through its own
			// callback.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// 全屏
			full(true);
			// 横屏
			NoticeDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mCustomView = view;
			wv_notice_detail.setVisibility(View.GONE);
			rl_title.setVisibility(View.GONE);
			customViewContainer.setVisibility(View.VISIBLE);
			customViewContainer.addView(view);
			customViewCallback = callback;
		}

		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			// Does nothing unless a view is shown, so repeated calls from back, onStop or the
			// WebView are harmless.
			if (mCustomView == null) {
				return;
			}
			// 退出全屏
			full(false);
			// 竖屏
			NoticeDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			wv_notice_detail.setVisibility(View.VISIBLE);
			rl_title.setVisibility(View.VISIBLE);
			customViewContainer.setVisibility(View.GONE);
			mCustomView.setVisibility(View.GONE);
			customViewContainer.removeView(mCustomView);
			// The WebView is told the view is gone before mCustomView is cleared, which marks that
			// no full-screen view remains.
			customViewCallback.onCustomViewHidden();
			mCustomView = null;
		}
	}
}
